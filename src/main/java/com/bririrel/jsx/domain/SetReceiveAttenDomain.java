/*
 * Holds the result of setting notification receipt: a Status code on top of the inherited
 * result-code fields.
 */
package com.bririrel.jsx.domain;

/**
 * 设置接收监控通知
 * 
 *
 */
public class SetReceiveAttenDomain extends JustForResultCodeJSX {
	/**
	 * 0：设置成功 1：请求非法
	 */
	private int Status;

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}
}
