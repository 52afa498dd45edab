/*
 * Two field-less picture modes: BABYINFO with ordinal 0 and CREATENEWPOST with ordinal 1.
 */
package com.bririrel.jsx.enums;

public enum MultiPicType {
	BABYINFO, //宝宝基本信息(头像可裁剪),
	CREATENEWPOST // 发布新的post

}
