/*
 * Process-wide handler for uncaught exceptions. It prints the stack, appends a timestamped trace
 * tagged with the package name to a text file in external storage, and shows the error as a toast
 * when ELog reports debug mode. handleException returns true for every input, so each crash ends
 * with a 1.5 second pause followed by killing the process.
 */
package cn.com.zalrifen.vedio.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import cn.com.zalrifen.utils.ELog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;

public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Stays null if the package lookup fails, in which case the log entry records [null].
     */
    String packageNames;

    private Context mContext;
    
    private String TAG = "MyExceptionHandler";
    
    public MyExceptionHandler(Context context) {
        this.mContext = context;
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
         packageInfo = pm.getPackageInfo(context.getPackageName(), 0) ;
         packageNames = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();

        }
    }
    
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
    	//对程序异常进行的处理
    	Thread.dumpStack();
    	ex.printStackTrace();
    	
    	ELog.e(TAG, "未能捕捉的异常"+ex.toString()+"..............."+thread.getId());
    	
    	// The file has a fixed name and is opened in append mode, so it collects the traces of
    	// every crash.
    	File file = new File(Environment.getExternalStorageDirectory(), "Loosee.txt");
        PrintStream s;
        try {
            if (!file.exists()) {
             file.createNewFile();
            }
            s = new PrintStream(new FileOutputStream(file, true));
            s.print("\r\n"+"\r\n");
            s.print(new Date().toLocaleString()+"\n["+packageNames+"]\n");
            ex.printStackTrace(s);
            s.flush();
            s.close();
        } catch (IOException e) {
        	// A write failure is only printed, and the shutdown carries on.
        	e.printStackTrace();
        }
        if (!handleException(ex)) {
            Thread.getDefaultUncaughtExceptionHandler()
                    .uncaughtException(thread, ex);
        } else {
            try {
                // The pause gives the toast thread started in handleException time to show before
                // the process is killed.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
            	ELog.e(TAG, "Error : " + e);
            }
            
            android.os.Process.killProcess(android.os.Process.myPid());
            //结束java 虚拟机 -1 是不正常的停止jvm ,0 是正常停止
            System.exit(-100);
        }
        android.os.Process.killProcess(android.os.Process.myPid());	
    }
    
    /**
     * 处理程序异常
     * @param ex
     * @return true 表示处理了   false表示没有处理
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return true;
        }
    	
        if (ELog.isDeBug()) {
        	
        	// A Toast needs a Looper, so a new thread prepares one and loops while the toast is
        	// shown.
        	new Thread() {

                @Override
                public void run() {
                    Looper.prepare();
                    Toast.makeText(mContext, getInfo(ex), Toast.LENGTH_LONG).show();
                    Looper.loop();
                }
            }.start();
        }
		return true;
    }
    
    /**
     * 返回错误日志信息
     * @param e
     * @return
     */
    private String getInfo(Throwable e) {
        // The three exact messages below map to empty toast text; every other error shows its
        // toString.
        String msg = e.toString();
        if (msg.equals("java.lang.NoSuchMethodError: com.common.view.GLLivePreview.setX")) {
            return "";
        }
        
        if (msg.equals("java.lang.StringIndexOutOfBoundsException: length=0; regionStart=0; regionLength=-1")) {
            return "";
        }
        
        if (msg.equals("java.lang.StackOverflowError")) {
            return "";
        }
		return e.toString();
    }

}
