/*
 * Response listing teachers who can be chosen for leave or notification, each with an ID, name,
 * phone number and a local selection flag.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

/**
 * 可请假(可通知)的老师列表
 */
public class TeacherInfo extends JustForResultCodeJSX {

    private ArrayList<DatasBean> Datas;

    public ArrayList<DatasBean> getDatas() {
        // Writes the result of Utils.createArrayNull back into Datas before returning it, so the
        // field is updated on read.
        return Datas = Utils.createArrayNull(Datas);
    }

    /**
     * 老师
     */
    public static class DatasBean {
        private int UserID;
        private String Name;// 老师名字
        private String Mobile;// 手机号码
        /**
         * Starts true, so each teacher built through this class is selected until setChoice(false)
         * is called.
         */
        private boolean isChoice = true;// 是否选中通知,默认选中

        public int getUserID() {
            return UserID;
        }

        public String getName() {
            return Name;
        }

        public String getMobile() {
            return Mobile;
        }

        public boolean isChoice() {
            return isChoice;
        }

        public void setChoice(boolean isChoice) {
            this.isChoice = isChoice;
        }

        @Override
        public String toString() {
            // The text form is the bare name, which is null if none was set.
            return Name;
        }
    }
}
