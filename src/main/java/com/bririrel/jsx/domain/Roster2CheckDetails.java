/*
 * Carries a roster entry together with its school (IDs, names and head image) between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must move the five fields
 * in the same order, two ints then three strings, because a Parcel is read back positionally.
 * CREATOR is the entry point the platform uses to rebuild instances.
 */
package com.bririrel.jsx.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 此类暂时用于扩展可创建或加入的园所 数据内容：① 园所名称 ② 园所头像 ③ 角色名称（宝宝姓名）④ 角色头像
 *
 */
public class Roster2CheckDetails implements Parcelable {

    private int RosterID;// 不需要网络模型，唯一
    private String RosterName;//名称
    private String RosterHeadUrl;//头像
    private String SchoolName;
    private int SchoolsID;


    /**
     * Parameter order is rosterID, schoolsID, rosterName, schoolName, rosterHeadUrl, which differs
     * from the order the fields are declared in; callers must follow this order.
     */
    public Roster2CheckDetails(int rosterID, int schoolsID, String rosterName, String schoolName, String rosterHeadUrl) {
        RosterID = rosterID;
        SchoolsID = schoolsID;
        RosterName = rosterName;
        SchoolName = schoolName;
        RosterHeadUrl = rosterHeadUrl;
    }

    public int getRosterID() {
        return RosterID;
    }

    public void setRosterID(int rosterID) {
        RosterID = rosterID;
    }

    public int getSchoolsID() {
        return SchoolsID;
    }

    public void setSchoolsID(int schoolsID) {
        SchoolsID = schoolsID;
    }

    public String getRosterName() {
        return RosterName;
    }

    public void setRosterName(String rosterName) {
        RosterName = rosterName;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public String getRosterHeadUrl() {
        return RosterHeadUrl;
    }

    public void setRosterHeadUrl(String rosterHeadUrl) {
        RosterHeadUrl = rosterHeadUrl;
    }

    /**
     * The platform looks up this static CREATOR field by name to rebuild objects from a Parcel;
     * createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<Roster2CheckDetails> CREATOR = new Creator<Roster2CheckDetails>() {
        public Roster2CheckDetails createFromParcel(Parcel source) {
            return new Roster2CheckDetails(source);
        }

        public Roster2CheckDetails[] newArray(int size) {
            return new Roster2CheckDetails[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Write order here is RosterID, SchoolsID, RosterName, SchoolName, RosterHeadUrl; adding or
     * reordering a field means changing the Parcel constructor the same way, or values land in the
     * wrong fields.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(RosterID);
        dest.writeInt(SchoolsID);
        dest.writeString(RosterName);
        dest.writeString(SchoolName);
        dest.writeString(RosterHeadUrl);
    }

    /**
     * Reads must mirror writeToParcel exactly, two ints followed by three strings; a mismatch
     * shifts every later value.
     */
    protected Roster2CheckDetails(Parcel in) {
        this.RosterID = in.readInt();
        this.SchoolsID = in.readInt();
        this.RosterName = in.readString();
        this.SchoolName = in.readString();
        this.RosterHeadUrl = in.readString();
    }
}
