/*
 * Carries a work or live stream to share between Android components as a Parcelable. The public
 * constructor fills every field, and the Parcel constructor rebuilds them. The Parcel constructor
 * and writeToParcel must handle the same six values in the same order: a boolean, an int, three
 * strings, then a boolean. Each boolean is packed as one byte. Changing the order or count on one
 * side only shifts every later field on the receiving side.
 */
package com.bririrel.jsx.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 要分享的作品或直播
 */
public class ShareDomain implements Parcelable {
    private boolean isLive;// 是否为直播
    private int ID;// 作品ID或直播ID
    private String title;// 标题
    private String des;// 描述
    private String locaImg;// 分享图标的本地路径
    private boolean isPublicShareEnable;// 是否允许公开分享

    public ShareDomain(boolean isLive, int ID, String title, String des, String locaImg, boolean isPublicShareEnable) {
        this.isLive = isLive;
        this.ID = ID;
        this.title = title;
        this.des = des;
        this.locaImg = locaImg;
        this.isPublicShareEnable = isPublicShareEnable;
    }

    protected ShareDomain(Parcel in) {
        // A byte of 0 reads back as false and any other value as true, matching the 1 or 0 that
        // writeToParcel writes.
        isLive = in.readByte() != 0;
        ID = in.readInt();
        title = in.readString();
        des = in.readString();
        locaImg = in.readString();
        isPublicShareEnable = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel; newArray only allocates,
     * so every slot starts null.
     */
    public static final Creator<ShareDomain> CREATOR = new Creator<ShareDomain>() {
        @Override
        public ShareDomain createFromParcel(Parcel in) {
            return new ShareDomain(in);
        }

        @Override
        public ShareDomain[] newArray(int size) {
            return new ShareDomain[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isLive ? 1 : 0));
        dest.writeInt(ID);
        dest.writeString(title);
        dest.writeString(des);
        dest.writeString(locaImg);
        dest.writeByte((byte) (isPublicShareEnable ? 1 : 0));
    }

    public boolean isLive() {
        return isLive;
    }

    public int getID() {
        return ID;
    }

    public String getTitle() {
        return title;
    }

    public String getLocaImg() {
        return locaImg;
    }

    public boolean isPublicShareEnable() {
        return isPublicShareEnable;
    }
}
