/*
 * Tracks one school bus on a Baidu map: its id, a color value, its map marker with the marker's
 * options, and its two most recent timestamped positions. The constructor prepares marker options
 * with the bus icon. The marker itself is set from outside, and removeCar takes it off the map.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.ELog;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.bririrel.jsx.R;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * <dl>
 * <dd>Description:校车位置相关信息 </dd>
 
 * </dl>
 */
public class  AllSchoolCarTrack {
	private Marker carMarker;
	private MarkerOptions carMarkerOptions;
	private int carID;// 校车id
	private int colorRes;// 颜色值
    private LinkedBlockingDeque<MyLatLngWithTime> last2MyLatLngWithTimes=new LinkedBlockingDeque<MyLatLngWithTime>();

    public LinkedBlockingDeque<MyLatLngWithTime> getLast2MyLatLngWithTimes() {
        return last2MyLatLngWithTimes;
    }

    /**
     * Drops the oldest entry when two are already held, so the deque keeps the last two positions,
     * oldest first, and each addition is logged.
     */
    public void addLastMyLatLngWithTime(MyLatLngWithTime lastMyLatLng) {
        if(last2MyLatLngWithTimes.size()>1)last2MyLatLngWithTimes.pollFirst();
        last2MyLatLngWithTimes.addLast(lastMyLatLng);
        ELog.i("allSchoolCarTrack","last2MyLatLngWithTimes :"+ last2MyLatLngWithTimes);}

    public AllSchoolCarTrack(int carID, int colorRes) {
		super();
		this.carID = carID;
		this.colorRes = colorRes;
		
		carMarkerOptions=new MarkerOptions();
		// An anchor of 0.5, 0.5 centers the icon on the marker's coordinate rather than on its
		// corner.
		carMarkerOptions.anchor(0.5f, 0.5f);
		carMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.schoolcar_icon));
	}
	public MarkerOptions getCarMarkerOptions() {
		return carMarkerOptions;
	}
	public void setCarMarkerOptions(MarkerOptions carMarkerOptions) {
		this.carMarkerOptions = carMarkerOptions;
	}
	public Marker getCarMarker() {
		return carMarker;
	}
	public void setCarMarker(Marker carMarker) {
		this.carMarker = carMarker;
	}
	public int getCarID() {
		return carID;
	}
	public void setCarID(int carID) {
		this.carID = carID;
	}
	public int getColorRes() {
		return colorRes;
	}
	public void setColorRes(int colorRes) {
		this.colorRes = colorRes;
	}
	    /**
	     * 移除已存在的marker
	     */

		public void removeCar() {
 		// Does nothing when no marker has been set. The field still references the marker after
 		// removal.
 		if (carMarker != null){
			carMarker.remove();
			ELog.i("carMarkerOptions", "remove marker="+ carMarker);
		}
	}

	
}
