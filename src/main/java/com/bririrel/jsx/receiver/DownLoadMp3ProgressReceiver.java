/*
 * Relays MP3 download progress to a listener. The sender puts a TAG string naming the stage and an
 * int ID naming the download. OnMyReceiver requires the stage's own extra and routes start,
 * progress, end or error to the matching listener method. A missing tag, percent or path throws a
 * RuntimeException rather than calling the listener.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

public class DownLoadMp3ProgressReceiver extends MyBroadCastReceiver<DownLoadMp3ProgressReceiver.OnDownLoadProgressListener> {
    public DownLoadMp3ProgressReceiver(OnDownLoadProgressListener onMyReceiverListener) {
	super(onMyReceiverListener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent, OnDownLoadProgressListener onMyReceiverListener) {
	String tag = intent.getStringExtra(OnDownLoadProgressListener.TAG);
	int id = intent.getIntExtra(OnDownLoadProgressListener.ID, 0);
	// Logged before any check, so the log line shows a null tag even when the next check then
	// throws.
	ELog.i("DownLoadMp3ProgressReceiver", "tag=" + tag + ",id=" + id + ",context=" + context);
	if(tag == null){
	    throw new RuntimeException("DownLoadProgressReceiver  tag==null");
	}
	// Switching on a String uses equals; a tag that matches none of the four constants is ignored.
	switch (tag) {
	    case OnDownLoadProgressListener.TAG_START:
		onMyReceiverListener.startDownload(id);
		break;
	    case OnDownLoadProgressListener.TAG_PROGRESS:
		// -1 marks a missing percent and throws; 0 is still a valid first progress value.
		int percent = intent.getIntExtra(OnDownLoadProgressListener.PERCENT, -1);
		if(percent == -1){
		    throw new RuntimeException("DownLoadProgressReceiver  intExtra==-1");
		}
		onMyReceiverListener.progressDownload(id, percent);
		break;
	    case OnDownLoadProgressListener.TAG_END:
		// The end stage needs the full file path; without it a RuntimeException is thrown.
		String path = intent.getStringExtra(OnDownLoadProgressListener.COMPLETEPATH);
		if(path == null){
		    throw new RuntimeException("DownLoadProgressReceiver  path == null");
		}
		onMyReceiverListener.endDownload(id, path);
		break;
	    case OnDownLoadProgressListener.TAG_ERROR:
		onMyReceiverListener.errorDownload(id);
		break;
	}
    }

    public interface OnDownLoadProgressListener extends MyBroadCastInterface {

	String TAG = "tag";

	String TAG_START = "start";
	String TAG_PROGRESS = "progress";
	String TAG_END = "end";
	/**
	 * The error stage travels as "delFiles", not "error", so senders must use this constant.
	 */
	String TAG_ERROR = "delFiles"; //用于文件的下载错误回收

	/**
	 * ID defaults to 0 when absent, and that 0 is passed to whichever callback runs.
	 */
	String ID = "id";
	String PERCENT = "percent";
	String COMPLETEPATH = "path"; //file的全路径

	void startDownload(int id);

	void progressDownload(int id, int percent);

	void endDownload(int id,String path);

	void errorDownload(int id);
    }
}
