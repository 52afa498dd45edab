/*
 * Three field-less choices; NONE is last, with ordinal 2.
 */
package com.bririrel.jsx.enums;

public enum PostSelectMusicType {
	MUSIC,
	TITLE,
	NONE
}
