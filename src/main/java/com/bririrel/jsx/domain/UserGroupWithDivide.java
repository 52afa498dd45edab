/*
 * Entry in a sectioned class list that is either a title or a class, depending on which
 * constructor built it.
 */
package com.bririrel.jsx.domain;

/**
 * 分组显示的班级列表项:分组标题或者班级
 */
public class UserGroupWithDivide {
    public static final int TYPE_TITLE = 0;//分组标题
    public static final int TYPE_USER_GROUP = 1;//班级

    private int type;
    private String title;
    private UserGroup userGroup;

    public UserGroupWithDivide(String title) {
        // A title entry leaves userGroup null and a class entry leaves title null, so check
        // getType before reading either.
        this.type = TYPE_TITLE;
        this.title = title;
    }

    public UserGroupWithDivide(UserGroup userGroup) {
        this.type = TYPE_USER_GROUP;
        this.userGroup = userGroup;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public UserGroup getUserGroup() {
        return userGroup;
    }
}
