/*
 * Repeatedly fetches the whole contact list for one school through Tools.getAllContact. It stops
 * once the stored user reports contact type formNetSuccess, the user stops being usable, or
 * close() is called. The run flag is static, so building any instance re-enables it and close()
 * stops every running instance.
 */
package com.bririrel.jsx.server;

import android.content.Context;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.enums.ContactType;
import com.bririrel.jsx.interfaces.OnContactUpDataCompleteListener;
import com.bririrel.jsx.tools.Tools;

/*
 * 从网络获取通信录
 * */
public class GetContactFormNetRunnable implements Runnable {

	private Context context;
	private int schoolID;
	private OnContactUpDataCompleteListener onContactUpDataCompleteListener;
	private static boolean isRun;

	public GetContactFormNetRunnable(Context context, int schoolID,
			OnContactUpDataCompleteListener onContactUpDataCompleteListener) {
		this.context = context;
		this.schoolID = schoolID;
		this.onContactUpDataCompleteListener = onContactUpDataCompleteListener;
		isRun = true;
	}

	public static void close() {
		isRun = false;
	}

	public void run() {
		CheckUser2 checkUser = MyApplication.checkUser2();
		ContactType type = null;
		if (!checkUser.isCanUse()) {
			type = checkUser.getUser2().getContactType();
		}
		Tools tools = new Tools();
		// Each pass refreshes checkUser after the fetch, so the loop condition sees the latest
		// contact type and usability.
		while (type != ContactType.formNetSuccess && isRun && checkUser.isCanUse()) {
			tools.getAllContact(context, schoolID, onContactUpDataCompleteListener);
			checkUser = MyApplication.checkUser2();
			type = checkUser.getUser2().getContactType();
			int i = 0;
			// Waits between attempts: i goes from 0 to 10, giving up to 11 sleeps of 500 ms, about
			// 5.5 seconds, and ends early once isRun turns false.
			while ((i++) <= 10 && isRun) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
