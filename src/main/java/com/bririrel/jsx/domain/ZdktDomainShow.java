/*
 * Bundles display values for one list row: four texts, each paired with a color, plus course,
 * school and role ids and a TypeAliveVideo state. All of them arrive through the single
 * constructor. Only ClassRole and typeAliveVideo have setters, so the other values cannot change
 * after construction.
 */
package com.bririrel.jsx.domain;

import android.graphics.Color;

import com.bririrel.jsx.enums.TypeAliveVideo;

public class ZdktDomainShow {
    private ShowTextWithColor Time;
    private ShowTextWithColor SchoolName;
    private ShowTextWithColor Status;
    private ShowTextWithColor Title;
    private int CourseID;// 视频相关信息
    private int SchoolID;
    private int ClassRole;

    private TypeAliveVideo typeAliveVideo;

    public TypeAliveVideo getTypeAliveVideo() {
        return typeAliveVideo;
    }

    public void setTypeAliveVideo(TypeAliveVideo typeAliveVideo) {
        this.typeAliveVideo = typeAliveVideo;
    }

    /**
     * Copies each argument as given with no null checks, so any ShowTextWithColor passed as null
     * is returned as null by its getter.
     */
    public ZdktDomainShow(ShowTextWithColor time, ShowTextWithColor schoolName, ShowTextWithColor status,
                          ShowTextWithColor title, int courseID, int schoolID, int classRole, TypeAliveVideo typeAliveVideo) {
        Time = time;
        SchoolName = schoolName;
        Status = status;
        Title = title;
        CourseID = courseID;
        SchoolID = schoolID;
        ClassRole = classRole;
        this.typeAliveVideo = typeAliveVideo;
    }

    public int getClassRole() {
        return ClassRole;
    }

    public void setClassRole(int classRole) {
        ClassRole = classRole;
    }

    public ShowTextWithColor getTime() {
        return Time;
    }

    public ShowTextWithColor getSchoolName() {
        return SchoolName;
    }

    public ShowTextWithColor getStatus() {
        return Status;
    }

    public ShowTextWithColor getTitle() {
        return Title;
    }

    public int getCourseID() {
        return CourseID;
    }

    public int getSchoolID() {
        return SchoolID;
    }

    /**
     * TextColor is a packed ARGB int as used by android.graphics.Color, and neither field can
     * change once the object is built.
     */
    public static class ShowTextWithColor {
        private int TextColor;
        private String ShowText;

        public ShowTextWithColor(int textColor, String showText) {
            TextColor = textColor;
            ShowText = showText;
        }

        /**
         * Defaults the color to Color.BLACK, the opaque value 0xFF000000.
         */
        public ShowTextWithColor(String showText) {
            ShowText = showText;
            TextColor = Color.BLACK;
        }

        public int getTextColor() {
            return TextColor;
        }

        public String getShowText() {
            return ShowText;
        }
    }
}
