/*
 * A single constant, SHOW, so values() has length one.
 */
package com.bririrel.jsx.enums;

/**
 * 通讯录activity的状态
 */
public enum TypeContactActivity {
	SHOW,
}
