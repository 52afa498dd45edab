/*
 * Class membership record. The ID, name and role come in with no setters, while the school name
 * and two flags are set locally. toString returns the bare class name.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

/**
 * 用户组(班级)
 */
public class UserGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    private int UserGroupID;
    private String Name;// 班级名称
    private int UserGroupRoleID;// 在班级中的角色 1普通成员 2,3管理员
    /**
     * Only setBelowSchoolName fills this, so it stays null until the caller assigns it.
     */
    private String BelowSchoolName;// 所属学校名称,本地赋值
    private boolean isChoice;// 是否选中,本地使用
    /**
     * Starts false and changes only through setSetCanReceiveAtten.
     */
    private boolean setCanReceiveAtten;// 是否设为接收刷卡信息的班级,本地使用

    public int getUserGroupID() {
        return UserGroupID;
    }

    public String getName() {
        return Name;
    }

    public int getUserGroupRoleID() {
        return UserGroupRoleID;
    }

    public String getBelowSchoolName() {
        return BelowSchoolName;
    }

    public void setBelowSchoolName(String belowSchoolName) {
        BelowSchoolName = belowSchoolName;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean isChoice) {
        this.isChoice = isChoice;
    }

    public boolean isSetCanReceiveAtten() {
        return setCanReceiveAtten;
    }

    public void setSetCanReceiveAtten(boolean setCanReceiveAtten) {
        this.setCanReceiveAtten = setCanReceiveAtten;
    }

    @Override
    public String toString() {
        // Returns null when Name was never filled.
        return Name;
    }
}
