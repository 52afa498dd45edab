/*
 * Serializable pair of an IC card id and its serial number string. The fixed serialVersionUID of 1
 * lets Java serialization keep accepting saved instances as long as the field set stays
 * compatible.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

public class ICCard implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private int ICCardID;
	private String SerialNumber;

	public int getICCardID() {
		return ICCardID;
	}

	public void setICCardID(int iCCardID) {
		ICCardID = iCCardID;
	}

	public String getSerialNumber() {
		return SerialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		SerialNumber = serialNumber;
	}

}
