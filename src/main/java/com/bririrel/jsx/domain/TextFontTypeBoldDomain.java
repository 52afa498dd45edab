/*
 * Bold text style option that only forwards its drawable ID array upward.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

public class TextFontTypeBoldDomain extends TextFontTypeDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public TextFontTypeBoldDomain(int[] mufontID) {
		super(mufontID);
	}
}
