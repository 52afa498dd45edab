/*
 * A school the user belongs to, with the user's classes and roles there, the services it has
 * enabled and its feature switches. It also keeps locally assigned values: a selection flag and
 * four per-school cache names. Only the ID is set at construction, and among the server fields
 * only the display name has a setter. getRosterIDSet flattens the roster list into a set of role
 * IDs.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * 用户所属的学校,包含用户在该学校的班级和角色
 */
public class UserSchool implements Serializable {
    private static final long serialVersionUID = 1L;

    private int SchoolID;
    private String DisplayName;// 学校名称
    private String AppName;// 学校的App名称
    private int ShowGroupID;// 学校风采的班级ID
    /**
     * Stored as an int, and the getter returns it unconverted, so callers compare it with 1
     * themselves.
     */
    private int IsEnableSamplingFace;// 是否开启人脸采集 1开启
    private boolean IsKindergarten;// 是否为幼儿园
    private boolean IsOpenRFID;// 是否开通RFID定位
    private boolean IsOpenOnCardReCharge;// 是否开通一卡通充值
    private boolean ClientPayIsEnabled;// 是否允许客户端支付
    private ArrayList<UserGroup> UserGroups;// 用户在此学校的班级
    private ArrayList<RosterPerson> Rosters;// 用户在此学校的角色
    private ArrayList<ServiceModule> ServiceModules;// 学校开通的服务
    private boolean isChioce;// 是否选中,本地使用

    // 按学校区分的本地缓存名称,本地赋值
    private String NeedSave7_msg;
    private String NeedSave7_program;
    private String NeedSave7_rosterweb;
    private String ROSTERCHECK;

    /**
     * Sets only SchoolID; every other field stays at its default until it is filled elsewhere.
     */
    public UserSchool(int schoolID) {
        SchoolID = schoolID;
    }

    public int getSchoolID() {
        return SchoolID;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getAppName() {
        return AppName;
    }

    public int getShowGroupID() {
        return ShowGroupID;
    }

    public int getIsEnableSamplingFace() {
        return IsEnableSamplingFace;
    }

    public boolean isKindergarten() {
        return IsKindergarten;
    }

    public boolean isOpenRFID() {
        return IsOpenRFID;
    }

    public boolean isOpenOnCardReCharge() {
        return IsOpenOnCardReCharge;
    }

    public boolean isClientPayIsEnabled() {
        return ClientPayIsEnabled;
    }

    public ArrayList<UserGroup> getUserGroups() {
        // Writes the result of Utils.createArrayNull back into UserGroups before returning it, so
        // the field is updated on read.
        return UserGroups = Utils.createArrayNull(UserGroups);
    }

    public ArrayList<RosterPerson> getRosters() {
        // Same write-back as getUserGroups, applied to Rosters.
        return Rosters = Utils.createArrayNull(Rosters);
    }

    /**
     * 用户在此学校所有角色的ID
     */
    public HashSet<Integer> getRosterIDSet() {
        // A new set is built on each call, so changing it does not alter Rosters, and duplicate
        // role IDs collapse into one entry.
        HashSet<Integer> rosterIDs = new HashSet<>();
        for (RosterPerson rosterPerson : getRosters()) {
            rosterIDs.add(rosterPerson.getRosterID());
        }
        return rosterIDs;
    }

    public ArrayList<ServiceModule> getServiceModules() {
        // Unlike the other list getters here, this returns the field directly without
        // Utils.createArrayNull, so the result may be null.
        return ServiceModules;
    }

    public boolean isChioce() {
        return isChioce;
    }

    public void setChioce(boolean isChioce) {
        this.isChioce = isChioce;
    }

    public String getNeedSave7_msg() {
        return NeedSave7_msg;
    }

    public void setNeedSave7_msg(String needSave7_msg) {
        NeedSave7_msg = needSave7_msg;
    }

    public String getNeedSave7_program() {
        return NeedSave7_program;
    }

    public void setNeedSave7_program(String needSave7_program) {
        NeedSave7_program = needSave7_program;
    }

    public String getNeedSave7_rosterweb() {
        return NeedSave7_rosterweb;
    }

    public void setNeedSave7_rosterweb(String needSave7_rosterweb) {
        NeedSave7_rosterweb = needSave7_rosterweb;
    }

    public String getROSTERCHECK() {
        return ROSTERCHECK;
    }

    public void setROSTERCHECK(String ROSTERCHECK) {
        this.ROSTERCHECK = ROSTERCHECK;
    }

    @Override
    public String toString() {
        // Returns the display name, which is null until it is set.
        return DisplayName;
    }
}
