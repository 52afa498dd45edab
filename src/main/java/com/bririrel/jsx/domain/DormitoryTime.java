/*
 * Response model for weekly dormitory check times, with one DataBean per weekday, made Parcelable
 * so it can be passed between components. The outer object parcels only its Data list as a typed
 * list and rebuilds it with DataBean.CREATOR, so the result-code fields it inherits are not
 * carried. Each DataBean writes WeekDay and then TimeRange, and reads them back in that same
 * order.
 */
package com.bririrel.jsx.domain;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校宿舍每周各天的查寝时间段
 */
public class DormitoryTime extends JustForResultCodeJSX implements Parcelable {

    private ArrayList<DataBean> Data;

    public DormitoryTime() {
    }

    protected DormitoryTime(Parcel in) {
        // Must mirror writeToParcel; createTypedArrayList needs the element type's CREATOR to
        // rebuild each entry.
        Data = in.createTypedArrayList(DataBean.CREATOR);
    }

    public static final Creator<DormitoryTime> CREATOR = new Creator<DormitoryTime>() {
        @Override
        public DormitoryTime createFromParcel(Parcel in) {
            return new DormitoryTime(in);
        }

        @Override
        public DormitoryTime[] newArray(int size) {
            return new DormitoryTime[size];
        }
    };

    public List<DataBean> getData() {
        return Data = Utils.createArrayNull(Data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as null and read back as null, and getData then covers that case.
        dest.writeTypedList(Data);
    }

    /**
     * 某一天的查寝时间
     */
    public static class DataBean implements Parcelable {
        private int WeekDay;// 星期几 1~7
        private String TimeRange;// 时间段,如"21:00~22:00|06:00~07:00"

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            // The read order must match writeToParcel (int, then string); swapping the two
            // corrupts both fields.
            WeekDay = in.readInt();
            TimeRange = in.readString();
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public int getWeekDay() {
            return WeekDay;
        }

        public String getTimeRange() {
            // A null range comes back as an empty string, so callers need no null check.
            return TimeRange == null ? "" : TimeRange;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(WeekDay);
            dest.writeString(TimeRange);
        }
    }
}
