/*
 * Describes one text size option: a size type code, the size value it maps to, and a pair of
 * drawable IDs chosen by the factory method. The ID pair and TextFontType.FONT_SIZE go to the
 * TextFontDomain parent, and toString adds the type code to the parent's text.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.R;

import java.io.Serializable;

public class TextFontSizeDomain extends TextFontDomain implements Serializable {
	@Override
	public String toString() {
		return super.toString() + ",textSizeType=" + textSizeType;
	}

	private static final long serialVersionUID = 1L;
	/**
	 * Holds one of the three TEXT_FONT_SIZE_*_TYPE codes; setTextSizeType accepts any int without
	 * checking it.
	 */
	private int textSizeType;//文字大小
	public static final int TEXT_FONT_SIZE_SMALL_TYPE=1;//小号
	public static final int TEXT_FONT_SIZE_DEFAULT_TYPE=0;//默认
	public static final int TEXT_FONT_SIZE_BIG_TYPE=2;//大号
		
	public static final int text_font_size_small = 2;// 小号
	public static final int text_font_size_small_loca = 5;// 小号数值
	public static final int text_font_size_default = 4;// 默认
	public static final int text_font_size_default_loca = 6;// 默认数值
	public static final int text_font_size_big = 5;// 大号
	public static final int text_font_size_big_loca = 9;// 大号数值
	
	public TextFontSizeDomain(int[] mufontID, int textSizeType) 
	{
		super(mufontID,TextFontType.FONT_SIZE);
		this.textSizeType = textSizeType;
	}

	/**
	 * Maps the type code to a size value: 0 gives 4, 2 gives 5, and 1 or any unknown code falls to
	 * the default branch and gives the small value 2.
	 */
	public int getRealTextSize()
	{
		switch (textSizeType) 
		{
		case TEXT_FONT_SIZE_DEFAULT_TYPE:
			return text_font_size_default;
		case TEXT_FONT_SIZE_BIG_TYPE:
			return text_font_size_big;
		default://其余按小号
			return text_font_size_small;
		}
	}
	
	public int getTextSizeType() {
		return textSizeType;
	}

	public void setTextSizeType(int textSizeType) {
		this.textSizeType = textSizeType;
	}

	/**
	 * Picks the normal and _select drawable pair for codes 1, 2 and 0, then wraps it with the code
	 * in a new instance.
	 */
	public static TextFontSizeDomain getFontSizeDomain(int textSizeType)
	{
		int[] mufontID=null;
		switch (textSizeType) 
		{
		case TextFontSizeDomain.TEXT_FONT_SIZE_SMALL_TYPE:
			mufontID=new int[] { R.drawable.textfontsize_small,R.drawable.textfontsize_small_select};
			break;
		case TextFontSizeDomain.TEXT_FONT_SIZE_BIG_TYPE:
			mufontID=new int[] { R.drawable.textfontsize_big,R.drawable.textfontsize_big_select};
			break;
		case TextFontSizeDomain.TEXT_FONT_SIZE_DEFAULT_TYPE:
			mufontID=new int[] { R.drawable.textfontsize_dedault,R.drawable.textfontsize_dedault_select};
			break;
		}
		if(mufontID==null)
			new RuntimeException("had not find textSize " +textSizeType);
		return new TextFontSizeDomain(mufontID, textSizeType);
	}
}
