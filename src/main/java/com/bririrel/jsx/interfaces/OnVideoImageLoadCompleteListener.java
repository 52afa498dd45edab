/*
 * Per-image upload outcome: an UploadImage on success, the UploadImageDomain on error.
 */
package com.bririrel.jsx.interfaces;

import com.bririrel.jsx.domain.UploadImage;
import com.bririrel.jsx.domain.UploadImageDomain;

public interface OnVideoImageLoadCompleteListener {
	public void uploadImageComplete(UploadImage uploadImage);
	public void uploadimageError(UploadImageDomain uploadImageDomain);
}
