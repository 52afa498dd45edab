/*
 * View counts for a work or live stream, passed between Android components as a Parcelable. The
 * Parcel constructor must read three ints and then one boolean byte, in the order writeToParcel
 * writes them. Otherwise the counts come back swapped or shifted.
 */
package com.bririrel.jsx.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 作品或直播的查看次数
 */
public class ViewCountDomain implements Parcelable {
    private int ID;// 作品ID或直播ID
    private int viewCount;// 所有人查看的次数
    private int publicViewCount;// 通过分享查看的次数
    private boolean isLive;// 是否为直播

    public ViewCountDomain(int ID, int viewCount, int publicViewCount, boolean isLive) {
        this.ID = ID;
        this.viewCount = viewCount;
        this.publicViewCount = publicViewCount;
        this.isLive = isLive;
    }

    protected ViewCountDomain(Parcel in) {
        ID = in.readInt();
        viewCount = in.readInt();
        publicViewCount = in.readInt();
        // Any nonzero byte reads back as true.
        isLive = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel; newArray only allocates,
     * so its slots start null.
     */
    public static final Creator<ViewCountDomain> CREATOR = new Creator<ViewCountDomain>() {
        @Override
        public ViewCountDomain createFromParcel(Parcel in) {
            return new ViewCountDomain(in);
        }

        @Override
        public ViewCountDomain[] newArray(int size) {
            return new ViewCountDomain[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeInt(viewCount);
        dest.writeInt(publicViewCount);
        dest.writeByte((byte) (isLive ? 1 : 0));
    }

    public int getID() {
        return ID;
    }

    /**
     * @param isRaw 为false时,查看次数为0的按1算(至少作者自己看过)
     */
    public int getViewCount(boolean isRaw) {
        if (isRaw) {
            return viewCount;
        }
        // Display mode replaces 0 with 1: raw mode gives 0 for 0, display mode gives 1 for 0, and
        // 5 gives 5 either way. Negative values pass through unchanged.
        return viewCount == 0 ? 1 : viewCount;
    }

    public int getPublicViewCount() {
        return publicViewCount;
    }

    public boolean isLive() {
        return isLive;
    }
}
