/*
 * Models one JSON reply as a list of DataBean records, each a flat set of ids, names, time strings
 * and weekday values with plain getters and setters. Under Gson's default field naming each field
 * name is read as its JSON key, and only DescriptionX is renamed, through @SerializedName. Nothing
 * is parsed or checked on the way in. getData is the only accessor with logic.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ZDKTDomains extends JustForResultCodeJSX {

    private ArrayList<DataBean> Data;

    /**
     * Whatever Utils.createArrayNull returns is stored back into Data before it is returned, so
     * the getter itself can replace the field, and later calls see the same list object the first
     * call handed out.
     */
    public ArrayList<DataBean> getData() {
        return Data = Utils.createArrayNull(Data);
    }

    public void setData(ArrayList<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Declared static so that Gson can create each list element without an enclosing ZDKTDomains
     * object.
     */
    public static class DataBean {

        /**
         * Int fields stay 0 when their key is absent from the JSON, so a 0 here cannot be told
         * apart from a missing value.
         */
        private int LiveID;
        private String CourseName;
        /**
         * Lower-case, unlike its neighbours; key matching is case-sensitive, so only a key spelled
         * "time" fills it.
         */
        private String time;
        private int CourseID;
        private String Title;
        private int TeacherID;
        private String TeacherName;
        private int UserGroupID;
        private String UserGroupName;
        /**
         * Begin and end times are kept as the raw strings received; no parsing or ordering check
         * is done here.
         */
        private String BeginTime;
        private String EndTime;
        /**
         * Reads the JSON key Description into DescriptionX; the getter and setter keep the X
         * suffix.
         */
        @SerializedName("Description")
        private String DescriptionX;
        /**
         * Weekday holds a number and WeekDayName its text, and nothing here keeps the two
         * consistent.
         */
        private int Weekday;
        private String WeekDayName;
        private int SysGradeID;
        private int SysCourseID;
        private int ClassRole;
        private int SchoolID;
        private String SchoolName;

        public int getLiveID() {
            return LiveID;
        }

        public void setLiveID(int LiveID) {
            this.LiveID = LiveID;
        }

        public String getCourseName() {
            return CourseName;
        }

        public void setCourseName(String CourseName) {
            this.CourseName = CourseName;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getCourseID() {
            return CourseID;
        }

        public void setCourseID(int CourseID) {
            this.CourseID = CourseID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public int getTeacherID() {
            return TeacherID;
        }

        public void setTeacherID(int TeacherID) {
            this.TeacherID = TeacherID;
        }

        public String getTeacherName() {
            return TeacherName;
        }

        public void setTeacherName(String TeacherName) {
            this.TeacherName = TeacherName;
        }

        public int getUserGroupID() {
            return UserGroupID;
        }

        public void setUserGroupID(int UserGroupID) {
            this.UserGroupID = UserGroupID;
        }

        public String getUserGroupName() {
            return UserGroupName;
        }

        public void setUserGroupName(String UserGroupName) {
            this.UserGroupName = UserGroupName;
        }

        public String getBeginTime() {
            return BeginTime;
        }

        public void setBeginTime(String BeginTime) {
            this.BeginTime = BeginTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public String getDescriptionX() {
            return DescriptionX;
        }

        public void setDescriptionX(String DescriptionX) {
            this.DescriptionX = DescriptionX;
        }

        public int getWeekday() {
            return Weekday;
        }

        public void setWeekday(int Weekday) {
            this.Weekday = Weekday;
        }

        public String getWeekDayName() {
            return WeekDayName;
        }

        public void setWeekDayName(String WeekDayName) {
            this.WeekDayName = WeekDayName;
        }

        public int getSysGradeID() {
            return SysGradeID;
        }

        public void setSysGradeID(int SysGradeID) {
            this.SysGradeID = SysGradeID;
        }

        public int getSysCourseID() {
            return SysCourseID;
        }

        public void setSysCourseID(int SysCourseID) {
            this.SysCourseID = SysCourseID;
        }

        public int getClassRole() {
            return ClassRole;
        }

        public void setClassRole(int ClassRole) {
            this.ClassRole = ClassRole;
        }

        public int getSchoolID() {
            return SchoolID;
        }

        public void setSchoolID(int SchoolID) {
            this.SchoolID = SchoolID;
        }

        public String getSchoolName() {
            return SchoolName;
        }

        public void setSchoolName(String SchoolName) {
            this.SchoolName = SchoolName;
        }
    }
}
