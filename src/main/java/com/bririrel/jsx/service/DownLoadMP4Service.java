/*
 * Downloads one MP4 per bound request into a fixed directory on a background thread and reports
 * its state through broadcasts. onBind reads the name, post ID and URL, recreates the target file,
 * and starts a DownLoadThread unless the URL is already in the static tasks list. The thread calls
 * downloadUpdateFile, broadcasts start and finish, and posts DOWN_OK or DOWN_ERROR to MyHandler.
 * The handler clears the task, scans or deletes the file, and stops the service. The URL, handler
 * and target path are fields shared by onBind, the thread and the handler.
 */
package com.bririrel.jsx.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.Utils;
import cn.com.zalrifen.utils.UtilsSPWriteRead;

import com.bririrel.jsx.interfaces.Const;
import com.bririrel.jsx.receiver.DownLoadPostVideoReceiver;
import com.bririrel.jsx.server.DownLoadMp4Binder;
import com.bririrel.jsx.tools.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * 下载帖子中的MP4视频
 */
public class DownLoadMP4Service extends Service {
	private static final int DOWN_OK = 2;
	private static final int DOWN_ERROR = 1;
	public static final String NAME = "postMp4Name";
	public static final String DOWN_URL = "Key_Down_Url";

	private String postMp4Name;
	private String downLoadFile;
	/**
	 * Static, so the thread and the handler both see the URL from the most recent onBind.
	 */
	private static String down_url;

	/**
	 * URLs with a download in flight; onBind skips any URL already listed, and the handler removes
	 * it when done.
	 */
	public static ArrayList<String> tasks = new ArrayList<>();
	private static final int TIMEOUT = 10 * 1000;// 超时
	private static final int down_step_custom = 3;
	private MyHandler mHandler;

	@Override
	public IBinder onBind(Intent intent) {
		mHandler = new MyHandler(this);
		if (intent != null) {
				postMp4Name = intent.getStringExtra(NAME);
				String taskid = intent.getStringExtra("postID");
				down_url = intent.getStringExtra(DOWN_URL);
				if (createFileString()) {
					stopSelf();
				}

				if (!tasks.contains(down_url)) {
					tasks.add(down_url);
					createThread(taskid);
				}
		} else {
			stopSelf();
		}

		return new DownLoadMp4Binder();
	}

	public void createThread(String taskid) {
		DownLoadThread t = new DownLoadThread(taskid);
		t.start();
	}

	private class DownLoadThread extends Thread {
		private String postID;

		DownLoadThread(String postID) {
			this.postID = postID;
		}

		@Override
		public void run() {
			// Broadcast tag codes: 1 start, 2 progress, 3 finished with the file path, 4 error.
			sendBrodCast(1, null, 0, postID);
			int tag = downloadUpdateFile(down_url, downLoadFile, postID);
			// downloadUpdateFile returns 0 when complete, 1 when failed or incomplete, and 2 when
			// there is not enough space.
			switch (tag) {
			case 1:
				EMessage.obtain(mHandler, DOWN_ERROR, postID + "");
				break;
			case 2:
				// In this case obj is this text, so the error broadcast's task field carries it
				// instead of the post ID.
				EMessage.obtain(mHandler, DOWN_ERROR, "磁盘空间不足");
				break;
			case 0:
				sendBrodCast(3, downLoadFile, 0,
						postID);
				mHandler.sendEmptyMessage(DOWN_OK);
				break;
			}
		}
	};

	private static class MyHandler extends Handler {
		private WeakReference<DownLoadMP4Service> weakReference;

		MyHandler(DownLoadMP4Service service) {
			weakReference = new WeakReference<>(service);
		}

		@Override
		public void handleMessage(Message msg) {
			// Runs before the null check, so the entry is cleared even after the service is
			// collected; the key is the shared static URL.
			tasks.remove(down_url);
			DownLoadMP4Service service = weakReference.get();
			if (service == null)
				return;
			switch (msg.what) {
			case DOWN_OK:
				MediaScannerConnection.scanFile(
						service,
						new String[] { Const.DOWNLOAD_POST_MP4
								+ Utils.getPath2Name(service.postMp4Name)
								+ ".mp4" }, null, null);
				service.stopSelf();
				break;
			case DOWN_ERROR:
				try {
					// Deletes the partial file; the finally still stops the service and sends the
					// tag 4 broadcast even if deletion throws.
					File file = new File(Const.DOWNLOAD_POST_MP4
							+ Utils.getPath2Name(service.postMp4Name) + ".mp4");
					if (file.exists())
						file.delete();
				} finally {
					service.stopSelf();
					service.sendBrodCast(4,
							null, 0, (String) msg.obj);
				}
				break;
			}
		}
	}

	/** 创建下载目标文件，已存在的旧文件先删除 */
	private boolean createFileString() {
		File filename = new File(Const.DOWNLOAD_POST_MP4);
		if (!filename.exists()) {
			filename.mkdirs();
		}
		// An existing file of the same name is deleted, so each download starts from an empty
		// file.
		File file = new File(filename, Utils.getPath2Name(postMp4Name) + ".mp4");
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
			downLoadFile = file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			downLoadFile = null;
		}

		return false;
	}

	/**
	 * 下载文件到本地，下载前检查磁盘空间是否足够
	 * 
	 * @param downloadUrl
	 * @param fileName
	 * @param taskid
	 * @return 0 --- 成功 1 -- 失败
	 */
	public int downloadUpdateFile(String downloadUrl, String fileName, String taskid) {
		int curProgress = 0;
		int downCount = 0;
		int fileSize = 0;
		try {
			URL url = new URL(downloadUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// getContentLength is -1 when the server sends no length, and that value never equals
			// the byte count, so the result is then 1.
			fileSize = conn.getContentLength();

			if (!Tools.isEnough(fileSize))
				return 2;

			// A 404 throws into the catches below, and the finally then returns 1 because nothing
			// was read.
			if (conn.getResponseCode() == 404)
				throw new Exception("fail!");

			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(fileName, false);
			byte[] buffer = new byte[1024];
			int len = 0;

			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
				downCount += len;
				// The first chunk always reports 3. After that, curProgress rises by 3 per chunk,
				// and only while the real percent is at least 3 above it. Example: fileSize 1000
				// and downCount 600 give 60 - 3 = 57 ≥ 3, so 6 is sent.
				if (curProgress == 0
						|| ((downCount * 100L) / fileSize) - down_step_custom >= curProgress) {
					curProgress += down_step_custom;
					sendBrodCast(2, null,
							curProgress, taskid);
				}
			}

			if (conn != null) {
				conn.disconnect();
			}
			if (is != null) {
				is.close();
			}
			os.close();

			if (fileSize != 0 && fileSize == downCount) {
				return 0;
			} else {
				return 1;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// A return in finally overrides those in the try, so the result is 0 only when a
			// known, nonzero length equals the bytes written.
			if (fileSize != 0 && fileSize == downCount) {
				return 0;
			} else {
				return 1;
			}
		}
	}

	/**
	 * 发送广播接受者
	 * 
	 * @param tag
	 * @param downLoadFile2
	 * @param curProgress
	 */
	private void sendBrodCast(int tag, String downLoadFile2, int curProgress, String taskid) {
		// Only start (1) and finish (3) are persisted, keyed by "DownLoadMP4Service_" plus the
		// task ID.
		if (tag == 1 || tag == 3) {
			UtilsSPWriteRead.wirteInfoToSP(this, "DownLoadMP4Service_"+taskid,
					"videotype", tag, UtilsSPWriteRead.TYPE_SP_WRITE.INT);
		}
		Intent intent = new Intent(DownLoadPostVideoReceiver.class
				.getCanonicalName());
		intent.putExtra("path", downLoadFile2);
		intent.putExtra("tag", tag);
		intent.putExtra("curProgress", curProgress);
		intent.putExtra("task", taskid + "");
		Tools.sendMyBroadCastReceiver(this, intent);
	}
}
