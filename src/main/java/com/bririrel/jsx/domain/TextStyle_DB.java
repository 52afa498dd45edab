/*
 * Mutable holder for a text style: underline, italic and bold flags, a size, an alignment code and
 * a colour string. The constructor sets all six at once and each has a plain getter and setter.
 */
package com.bririrel.jsx.domain;

public class TextStyle_DB {
	private boolean isUnderLine;
	private boolean isItalic;
	private boolean isBold;
	private int textSize;
	/**
	 * Alignment is an int code; no values are defined or checked here.
	 */
	private int alignType;
	
	/**
	 * Colour is kept as a string and is neither parsed nor validated here.
	 */
	private String textColor;
	
	public TextStyle_DB(boolean isUnderLine, boolean isItalic, boolean isBold,
			int textSize,int alignType,String textColor) {
		super();
		this.isUnderLine = isUnderLine;
		this.isItalic = isItalic;
		this.isBold = isBold;
		this.textSize = textSize;
		this.alignType=alignType;
		this.textColor=textColor;
	}

	public boolean isUnderLine() {
		return isUnderLine;
	}
	public void setUnderLine(boolean isUnderLine) {
		this.isUnderLine = isUnderLine;
	}
	public boolean isItalic() {
		return isItalic;
	}
	public void setItalic(boolean isItalic) {
		this.isItalic = isItalic;
	}
	public boolean isBold() {
		return isBold;
	}
	public void setBold(boolean isBold) {
		this.isBold = isBold;
	}
	public int getTextSize() {
		return textSize;
	}
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
	public int getAlignType() {
		return alignType;
	}
	public void setAlignType(int alignType) {
		this.alignType = alignType;
	}

	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}
	
}
