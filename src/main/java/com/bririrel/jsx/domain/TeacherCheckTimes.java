/*
 * Response holding the school's teacher check-in time windows, each stored as separate begin and
 * end hour and minute integers.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

/**
 * 学校设置的老师考勤时间段
 */
public class TeacherCheckTimes extends JustForResultCodeJSX {

    private ArrayList<CheckTimesBean> CheckTimes;

    public ArrayList<CheckTimesBean> getCheckTimes() {
        // Stores the result of Utils.createArrayNull back into CheckTimes before returning it, so
        // the field itself is updated on read.
        return CheckTimes = Utils.createArrayNull(CheckTimes);
    }

    /**
     * 一个考勤时间段
     */
    public static class CheckTimesBean {
        private int BeginHours;
        private int BeginMins;
        private int EndHours;
        private int EndMins;

        public int getBeginHours() {
            return BeginHours;
        }

        public int getBeginMins() {
            return BeginMins;
        }

        public int getEndHours() {
            return EndHours;
        }

        public int getEndMins() {
            return EndMins;
        }
    }
}
