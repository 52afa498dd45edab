// Stand-in for the Baidu Map SDK's Stroke (not served by any registry): a border width and colour.
package com.baidu.mapapi.map;

/**
 * 边框（宽度、颜色）
 */
public final class Stroke {
    public final int strokeWidth;
    public final int color;

    public Stroke(int strokeWidth, int color) {
        this.strokeWidth = strokeWidth <= 0 ? 5 : strokeWidth;
        this.color = color;
    }
}
