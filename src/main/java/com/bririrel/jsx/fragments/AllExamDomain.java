/*
 * Holds a parsed exam-list result: the JustForResultCodeJSX status plus a list of ExamsBean
 * records, each with an ID, title, group, subject and two date strings. ExamsBean is Serializable,
 * so it can travel between components, and getTime2Show turns the raw exam date into display text,
 * falling back to a dash placeholder.
 */
package com.bririrel.jsx.fragments;

import android.text.TextUtils;

import com.bririrel.jsx.domain.JustForResultCodeJSX;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class AllExamDomain extends JustForResultCodeJSX {

    private ArrayList<ExamsBean> Exams;

    public ArrayList<ExamsBean> getExams() {
        return Exams;
    }

    public void setExams(ArrayList<ExamsBean> Exams) {
        this.Exams = Exams;
    }

    public static class ExamsBean implements Serializable{
        private int ID;
        private String Title;
        private int UserGroupID;
        private String SubJectName;
        private String ExamDate;
        private String CreationDate;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public int getUserGroupID() {
            return UserGroupID;
        }

        public void setUserGroupID(int UserGroupID) {
            this.UserGroupID = UserGroupID;
        }

        public String getSubJectName() {
            return SubJectName;
        }

        public void setSubJectName(String SubJectName) {
            this.SubJectName = SubJectName;
        }

        public String getExamDate() {
            return ExamDate;
        }

        public void setExamDate(String ExamDate) {
            this.ExamDate = ExamDate;
        }

        public String getCreationDate() {
            return CreationDate;
        }

        public void setCreationDate(String CreationDate) {
            this.CreationDate = CreationDate;
        }


        /**
         * Each bean owns its own pair of formatters. The first must match the incoming exam-date
         * text including the time. The second outputs year, month and day with Chinese unit
         * characters and drops the time.
         */
        SimpleDateFormat   simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat  simpleDateFormat2=new SimpleDateFormat("yyyy年MM月dd日");
        public String getTime2Show() {
            String examDate=getExamDate();
            if (TextUtils.isEmpty(examDate)){
                return "---";
            }
            try {
                // A date that does not match the input pattern throws ParseException, which is
                // printed and then yields the same placeholder as an empty or null date.
                return simpleDateFormat2.format(simpleDateFormat.parse(examDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return "---";
        }
    }
}
