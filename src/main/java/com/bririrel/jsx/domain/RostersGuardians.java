/*
 * Holds a child's record with gender, birthday, school, head image, IC cards and guardians.
 * toString renders the child and school for display, and falls back when the school is missing.
 * Guardians and the head image go through helper calls in their getters, while ICCards is returned
 * as stored. Gender values match the BOY and GIRL constants.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import com.bririrel.jsx.tools.Tools;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 角色基本信息
 * 取代：RosterPerson RosterPerson
 *
 */
public class RostersGuardians implements Serializable {
    private static final long serialVersionUID = 1L;
    private int RosterID;
    private int GenderID;
    private String Name;
    private ArrayList<ICCard> ICCards;
    /**
     * Stored and returned as text, with no parsing here.
     */
    private String Birthday;//时间
    private School School;
    private String HeadURL;
    private ArrayList<Guardians> Guardians;
    /**
     * GenderID is expected to hold one of these two codes.
     */
    public static final int BOY = 1;//男孩
    public static final int GIRL = 2;//女孩


    @Override
    public String toString() {
        // With no School the text is the literal four letters "null", even if Name is set;
        // otherwise it is the name, a space and the school's display name, for example name "A"
        // and school "B" give "A B".
        if (School == null) {
            return "null";
        }
        return Name + " " + School.getDisplayName() ;
    }

    public ArrayList<ICCard> getICCards() {
        // Unlike getGuardians, this returns the field unchanged, so it can be null when no cards
        // were set.
        return ICCards;
    }

    public void setICCards(ArrayList<ICCard> ICCards) {
        this.ICCards = ICCards;
    }

    public ArrayList<Guardians> getGuardians() {
        // Stores the helper's result back into Guardians before returning it, so the returned list
        // is the one this object keeps.
        return Guardians = Utils.createArrayNull(Guardians);
    }

    public void setGuardians(ArrayList<Guardians> guardians) {
        Guardians = guardians;
    }


    public String getHeadURL() {
        // Returns HeadURL as processed by Tools.completeFileUrl2Net, not the raw stored value.
        return Tools.completeFileUrl2Net(HeadURL);
    }

    public void setHeadURL(String headURL) {
        HeadURL = headURL;
    }

    public int getGenderID() {
        return GenderID;
    }

    /**
     * 性别  1是男孩  2是女孩
     * @param genderID
     */
    public void setGenderID(int genderID) {
        GenderID = genderID;
    }

    public String getBirthday() {
        return Birthday;
    }

    /**
     * 注意：birthday=0时就不显示
     *
     * @param birthday
     */
    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public int getRosterID() {
        return RosterID;
    }

    /**
     * 这里是宝宝ID，不是园所的ID
     *
     * @param rosterID
     */
    public void setRosterID(int rosterID) {
        RosterID = rosterID;
    }

    public String getName() {
        return Name;
    }


    public void setName(String name) {
        Name = name;
    }


    /**
     * 所在学校，如果全部没有请假则为null值
     *
     * @return
     */
    public School getSchool() {
        return School;
    }

    /**
     * 所在学校,如果全部没有请假则为null值
     *
     * @param school
     */
    public void setSchool(School school) {
        School = school;
    }
}
