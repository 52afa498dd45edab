/*
 * Prepares an APK file on external storage and prompts the user to update when the installed
 * version name differs from the one in a Versions object. createFile records its outcome in static
 * fields that hold the directory, the file and a success flag. showDownLoadDialog compares version
 * strings, moves itself onto the main thread if needed, then shows either a forced or an optional
 * dialog. Confirming either dialog starts DownLoadService with an app name and URL when the URL
 * ends in ".apk", and otherwise opens the URL with a VIEW intent.
 */
package com.bririrel.jsx.view.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.com.zalrifen.utils.UtilsAboutSystem;
import cn.com.zalrifen.utils.services.ShowWarningMsgBox;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.Versions;
import com.bririrel.jsx.service.DownLoadService;

import java.io.File;
import java.io.IOException;

public class UtilsUpDataApp {

    /**
     * Null until createFile runs with storage mounted; it is assigned before the existence checks,
     * so it holds the path even when creation later fails.
     */
    public static File updateDir = null;
    public static File updateFile = null;
    public static final String APK_DIR_NAME = "ZalrifenApk";
    /**
     * Starts false; it is cleared only when storage is not mounted or createNewFile throws
     * IOException, while the boolean results of mkdirs and createNewFile are not consulted.
     */
    public static boolean isCreateFileSucess;

    public static void createFile(String appName) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Set true up front and cleared only on the failure paths below.
            isCreateFileSucess = true;
            updateDir = new File(Environment.getExternalStorageDirectory() + "/" + APK_DIR_NAME + "/");
            updateFile = new File(updateDir + "/" + appName + ".apk");
            // mkdirs also creates any missing parent directories.
            if (!updateDir.exists()) {
                updateDir.mkdirs();
            }
            // An existing file is kept as it is, not emptied or replaced.
            if (!updateFile.exists()) {
                try {
                    updateFile.createNewFile();
                } catch (IOException e) {
                    isCreateFileSucess = false;
                    e.printStackTrace();
                }
            }
        } else {
            isCreateFileSucess = false;
        }
    }

    /**
     * Passes null info, so a forced dialog built through this overload shows the fallback text
     * 已禁用.
     */
    public static boolean showDownLoadDialog(Context context, boolean isForce, Versions versions) {
        return showDownLoadDialog(context, isForce, null, versions);
    }

    public static boolean showDownLoadDialog(final Context context, boolean isForce, final String info, Versions versions) {
        // Plain string equality: any difference, including a server version lower than the
        // installed one, counts as new and shows the prompt.
        if (UtilsAboutSystem.getVersionName(context).equals(versions.getVersion())) {
            return false;
        }
        // The dialog has to be built on the main thread, so the same call is re-posted there and
        // true is returned at once, before the dialog exists.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> showDownLoadDialog(context, isForce, info, versions));
            return true;
        }
        if (isForce) {
            // The forced branch passes null instead of 取消 as the second button text, and its
            // message shows info, or 已禁用 when info is null or empty.
            ShowWarningMsgBox.show(context,
                    "检测到新版本",
                    new StringBuilder()
                            .append("此版本：")
                            .append(UtilsAboutSystem.getVersionName(context))
                            .append("\n\t")
                            .append(TextUtils.isEmpty(info) ? "已禁用" : info)
                            .append("\n最新版本：")
                            .append(versions.getVersion())
                            .append("\n").toString(),
                    versions.getUpdateURL().endsWith(".apk") ? "下载最新版" : "去应用宝升级", null,
                    (dialog, which) -> {
                        // The match on ".apk" is case-sensitive; the service receives the app_name
                        // resource string followed by the version string, e.g. the app name plus
                        // the server version with no separator.
                        if (versions.getUpdateURL().endsWith(".apk")) {
                            Intent intent = new Intent(context, DownLoadService.class);
                            intent.putExtra("Key_App_Name", context.getResources().getString(R.string.app_name) + versions.getVersion());
                            intent.putExtra("Key_Down_Url", versions.getUpdateURL());
                            context.startService(intent);
                        } else {
                            // Any URL not ending in ".apk" is opened by whatever app handles a
                            // VIEW intent for it.
                            Intent viewIntent = new Intent();
                            viewIntent.setAction("android.intent.action.VIEW");
                            viewIntent.setData(Uri.parse(versions.getUpdateURL()));
                            context.startActivity(viewIntent);
                        }
                    }
            );
        } else {
            // The optional branch asks whether to continue and offers 取消 as a second button.
            ShowWarningMsgBox.show(context,
                    "检测到新版本",
                    "当前版本：" + UtilsAboutSystem.getVersionName(context)
                            + "\n最新版本："
                            + versions.getVersion()
                            + "\n是否继续？",
                    versions.getUpdateURL().endsWith(".apk") ? "下载最新版" : "去应用宝升级", "取消",
                    (dialog, which) -> {
                        // Same choice as the forced branch: ".apk" URLs go to DownLoadService, all
                        // others to a VIEW intent.
                        if (versions.getUpdateURL().endsWith(".apk")) {
                            Intent intent = new Intent(context, DownLoadService.class);
                            intent.putExtra("Key_App_Name", context.getResources().getString(R.string.app_name) + versions.getVersion());
                            intent.putExtra("Key_Down_Url", versions.getUpdateURL());
                            context.startService(intent);
                        } else {
                            Intent viewIntent = new Intent();
                            viewIntent.setAction("android.intent.action.VIEW");
                            viewIntent.setData(Uri.parse(versions.getUpdateURL()));
                            context.startActivity(viewIntent);
                        }
                    }
            );
        }
        // True means a dialog was shown here or has been scheduled on the main thread.
        return true;
    }
}
