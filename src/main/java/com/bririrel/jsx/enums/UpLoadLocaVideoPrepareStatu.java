/*
 * Five field-less preparation states; BUSY is first and STATUERROR last.
 */
package com.bririrel.jsx.enums;

/**
 * 传递本地视频 的准备状态
 */
public enum UpLoadLocaVideoPrepareStatu {
    BUSY,
    FREE,
    FILENOTFIND,
    DSNULL,
    STATUERROR
}
