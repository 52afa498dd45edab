package com.bririrel.jsx.domain;

import com.baidu.mapapi.model.LatLng;

/**
 * Pairs a map LatLng with a time in milliseconds, both set through the constructor or the setters.
 */
public class MyLatLngWithTime {
	private LatLng latLng;
	private long timeMill;

	public LatLng getLatLng() {
		return latLng;
	}

	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}

	public long getTimeMill() {
		return timeMill;
	}

	public void setTimeMill(long timeMill) {
		this.timeMill = timeMill;
	}

	public MyLatLngWithTime(LatLng latLng, long timeMill) {
		super();
		this.latLng = latLng;
		this.timeMill = timeMill;
	}
	@Override
	public String toString() {
		// Reads the latLng fields directly, so a null latLng makes toString throw
		// NullPointerException.
		return "latitude="+latLng.latitude+",longitude="+latLng.longitude +",timeMill="+timeMill;
	}

}
