/*
 * Serializable base that holds a page number assigned locally after a page loads; the field is
 * protected, so subclasses can read it directly.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

/**
 * 分页加载的列表项,记录所在的页数
 */
public class PageNumDomain implements Serializable {
    private static final long serialVersionUID = 1L;

    protected int pageNum;// 所在的页数,本地赋值

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
