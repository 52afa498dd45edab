/*
 * Opens the back camera once and hands the same Camera to every later caller until close forgets
 * it. Both methods synchronize on the class, so only one open attempt runs at a time.
 */
package com.bririrel.jsx.server;

import android.hardware.Camera;

/**
 * 摄像头:打开后置摄像头,整个应用同时只打开一个
 */
public class MyCamera {

	private static Camera camera;

	/**
	 * 打开后置摄像头(没有后置时打开第一个),失败时返回null
	 */
	public static synchronized Camera getCameraInstance() {
		if (camera != null) {
			return camera;
		}
		try {
			// Stays 0 when no camera faces back, so the first camera is opened instead.
			int cameraId = 0;
			Camera.CameraInfo info = new Camera.CameraInfo();
			for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					cameraId = i;
					break;
				}
			}
			camera = Camera.open(cameraId);
		} catch (Exception e) {
			// 摄像头不可用或者被占用
			e.printStackTrace();
			// After a failure nothing is cached, so the next call tries to open the camera again.
			camera = null;
		}
		return camera;
	}

	/**
	 * 摄像头已由使用者释放(release),清除记录
	 */
	public static synchronized void close() {
		// Only forgets the reference; the caller must already have released the camera, or the
		// next open will fail.
		camera = null;
	}
}
