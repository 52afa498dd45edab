// Stand-in for the Baidu Map SDK's CircleOptions (not served by any registry).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 圆形覆盖物选项
 */
public final class CircleOptions extends OverlayOptions {
    LatLng center;
    int radius;
    Stroke stroke;
    int fillColor = 0xFF000000;

    /**
     * 设置圆心
     */
    public CircleOptions center(LatLng center) {
        if (center == null) {
            throw new IllegalArgumentException("circle center can not be null");
        }
        this.center = center;
        return this;
    }

    /**
     * 设置半径（米）
     */
    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    /**
     * 设置边框
     */
    public CircleOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    /**
     * 设置填充颜色
     */
    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (center == null) {
            throw new IllegalStateException("when you add circle, you must set the center");
        }
        // Only builds a Circle that holds the options; this stub draws nothing, unlike the Baidu
        // SDK, which renders the circle.
        return new Circle(this);
    }
}
