/*
 * Collects the root paths of mounted storage volumes. On Android 11 and later it uses the public
 * StorageVolume API. Earlier versions call the StorageManager methods getVolumePaths and
 * getVolumeState by reflection, and any exception there is printed and leaves the list empty. An
 * empty result then falls back to the primary external storage if it is mounted, so the returned
 * array is empty only when nothing is mounted.
 */
package com.bririrel.jsx.server;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取手机上所有的存储卡(内置存储和外置SD卡)
 */
public class StorageList {

	private StorageManager storageManager;

	public StorageList(Context context) {
		storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
	}

	/**
	 * 所有已挂载存储卡的根目录
	 */
	public String[] getVolumePaths() {
		List<String> paths = new ArrayList<>();
		if (storageManager != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				for (StorageVolume volume : storageManager.getStorageVolumes()) {
					// A volume with no accessible directory returns null here and is skipped.
					File directory = volume.getDirectory();
					if (directory != null && Environment.MEDIA_MOUNTED.equals(volume.getState())) {
						addPath(paths, directory.getAbsolutePath());
					}
				}
			} else {
				try {
					// Looked up by name at run time; if the method is absent, the exception is
					// caught below.
					Method getVolumePaths = storageManager.getClass().getMethod("getVolumePaths");
					Method getVolumeState = storageManager.getClass().getMethod("getVolumeState", String.class);
					String[] volumePaths = (String[]) getVolumePaths.invoke(storageManager);
					if (volumePaths != null) {
						for (String path : volumePaths) {
							if (Environment.MEDIA_MOUNTED.equals(getVolumeState.invoke(storageManager, path))) {
								addPath(paths, path);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// 没有获取到时使用默认的外部存储
		if (paths.isEmpty() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			addPath(paths, Environment.getExternalStorageDirectory().getAbsolutePath());
		}
		return paths.toArray(new String[0]);
	}

	/**
	 * Skips null and already listed paths, keeping the order in which paths were first found.
	 */
	private void addPath(List<String> paths, String path) {
		if (path != null && !paths.contains(path)) {
			paths.add(path);
		}
	}
}
