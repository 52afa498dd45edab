/*
 * Base for editor font options: an icon pair, a category and a mutable selected flag. getRes picks
 * the icon for the current state. Equality and hashing use only the category and the unselected
 * icon, so the selected flag never affects them.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 编辑文字时的字体选项(字体样式/大小/对齐/颜色)
 * mufontID[0]为未选中时的图标,mufontID[1]为选中时的图标
 */
public class TextFontDomain implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 字体选项的类别
     */
    public enum TextFontType {
        FONT_TYPE,//粗体,斜体,下划线
        FONT_SIZE,//字体大小
        ALIGN,//对齐方式
        COLOR,//字体颜色
        COLOR_TYPE//颜色类别(字体颜色或背景颜色)
    }

    private int[] mufontID;
    private TextFontType textFontType;
    private boolean isChoice;//是否选中

    public TextFontDomain(int[] mufontID, TextFontType textFontType) {
        this.mufontID = mufontID;
        this.textFontType = textFontType;
    }

    /**
     * 当前状态(选中或未选中)下显示的图标
     */
    public int getRes() {
        // Returns 0 for a null or empty array. With only one icon, the selected state falls back
        // to index 0. Example: {a, b} gives b when chosen and a otherwise.
        if (mufontID == null || mufontID.length == 0) {
            return 0;
        }
        if (isChoice && mufontID.length > 1) {
            return mufontID[1];
        }
        return mufontID[0];
    }

    /**
     * 未选中时的图标,同时作为此选项的标识
     */
    public int getDefaulrRes() {
        // Ignores isChoice, so an option keeps the same identity value whether or not it is
        // selected.
        if (mufontID == null || mufontID.length == 0) {
            return 0;
        }
        return mufontID[0];
    }

    public TextFontType getTextFontType() {
        return textFontType;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean isChoice) {
        this.isChoice = isChoice;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes keeps a base instance from equalling a subclass instance with
        // the same type and icon.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TextFontDomain that = (TextFontDomain) o;
        return textFontType == that.textFontType && getDefaulrRes() == that.getDefaulrRes();
    }

    @Override
    public int hashCode() {
        // Uses the same two inputs as equals, so equal options hash alike.
        return 31 * (textFontType == null ? 0 : textFontType.hashCode()) + getDefaulrRes();
    }

    @Override
    public String toString() {
        return "textFontType=" + textFontType + ",mufontID=" + Arrays.toString(mufontID) + ",isChoice=" + isChoice;
    }
}
