/*
 * Abstract base over OnTestJustForResultCodeSuccessOrNullListener that gives test200Null,
 * testNot200, testNull, testGetNetStart and testGetNetOver empty bodies, so those cases are
 * ignored unless a subclass overrides them.
 */
package com.bririrel.jsx.interfaces;

import cn.com.zalrifen.utils.domains.JustForResultCode;
import cn.com.zalrifen.utils.interfaces.OnTestJustForResultCodeSuccessOrNullListener;

/**
 * 获取网络中带resultcode的数据,然后不考虑200的情况
 *
 */
public abstract class OnTestJustForResultCodeSuccessListener<T extends JustForResultCode>
		extends OnTestJustForResultCodeSuccessOrNullListener<T> {

	@Override
	public void test200Null(T justForResultCode, String tag, String path,
			int resultCode) {

	}

	@Override
	public void testNot200(T justForResultCode, String tag, String path,
			int resultCode) {

	}

	@Override
	public void testNull(String tag, String path, int resultCode,
			boolean isSuccess) {

	}

	@Override
	public void testGetNetStart() {}

	@Override
	public void testGetNetOver() {}
}
