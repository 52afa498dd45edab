/*
 * Follow request for a vehicle: the constructor sets data type 1 and stores the vehicle's device
 * id.
 */
package com.bririrel.jsx.domain;

/**
 * 添加关注某个车辆
 */
public class NeedSend_AddCare extends NeedSendData {
    private int carID;// 车辆的设备ID

    public NeedSend_AddCare(int carID) {
        super();
        this.setDataType(1);
        this.carID = carID;
    }

    public int getCarID() {
        return carID;
    }
}
