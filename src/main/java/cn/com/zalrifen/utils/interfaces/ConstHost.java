/*
 * Resolves the HTTPS login and plain HTTP service base URLs from DebugValuse.serverType once at
 * class initialization, and again whenever changeTestServer runs. Each resolver switches over
 * three server types and returns the matching private constant, or null for any other value. Both
 * public fields are mutable, so callers should read them when used rather than keep a copy.
 */
package cn.com.zalrifen.utils.interfaces;

import cn.com.zalrifen.utils.enums.ServerType;

/**
 * 服务端地址
 */
public class ConstHost {
    private static final String HOST_HTTPS_LOGIN_WS_LOCA = "https://192.168.0.120:9904";
    private static final String HOST_HTTPS_LOGIN_WS_NET_TEST_SERVER = "https://server.example:8804";
    private static final String HOST_HTTPS_LOGIN_WS_NET = "https://server.example:9904";

    public static String HOST_HTTPS_LOGIN_WS = initForHttps();

    private static String initForHttps() {
        switch (DebugValuse.serverType){
            case onlineServer:
                return HOST_HTTPS_LOGIN_WS_NET;
            case testServer:
                return HOST_HTTPS_LOGIN_WS_NET_TEST_SERVER;
            case testLoca:
                return HOST_HTTPS_LOGIN_WS_LOCA;
        }
        return null;
    }

    private static final String HOST_IP_WS_LOCA = "http://192.168.0.120:9004";
    private static final String HOST_IP_WS_NET_TEST_SERVER = "http://server.example:8008";
    private static final String HOST_IP_WS_NET = "http://server.example:9004";
    public static  String HOST_IP_WS = initForHttp();

    private static String initForHttp() {
        switch (DebugValuse.serverType){
            case onlineServer:
                return HOST_IP_WS_NET;
            case testServer:
                return HOST_IP_WS_NET_TEST_SERVER;
            case testLoca:
                return HOST_IP_WS_LOCA;
        }
        return null;
    }

    /**
     * Sets the shared server type first, then recomputes both URLs, since both resolvers read
     * DebugValuse.serverType; writing that field directly leaves the URLs stale.
     */
    public static void changeTestServer(ServerType serverType) {
        DebugValuse.serverType = serverType;
        HOST_HTTPS_LOGIN_WS = initForHttps();
        HOST_IP_WS = initForHttp();
    }

}
