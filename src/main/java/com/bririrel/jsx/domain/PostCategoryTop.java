/*
 * Adds an integer TopLevel and an unparsed ExpirationTime string to PostCategoryDomain. That base
 * class is not Serializable, so Java serialization does not write its ID and name, and a
 * deserialized copy has 0 and null in them.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

public class PostCategoryTop extends PostCategoryDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	private int TopLevel;
	private String ExpirationTime;

	public int getTopLevel() {
		return TopLevel;
	}

	public void setTopLevel(int topLevel) {
		TopLevel = topLevel;
	}

	public String getExpirationTime() {
		return ExpirationTime;
	}

	public void setExpirationTime(String expirationTime) {
		ExpirationTime = expirationTime;
	}
}
