// Stand-in for the Baidu Location SDK's BDLocation (not served by any registry): one location result.
package com.baidu.location;

/**
 * 定位结果
 */
public class BDLocation {
    /** GPS定位结果 */
    public static final int TypeGpsLocation = 61;
    /** 网络定位结果 */
    public static final int TypeNetWorkLocation = 161;

    /** GPS精度未知 */
    public static final int GPS_ACCURACY_UNKNOWN = 0;
    /** GPS精度好 */
    public static final int GPS_ACCURACY_GOOD = 1;
    /** GPS精度中等 */
    public static final int GPS_ACCURACY_MID = 2;
    /** GPS精度差 */
    public static final int GPS_ACCURACY_BAD = 3;

    private int locType;
    private double latitude;
    private double longitude;
    private int gpsAccuracyStatus = GPS_ACCURACY_UNKNOWN;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * GPS精度等级：GPS_ACCURACY_GOOD / MID / BAD / UNKNOWN
     */
    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }

    public void setGpsAccuracyStatus(int gpsAccuracyStatus) {
        this.gpsAccuracyStatus = gpsAccuracyStatus;
    }

    @Override
    public String toString() {
        return "BDLocation{locType=" + locType + ", latitude=" + latitude + ", longitude=" + longitude + "}";
    }
}
