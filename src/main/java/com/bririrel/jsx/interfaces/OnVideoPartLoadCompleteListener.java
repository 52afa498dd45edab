/*
 * Segment upload outcome: a result string plus UploadImage on success, or the
 * Upload.SendVideoDomain on failure.
 */
package com.bririrel.jsx.interfaces;

import com.bririrel.jsx.domain.UploadImage;
import com.bririrel.jsx.server.Upload;

/**
 * 视频分段上传
 */
public interface OnVideoPartLoadCompleteListener {
	public void uploadPartComplete(String videoResult, UploadImage uploadImage);
	public void uploadPartError(Upload.SendVideoDomain videoDomain);
}
