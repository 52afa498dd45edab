/*
 * Describes the text and styling of a post block: content in des, bold, italic and underline
 * flags, a size code and an alignment code drawn from the constants below, a color string and an
 * optional hyperlink URL with its display text. All values are plain fields set through setters,
 * and nothing here checks that a code matches a constant.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

public class NewPost2_DesPorperty implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * FontSizeTypeID is meant to hold one of these two codes; a new instance holds 0, which is
     * neither.
     */
    public static final int DESPORPERTY_FONTSIZE_SMALL = 1;//字体小
    public static final int DESPORPERTY_FONTSIZE_BIG = 2;//字体大


    /**
     * Codes for AlignTypeID; the default 0 of a new instance matches none of the three.
     */
    public static final int DESPORPERTY_ALIGNTYPE_LEFT = 1;//左对齐
    public static final int DESPORPERTY_ALIGNTYPE_CENTER = 2;//居中
    public static final int DESPORPERTY_ALIGNTYPE_RIGHT = 3;//右对齐


    private String des;
    private boolean FontIsBlod;//字体加粗
    private boolean FontIsItalic;//字体斜体
    private boolean FontHasUnderline;//字体带下划线
    private int FontSizeTypeID;//字体大小
    private int AlignTypeID;//对齐方式
    /**
     * Stored exactly as given; this class does not parse or check its format.
     */
    private String Color;//字体颜色


    /**
     * URL and display text are independent fields, so either can be set without the other.
     */
    private String HttpLinkURL;//超链接地址
    private String HttpLinkText;//超链接显示文字


    public String getDes() {
        return des;
    }


    public NewPost2_DesPorperty() {
        super();
    }

    public NewPost2_DesPorperty(String des) {
        super();
        this.des = des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public boolean isFontIsBlod() {
        return FontIsBlod;
    }


    public void setFontIsBlod(boolean fontIsBlod) {
        FontIsBlod = fontIsBlod;
    }

    public boolean isFontIsItalic() {
        return FontIsItalic;
    }

    public void setFontIsItalic(boolean fontIsItalic) {
        FontIsItalic = fontIsItalic;
    }

    public boolean isFontHasUnderline() {
        return FontHasUnderline;
    }


    public void setFontHasUnderline(boolean fontHasUnderline) {
        FontHasUnderline = fontHasUnderline;
    }

    public int getFontSizeTypeID() {
        return FontSizeTypeID;
    }

    public void setFontSizeTypeID(int fontSizeTypeID) {
        FontSizeTypeID = fontSizeTypeID;
    }

    public int getAlignTypeID() {
        return AlignTypeID;
    }

    public void setAlignTypeID(int alignTypeID) {
        AlignTypeID = alignTypeID;
    }


    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public String getHttpLinkURL() {
        return HttpLinkURL;
    }

    public void setHttpLinkURL(String httpLinkURL) {
        HttpLinkURL = httpLinkURL;
    }

    public String getHttpLinkText() {
        return HttpLinkText;
    }

    public void setHttpLinkText(String httpLinkText) {
        HttpLinkText = httpLinkText;
    }


}
