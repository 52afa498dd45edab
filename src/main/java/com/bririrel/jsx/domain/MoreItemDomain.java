/*
 * Serializable category tag whose name is shown on a horizontally scrolling single-choice button.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

/**
 * 顶部分类标签(可横向滑动的单选按钮)
 */
public class MoreItemDomain implements Serializable {
    private static final long serialVersionUID = 1L;

    private String Name;// 标签名称

    public MoreItemDomain() {
    }

    public MoreItemDomain(String name) {
        Name = name;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * 标签名称的字数,用于计算按钮宽度
     */
    public int getNameLenght() {
        // A null name counts as length 0, so width calculations never throw.
        return Name == null ? 0 : Name.length();
    }

    @Override
    public String toString() {
        // Returns the raw name, which is null when none has been set.
        return Name;
    }
}
