// Stand-in for the Baidu Map SDK's OverlayOptions (not served by any registry).
package com.baidu.mapapi.map;

/**
 * 覆盖物选项基类
 */
public abstract class OverlayOptions {
    /**
     * 按当前选项创建覆盖物
     */
    abstract Overlay createOverlay();
}
