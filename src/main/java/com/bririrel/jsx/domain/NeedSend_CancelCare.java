/*
 * Unfollow request for a vehicle: the constructor sets data type 2 and stores the vehicle's device
 * id.
 */
package com.bririrel.jsx.domain;

/**
 * 取消关注某个车辆
 */
public class NeedSend_CancelCare extends NeedSendData {
    private int carID;// 车辆的设备ID

    public NeedSend_CancelCare(int carID) {
        super();
        this.setDataType(2);
        this.carID = carID;
    }

    public int getCarID() {
        return carID;
    }
}
