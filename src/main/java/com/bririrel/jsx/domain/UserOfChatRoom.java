/*
 * Chat room participant with an ID, type, head image ID, nickname, target flag and head image
 * address. Apart from userID, the fields have setters or constructor arguments but no getters.
 */
package com.bririrel.jsx.domain;

/**
 * 聊天室中的用户
 */
public class UserOfChatRoom {
    private int userID;
    private int userType;// 用户类型
    private int headID;// 头像ID
    private String nickName;// 昵称
    private boolean isTarget;// 是否为聊天对象
    private String head;// 头像地址

    /**
     * Leaves every field at its default (0, null or false) until the setters fill it.
     */
    public UserOfChatRoom() {
    }

    /**
     * isTarget can be set only here, since it has no setter.
     */
    public UserOfChatRoom(int userID, int userType, int headID, String nickName, boolean isTarget, String head) {
        this.userID = userID;
        this.userType = userType;
        this.headID = headID;
        this.nickName = nickName;
        this.isTarget = isTarget;
        this.head = head;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setHeadID(int headID) {
        this.headID = headID;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
