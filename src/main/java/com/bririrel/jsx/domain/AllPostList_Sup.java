/*
 * Wraps a ListBean list that may arrive under either List or Posts. getList falls back to getPosts
 * whenever List is null or empty, so callers get whichever list was filled.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

public class AllPostList_Sup extends JustForResultCodeJSX {
	
	private ArrayList<ListBean> List;
	private ArrayList<ListBean> Posts;
	public ArrayList<ListBean> getList() {
		if(List!=null&&List.size()!=0){
			return List;
		}else return getPosts();
	}
	public void setList(ArrayList<ListBean> list) {
		List = list;
	}
	public ArrayList<ListBean> getPosts() {
		return Posts=Utils.createArrayNull(Posts);
	}
	public void setPosts(ArrayList<ListBean> posts) {
		Posts = posts;
	}

	
}
