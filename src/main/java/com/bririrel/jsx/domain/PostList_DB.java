/*
 * Immutable row of the draft list holding the draft id, the local cover path, the creation and
 * last-modified times, and the title.
 */
package com.bririrel.jsx.domain;

/**
 * 草稿列表中的一项(表postList的一行)
 */
public class PostList_DB {
    private int postID;// 草稿ID
    private String locaCoverUrl;// 封面的本地地址
    private String startTime;// 创建时间
    private String endTime;// 最后修改时间
    private String title;// 标题

    /**
     * The four String parameters share one type, so arguments in the wrong order still compile;
     * keep the order cover, start, end, title.
     */
    public PostList_DB(int postID, String locaCoverUrl, String startTime, String endTime, String title) {
        this.postID = postID;
        this.locaCoverUrl = locaCoverUrl;
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
    }

    public int getPostID() {
        return postID;
    }

    public String getLocaCoverUrl() {
        return locaCoverUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTitle() {
        return title;
    }
}
