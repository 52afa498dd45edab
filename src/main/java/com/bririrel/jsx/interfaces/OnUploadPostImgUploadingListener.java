/*
 * Image upload callbacks for a PostUploadDomain: start, file server error, connection error, and
 * non-200 or complete outcomes, which also carry the NewPost2_ImageUploadDomain result.
 */
package com.bririrel.jsx.interfaces;

import com.bririrel.jsx.domain.NewPost2_ImageUploadDomain;
import com.bririrel.jsx.domain.PostUploadDomain;

public interface OnUploadPostImgUploadingListener {
	public void uploadGetFileServerError(PostUploadDomain postUploadDomain);
	
	public void uploadConnError(PostUploadDomain postUploadDomain);
	
	public void uploadNot200Error(PostUploadDomain postUploadDomain,
			NewPost2_ImageUploadDomain imageUploadDomain);
	
	public void uploadStart(PostUploadDomain postUploadDomain);
	
	public void uploadComplete(PostUploadDomain postUploadDomain,
			NewPost2_ImageUploadDomain imageUploadDomain);
}
