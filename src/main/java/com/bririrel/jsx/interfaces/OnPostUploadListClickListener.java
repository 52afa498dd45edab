/*
 * Retry and delete callbacks for an upload entry, each passing the triggering view and its
 * PostUploadDomain.
 */
package com.bririrel.jsx.interfaces;

import android.view.View;

import com.bririrel.jsx.domain.PostUploadDomain;

public interface OnPostUploadListClickListener {
	public void onClickRetry(View triggerView,PostUploadDomain postUploadDomain);
	public void onClickDel(View triggerView,PostUploadDomain postUploadDomain);
}
