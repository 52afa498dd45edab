/*
 * Lists the image filters that can be chosen: NONE for the original picture, a series of I_
 * entries, and CONTRAST and SEPIA adjustments.
 */
package com.bririrel.jsx.enums;

/**
 * 图片滤镜类型
 */
public enum FilterType {
	/**原图*/
	NONE,
	I_1977,
	I_AMARO,
	I_BRANNAN,
	I_EARLYBIRD,
	I_HEFE,
	I_HUDSON,
	I_INKWELL,
	I_LOMO,
	I_LORDKELVIN,
	I_NASHVILLE,
	I_SIERRA,
	I_TOASTER,
	I_VALENCIA,
	I_WALDEN,
	I_XPROII,
	/**对比度*/
	CONTRAST,
	/**怀旧(棕褐色)*/
	SEPIA
}
