// Stand-in for the Baidu Map SDK's CoordType (not served by any registry).
package com.baidu.mapapi;

/**
 * 经纬度坐标类型
 */
public enum CoordType {
    /** 百度经纬度坐标 */
    BD09LL
}
