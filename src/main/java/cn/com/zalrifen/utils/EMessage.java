/*
 * Static helpers that post android.os.Message objects to a Handler and return false without
 * sending when the handler is null; every overload except obtainDelayed funnels into the
 * five-argument obtain, which fills what, arg1, arg2 and obj.
 */
package cn.com.zalrifen.utils;

import android.os.Handler;
import android.os.Message;

public class EMessage {

	/**
	 * 向handler发送信息，如果handler为null会忽略此信息
	 * 
	 * @param handler
	 * @param what
	 * @param obj
	 * @return 是否发送成功
	 */
	public static boolean obtain(Handler handler, int what, Object obj) {
		return obtain(handler, what, -1, -1, obj);
	}
	/**
	 * 延时发送，如果handler为null会忽略此信息
	 *
	 * @param handler
	 * @param what
	 * @param delayMillis
	 * @return 是否发送成功
	 */
	public static boolean obtainDelayed(Handler handler, int what,long delayMillis) {
		if (handler == null) {
			return false;
		}
		Message msg = Message.obtain();
		msg.what = what ;
		return handler.sendMessageDelayed(msg,delayMillis);
	}

	/**
	 * 向handler发送信息，如果handler为null会忽略此信息
	 * 
	 * @param handler
	 * @param what
	 * @return 是否发送成功
	 */
	public static boolean obtain(Handler handler, int what) {
		return obtain(handler, what, -1, -1, null);
	}

	/**
	 * Message.obtain takes a pooled message bound to the handler, and sendToTarget queues it
	 * there; true means the message was posted, not that it was handled.
	 */
	public static boolean obtain(Handler handler, int what, int arg1, int arg2, Object obj) {
		if (handler != null) {
			Message m = Message.obtain(handler, what, arg1, arg2, obj);
			m.sendToTarget();
			return true;
		}
		return false;
	}

	public static boolean obtain(Handler handler, int what, int arg1, int arg2) {
		return obtain(handler, what, arg1, arg2, null);
	}

	public static boolean obtain(Handler handler, int what, int arg1) {
		// Uses arg1 for both arg1 and arg2, so obtain(h, 5, 3) posts arg1=3 and arg2=3.
		return obtain(handler, what, arg1, arg1, null);
	}

	public static boolean obtain(Handler handler, int what, int arg1, Object obj) {
		return obtain(handler, what, arg1, 0, obj);
	}

}
