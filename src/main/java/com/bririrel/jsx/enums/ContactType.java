/*
 * Three field-less constants, with ordinals 0 to 2 in declaration order.
 */
package com.bririrel.jsx.enums;

/**
 * 通讯录状态（表单网络成功、没有通讯录、本地的通讯录）
 */
public enum ContactType {
    formNetSuccess,
    error,
    loca,
}
