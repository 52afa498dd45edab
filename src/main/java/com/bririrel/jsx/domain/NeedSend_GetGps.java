/*
 * A NeedSendData payload with data type 4 that carries a device id and a GPS count. Both are set
 * at construction and can be changed through the setters.
 */
package com.bririrel.jsx.domain;

public class NeedSend_GetGps extends NeedSendData {
	private int deviceID;
	private int gpsNum;

	public int getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(int deviceID) {
		this.deviceID = deviceID;
	}

	public int getGpsNum() {
		return gpsNum;
	}

	public void setGpsNum(int gpsNum) {
		this.gpsNum = gpsNum;
	}

	public NeedSend_GetGps(int deviceID, int gpsNum) {
		super();
		this.setDataType(4);
		this.deviceID = deviceID;
		this.gpsNum = gpsNum;
	}

}
