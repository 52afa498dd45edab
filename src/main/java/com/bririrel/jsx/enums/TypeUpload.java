/*
 * Three field-less upload states, with ordinals 0 to 2 in declaration order.
 */
package com.bririrel.jsx.enums;

/**
 * 上传的状态
 */
public enum TypeUpload {
    ERROR,
    SUCESS,
    RUNING,
}
