/*
 * Image init callbacks for a PostUploadDomain: start, file server error, connection error, and
 * non-200 or complete outcomes, the last two also carrying the InitPostImage response.
 */
package com.bririrel.jsx.interfaces;

import com.bririrel.jsx.domain.InitPostImage;
import com.bririrel.jsx.domain.PostUploadDomain;

public interface OnUploadPostImgInitListener {
	
	public void getFileServerError(PostUploadDomain postUploadDomain);
	
	public void initImageConnError(PostUploadDomain postUploadDomain);
	
	public void initImageNot200Error(PostUploadDomain postUploadDomain,
			InitPostImage result);
	
	public void initImageStart(PostUploadDomain postUploadDomain);
	
	public void initImageComplete(PostUploadDomain postUploadDomain,
			InitPostImage result);
}
