// Stand-in for the Baidu Map SDK's MapStatusUpdateFactory (not served by any registry).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * 地图状态更新工厂
 */
public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    /**
     * 将地图中心移到指定点
     */
    public static MapStatusUpdate newLatLng(LatLng latLng) {
        if (latLng == null) return null;
        return new MapStatusUpdate(latLng, null, 0, 0);
    }

    /**
     * 在给定宽高（像素）内显示整个地理范围
     */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
        if (bounds == null || width <= 0 || height <= 0) return null;
        return new MapStatusUpdate(bounds.getCenter(), bounds, width, height);
    }
}
