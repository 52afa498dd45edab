/*
 * A serializable pair of doubles, longitude and latitude. It has a no-argument constructor and one
 * that takes longitude first, then latitude.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

public class MyLatLng implements Serializable {
	private static final long serialVersionUID = 1L;
	private double Longitude;//经度
	private double Latitude;//纬度
	public MyLatLng(){}
	/**
	 * Note the argument order: longitude comes before latitude.
	 */
	public MyLatLng(double longitude, double latitude) {
		super();
		Longitude = longitude;
		Latitude = latitude;
	}
	public double getLongitude() {
		return Longitude;
	}
	public void setLongitude(double longitude) {
		Longitude = longitude;
	}
	public double getLatitude() {
		return Latitude;
	}
	public void setLatitude(double latitude) {
		Latitude = latitude;
	}
	
}
