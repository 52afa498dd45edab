/*
 * Wraps the list of top-level platform categories in a reply. The getter stores the
 * Utils.createArrayNull result back into the field.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

/**平台-一级分类
 * 
 * 
 */
public class PlatformList extends JustForResultCodeJSX {
	private ArrayList<PlatformTypeDomain> List;

	public ArrayList<PlatformTypeDomain> getList() {
		// The returned list stays in the field, so callers that change it also change this object.
		return List=Utils.createArrayNull(List);
	}

	public void setList(ArrayList<PlatformTypeDomain> list) {
		List = list;
	}
}
