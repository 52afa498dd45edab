/*
 * Callback pair for gateway lookup success or failure, each given the gateway domain and the local
 * IP as an int.
 */
package cn.com.zalrifen.utils.interfaces;

import cn.com.zalrifen.utils.domains.IPDomain;

/**
 * 获取网关的监听
 */

public interface OnGetDefaultGatewayErrorListener {
    public void getSuccessGareWay(IPDomain ipDomain, int localIP);

    public void getErrorGateWay(IPDomain ipDomain, int localIP);
}
