/*
 * Response model holding one user's name and mobile number; getUser returns the field directly, so
 * it is null when never set.
 */
package com.bririrel.jsx.domain;

/**
 * 处理请假的老师(或请假人)的信息
 */
public class OneTeacherInfo extends JustForResultCodeJSX {

    private UserBean User;

    public UserBean getUser() {
        return User;
    }

    /**
     * 用户信息
     */
    public static class UserBean {
        private String Name;// 名字
        private String Mobile;// 手机号码

        public String getName() {
            return Name;
        }

        public String getMobile() {
            return Mobile;
        }
    }
}
