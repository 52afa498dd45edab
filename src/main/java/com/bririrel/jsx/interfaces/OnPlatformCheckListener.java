/*
 * Extends MyBroadCastInterface with one argument-free callback for a platform check result.
 */
package com.bririrel.jsx.interfaces;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;

public interface OnPlatformCheckListener extends MyBroadCastInterface {
	/**平台最新状态监听 必须要先去请求才有*/
	public void OnGetPlatformCheckMsg();
}
