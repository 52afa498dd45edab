/*
 * Immutable holder for an IP address, subnet mask and gateway, set once in the constructor; this
 * class defines no accessors.
 */
package cn.com.zalrifen.utils.domains;

/**
 * 本机的网络信息: ip地址、子网掩码、网关
 */
public class IPDomain {
    private final String ip;
    private final String mask;
    private final String gateway;

    public IPDomain(String ip, String mask, String gateway) {
        this.ip = ip;
        this.mask = mask;
        this.gateway = gateway;
    }
}
