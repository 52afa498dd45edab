// Stand-in for the Baidu Map SDK's Marker (not served by any registry): holds its position and rotation.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图标注
 */
public class Marker extends Overlay {
    private LatLng position;
    private float rotate;
    private final String title;
    /**
     * The icon and anchors are only stored; this stub draws nothing, unlike the Baidu SDK, which
     * renders the marker.
     */
    private final BitmapDescriptor icon;
    private final float anchorX;
    private final float anchorY;

    Marker(MarkerOptions options) {
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
        this.anchorX = options.anchorX;
        this.anchorY = options.anchorY;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("marker's position can not be null");
        }
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * 设置旋转角度（逆时针，度）
     */
    public void setRotate(float rotate) {
        this.rotate = (rotate % 360 + 360) % 360;
    }

    @Override
    public String toString() {
        return "Marker{position=" + position + ", rotate=" + rotate + ", title=" + title + "}";
    }
}
