/*
 * Posts Android messages through several overloads that all reach the five-argument form, which
 * obtains a Message for the handler and sends it. That form returns false and does nothing when
 * the handler is null. Unset arguments default to -1 for arg1 and arg2 and to null for the object.
 */
package cn.com.zalrifen.vedio;

import android.os.Handler;
import android.os.Message;

public class EMessage {
	public static boolean obtain(Handler handler, int what,Object object) {
		return obtain(handler, what, -1, -1, object);
	}
	public static boolean obtain(Handler handler, int what) {
		return obtain(handler, what, -1, -1, null);
	}
	public static boolean obtain(Handler handler, int what,int arg1,int arg2, Object object) {
		if (handler != null) {
			Message.obtain(handler,what,arg1,arg2,object).sendToTarget();
			return true;
		}
		return false;
	}

	public static boolean obtain(Handler handler, int what,int arg1,int arg2) {
		return obtain(handler, what, arg1, arg2, null);
	}
	
	public static boolean obtain(Handler handler, int what,int arg1) {
		// The single int is used for both arg1 and arg2.
		return obtain(handler, what, arg1, arg1, null);
	}
	public static boolean obtain(Handler handler, int what,int arg1, Object object) {
		// With an object, arg2 defaults to 0 here instead of -1.
		return obtain(handler, what, arg1, 0, object);
	}
}
