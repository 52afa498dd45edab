/*
 * Tags each menu item with a fixed string. Tags are shared: "8" by two constants and "1001" by
 * two, so a tag alone cannot identify a constant.
 */
package com.bririrel.jsx.enums;

public enum MenuItemType_Atten {
	BabyInfo ("4"),//sFunctionID
	PartAtten ("5"),
	AllAtten ("6"),
	SchoolCars ("7"),
	AttenVoiceSetting ("8"),
	AttenDormitory ("1001"),//sFunctionID
	AttenVoice_open_loca ("8"),//sFunctionID
	LocaQuery ("1000"),//sFunctionID
	SpriteLine ("0"),
	CollectStudentFace("1001");//sFunctionID
	private String menuTag;
	public String getMenuTag() {
		return menuTag;
	}
	private MenuItemType_Atten(String menuTag){
		this.menuTag = menuTag;
	}
}
