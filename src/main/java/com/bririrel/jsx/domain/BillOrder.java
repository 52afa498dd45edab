/*
 * A result-code response that holds a list of WeinXinOrder entries.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

public class BillOrder extends JustForResultCodeJSX {

	private ArrayList<WeinXinOrder> WeixinOrders;

	public ArrayList<WeinXinOrder> getWeixinOrders() {
		// Stores the result of Utils.createArrayNull back in the field, so later reads see that
		// value.
		return WeixinOrders=Utils.createArrayNull(WeixinOrders);
	}

	public void setWeixinOrders(ArrayList<WeinXinOrder> weixinOrders) {
		WeixinOrders = weixinOrders;
	}

}
