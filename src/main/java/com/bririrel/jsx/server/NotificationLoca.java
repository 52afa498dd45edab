/*
 * Posts high-priority notifications that open MainActivity2 when tapped. The constructor fetches
 * the notification, keyguard and power services and loads the large icon. On Android O and later
 * it also registers the "default" channel that the single reused builder posts to. Each
 * createNewNotification call wakes the screen if the device is locked with the screen off,
 * disables the keyguard, fills the builder and posts a new notification.
 */
package com.bririrel.jsx.server;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.bririrel.jsx.MainActivity2;
import com.bririrel.jsx.R;

/**
 * createNewNotification(title,content); 显示通知栏
 */

public class NotificationLoca {

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private KeyguardManager km;
    private PowerManager pm;
    private Bitmap icon;

    long[] pattern1 = new long[]{
            0, 1000  // 停止 开启
    };

    /**
     * Reached only through getInstance, which builds a fresh object on every call instead of
     * sharing one.
     */
    private NotificationLoca(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("default", "1", NotificationManager.IMPORTANCE_MAX, "1");
        }
        notificationBuilder = new NotificationCompat.Builder(context, "default");
        notificationBuilder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, MainActivity2.class), 0));
    }


    /**
     * Cancels every notification this app has posted, the same as clearAllNotification.
     */
    public void destroy() {
        notificationManager.cancelAll();
    }


    public static NotificationLoca getInstance(Context context) {
        return new NotificationLoca(context);
    }

    public void createNewNotification(String title, String content) {
        createNewNotification(title, content, true);
    }


    public void createNotificationChannel(String channelId, String channelName, int importance, String description) {
        // Returns early when the channel already exists, so a later call with other settings
        // leaves the first channel as it is.
        NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
        if (channel != null) {
            return;
        }
        channel = new NotificationChannel(channelId, channelName, importance);
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setLightColor(Color.RED);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);//锁屏可见
        channel.setShowBadge(true);
        channel.setBypassDnd(true);//设置可以绕过，请勿打扰模式
        channel.setVibrationPattern(new long[]{100, 200, 300, 400});//设置震动频率
        channel.setDescription(description);
        notificationManager.createNotificationChannel(channel);
    }

    public void createNewNotification(String title, String content, boolean isAlert) {
        // Posting is skipped only when both title and content are empty; either one alone is
        // enough.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            return;
        }
        if (km != null) {
            if (km.inKeyguardRestrictedInputMode()) {
                Log.i("Simon", "锁屏了");
                if (pm != null && !pm.isScreenOn()) {
                    // The wake-up flag turns the screen on when the lock is acquired, so the lock
                    // is released straight away.
                    PowerManager.WakeLock mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                            | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
                    /*点亮屏幕*/
                    mWakeLock.acquire();
                    /*释放*/
                    mWakeLock.release();
                }
            }
            // Runs whenever a keyguard manager exists, whether or not the screen was locked.
            KeyguardManager.KeyguardLock keyguardLock = km.newKeyguardLock("");
            keyguardLock.disableKeyguard();
        }

        notificationBuilder.setContentTitle(title).
                setLargeIcon(icon).
                setContentText(content).
                setSmallIcon(R.drawable.icon).
                setPriority(NotificationCompat.PRIORITY_HIGH);
        // Auto-cancel removes the notification once the user taps it.
        notificationBuilder.setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            /*再锁屏界面显示通知*/
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }
        // DEFAULT_ALL turns on the default sound, vibration and lights.
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        Notification notification = notificationBuilder.build();
        // The id is the current time cut to int, so each post gets its own id and earlier
        // notifications stay instead of being replaced. clearNotification needs that id, which
        // this method does not hand back.
        notificationManager.notify((int) System.currentTimeMillis(), notification);
    }


    public void clearNotification(int id) {
        notificationManager.cancel(id);
    }

    public void clearAllNotification() {
        notificationManager.cancelAll();
    }


}
