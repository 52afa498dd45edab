// Stand-in for the Baidu Map SDK's BaiduMap (not served by any registry): keeps the overlays added
// to it and the current view (centre / bounds); it draws no map tiles.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图控制器
 */
public class BaiduMap {
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapLoadedCallback onMapLoadedCallback;
    private LatLng target;
    private LatLngBounds bounds;

    /**
     * 标注点击监听
     */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /**
     * 地图加载完成回调
     */
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    BaiduMap() {
    }

    /**
     * 向地图添加覆盖物，返回创建的覆盖物（标注选项返回 Marker）
     */
    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) return null;
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        synchronized (overlays) {
            overlays.add(overlay);
        }
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        synchronized (overlays) {
            overlays.remove(overlay);
        }
        overlay.map = null;
    }

    /**
     * 清空地图上所有覆盖物
     */
    public void clear() {
        synchronized (overlays) {
            for (Overlay overlay : overlays) {
                overlay.map = null;
            }
            overlays.clear();
        }
    }

    /**
     * 范围内的标注
     */
    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> markers = new ArrayList<>();
        synchronized (overlays) {
            for (Overlay overlay : overlays) {
                if (overlay instanceof Marker && bounds.contains(((Marker) overlay).getPosition())) markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * 地图没有需要下载的瓦片，设置回调后即在主线程通知加载完成
     */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        onMapLoadedCallback = callback;
        if (callback != null) {
            mainHandler.post(() -> {
                if (onMapLoadedCallback == callback) callback.onMapLoaded();
            });
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        // The listener is only stored and nothing here calls it, whereas the Baidu SDK calls it
        // when the user taps a marker.
        onMarkerClickListener = listener;
    }

    /**
     * 改变地图状态（中心点、显示范围）
     */
    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) return;
        // Only stored; nothing reads them and no view moves, unlike the Baidu SDK, which moves the
        // map to the new status.
        target = update.target;
        bounds = update.bounds;
    }
}
