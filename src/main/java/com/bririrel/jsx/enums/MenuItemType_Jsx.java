/*
 * Tags each menu item with a fixed string; all eight tags differ, and SpriteLine carries "0".
 */
package com.bririrel.jsx.enums;

public enum MenuItemType_Jsx {
	Class_Product ("9"),
	Growth ("12"),
	Mine_Collect ("11"),
	Mine_Product ("10"),
	CheckMsg ("13"),
	ScoreInquiry ("20"),
	OneCardReCharge ("1003"),
	SpriteLine ("0");
	private String menuTag;
	public String getMenuTag() {
		return menuTag;
	}
	private MenuItemType_Jsx(String menuTag){
		this.menuTag = menuTag;
	}
}
