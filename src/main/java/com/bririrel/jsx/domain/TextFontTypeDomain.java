/*
 * Base for text style options; passes its ID array up tagged with TextFontType.FONT_TYPE.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

public class TextFontTypeDomain extends TextFontDomain implements Serializable {
	private static final long serialVersionUID = 1L;

	public TextFontTypeDomain(int[] mufontID) {
		super(mufontID,TextFontType.FONT_TYPE);
	}
}
