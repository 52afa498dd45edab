// Stand-in for the Baidu Map SDK's MapStatusUpdate (not served by any registry): a change of the map's view.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * 地图状态更新（中心点、显示范围）
 */
public final class MapStatusUpdate {
    final LatLng target;
    final LatLngBounds bounds;
    final int width;
    final int height;

    MapStatusUpdate(LatLng target, LatLngBounds bounds, int width, int height) {
        this.target = target;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }
}
