// Stand-in for the Baidu Map SDK's BitmapDescriptor (not served by any registry): names an icon resource.
package com.baidu.mapapi.map;

/**
 * 地图覆盖物使用的图标
 */
public final class BitmapDescriptor {
    /**
     * Holds only the resource ID; the Baidu SDK's class holds the decoded Bitmap.
     */
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
