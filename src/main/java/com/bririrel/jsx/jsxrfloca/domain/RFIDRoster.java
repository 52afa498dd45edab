/*
 * Describes the students in the current school whose location cards the user may view, as a list
 * of roster entries. Each entry carries a card id, a name and a relative avatar path. Entries are
 * Parcelable so they can travel through intents and bundles, and getHeadUrl joins the avatar path
 * to a file-server address.
 */
package com.bririrel.jsx.jsxrfloca.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.com.zalrifen.utils.Utils;

import com.bririrel.jsx.domain.JustForResultCodeJSX;

import java.util.ArrayList;

/**
 * 当前学校中用户可查看定位的角色(配置了定位卡的学生)
 */
public class RFIDRoster extends JustForResultCodeJSX {

    private ArrayList<RostersBean> Rosters;

    public ArrayList<RostersBean> getRosters() {
        // Assigns the helper's result back to the field, so callers do not deal with a missing
        // roster list themselves.
        return Rosters = Utils.createArrayNull(Rosters);
    }

    /**
     * 配置了定位卡的角色
     */
    public static class RostersBean implements Parcelable {
        private String RFID;// 定位卡号
        private String Name;// 名字
        private String HeadUrl;// 头像相对地址

        public RostersBean() {
        }

        /**
         * Reads in the same order as writeToParcel, which is id, name, then avatar path; changing
         * one order without the other mixes up the fields.
         */
        protected RostersBean(Parcel in) {
            RFID = in.readString();
            Name = in.readString();
            HeadUrl = in.readString();
        }

        /**
         * Android uses this creator to rebuild entries and arrays of entries from a Parcel.
         */
        public static final Creator<RostersBean> CREATOR = new Creator<RostersBean>() {
            @Override
            public RostersBean createFromParcel(Parcel in) {
                return new RostersBean(in);
            }

            @Override
            public RostersBean[] newArray(int size) {
                return new RostersBean[size];
            }
        };

        public String getRFID() {
            return RFID;
        }

        public String getName() {
            return Name;
        }

        /**
         * 头像的完整地址
         *
         * @param ipAddress 文件服务器地址
         */
        public String getHeadUrl(String ipAddress) {
            // The stored path is returned unchanged when it is empty, when no server address is
            // known, or when it already starts with http.
            if (TextUtils.isEmpty(HeadUrl) || TextUtils.isEmpty(ipAddress) || HeadUrl.startsWith("http")) {
                return HeadUrl;
            }
            String host = ipAddress.startsWith("http") ? ipAddress : "http://" + ipAddress;
            if (host.endsWith("/")) {
                host = host.substring(0, host.length() - 1);
            }
            return HeadUrl.startsWith("/") ? host + HeadUrl : host + "/" + HeadUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(RFID);
            dest.writeString(Name);
            dest.writeString(HeadUrl);
        }

        @Override
        public String toString() {
            // ArrayAdapter shows toString, so the roster list displays names.
            return Name;
        }
    }
}
