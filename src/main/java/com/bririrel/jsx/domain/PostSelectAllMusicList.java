/*
 * Response wrapper that adds a list of music groups to JustForResultCodeJSX; getList stores the
 * Utils.createArrayNull result back into the field before returning it.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

/**
 * 发帖子时，选择音乐封装
 * 
 */
public class PostSelectAllMusicList extends JustForResultCodeJSX {
	private ArrayList<PostSelectMusicGroup> List;

	public ArrayList<PostSelectMusicGroup> getList() {
		return List = Utils.createArrayNull(List);
	}

	public void setList(ArrayList<PostSelectMusicGroup> list) {
		List = list;
	}

}
