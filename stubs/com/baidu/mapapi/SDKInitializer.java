// Stand-in for the Baidu Map SDK's SDKInitializer (not served by any registry):
// records the application context and the coordinate type the app asks for.
package com.baidu.mapapi;

import android.content.Context;

/**
 * 百度地图SDK初始化
 */
public class SDKInitializer {
    private static Context appContext;
    private static CoordType coordType = CoordType.BD09LL;

    private SDKInitializer() {
    }

    /**
     * 初始化SDK，需在使用地图之前调用
     */
    public static synchronized void initialize(Context context) {
        // This stub only keeps the context; the Baidu SDK also checks the app's key here.
        appContext = context == null ? null : context.getApplicationContext();
    }

    /**
     * 设置返回经纬度坐标类型
     */
    public static synchronized void setCoordType(CoordType type) {
        coordType = type;
    }
}
