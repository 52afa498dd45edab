/*
 * Binder that only holds one post details object, which clients set and read back.
 */
package com.bririrel.jsx.service;

import android.os.Binder;

import com.bririrel.jsx.domain.PostDetailsDomain;

public class UploadVideoBinder extends Binder{
	PostDetailsDomain listDomain;
	public PostDetailsDomain getLogPost(){
		return listDomain;
	}
	public void setLogPost(PostDetailsDomain listDomain){
		this.listDomain = listDomain;
	}
}
