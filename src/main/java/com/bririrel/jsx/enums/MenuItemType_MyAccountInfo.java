/*
 * Six field-less account menu kinds, with ordinals 0 to 5 in declaration order.
 */
package com.bririrel.jsx.enums;

public enum MenuItemType_MyAccountInfo {
	mode_DisPlayName,
	mode_Password,
	bind_WeiXin,
	mode_PersonInfo,
	spriteLine,
	add2UpdataTest,

}
