/*
 * Three field-less menu kinds; SpriteLine is last, with ordinal 2.
 */
package com.bririrel.jsx.enums;

public enum MenuItemType_RFLoca {
    LastLoca,
    HistoryLoca,
    SpriteLine,
}
