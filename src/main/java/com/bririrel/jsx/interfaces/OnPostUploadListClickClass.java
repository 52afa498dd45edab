/*
 * Click handler that binds one PostUploadDomain and an operation code, del (1) or reTry (2), at
 * construction and forwards both with the view to the abstract three-argument onClick.
 */
package com.bririrel.jsx.interfaces;

import android.view.View;

import com.bririrel.jsx.domain.PostUploadDomain;

/**
 * 草稿列表的类
 */

public abstract class OnPostUploadListClickClass implements View.OnClickListener{
	private PostUploadDomain postUploadDomain;
	private int operationType;
	public final static int del = 1;
	public final static int reTry = 2;

	public OnPostUploadListClickClass(PostUploadDomain postUploadDomain, int operationType) {
		this.postUploadDomain = postUploadDomain;
		this.operationType = operationType;
	}

	@Override
	public void onClick(View v) {
		onClick(v, postUploadDomain, operationType);
	}

	public abstract void onClick(View v, PostUploadDomain postUploadDomain, int operationType);
}
