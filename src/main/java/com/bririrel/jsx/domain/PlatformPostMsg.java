/*
 * Post reference in a platform review message: its id and the categories it was shared to; the
 * category list is returned without null protection.
 */
package com.bririrel.jsx.domain;

import java.util.ArrayList;

/**
 * 平台审核消息中的作品
 */
public class PlatformPostMsg {
    private int PostID;
    private ArrayList<PostCategoryTop> PostCategories;// 已分享到的分类

    public int getPostID() {
        return PostID;
    }

    public ArrayList<PostCategoryTop> getPostCategories() {
        return PostCategories;
    }
}
