/*
 * One attendance event for a student, with its check type code, time and recording teacher.
 */
package com.bririrel.jsx.domain;

/**
 * 学生的一条考勤(到校,晨检,离校)记录
 */
public class StudentChecking {
    private String StudentName;// 学生名字
    private int UserCheckTypeID;// 1到校 2晨检通过 3离校
    private String CreationDate;// 时间
    private SimpleUser Teacher;// 记录的老师

    public String getStudentName() {
        return StudentName;
    }

    public int getUserCheckTypeID() {
        return UserCheckTypeID;
    }

    public String getCreationDate() {
        return CreationDate;
    }

    public SimpleUser getTeacher() {
        // Creates an empty SimpleUser on the first read when none was supplied and keeps it, so
        // callers never get null.
        if (Teacher == null) {
            Teacher = new SimpleUser();
        }
        return Teacher;
    }
}
