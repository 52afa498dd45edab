// Stand-in for the Baidu Map SDK's BitmapDescriptorFactory (not served by any registry).
package com.baidu.mapapi.map;

/**
 * 图标创建工厂
 */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /**
     * 根据资源id创建图标
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
