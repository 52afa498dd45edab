/*
 * Read-only statistics row keyed by a user or class ID, holding post, praise, favorite and view
 * counts; with no setters or constructor, values arrive only through deserialization or
 * reflection.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

/**
 * 统计项(按发布人或按班级统计的作品/直播数据)
 */
public class Statisticss implements Serializable {
    private static final long serialVersionUID = 1L;

    private int ID;// 用户ID或班级ID
    private String Names;// 用户名或班级名
    private int PostCount;// 发布数量
    private int PraiseCount;// 点赞数量
    private int FavoriteCount;// 收藏数量
    private int ViewCount;// 浏览数量

    public int getID() {
        return ID;
    }

    public String getNames() {
        return Names;
    }

    public int getPostCount() {
        return PostCount;
    }

    public int getPraiseCount() {
        return PraiseCount;
    }

    public int getFavoriteCount() {
        return FavoriteCount;
    }

    public int getViewCount() {
        return ViewCount;
    }
}
