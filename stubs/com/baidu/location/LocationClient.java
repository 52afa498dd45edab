// Stand-in for the Baidu Location SDK's LocationClient (not served by any registry): gets the device's
// position from Android's own LocationManager (no Baidu positioning service, no coordinate conversion)
// and hands it to the registered listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位客户端
 */
public class LocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started = false;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            dispatch(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener == null) return;
        synchronized (listeners) {
            if (!listeners.contains(listener)) listeners.add(listener);
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * 开始定位：先回调最近一次已知位置，再按参数监听位置变化
     */
    public void start() {
        if (started) return;
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return;
        List<String> providers = new ArrayList<>();
        providers.add(LocationManager.NETWORK_PROVIDER);
        if (option.locationMode != LocationClientOption.LocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        long minTime = option.autoNotify ? option.autoNotifyMinTimeInterval : Math.max(option.scanSpan, 0);
        float minDistance = option.autoNotify ? option.autoNotifyMinDistance : 0;
        boolean continuous = option.autoNotify || option.scanSpan >= 1000;
        for (String provider : providers) {
            try {
                if (!manager.isProviderEnabled(provider)) continue;
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) dispatch(last);
                if (continuous) {
                    manager.requestLocationUpdates(provider, minTime, minDistance, systemListener, Looper.getMainLooper());
                } else if (last == null) {
                    manager.requestSingleUpdate(provider, systemListener, Looper.getMainLooper());
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // 没有定位权限或该定位方式不可用
            }
        }
    }

    /**
     * 停止定位
     */
    public void stop() {
        if (!started) return;
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(systemListener);
        }
    }

    private void dispatch(Location location) {
        if (!started || location == null) return;
        BDLocation bdLocation = new BDLocation();
        bdLocation.setLatitude(location.getLatitude());
        bdLocation.setLongitude(location.getLongitude());
        // Only the GPS and network types are ever set here; the Baidu SDK also reports failures
        // through onReceiveLocation with error location types, while this stub delivers nothing
        // when permission is missing or no provider is enabled.
        bdLocation.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        if (!location.hasAccuracy()) {
            bdLocation.setGpsAccuracyStatus(BDLocation.GPS_ACCURACY_UNKNOWN);
        } else if (location.getAccuracy() <= 20) {
            bdLocation.setGpsAccuracyStatus(BDLocation.GPS_ACCURACY_GOOD);
        } else if (location.getAccuracy() <= 100) {
            bdLocation.setGpsAccuracyStatus(BDLocation.GPS_ACCURACY_MID);
        } else {
            bdLocation.setGpsAccuracyStatus(BDLocation.GPS_ACCURACY_BAD);
        }
        mainHandler.post(() -> {
            List<BDAbstractLocationListener> copy;
            synchronized (listeners) {
                copy = new ArrayList<>(listeners);
            }
            for (BDAbstractLocationListener listener : copy) {
                listener.onReceiveLocation(bdLocation);
            }
        });
    }
}
