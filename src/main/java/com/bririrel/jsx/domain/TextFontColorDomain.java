/*
 * Text color option for the editor. getFontColorDomain parses a color string and compares it with
 * six palette colors held as string resources, in a fixed order. It attaches the icon pair of the
 * first match, or the black pair if none match. Equality adds the parsed color to the base
 * type-and-icon check, so two options that share the black icons but hold different colors are not
 * equal.
 */
package com.bririrel.jsx.domain;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.bririrel.jsx.R;

import java.io.Serializable;

/**
 * 文字颜色
 */
public class TextFontColorDomain extends TextFontDomain implements Serializable {
    private static final long serialVersionUID = 1L;

    private String color;//颜色字符串,如#F44336
    private int colorInt;//颜色值

    public TextFontColorDomain(int[] mufontID, String color, int colorInt) {
        super(mufontID, TextFontType.COLOR);
        this.color = color;
        this.colorInt = colorInt;
    }

    public String getColor() {
        return color;
    }

    public int getColorInt() {
        return colorInt;
    }

    /**
     * 根据颜色字符串获得对应的颜色选项,不在可选颜色中的用黑色图标
     */
    public static TextFontColorDomain getFontColorDomain(Context context, String color) {
        // Matching uses parsed integers, so " F44336 " and "#F44336" pick the same palette entry.
        // The original string is still stored exactly as given.
        int colorInt = parseColor(color);
        int[] mufontID;
        if (sameColor(context, R.string.textfont_color_red, colorInt)) {
            mufontID = new int[]{R.drawable.textfont_color_red, R.drawable.textfont_color_red_select};
        } else if (sameColor(context, R.string.textfont_color_orange, colorInt)) {
            mufontID = new int[]{R.drawable.textfont_color_orange, R.drawable.textfont_color_orange_select};
        } else if (sameColor(context, R.string.textfont_color_green, colorInt)) {
            mufontID = new int[]{R.drawable.textfont_color_green, R.drawable.textfont_color_green_select};
        } else if (sameColor(context, R.string.textfont_color_blue, colorInt)) {
            mufontID = new int[]{R.drawable.textfont_color_blue, R.drawable.textfont_color_blue_select};
        } else if (sameColor(context, R.string.textfont_color_purple, colorInt)) {
            mufontID = new int[]{R.drawable.textfont_color_purple, R.drawable.textfont_color_purple_select};
        } else if (sameColor(context, R.string.textfont_color_drag, colorInt)) {
            mufontID = new int[]{R.drawable.textfont_color_drag, R.drawable.textfont_color_drag_select};
        } else {
            mufontID = new int[]{R.drawable.textfont_color_black, R.drawable.textfont_color_black_select};
        }
        return new TextFontColorDomain(mufontID, color, colorInt);
    }

    private static boolean sameColor(Context context, int colorStringRes, int colorInt) {
        // Each palette resource is parsed with the same lenient rules, so a resource without a
        // leading '#' still compares correctly.
        return parseColor(context.getResources().getString(colorStringRes)) == colorInt;
    }

    /**
     * 解析颜色字符串,可不带#,解析失败时为黑色
     */
    private static int parseColor(String color) {
        // Null, empty and unparsable input all collapse to Color.BLACK, so such input also matches
        // any palette entry whose string parses to black.
        if (TextUtils.isEmpty(color)) {
            return Color.BLACK;
        }
        String c = color.trim();
        if (!c.startsWith("#")) {
            c = "#" + c;
        }
        try {
            // Color.parseColor throws IllegalArgumentException for formats it does not know; it is
            // caught here and never reaches the caller.
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }

    @Override
    public boolean equals(Object o) {
        // super.equals has already required that o has exactly this class, and && stops before the
        // cast otherwise, so the cast cannot fail.
        return super.equals(o) && colorInt == ((TextFontColorDomain) o).colorInt;
    }

    @Override
    public int hashCode() {
        // Mixes in colorInt, so objects that equals treats as equal, which requires the same
        // colorInt, also hash alike.
        return 31 * super.hashCode() + colorInt;
    }

    @Override
    public String toString() {
        return super.toString() + ",color=" + color;
    }
}
