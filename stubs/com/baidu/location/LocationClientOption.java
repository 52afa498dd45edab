// Stand-in for the Baidu Location SDK's LocationClientOption (not served by any registry): location settings.
package com.baidu.location;

/**
 * 定位参数
 */
public class LocationClientOption {
    /**
     * 定位模式
     */
    public enum LocationMode {
        /** 高精度：GPS与网络 */
        Hight_Accuracy,
        /** 低功耗：只用网络 */
        Battery_Saving
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan = 0;
    boolean autoNotify = false;
    int autoNotifyMinTimeInterval = 0;
    int autoNotifyMinDistance = 0;

    public void setLocationMode(LocationMode mode) {
        if (mode != null) locationMode = mode;
    }

    /**
     * 返回坐标类型：gcj02 / bd09 / bd09ll
     */
    public void setCoorType(String coorType) {
        if (coorType != null) this.coorType = coorType.toLowerCase();
    }

    /**
     * 连续定位的间隔（毫秒），小于1000为只定位一次
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /**
     * 位置变化时自动回调
     *
     * @param minTimeInterval 最短回调间隔（毫秒）
     * @param minDistance     最短回调距离（米）
     * @param locSensitivity  灵敏度（1高 2中 3低）
     */
    public void setOpenAutoNotifyMode(int minTimeInterval, int minDistance, int locSensitivity) {
        // locSensitivity is ignored in this stub; the Baidu SDK uses it for the sensitivity of the
        // automatic callbacks.
        autoNotify = true;
        autoNotifyMinTimeInterval = Math.max(minTimeInterval, 0);
        autoNotifyMinDistance = Math.max(minDistance, 0);
    }
}
