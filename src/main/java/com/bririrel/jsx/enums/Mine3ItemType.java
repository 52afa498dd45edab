/*
 * Tags each item with a fixed string. All ten tags differ, and they include "0" for SpriteLine and
 * the negative values "-3" and "-2".
 */
package com.bririrel.jsx.enums;

public enum Mine3ItemType {
	RedHeart ("1"),
	PrivateMsg ("2"),
	MyService ("16"),
	AliveClass ("3"),
	GardenShow("15"),
	Statement ("19"),
	SpriteLine ("0"),
	Jsx ("-3"),
	ClassCheckMsg ("14"),
	AboutAtten ("-2");
	private String menuTag;
	public String getMenuTag() {
		return menuTag;
	}
	private Mine3ItemType(String menuTag){
		this.menuTag = menuTag;
	}
}
