/*
 * Drains a shared queue of post images and, for each one, asks the file server to initialise an
 * image entry for the post, then hands the server's InitPostImage result to the listener. The loop
 * ends when the queue is empty or close() is called. Per item, the listener learns whether the
 * file server was unusable, the connection failed, the result code was not 200, or the step
 * succeeded.
 */
package com.bririrel.jsx.server;

import android.content.Context;

import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.InitPostImage;
import com.bririrel.jsx.domain.PostUploadDomain;
import com.bririrel.jsx.interfaces.OnUploadPostImgInitListener;

import java.util.concurrent.LinkedBlockingDeque;

public class UploadPostImgInitRunnable implements Runnable {

	private boolean isRun;
	private LinkedBlockingDeque<PostUploadDomain> postUploadDomains;
	private OnUploadPostImgInitListener onUploadPostImgInitListener;
	private Context context;
	/**
	 * The post the images belong to; it is sent as PostID with each init request.
	 */
	private int postID;

	public UploadPostImgInitRunnable(LinkedBlockingDeque<PostUploadDomain> postUploadDomains,
			OnUploadPostImgInitListener onUploadPostImgInitListener,Context context,int postID) {
		super();
		this.postUploadDomains = postUploadDomains;
		this.onUploadPostImgInitListener = onUploadPostImgInitListener;
		this.context = context;
		this.postID = postID;
		this.isRun = true;
	}

	
	@Override
	public void run() {
		int size = postUploadDomains.size();
		// The queue size is read again after each item, so the worker exits as soon as it sees the
		// queue empty.
		while(isRun && size!=0){
			PostUploadDomain poll = postUploadDomains.poll();
			if (poll != null) {
				// 注意，这里可能是null
				if (onUploadPostImgInitListener!=null) {
					onUploadPostImgInitListener.initImageStart(poll);
				}
				initImage(poll); // 初始化图片
			}
			// 重新获取队列长度，以判断当前线程运行挑线条件
			 size= postUploadDomains.size();
		}
		isRun = false;
	}
	
	public boolean isRun() {
		return isRun;
	}

	public void close() {
		this.isRun = false;
	}
	
	
	/**
	 * 拿到各种key
	 * @param postUploadDomain
	 */
	private void initImage(PostUploadDomain postUploadDomain ){
		CheckUser2 checkUser2 = MyApplication.checkUser2();
		// When no user is logged in, the item is dropped with no callback at all.
		if (checkUser2.isCanUse()) {// 处于登录状态
			if (onUploadPostImgInitListener!=null) {
				// Together with the call in run, a logged-in item reaches initImageStart twice.
				onUploadPostImgInitListener.initImageStart(postUploadDomain);
			}
			String fileServer = MyApplication.getFileServer();
			if (!MyApplication.checkFileServerCanUser(fileServer)) {
				if (onUploadPostImgInitListener!=null) {
					onUploadPostImgInitListener.getFileServerError(postUploadDomain);
				}
				return;
			}
			String userToken = MyApplication.getUserToken();
			// Keys and values are matched by index: ValidationToken gets the user token and PostID
			// gets the post id.
			String initImgUrl=UtilsCompleteNetUrl.completeUrl(fileServer, new String[]{"PostApiV2","InitImage"},
					new String[]{"ValidationToken","PostID"},new String[]{userToken,postID+""});
			ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();
			InitPostImage objectWithNet = toolsObjectWithNet.getObjectFromNetGson(context,initImgUrl,InitPostImage.class);
			if (onUploadPostImgInitListener!=null) {
				if (objectWithNet == null) {
					onUploadPostImgInitListener.initImageConnError(postUploadDomain);
				}else if(objectWithNet.getResultCode(context)!=200){
					onUploadPostImgInitListener.initImageNot200Error(
							postUploadDomain,objectWithNet);
				}else{
					onUploadPostImgInitListener.initImageComplete(
							postUploadDomain,objectWithNet);
				}	
			}
		}
	}
}
