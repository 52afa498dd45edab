package com.bririrel.jsx.domain;

/**
 * 需要发送给定位服务器的数据
 * dataType: 1添加关注 2取消关注 3心跳 4获取GPS
 */
public class NeedSendData {
    private int dataType;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
