/*
 * Result wrapper for TemplateGroup entries. The getter stores Utils.createArrayNull's result back
 * into List before returning it.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

public class AllTemplateGroup extends JustForResultCodeJSX {

	private ArrayList<TemplateGroup> List;

	public ArrayList<TemplateGroup> getList() {
		return List=Utils.createArrayNull(List);
	}

	public void setList(ArrayList<TemplateGroup> list) {
		List = list;
	}

	
	
}
