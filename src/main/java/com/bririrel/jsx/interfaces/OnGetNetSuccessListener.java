package com.bririrel.jsx.interfaces;

/**
 * 网络请求的回调
 * @param <T> 网络返回的实体类
 */
public interface OnGetNetSuccessListener<T> {
	/**开始请求*/
	public void startGetNet();

	/**请求成功(resultCode==200)*/
	public void getNetSuccess(T result);

	/**
	 * 请求失败
	 * @param result 服务器返回的结果,可能为null
	 */
	public void getNetError(T result);

	/**请求结束*/
	public void endGetNet();
}
