/*
 * Four field-less item kinds; ADD_NEW is last, with ordinal 3.
 */
package com.bririrel.jsx.enums;

public enum NewPostItemType {
	IMAGE,
	VIDEO,
	TEXT,
	ADD_NEW
}
