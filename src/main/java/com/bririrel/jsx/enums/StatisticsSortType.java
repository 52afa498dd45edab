/*
 * Five field-less sort keys; NONE is last, with ordinal 4.
 */
package com.bririrel.jsx.enums;

/**
 * 表现表现排列的方法
 */
public enum StatisticsSortType {
	SCANNUM,
	COLLECTNUM,
	POSTNUM,
	GOODNUM,
	NONE,
}
