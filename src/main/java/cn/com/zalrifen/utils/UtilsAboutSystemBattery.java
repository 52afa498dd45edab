/*
 * Asks the user to exempt this app from battery optimization. The method first tries the per-app
 * system request screen and, if that screen can't be launched, opens the general battery
 * optimization settings list.
 */
package cn.com.zalrifen.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * 电池优化(白名单)相关
 */
public class UtilsAboutSystemBattery {

    /**
     * 请求把当前应用加入电池优化的白名单(忽略电池优化),已经在白名单中时不做处理
     * 系统不支持直接请求时打开电池优化的设置页面,需要Android 6.0(M)及以上
     */
    @SuppressLint("BatteryLife")
    public void add2BatteryOptimizations(Activity activity) {
        PowerManager powerManager = (PowerManager) activity.getSystemService(Activity.POWER_SERVICE);
        String packageName = activity.getPackageName();
        // A null PowerManager does not stop the request; the per-app screen is still attempted.
        if (powerManager != null && powerManager.isIgnoringBatteryOptimizations(packageName)) {
            return;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            // The package: URI names this app as the one to exempt.
            intent.setData(Uri.parse("package:" + packageName));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
            try {
                // If this screen is missing too, the failure is only printed and nothing is shown
                // to the user.
                activity.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
            } catch (ActivityNotFoundException e1) {
                e1.printStackTrace();
            }
        }
    }
}
