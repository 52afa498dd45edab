/*
 * Holds a single AttendancePickUp record in Pickup on a serializable JustForResultCodeJSX
 * subclass; the field is null until set.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

/**
 * 考勤系统：接送信息“解析”用的 domain
 */
public class OneAttendancePickUp extends JustForResultCodeJSX implements Serializable {
    private static final long serialVersionUID = 1L;
    private AttendancePickUp Pickup;

    public AttendancePickUp getPickup() {
        return Pickup;
    }

    public void setPickup(AttendancePickUp pickup) {
        Pickup = pickup;
    }

}
