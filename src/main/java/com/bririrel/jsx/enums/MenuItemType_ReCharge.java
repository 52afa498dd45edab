/*
 * Five field-less menu kinds; SpriteLine is last, with ordinal 4.
 */
package com.bririrel.jsx.enums;

public enum MenuItemType_ReCharge {
	Recharge,
	RechargeRecorder,
	ExpenseRecorder,
	RemainingSum,
	SpriteLine
}
