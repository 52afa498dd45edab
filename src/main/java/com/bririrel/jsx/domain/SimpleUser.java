/*
 * Brief user record for contacts and posters. The no-argument constructor leaves every field at
 * its default, while the four-argument one fills ID, name, head image and type. The head image is
 * stored raw and passed through Tools.completeFileUrl2Net on every read.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.tools.Tools;

import java.io.Serializable;

/**
 * 用户简单信息(通讯录,发帖人等)
 */
public class SimpleUser implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 用户类别:NONE为本地找不到的用户,NOMARL为正常用户
     */
    public enum USERTYPE {
        NONE,
        NOMARL
    }

    private int UserID;
    private String DisplayName;// 显示名称
    private String HeadURL;// 头像
    private String Mobile;// 手机号码
    private String RosterName;// 角色名称(学生或老师名字)
    private int RosterTypeID;// 角色类型，1老师 2家长 3园长
    private boolean IsCommonUse;// 是否经常使用
    private boolean IsInstall;// 是否安装了App
    private boolean IsPay;// 是否已付费
    /**
     * Defaults to NOMARL, but the four-argument constructor can still set it to null; getUserType
     * covers that case.
     */
    private USERTYPE userType = USERTYPE.NOMARL;

    public SimpleUser() {
    }

    public SimpleUser(int userID, String displayName, String headURL, USERTYPE userType) {
        UserID = userID;
        DisplayName = displayName;
        HeadURL = headURL;
        this.userType = userType;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getHeadURL() {
        // setHeadURL stores its argument unchanged, so the value returned here can differ from
        // what was passed in.
        return Tools.completeFileUrl2Net(HeadURL);
    }

    public void setHeadURL(String headURL) {
        HeadURL = headURL;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getRosterName() {
        return RosterName;
    }

    public int getRosterTypeID() {
        return RosterTypeID;
    }

    public boolean isCommonUse() {
        return IsCommonUse;
    }

    public boolean isInstall() {
        return IsInstall;
    }

    public boolean isPay() {
        return IsPay;
    }

    public USERTYPE getUserType() {
        // A null type maps to NOMARL, so callers can switch on the result without a null check.
        return userType == null ? USERTYPE.NOMARL : userType;
    }
}
