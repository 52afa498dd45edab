// Stand-in for the Baidu Map SDK's Overlay (not served by any registry): an item added to a BaiduMap.
package com.baidu.mapapi.map;

/**
 * 地图覆盖物基类
 */
public class Overlay {
    BaiduMap map;

    /**
     * 从地图上移除该覆盖物
     */
    public void remove() {
        BaiduMap owner = map;
        if (owner != null) {
            owner.removeOverlay(this);
        }
    }
}
