// Stand-in for the Baidu Map SDK's Circle (not served by any registry): a circle added to a BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 圆形覆盖物
 */
public final class Circle extends Overlay {
    final LatLng center;
    final int radius;
    final Stroke stroke;
    final int fillColor;

    Circle(CircleOptions options) {
        this.center = options.center;
        this.radius = options.radius;
        this.stroke = options.stroke;
        this.fillColor = options.fillColor;
    }
}
