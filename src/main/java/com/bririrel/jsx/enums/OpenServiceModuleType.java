/*
 * Ten result values, OK first; TEACHER is deprecated, so new code should avoid returning it.
 */
package com.bririrel.jsx.enums;

/**
 * 开通业务（考勤、用车，学校）
 */
public enum OpenServiceModuleType {
    OK,
    SCHOOL_NOT_OPEN,
    USER_NOT_OPEN,
    @Deprecated
    TEACHER,
    NOT_BELONG_SCHOOL,
    JUDGE_SCHOOL_NULL,
    EXPIRE,
    TIME_ERROR,
    NO_CUR_SCHOOL,
    THIS_INTO_FREE
}
