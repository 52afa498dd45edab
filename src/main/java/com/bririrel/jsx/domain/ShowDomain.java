/*
 * Selectable category or sort option that adds a category ID, a checked flag and a right divider
 * flag to MoreItemDomain; all three are plain mutable fields the caller sets and reads back.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

/**
 * 可多选的分类项(分类或排序方式)
 */
public class ShowDomain extends MoreItemDomain implements Serializable {
    private static final long serialVersionUID = 1L;

    private int CategoryID;// 分类ID
    /**
     * Starts false, so a new item is unchecked until setChecked(true) is called.
     */
    private boolean isChecked;// 是否选中
    private boolean isShowRightLine;// 是否显示右边的分隔线

    public int getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(int categoryID) {
        CategoryID = categoryID;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isShowRightLine() {
        return isShowRightLine;
    }

    public void setShowRightLine(boolean isShowRightLine) {
        this.isShowRightLine = isShowRightLine;
    }
}
