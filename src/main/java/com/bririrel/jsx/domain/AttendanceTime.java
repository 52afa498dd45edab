/*
 * Base class for attendance records. It keeps the creation date as a protected string that
 * subclass constructors can set directly, and AttendanceDetails reads the day from characters 8–9
 * of it.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

public class AttendanceTime implements Serializable  {
	private static final long serialVersionUID = 1L;
	protected String CreationDate;

	public String getCreationDate() {
		return CreationDate;
	}

	public void setCreationDate(String creationDate) {
		CreationDate = creationDate;
	}
	
}
