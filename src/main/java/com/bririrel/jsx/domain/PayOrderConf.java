/*
 * Holds an integer order ID and a WeinXinOrderConf payment object, both with plain accessors, on a
 * JustForResultCodeJSX subclass; the ID is 0 and the object null until set.
 */
package com.bririrel.jsx.domain;

public class PayOrderConf extends JustForResultCodeJSX {

	private int WeixinOrderID;// 微信订单ID
	private WeinXinOrderConf WeixinOrderPay;// 微信订单支付对象


	public int getWeixinOrderID() {
		return WeixinOrderID;
	}

	public void setWeixinOrderID(int weixinOrderID) {
		WeixinOrderID = weixinOrderID;
	}

	public WeinXinOrderConf getWeixinOrderPay() {
		return WeixinOrderPay;
	}

	public void setWeixinOrderPay(WeinXinOrderConf weixinOrderPay) {
		WeixinOrderPay = weixinOrderPay;
	}
}
