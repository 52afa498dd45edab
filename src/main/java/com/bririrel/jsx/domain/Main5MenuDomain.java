/*
 * Immutable grid menu entry holding an icon resource, a title, and whether the new-message marker
 * applies, all fixed in the constructor.
 */
package com.bririrel.jsx.domain;

/**
 * 主界面宫格菜单项
 */
public class Main5MenuDomain {
    private int res;// 图标
    private String title;// 标题
    private boolean hadNewMessage;// 是否有新消息

    public Main5MenuDomain(int res, String title, boolean hadNewMessage) {
        this.res = res;
        this.title = title;
        this.hadNewMessage = hadNewMessage;
    }

    public int getRes() {
        return res;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHadNewMessage() {
        return hadNewMessage;
    }
}
