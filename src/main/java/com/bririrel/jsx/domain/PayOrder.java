/*
 * Holds one WeinXinOrder in the field WeixinOrder, extending JustForResultCodeJSX.
 */
package com.bririrel.jsx.domain;

/** 支付订单domain */
public class PayOrder extends JustForResultCodeJSX {

	private WeinXinOrder WeixinOrder;

	public WeinXinOrder getWeixinOrder() {
		return WeixinOrder;
	}

	public void setWeixinOrder(WeinXinOrder weixinOrder) {
		WeixinOrder = weixinOrder;
	}

}
