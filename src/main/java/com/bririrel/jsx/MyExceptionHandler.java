package com.bririrel.jsx;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.com.zalrifen.utils.UtilsSPWriteRead;
import cn.com.zalrifen.utils.interfaces.DebugValuse;

import com.bririrel.jsx.tools.Tools;

import java.io.File;

/**
 * Process-wide crash handler: it prints the stack, then writes a must_relogin flag unless the last
 * crash was recorded within the past 60000 ms.
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler{
	private MyApplication mContext;
	private String TAG="MyExceptionHandler";
	public MyExceptionHandler(MyApplication context) {
		mContext=context;
		try {
			String uname = null;
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			uname = packageInfo.packageName;
			// The package name is looked up once here; a lookup failure leaves packageNames null.
			packageNames=uname;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	String packageNames;

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		//判断当前时间离上次保存日志的间隔,如果大于1分钟，则设置必须重新登录
		long last_time = (Long) UtilsSPWriteRead.readInfoFromSP(mContext, "sp_last_save_log", "sp_last_save_log_key", UtilsSPWriteRead.TYPE_SP_WRITE.LONG);
		long curtime=System.currentTimeMillis();
		// Example: a previous crash at time T and a new one at T + 30000 skips the flag; one at T
		// + 90000 sets it.
		if((curtime-last_time)>1000*60)
		{
			UtilsSPWriteRead.wirteInfoToSP(mContext, "must_relogin", "must_relogin_key", true, UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN);		
		}
		// The timestamp is updated on every crash, so the 60000 ms window is measured from the
		// most recent one.
		UtilsSPWriteRead.wirteInfoToSP(mContext, "sp_last_save_log", "sp_last_save_log_key", curtime, UtilsSPWriteRead.TYPE_SP_WRITE.LONG);
		Thread.dumpStack() ;
		ex.printStackTrace();
		// Outside debug builds the auto-login flag is cleared and the stored curLoginUserV2 file
		// under the files directory is deleted.
		if(!DebugValuse.deBug)//非调试模式下清除自动登录信息
		{
			//删除本地登陆信息
			UtilsSPWriteRead.wirteInfoToSP(mContext, "loginNamePassword", "isAutoLogin", false, UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN);
			Tools.delObject(mContext.getFilesDir().getAbsolutePath()+File.separator+"curLoginUserV2");
		}
		// The process is ended here, so code after the handler never runs; -100 is the exit
		// status.
		System.exit(-100);
	}

}
