/*
 * Italic text style option; adds nothing and forwards its drawable ID array to TextFontTypeDomain.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

public class TextFontTypeItalicDomain extends TextFontTypeDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public TextFontTypeItalicDomain(int[] mufontID) {
		super(mufontID);
	}
}
