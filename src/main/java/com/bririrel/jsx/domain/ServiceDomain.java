/*
 * Holds a server's host, port and access token; the fields are private with no setters or
 * constructor, so values arrive only through deserialization or reflection.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

/**
 * 服务器信息(聊天服务器,定位服务器)
 */
public class ServiceDomain implements Serializable {
    private static final long serialVersionUID = 1L;

    private String Host;// 地址
    private int Port;// 端口
    private String Token;// 访问服务器的凭证

    public String getHost() {
        return Host;
    }

    public int getPort() {
        return Port;
    }

    public String getToken() {
        return Token;
    }
}
