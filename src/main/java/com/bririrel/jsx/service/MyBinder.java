/*
 * Binder that hands the owning Service back to a bound client and holds one upload-complete
 * listener the client may set; it only stores and returns these references.
 */
package com.bririrel.jsx.service;

import android.app.Service;
import android.os.Binder;

import com.bririrel.jsx.server.Upload;

public class MyBinder extends Binder {
	private Service service;
	/**
	 * Null until a client calls the setter.
	 */
	private Upload.OnVedioAllUploadCompleteLintener onVedioAllUploadCompleteLintener;
	public MyBinder(Service s) {
		service = s;
	};

	public Service getService() {
		return service;
	}

	public Upload.OnVedioAllUploadCompleteLintener getOnVedioAllUploadCompleteLintener() {
		return onVedioAllUploadCompleteLintener;
	}

	public void setOnVedioAllUploadCompleteLintener(
			Upload.OnVedioAllUploadCompleteLintener onVedioAllUploadCompleteLintener) {
		this.onVedioAllUploadCompleteLintener = onVedioAllUploadCompleteLintener;
	}
}
