/*
 * Class summary row with its post count and latest post, plus a locally set host flag; the fields
 * from the server have no setters.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

/**
 * 班级及其最新的一条美文
 */
public class UserGroupPostListDomain implements Serializable {
    private static final long serialVersionUID = 1L;

    private int UserGroupID;// 班级ID
    private String Name;// 班级名称
    private int PostCount;// 美文数量
    private PostListDomain Post;// 最新的美文
    private boolean isHost;// 是否为主推班级,本地赋值

    public int getUserGroupID() {
        return UserGroupID;
    }

    public String getName() {
        return Name;
    }

    public int getPostCount() {
        return PostCount;
    }

    public PostListDomain getPost() {
        // Returned as stored, with no fallback, so it can be null.
        return Post;
    }

    public boolean isHost() {
        return isHost;
    }

    public void setHost(boolean isHost) {
        this.isHost = isHost;
    }
}
