// Stand-in for the Baidu Map SDK's UiSettings (not served by any registry): the map's gesture switches.
package com.baidu.mapapi.map;

/**
 * 地图手势设置
 */
public final class UiSettings {
    private boolean zoomGesturesEnabled = true;

    UiSettings() {
    }

    /**
     * 是否允许缩放手势
     */
    public void setZoomGesturesEnabled(boolean enabled) {
        // The flag is only stored and never read, so zoom gestures are not affected here, unlike
        // the Baidu SDK, where this call turns them on or off.
        zoomGesturesEnabled = enabled;
    }
}
