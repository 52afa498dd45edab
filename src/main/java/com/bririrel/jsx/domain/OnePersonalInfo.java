/*
 * Response model carrying one student's profile; getDatas returns the field directly, so it is
 * null when the response had none.
 */
package com.bririrel.jsx.domain;

/**
 * 角色(学生)的个人资料
 */
public class OnePersonalInfo extends JustForResultCodeJSX {

    private DatasBean Datas;

    public DatasBean getDatas() {
        return Datas;
    }

    /**
     * 个人资料
     */
    public static class DatasBean {
        private String BirthDate;// 出生日期
        private int Gender;// 性别 1男 2女

        public String getBirthDate() {
            return BirthDate;
        }

        public int getGender() {
            return Gender;
        }
    }
}
