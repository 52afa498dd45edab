package cn.com.zalrifen.utils;

import android.util.Log;

public class ELog {

	/**
	 * Logging is on by default, and every method below does nothing while this is false.
	 */
	private static boolean deBug = true;

	public static void setDeBug(boolean deBug) {
		ELog.deBug = deBug;
	}

	public static boolean isDeBug() {
		return deBug;
	}

	/**
	 * 错误日志显示
	 * 
	 * @param tempClass
	 *            类
	 * @param sign
	 *            日志信息
	 */
	@SuppressWarnings({ "rawtypes" })
	public static void i(Class tempClass, String sign) {
		// This overload writes at error level despite its name, tagged with the class's simple
		// name.
		if (deBug) {
			// A null message is logged as the text null rather than being passed on.
			if(sign == null){
				sign = "null" ;
			}
			Log.e(tempClass.getSimpleName(), sign);
		}
	}

	/**
	 * 信息日志显示
	 * 
	 * @param tag
	 *            标签
	 * @param message
	 *            日志信息
	 */
	public static void i(String tag, String message) {
		if (deBug) {
			if(message == null){
				message = "null" ;
			}
			Log.i(tag, message);
		}
	}

	/**
	 * 错误日志显示
	 *
	 * @param tag
	 *            标签
	 * @param message
	 *            日志信息
	 */
	public static void e(String tag, String message) {
		if (deBug) {
			if(message == null){
				message = "null" ;
			}
			Log.e(tag, message);
		}
	}
	/**
	 * 警告日志显示
	 * 
	 * @param tag
	 *            标签
	 * @param message
	 *            日志信息
	 */
	public static void w(String tag, String message) {
		if (deBug) {
			if(message == null){
				message = "null" ;
			}
			Log.w(tag, message);
		}
	}

	/**
	 * debug日志显示
	 * 
	 * @param tag
	 *            标签
	 * @param message
	 *            日志信息
	 */
	public static void d(String tag, String message) {
		if (deBug) {
			if(message == null){
				message = "null" ;
			}
			Log.d(tag, message);
		}
	}

	/**
	 * 错误日志显示
	 * 
	 * @param tag
	 *            标签
	 * @param message
	 *            日志信息
	 * @param cause
	 *            异常信息
	 */
	public static void e(String tag, String message, Exception cause) {
		if (deBug) {
			if(message == null){
				message = "null" ;
			}
			Log.e(tag, message, cause);
		}
	}
}
