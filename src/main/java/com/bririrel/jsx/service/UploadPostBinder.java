/*
 * Binder for every typeSend other than 2. It reports whether the binding intent carried no
 * content, and lets the client start compression.
 */
package com.bririrel.jsx.service;

import android.os.Binder;

import java.util.ArrayList;

public class UploadPostBinder extends Binder{
	private UploadPostService service;
	private boolean isJustCompressImage;
	
	public boolean isJustCompressImage(){
		return isJustCompressImage;
	}
	
	public UploadPostBinder(UploadPostService postService,boolean isJustCompressImage){
		this.isJustCompressImage = isJustCompressImage;
		this.service = postService;
	}
	
	/**
	 * Registering the listener starts compression at once, so the listener is set before any
	 * result can arrive.
	 */
	public void setOnJustCompressImageToSendAllComplete(OnJustCompressImageToSendAllComplete listener){
		service.setJustCompressImageToSendAllComplete(listener);
		startCompressPhoto();
	}
	
	public void startCompressPhoto(){
		service.CompressAllPhoto(service.getMediaInfos());
	}
	
	
	public interface OnJustCompressImageToSendAllComplete{
		void compressAll(ArrayList<String> list, String url, String filed);
		void compressFile();
	}
}
