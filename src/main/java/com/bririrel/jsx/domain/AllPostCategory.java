/*
 * Result wrapper for PostCategory entries. The getter stores Utils.createArrayNull's result back
 * into List before returning it.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

public class AllPostCategory extends JustForResultCodeJSX {
	private ArrayList<PostCategory> List;

	public ArrayList<PostCategory> getList() {
		return List = Utils.createArrayNull(List);
	}

	public void setList(ArrayList<PostCategory> data) {
		List = data;
	}
}
