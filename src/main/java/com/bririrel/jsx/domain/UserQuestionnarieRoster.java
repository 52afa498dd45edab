/*
 * Read-only questionnaire participant; the head image is stored raw and passed through
 * Tools.completeFileUrl2Net on each read.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.tools.Tools;

import java.io.Serializable;

/**
 * 参与问卷的用户
 */
public class UserQuestionnarieRoster implements Serializable {
    private static final long serialVersionUID = 1L;

    private int UserID;
    private String DisplayName;// 显示名称
    private String HeadURL;// 头像

    public int getUserID() {
        return UserID;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public String getHeadURL() {
        return Tools.completeFileUrl2Net(HeadURL);
    }
}
