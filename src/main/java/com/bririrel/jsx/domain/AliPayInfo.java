/*
 * Adds one string payload, Data, to whatever JustForResultCodeJSX carries.
 */
package com.bririrel.jsx.domain;

/**
 * 阿里支付返回信息 类 继承了 JustForResultCodeJSX
 * 
 */
public class AliPayInfo extends JustForResultCodeJSX {

	private String Data;
	public String getData() {
		return Data;
	}

	public void setData(String data) {
		this.Data = data;
	}

}
