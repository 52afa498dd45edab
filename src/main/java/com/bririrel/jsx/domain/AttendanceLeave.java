/*
 * Records a leave request: its ID, type, request text and requesting user, with the creation date
 * inherited from AttendanceTime. AttendanceDetails.getICStatusByDay filters these by the day held
 * in that date.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

public class AttendanceLeave extends AttendanceTime implements Serializable {
	private static final long serialVersionUID = 1L;
	private int LeaveID;
	private int TypeID;
	private String RequestInfo;
	private SimpleUser RequestUser;

	public int getLeaveID() {
		return LeaveID;
	}

	public void setLeaveID(int leaveID) {
		LeaveID = leaveID;
	}

	public int getTypeID() {
		return TypeID;
	}

	public void setTypeID(int typeID) {
		TypeID = typeID;
	}

	public String getRequestInfo() {
		return RequestInfo;
	}

	public void setRequestInfo(String requestInfo) {
		RequestInfo = requestInfo;
	}

	public SimpleUser getRequestUser() {
		return RequestUser;
	}

	public void setRequestUser(SimpleUser requestUser) {
		RequestUser = requestUser;
	}

}
