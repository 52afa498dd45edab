/*
 * Underline text style option; adds nothing and forwards its drawable ID array to
 * TextFontTypeDomain.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

public class TextFontTypeUnderlineDomain extends TextFontTypeDomain implements Serializable {
	private static final long serialVersionUID = 1L;

	public TextFontTypeUnderlineDomain(int[] mufontID) {
		super(mufontID);
	}
}
