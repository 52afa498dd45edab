/*
 * Holds only the name of the school that a school bus belongs to.
 */
package com.bririrel.jsx.domain;

/**
 * 校车所属的学校
 */
public class CarBelongSchool {
    private String RealName;// 学校名称

    public String getRealName() {
        return RealName;
    }
}
