/*
 * Wraps one location client created from the given Context and configured with a cached default
 * option. Callers register listeners and may replace the option; start and stop run under objLock
 * and check isStarted first, so repeated calls change nothing. Replacing the option stops a
 * running client, and nothing here restarts it.
 */
package com.bririrel.jsx.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位服务:封装LocationClient
 */
public class BDLocationService {

    private LocationClient client;
    private LocationClientOption defaultOption;
    /**
     * Held by the constructor, start and stop; registerListener and setLocationOption run without
     * it.
     */
    private final Object objLock = new Object();

    public BDLocationService(Context context) {
        synchronized (objLock) {
            client = new LocationClient(context);
            client.setLocOption(getDefaultLocationClientOption());
        }
    }

    /**
     * 注册定位监听
     */
    public boolean registerListener(BDAbstractLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    /**
     * 设置定位参数,正在定位时先停止
     */
    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        // The client stays stopped after a new option is set; the caller must call start again to
        // resume updates.
        if (client.isStarted()) {
            client.stop();
        }
        client.setLocOption(option);
        return true;
    }

    /**
     * 默认的定位参数:高精度,百度经纬度坐标,每3秒定位一次
     */
    public LocationClientOption getDefaultLocationClientOption() {
        // Built once and cached, so every call returns the same instance and any change a caller
        // makes to it carries over to later calls.
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            defaultOption.setCoorType("bd09ll");
            defaultOption.setScanSpan(3000);
        }
        return defaultOption;
    }

    /**
     * 开始定位
     */
    public void start() {
        synchronized (objLock) {
            if (client != null && !client.isStarted()) {
                client.start();
            }
        }
    }

    /**
     * 停止定位
     */
    public void stop() {
        synchronized (objLock) {
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }
}
