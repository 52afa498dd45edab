/*
 * Extends JustForResultCodeJSX with a list of Alive_PlatformListDomain entries, whose getter
 * stores the result of Utils.createArrayNull back into the field before returning it.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

public class AliveAll_PlatformList extends JustForResultCodeJSX {
	private ArrayList<Alive_PlatformListDomain> List;

	public ArrayList<Alive_PlatformListDomain> getList() {
		return List=Utils.createArrayNull(List);
	}

	public void setList(ArrayList<Alive_PlatformListDomain> list) {
		this.List = list;
	}
}
