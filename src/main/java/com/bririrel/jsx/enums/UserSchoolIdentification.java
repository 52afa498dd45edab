/*
 * Four field-less identities; none is last, with ordinal 3.
 */
package com.bririrel.jsx.enums;

/**
 * 用户学校身份（家长、老师）
 */
public enum UserSchoolIdentification {
    teacher,
    parent,
    teacherAndParen,
	/**
	 * 未加入学校：指未填写个人信息
	 */
    none
}
