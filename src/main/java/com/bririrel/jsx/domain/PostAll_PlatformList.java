/*
 * Wraps the second-level platform message list in a reply. The getter stores the
 * Utils.createArrayNull result back into the field.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

/**平台-二级消息列表
 * 包含微动、 节目、 资讯
 * 
 * 
 */
public class PostAll_PlatformList extends JustForResultCodeJSX {
	private ArrayList<Post_PlatformListDomain> List;

	public ArrayList<Post_PlatformListDomain> getList() {
		return List=Utils.createArrayNull(List);
	}

	public void setList(ArrayList<Post_PlatformListDomain> list) {
		List = list;
	}
}
