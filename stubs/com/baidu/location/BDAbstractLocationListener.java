// Stand-in for the Baidu Location SDK's BDAbstractLocationListener (not served by any registry).
package com.baidu.location;

/**
 * 定位结果回调
 */
public abstract class BDAbstractLocationListener {
    /**
     * 收到定位结果
     */
    public abstract void onReceiveLocation(BDLocation location);
}
