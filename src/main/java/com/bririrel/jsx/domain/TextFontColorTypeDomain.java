/*
 * Option choosing whether a color applies to the text or to its background, built on
 * TextFontDomain with type COLOR_TYPE. Equality is inherited, so it compares only the type and the
 * unselected icon, not colorType.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

/**
 * 颜色类别选项:设置字体颜色或字体背景颜色
 */
public class TextFontColorTypeDomain extends TextFontDomain implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum ColorType {
        textColor,//字体颜色
        textBackColor//字体背景颜色
    }

    private ColorType colorType;

    public TextFontColorTypeDomain(int[] mufontID, ColorType colorType) {
        super(mufontID, TextFontType.COLOR_TYPE);
        this.colorType = colorType;
    }

    public ColorType getColorType() {
        return colorType;
    }

    @Override
    public String toString() {
        return super.toString() + ",colorType=" + colorType;
    }
}
