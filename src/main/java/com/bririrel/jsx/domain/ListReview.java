/*
 * Serializable reply to a live stream or post, exposing read-only getters for its id, author id,
 * text, creation time and author.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

/**
 * 直播或作品的一条回复
 */
public class ListReview implements Serializable {
    private static final long serialVersionUID = 1L;

    private int ID;// 回复ID
    private int UserID;// 回复者ID
    private String Content;// 回复内容
    private String CreateDate;// 回复时间
    private SimpleUser User;// 回复者

    public int getID() {
        return ID;
    }

    public int getUserID() {
        return UserID;
    }

    public String getContent() {
        return Content;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public SimpleUser getUser() {
        return User;
    }
}
