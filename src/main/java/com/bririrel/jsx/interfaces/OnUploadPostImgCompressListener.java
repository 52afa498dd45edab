/*
 * Compression callbacks for a post's images, each receiving the PostUploadDomain: start, complete,
 * general error and file error.
 */
package com.bririrel.jsx.interfaces;

import com.bririrel.jsx.domain.PostUploadDomain;

public interface OnUploadPostImgCompressListener {

	public void compressError(PostUploadDomain postUploadDomain);

	public void compressStart(PostUploadDomain postUploadDomain);

	public void compressComplete(PostUploadDomain postUploadDomain);

	public void compressFileError(PostUploadDomain postUploadDomain);

}
