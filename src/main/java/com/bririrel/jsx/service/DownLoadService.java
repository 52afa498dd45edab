/*
 * Downloads an update package in the background and then offers it for install. onStartCommand
 * reads the URL and app name from the start intent, has UtilsUpDataApp create the target file,
 * shows an ongoing progress notification and starts DownLoadThread. The thread streams the HTTP
 * body into UtilsUpDataApp.updateFile while updating the notification's RemoteViews, then posts
 * DOWN_OK or DOWN_ERROR to MyHandler on the main thread. MyHandler makes the notification
 * dismissible, opens the package installer on success and stops the service. Every notify uses the
 * id R.layout.notification_item, so each one replaces the previous notification.
 */
package com.bririrel.jsx.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bririrel.jsx.R;
import com.bririrel.jsx.view.utils.UtilsUpDataApp;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载
 */

public class DownLoadService extends Service {
    //下载地址
    private static String down_url;
    private String app_name;
    /**
     * Message what codes that DownLoadThread sends to MyHandler.
     */
    private static final int DOWN_OK = 1;
    private static final int DOWN_ERROR = 0;
    /**
     * Extra keys a caller must put on the start intent: the download URL, and the app name used
     * for the file and the notification title.
     */
    public static final String DOWN_URL = "Key_Down_Url";
    public static final String NAME = "Key_App_Name";
    private PendingIntent pendingIntent;


    private Notification notification;

    private NotificationManager notificationManager;

    private Intent updateIntent;

    private RemoteViews contentView;
    /**
     * Created anew on every onStartCommand; DownLoadThread posts its result through whichever
     * handler the field holds when it finishes.
     */
    private MyHandler mHandler;
    /**
     * 进度通知的步长（百分比）
     */
    private final static int down_step_custom = 3;
    //连接超时
    private static final int TIMEOUT = 10 * 1000;// 超时

    /**
     * 消息处理
     * 弱引用持有服务，避免内存泄漏
     */
    private static class MyHandler extends Handler {

        private WeakReference<DownLoadService> weakReference;

        MyHandler(DownLoadService activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Returns null once the service has been garbage collected, and the message is then
            // dropped.
            DownLoadService activity = weakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case DOWN_OK:
                        Uri uri = Uri.fromFile(UtilsUpDataApp.updateFile);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        activity.pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);
                        // Replacing FLAG_ONGOING_EVENT with FLAG_AUTO_CANCEL lets the user dismiss
                        // the finished notification; re-notifying with the same id applies the
                        // change.
                        activity.notification.flags = Notification.FLAG_AUTO_CANCEL;
                        activity.notificationManager.notify(R.layout.notification_item, activity.notification); // 发出通知
                        activity.installApk();
                        activity.stopSelf();// 停掉服务自身
                        break;
                    case DOWN_ERROR:
                        //下载失败
                        activity.notification.flags = Notification.FLAG_AUTO_CANCEL;
                        activity.notificationManager.notify(R.layout.notification_item, activity.notification);
                        activity.stopSelf();// 停掉服务自身
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs on the main thread, so the handler is bound to the main looper and
        // handleMessage updates notifications there.
        mHandler = new MyHandler(this);
        if (intent != null) {
            app_name = intent.getStringExtra(NAME);
            down_url = intent.getStringExtra(DOWN_URL);
            // createFile must set isCreateFileSucess and updateFile before they are read here and
            // in the thread. A false flag shows the insert_card message and stops the service
            // without downloading.
            UtilsUpDataApp.createFile(app_name);
            if (UtilsUpDataApp.isCreateFileSucess) {
                // The notification and its RemoteViews must exist before the thread starts,
                // because downloadUpdateFile writes progress into them.
                createNotification();
                createThread();
                Toast.makeText(this, "已开始下载,可以在通知栏查看下载进度", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.insert_card, Toast.LENGTH_SHORT).show();
                stopSelf();
            }
        } else {
            //服务被系统回收后重新运行了，所以返回一个null的intent而不是之前Activity传来的intent。
            stopSelf();
        }
        // The base Service returns START_STICKY here, which is why a restart can deliver the null
        // intent handled above.
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 安装应用
     */
    private void installApk() {
        Uri packageURI = Uri.fromFile(UtilsUpDataApp.updateFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK is required because a Service has no activity task to start into.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(packageURI, "application/vnd.android.package-archive");
        this.startActivity(intent);
    }

    /**
     * 开启一个更新的线程
     */

    public void createThread() {
        new DownLoadThread().start();
    }


    /**
     * 下载的线程
     */
    private class DownLoadThread extends Thread {
        @Override
        public void run() {
            Message message = new Message();
            try {
                long downloadSize = downloadUpdateFile(down_url,
                        UtilsUpDataApp.updateFile.toString());
                // Only a positive byte count is reported as success; a zero-byte result sends no
                // message, so neither handler case runs.
                if (downloadSize > 0) {
                    // 下载成功
                    message.what = DOWN_OK;
                    mHandler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including the 404 thrown by downloadUpdateFile or a timeout, is
                // reported as DOWN_ERROR.
                message.what = DOWN_ERROR;
                mHandler.sendMessage(message);
            }
        }
    }


    /**
     * 下载通知
     */
    public void createNotification() {
        // The notification and its RemoteViews are kept in fields because the download thread
        // later updates them.
        notification = new Notification(R.drawable.icon_share, app_name + getString(R.string.is_downing),
                System.currentTimeMillis());
        // 下载过程中通知不可被清除
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
        contentView.setTextViewText(R.id.notificationTitle, app_name + getString(R.string.is_downing));
        contentView.setTextViewText(R.id.notificationPercent, "0%");
        contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        notification.contentView = contentView;
        String ns = Context.NOTIFICATION_SERVICE;
        notificationManager = (NotificationManager) getSystemService(ns);
        // Progress updates reuse this id, so they replace this notification instead of stacking
        // new ones.
        notificationManager.notify(R.layout.notification_item, notification);
    }

    /**
     * 下载
     *
     * @param urlStr   下载地址
     * @param filename 保存路径
     * @return 返回下载完成后的文件内存大小
     */
    public long downloadUpdateFile(String urlStr, String filename) throws Exception {
        long total = 0;
        int currentProgress = 0;
        URL url;
        InputStream inputStream;
        OutputStream outputStream;
        url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        int updateTotalSize = conn.getContentLength();
        // Only 404 is rejected here; other error codes of 400 or above make getInputStream throw
        // an IOException.
        if (conn.getResponseCode() == 404) {
            throw new Exception("fail!");
        }
        inputStream = conn.getInputStream();
        outputStream = new FileOutputStream(filename, false);// 文件存在则覆盖掉
        byte buffer[] = new byte[1024];
        int readSize = 0;
        while ((readSize = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, readSize);
            total += readSize;
            // 为了防止频繁的通知导致应用吃紧，百分比增加3才通知一次
            if (currentProgress == 0 || (total * 100 / updateTotalSize - down_step_custom) >= currentProgress) {
                currentProgress += down_step_custom;
                contentView.setTextViewText(R.id.notificationPercent,
                        currentProgress + "%");
                contentView.setProgressBar(R.id.notificationProgress, 100,
                        currentProgress, false);
                notification.contentView = contentView;
                notificationManager.notify(R.layout.notification_item,notification);
            }
        }
        if (conn != null) {
            conn.disconnect();
        }
        inputStream.close();
        outputStream.close();
        // DownLoadThread tests this byte count to decide success.
        return total;
    }
}
