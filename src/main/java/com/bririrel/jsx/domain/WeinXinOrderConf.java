/*
 * Carries, as read-only strings, the parameters needed to launch WeChat Pay; it exposes getters
 * only, and the timestamp is also kept as a string.
 */
package com.bririrel.jsx.domain;

/**
 * 调起微信支付所需的参数
 */
public class WeinXinOrderConf {
    private String AppID;
    private String PartnerID;// 商户号
    private String PrepayID;// 预支付交易会话ID
    private String Package;// 扩展字段
    private String NonceStr;// 随机字符串
    private String Timestamp;// 时间戳
    private String Sign;// 签名

    public String getAppID() {
        return AppID;
    }

    public String getPartnerID() {
        return PartnerID;
    }

    public String getPrepayID() {
        return PrepayID;
    }

    public String getPackage() {
        return Package;
    }

    public String getNonceStr() {
        return NonceStr;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public String getSign() {
        return Sign;
    }
}
