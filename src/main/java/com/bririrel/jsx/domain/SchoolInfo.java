/*
 * Holds the school ID and display name returned once a request to join a school has been
 * submitted; plain fields with getters and setters.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

/**
 * 想加入的园所，提交申请后的结果数据
 *
 */
public class SchoolInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private int SchoolID;
    private String DisplayName;

    public int getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(int schoolID) {
        SchoolID = schoolID;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }
}
