/*
 * Lists the three network states a phone can be in: no network, Wi-Fi, or a connection other than
 * Wi-Fi.
 */
package cn.com.zalrifen.utils;

public enum PhoneNetType {
    /**
     * 没有网络
     */
    none,
    /**
     * 有网络,并且是wifi
     */
    wifi,
    /**
     * 有网络,但是不是wifi
     */
    no_wifi,
}
