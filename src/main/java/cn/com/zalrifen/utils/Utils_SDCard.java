/*
 * Finds a removable, mounted storage directory that the app can write to, and reports the free
 * space on the storage that holds a path. Both methods catch IllegalArgumentException and return
 * null or 0 instead of throwing.
 */
package cn.com.zalrifen.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 存储卡相关
 */
public class Utils_SDCard {

    /**
     * 获取外置(可移除的)存储卡上本应用可以读写的目录
     *
     * @return 没有挂载外置存储卡时返回null
     */
    public static String getExtSdCard(Context context) {
        // Returns one app directory per storage volume; entries can be null when a volume is
        // unavailable, hence the skip below.
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs == null) {
            return null;
        }
        for (File dir : dirs) {
            if (dir == null) continue;
            try {
                // Both checks are needed, since a removable volume can be present but not mounted.
                // The first directory that passes both is returned.
                if (Environment.isExternalStorageRemovable(dir)
                        && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
                    return dir.getAbsolutePath();
                }
            } catch (IllegalArgumentException e) {
                // 不是存储卷上的目录
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取指定路径所在存储的可用空间
     *
     * @param path 存储上的路径
     * @return 可用的字节数,路径不可用时返回0
     */
    public static long getAvailableExternalMemorySize(String path) {
        try {
            // getAvailableBytes counts only the bytes available to applications, not every free
            // block on the file system.
            StatFs statFs = new StatFs(path);
            return statFs.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
