package com.bririrel.jsx.interfaces;

/**
 * 从网络获取通讯录的回调
 */
public interface OnContactUpDataCompleteListener {
	/**获取通讯录成功*/
	public void getContactSuccess();

	/**获取通讯录失败*/
	public void getContactError();
}
