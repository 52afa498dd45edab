/*
 * Tracks the text style now chosen (size, color and alignment) beside the defaults each can be
 * reset to, plus a set of font type entries. The context constructor builds the size default from
 * textFontSize with 0 and the alignment default from textFontAlign with 1. It builds the color
 * default from textFontColor with the black name and color taken from resources. It then copies
 * each default into its current slot. The no-arg constructor only creates the empty set, so the
 * current and default styles stay null.
 */
package com.bririrel.jsx.domain;

import android.content.Context;

import com.bririrel.jsx.R;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class CurTextFontTypeDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	// 当前选择的字体大小领域模型
	private TextFontSizeDomain curFontSizeDomain;
	// 当前选择的字体颜色领域模型
	private TextFontColorDomain curColorDomain;
	// 当前选择的对齐方式领域模型
	private TextFontAlignDomain curAlignDomain;

	private Set<TextFontTypeDomain> fontTypeDomains;

	// 默认字体大小
	private TextFontSizeDomain defaultFontSizeDomain;
	// 默认字体颜色
	private TextFontColorDomain defaultColorDomain;
	// 默认对齐方式
	private TextFontAlignDomain defaultAlignDomain;

	
	/**
	 * Lists only the current styles and the set; the defaults are left out.
	 */
	@Override
	public String toString() {
		return "curAlignDomain="+curAlignDomain+",curColorDomain="+curColorDomain+",curFontSizeDomain="+curFontSizeDomain+",fontTypeDomains="+fontTypeDomains;
	}
	public CurTextFontTypeDomain() {
		fontTypeDomains = new HashSet<TextFontTypeDomain>();
	}
	public CurTextFontTypeDomain(Context mContext,int[] textFontSize,int[] textFontColor,int[] textFontAlign) {
		 defaultFontSizeDomain = new TextFontSizeDomain(
				 textFontSize, 0);
		 defaultColorDomain = new TextFontColorDomain(
				 textFontColor,
				 mContext.getResources().getString(
						R.string.textfont_color_black), mContext
						.getResources().getColor(
								R.color.textfont_color_black));

		// A HashSet, so TextFontTypeDomain's equals and hashCode decide which entries count as
		// duplicates, and iteration order is not fixed.
		fontTypeDomains = new HashSet<TextFontTypeDomain>();
		
		defaultAlignDomain = new TextFontAlignDomain(textFontAlign,
				1);
		// These resets must run after the defaults are assigned, or the current slots would copy
		// null; their order among themselves does not matter.
		reSetTextFontSize();
		reSetTextFontAlign();
		reSetTextFontColor();

	}
	// 重新设置字体颜色
	protected void reSetTextFontColor() {
		// Shares the default object rather than copying it, so a change made through
		// getCurColorDomain's result also changes the default.
		curColorDomain = defaultColorDomain;
	}

	// 重新设置字体大小
	protected  void reSetTextFontSize() {
		curFontSizeDomain = defaultFontSizeDomain;
	}
	// 重新设置字体对齐方式
	protected void reSetTextFontAlign() {
		curAlignDomain = defaultAlignDomain;
	}

	public TextFontSizeDomain getCurFontSizeDomain() {
		return curFontSizeDomain;
	}

	public void setCurFontSizeDomain(TextFontSizeDomain curFontSizeDomain) {
		this.curFontSizeDomain = curFontSizeDomain;
	}

	public TextFontColorDomain getCurColorDomain() {
		return curColorDomain;
	}

	public void setCurColorDomain(TextFontColorDomain curColorDomain) {
		this.curColorDomain = curColorDomain;
	}

	public TextFontAlignDomain getCurAlignDomain() {
		return curAlignDomain;
	}

	public void setCurAlignDomain(TextFontAlignDomain curAlignDomain) {
		this.curAlignDomain = curAlignDomain;
	}
	public Set<TextFontTypeDomain> getFontTypeDomains() {
		return fontTypeDomains;
	}
	public void setFontTypeDomains(Set<TextFontTypeDomain> fontTypeDomains) {
		this.fontTypeDomains = fontTypeDomains;
	}

}
