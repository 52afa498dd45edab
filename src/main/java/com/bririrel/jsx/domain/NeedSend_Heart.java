/*
 * A NeedSendData payload with no fields beyond data type 3.
 */
package com.bririrel.jsx.domain;

public class NeedSend_Heart extends NeedSendData {

	public NeedSend_Heart() {
		super();
		this.setDataType(3);
	}

}
