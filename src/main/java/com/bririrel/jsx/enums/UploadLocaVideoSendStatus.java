package com.bririrel.jsx.enums;

/**
 * 正在传递本地视频的状态
 */
public enum UploadLocaVideoSendStatus {
    /**
     * name() returns the spellings as declared, such as "WAITRETURNBACK"; ordinals run CHANGE_FILE
     * 0 to END_FILE 6.
     */
    CHANGE_FILE,//切换文件
    WAITRETURNBACK,//等待反馈
    SUCCESS,//传输成功
    ERROR_SOCKET,//socket异常链接错误
    ERROR_DATA,//数据错误
    ERROR_FILE,//文件错误
    END_FILE// 全部结束（备份文件用的）
}
