// Stand-in for the Baidu Map SDK's TextureMapView (not served by any registry): a plain View,
// inflatable from XML, that owns a BaiduMap; it shows no map tiles.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

/**
 * 地图控件（TextureView 实现）
 */
public class TextureMapView extends View {
    private BaiduMap baiduMap = new BaiduMap();

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 与 Activity 的 onCreate 同步调用
     */
    public void onCreate(Context context, Bundle savedInstanceState) {
        if (baiduMap == null) {
            baiduMap = new BaiduMap();
        }
    }

    public BaiduMap getMap() {
        return baiduMap;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * 与 Activity 的 onDestroy 同步调用，释放地图
     */
    public void onDestroy() {
        if (baiduMap != null) {
            baiduMap.clear();
            baiduMap = null;
        }
    }
}
