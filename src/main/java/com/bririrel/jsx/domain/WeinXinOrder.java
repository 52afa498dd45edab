/*
 * Holds one WeChat order as read from the server: its id, its total fee in fen, the school it
 * belongs to, and the services it contains.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

/**
 * 微信订单
 */
public class WeinXinOrder {
    private int WeixinOrderID;// 微信订单ID
    private int WeixinUnifiedOrderTotalFee;// 订单总价,单位分
    private School School;// 订单所属学校(含学期时间)
    private ArrayList<ServiceModule> ServiceModules;// 订单中的服务

    public int getWeixinOrderID() {
        return WeixinOrderID;
    }

    public int getWeixinUnifiedOrderTotalFee() {
        return WeixinUnifiedOrderTotalFee;
    }

    public School getSchool() {
        return School;
    }

    public ArrayList<ServiceModule> getServiceModules() {
        // Assigns the helper's result back to the field before returning it, so callers do not
        // have to handle a missing service list themselves.
        return ServiceModules = Utils.createArrayNull(ServiceModules);
    }
}
