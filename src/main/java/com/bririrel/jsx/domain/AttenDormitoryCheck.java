/*
 * Describes a dormitory check target by school id, floor id, storey id and school name, and can be
 * passed between Android components as a Parcel. isDormitoryMore15 reports whether neither the
 * floor id nor the storey id holds -1.
 */
package com.bririrel.jsx.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class AttenDormitoryCheck implements Parcelable {

    public AttenDormitoryCheck(int schoolID, int floorID, int storeyID, String schoolName) {
        this.schoolID = schoolID;
        this.floorID = floorID;
        this.storeyID = storeyID;
        SchoolName = schoolName;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    /**
     * Floor 3 with storey -1 gives false; floor 3 with storey 2 gives true. The no-argument
     * constructor leaves both ids at 0, so a default instance also gives true.
     */
    public boolean isDormitoryMore15() {
        return floorID != -1 && storeyID != -1;
    }

    private int schoolID;
    private int floorID;
    private int storeyID;
    private String SchoolName;

    public int getSchoolID() {
        return schoolID;
    }

    public void setSchoolID(int schoolID) {
        this.schoolID = schoolID;
    }

    public int getFloorID() {
        return floorID;
    }

    public void setFloorID(int floorID) {
        this.floorID = floorID;
    }

    public int getStoreyID() {
        return storeyID;
    }

    public void setStoreyID(int storeyID) {
        this.storeyID = storeyID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.schoolID);
        dest.writeInt(this.floorID);
        dest.writeInt(this.storeyID);
        dest.writeString(this.SchoolName);
    }

    public AttenDormitoryCheck() {
    }

    /**
     * Reads the three ints and then the name in writeToParcel's order. Changing one side alone
     * puts values into the wrong fields.
     */
    protected AttenDormitoryCheck(Parcel in) {
        this.schoolID = in.readInt();
        this.floorID = in.readInt();
        this.storeyID = in.readInt();
        this.SchoolName = in.readString();
    }

    /**
     * The framework uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<AttenDormitoryCheck> CREATOR = new Parcelable.Creator<AttenDormitoryCheck>() {
        @Override
        public AttenDormitoryCheck createFromParcel(Parcel source) {
            return new AttenDormitoryCheck(source);
        }

        @Override
        public AttenDormitoryCheck[] newArray(int size) {
            return new AttenDormitoryCheck[size];
        }
    };
}
