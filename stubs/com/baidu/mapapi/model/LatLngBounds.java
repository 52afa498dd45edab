// Stand-in for the Baidu Map SDK's LatLngBounds (not served by any registry):
// the builder computes the smallest box holding every included point.
package com.baidu.mapapi.model;

/**
 * 地理范围（东北角、西南角）
 */
public class LatLngBounds {
    public final LatLng northeast;
    public final LatLng southwest;

    LatLngBounds(LatLng northeast, LatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    /**
     * 范围的中心点
     */
    public LatLng getCenter() {
        return new LatLng((northeast.latitude + southwest.latitude) / 2,
                (northeast.longitude + southwest.longitude) / 2);
    }

    /**
     * 点是否在范围内
     */
    public boolean contains(LatLng point) {
        return point.latitude >= southwest.latitude && point.latitude <= northeast.latitude
                && point.longitude >= southwest.longitude && point.longitude <= northeast.longitude;
    }

    /**
     * 地理范围构造器
     */
    public static final class Builder {
        private double north;
        private double south;
        private double east;
        private double west;
        private boolean hasPoint = false;

        public Builder include(LatLng point) {
            if (point == null) return this;
            if (!hasPoint) {
                north = south = point.latitude;
                east = west = point.longitude;
                hasPoint = true;
            } else {
                north = Math.max(north, point.latitude);
                south = Math.min(south, point.latitude);
                east = Math.max(east, point.longitude);
                west = Math.min(west, point.longitude);
            }
            return this;
        }

        public LatLngBounds build() {
            if (!hasPoint) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(north, east), new LatLng(south, west));
        }
    }
}
