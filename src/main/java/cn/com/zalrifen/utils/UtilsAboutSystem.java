/*
 * Reads facts about the running app and the device through a Context: the debug flag, package and
 * version name, a device identifier, the status bar height, and the package name and version of an
 * apk file. getImei is the only method that keeps state. It saves a generated identifier in
 * private SharedPreferences so that later calls return the same value.
 */
package cn.com.zalrifen.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.com.zalrifen.utils.domains.APPInfo;

import java.util.UUID;

/**
 * 系统、应用相关的信息
 */
public class UtilsAboutSystem {

    /**
     * SharedPreferences file name and key that hold the generated fallback identifier.
     */
    private static final String SP_DEVICE = "sp_device";
    private static final String SP_DEVICE_KEY_UUID = "sp_device_key_uuid";

    /**
     * 当前应用是否是debug版本(AndroidManifest中android:debuggable)
     */
    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of the app's flags; true only when the app is built or
            // declared debuggable.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 当前应用的包名
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 当前应用的版本名,获取不到时返回""
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null versionName falls back to "", just like a package that cannot be found.
            if (packageInfo.versionName != null) {
                return packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 手机串号,用于标识设备
     * 有读取手机状态权限且系统允许时为IMEI,否则为ANDROID_ID,
     * 都获取不到时使用本应用生成并保存的UUID,不会返回null
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        String imei = null;
        // The IMEI is read only below Android 10 (Q) and only when READ_PHONE_STATE is granted;
        // otherwise the code goes straight to ANDROID_ID.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imei = tm.getDeviceId();
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        // A null or empty IMEI, including one lost to a SecurityException, falls back to
        // ANDROID_ID.
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(imei)) {
            SharedPreferences sp = context.getSharedPreferences(SP_DEVICE, Context.MODE_PRIVATE);
            imei = sp.getString(SP_DEVICE_KEY_UUID, null);
            if (TextUtils.isEmpty(imei)) {
                // Last resort: a random UUID with the dashes removed, 32 hex characters; commit
                // writes it synchronously so the next call reads the same value.
                imei = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString(SP_DEVICE_KEY_UUID, imei).commit();
            }
        }
        return imei;
    }

    /**
     * 状态栏的高度(px)
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimen by name; a resource id of 0 means it
        // does not exist, and 0 is returned.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 读取apk文件的包名和版本名
     *
     * @param apkPath apk文件的路径
     * @return 文件不存在或不是apk时返回null
     */
    public static APPInfo apkInfo(String apkPath, Context context) {
        // Flags 0 asks for basic package data only; a missing or unparseable file gives null.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (info == null) {
            return null;
        }
        return new APPInfo(info.packageName, info.versionName);
    }
}
