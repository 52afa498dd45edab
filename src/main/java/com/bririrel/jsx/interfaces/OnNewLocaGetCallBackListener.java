/*
 * GPS callbacks keyed by an int p2pId: one MyLatLngWithTime point, a list of them, or a
 * GetDevGpsErrorType when fetching fails.
 */
package com.bririrel.jsx.interfaces;

import com.bririrel.jsx.domain.MyLatLngWithTime;
import com.bririrel.jsx.enums.GetDevGpsErrorType;

import java.util.ArrayList;

public interface OnNewLocaGetCallBackListener {
	public void getDevGps(int p2pId, MyLatLngWithTime latLng2);
	public void getDevGpss(int p2pId, ArrayList<MyLatLngWithTime> myLatLngWithTimes);
	
	/**
	 * 成功获取 用  getDevGps，然后这里出现的都是不成功
	 */
	public void getDevGpsReBackMsg(GetDevGpsErrorType error,int p2pId);
}
