/*
 * Four field-less error kinds, with ordinals 0 to 3 in declaration order.
 */
package com.bririrel.jsx.enums;

public enum GetDevGpsErrorType {
	ADD_CARE,
	CANCEL_CARE,
	LOGIN,
	NETWORK,
}
