package com.bririrel.jsx.enums;

/**
 * Desc Html编辑的类型
 */
public enum EditHtmlType {
    /**
     * Chooses whether HTML content is opened for editing or only for display.
     */
    forEdit, forShow;
}
