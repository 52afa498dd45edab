/*
 * Wraps a response listing a school's links, each a SchoolUrl with an ID, school ID, address and
 * description, and inherits its result-code fields from JustForResultCodeJSX. The list getter
 * writes the helper's result back into the field.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 学校官网、微信、刷卡系统链接
 *
 */
public class SchoolLinkUrls extends JustForResultCodeJSX implements Serializable {
    private ArrayList<SchoolUrl> Datas;

    public ArrayList<SchoolUrl> getDatas() {
        // Stores the helper's result in Datas before returning it, so callers share the list this
        // object keeps.
        return Datas = Utils.createArrayNull(Datas);
    }

    public void setDatas(ArrayList<SchoolUrl> datas) {
        Datas = datas;
    }

    /**
     * Static nested, so it can be created without an outer SchoolLinkUrls instance.
     */
    public static class SchoolUrl implements Serializable {
        private int ID;
        private int SchoolID;
        /**
         * 链接地址
         */
        private String LinkUrl;
        /**
         * 链接说明
         */
        private String Description;

        /**
         * Sets only the address and description; ID and SchoolID stay 0.
         */
        public SchoolUrl(String linkUrl, String description) {
            LinkUrl = linkUrl;
            Description = description;
        }

        public SchoolUrl() {
        }

        @Override
        public String toString() {
            // Displays the link by its description, which is null when none was set.
            return getDescription();
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getSchoolID() {
            return SchoolID;
        }

        public void setSchoolID(int schoolID) {
            SchoolID = schoolID;
        }

        public String getLinkUrl() {
            return LinkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            LinkUrl = linkUrl;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }


    }
}
