/*
 * Alignment option for the text editor, built on TextFontDomain with type ALIGN and one of three
 * alignment codes. getFontAlignDomain maps a code to its pair of normal and selected icons.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.R;

import java.io.Serializable;

/**
 * 文字对齐方式
 */
public class TextFontAlignDomain extends TextFontDomain implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int TEXT_FONT_ALIGN_LEFT = 1;//居左
    public static final int TEXT_FONT_ALIGN_CENTER = 2;//居中
    public static final int TEXT_FONT_ALIGN_RIGHT = 3;//居右

    private int textFontAlig;//对齐方式 1左 2中 3右

    public TextFontAlignDomain(int[] mufontID, int textFontAlig) {
        super(mufontID, TextFontType.ALIGN);
        this.textFontAlig = textFontAlig;
    }

    public int getTextFontAlig() {
        return textFontAlig;
    }

    /**
     * 根据对齐方式获得对应的选项,未知的按居左
     */
    public static TextFontAlignDomain getFontAlignDomain(int textFontAlig) {
        // Each branch fixes the icon pair at index 0 for normal and index 1 for selected, the
        // layout TextFontDomain expects.
        int[] mufontID;
        switch (textFontAlig) {
            case TEXT_FONT_ALIGN_CENTER:
                mufontID = new int[]{R.drawable.textfont_align_center, R.drawable.textfont_align_center_select};
                break;
            case TEXT_FONT_ALIGN_RIGHT:
                mufontID = new int[]{R.drawable.textfont_align_right, R.drawable.textfont_align_right_select};
                break;
            default:
                // Any code other than 2 or 3, such as 0 or 7, is rewritten to 1, so the stored
                // code always matches the left-align icons.
                textFontAlig = TEXT_FONT_ALIGN_LEFT;
                mufontID = new int[]{R.drawable.textfont_align_left, R.drawable.textfont_align_left_select};
                break;
        }
        return new TextFontAlignDomain(mufontID, textFontAlig);
    }

    @Override
    public String toString() {
        // Appends the alignment code to the base description, for example
        // "...,isChoice=false,textFontAlig=2".
        return super.toString() + ",textFontAlig=" + textFontAlig;
    }
}
