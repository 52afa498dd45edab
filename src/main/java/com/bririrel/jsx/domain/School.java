/*
 * Holds a school's ID, display name, head image and term start and end times. The term getters
 * either return the stored text as is or cut it down to the part before the first space. The head
 * image getter passes the stored path through a helper.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.tools.Tools;

import java.io.Serializable;

public class School implements Serializable {

    private static final long serialVersionUID = 1L;
    private int UserID;
    private String DisplayName;
    private String HeadURL;

    /**
     * 开学日期
     */
    private String TermBeginTime;
    private String TermEndTime;


    /**
     * A true isNormalTime or a null value returns the field unchanged; otherwise only the text
     * before the first space comes back, so "X Y" gives "X", and a value with no space is returned
     * whole.
     */
    public String getTermBeginTime(boolean isNormalTime) {
        if (TermBeginTime == null || isNormalTime) {
            return TermBeginTime;
        }
        return TermBeginTime.split(" ")[0];

    }

    public void setTermBeginTime(String termBeginTime) {
        this.TermBeginTime = termBeginTime;
    }

    /**
     * Same rule as getTermBeginTime: unchanged when isNormalTime is true or the value is null,
     * otherwise the part before the first space.
     */
    public String getTermEndTime(boolean isNormalTime) {
        if (TermEndTime == null || isNormalTime) {
            return TermEndTime;
        }
        return TermEndTime.split(" ")[0];
    }

    public void setTermEndTime(String termEndTime) {
        this.TermEndTime = termEndTime;
    }

    public School() {

    }

    public School(int userID, String displayName, String headURL) {
        super();
        UserID = userID;
        DisplayName = displayName;
        HeadURL = headURL;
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
        // Returns HeadURL as processed by Tools.completeFileUrl2Net, not the raw stored value.
        return Tools.completeFileUrl2Net(HeadURL);
    }

    public synchronized void setHeadURL(String headURL) {
        HeadURL = headURL;
    }

}
