package com.bririrel.jsx.enums;

public enum PostEditType {
	/**
	 * forEdit is ordinal 0 and forShow is 1; these are the only two states.
	 */
	forEdit,//编辑模式
	forShow//展示模式

}
