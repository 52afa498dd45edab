/*
 * Uploads a video described by a string array from the binding intent, then creates a post that
 * references it. When a title is given, the upload starts at bind time. On completion the service
 * posts a PostAdd request with the content and broadcasts the result. Without a title the bind
 * returns a MyBinder, and the upload waits for startUpLoad, which hands completion to that
 * binder's listener. Missing video data shows a toast and the bind returns null.
 */
package com.bririrel.jsx.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.widget.Toast;

import cn.com.zalrifen.utils.GetNetHttpByPost;
import cn.com.zalrifen.utils.interfaces.ConstHost;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.domain.PostTypeDomain;
import com.bririrel.jsx.receiver.UpLoadBigDataReceiver;
import com.bririrel.jsx.server.Upload;
import com.bririrel.jsx.tools.Tools;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadVideoService extends Service implements
		Upload.OnVedioAllUploadCompleteLintener {

	private String postTitle;
	/**
	 * Indices 3, 4 and 7 feed Upload, and index 4 must parse as an int or the bind throws. Index 3
	 * is replaced by the uploaded file name before VideoInfo is built.
	 */
	private String[] videoDatas;
	/**
	 * Appended to the query as is, with no separator or encoding added.
	 */
	private String UserGroup;
	private String postContent;
	private PostTypeDomain postTypeDomain;
	MyBinder binder;
	ArrayList<Upload.SendVideoDomain> domains;

	@Override
	public IBinder onBind(Intent intent) {
		this.videoDatas = intent.getStringArrayExtra("videoDatas");
		this.UserGroup = intent.getStringExtra("UserGroup");
		this.postTypeDomain = (PostTypeDomain) intent
				.getSerializableExtra("PostTypeDomain");
		if (videoDatas == null) {
			Toast.makeText(getApplicationContext(), "提供的上传视频数据不完成", Toast.LENGTH_SHORT)
					.show();
			return null;
		}
		this.postTitle = intent.getStringExtra("postTitle");
		if (postTitle == null) {
			binder = new MyBinder(this);
			return binder;
		} else {
			this.postContent = intent.getStringExtra("postContent");
			// The post location token identifies this upload, and the service itself receives
			// completion and error callbacks.
			Upload upload = new Upload(this,
					MyApplication.newPostLocationToken, videoDatas[3],
					videoDatas[7], Integer.parseInt(videoDatas[4]));
			upload.setOnVedioUploadCompleteLintener(this);
			upload.uploadBengin();
			return new UpLoadBinder();
		}
	}

	/**
	 * Needs a prior bind that took the no-title path, since it reads binder and videoDatas; it
	 * passes seq as the token.
	 */
	public void startUpLoad(Context context) {
		Upload upload = new Upload(context, MyApplication.seq + "",
				videoDatas[3], videoDatas[7], Integer.parseInt(videoDatas[4]));
		upload.setOnVedioUploadCompleteLintener(binder
				.getOnVedioAllUploadCompleteLintener());
		upload.uploadBengin();
	}

	class UpLoadBinder extends Binder {
		public UpLoadBinder() {
			super();
		}
	}

	@Override
	public void uploadComplete(final String videoPath, final String fileName) {
		// A null videoPath skips the request and ends in a statu 3 broadcast.
		String result = null;
		if (videoPath != null) {
			StringBuilder sb = new StringBuilder(
					ConstHost.HOST_IP_WS + "/API/")
					.append("PostAdd?");
			// URLEncoder.encode(String) encodes the title with the platform default charset.
			sb.append("ValidationToken=")
					.append(MyApplication.getUserToken()).append("&")
					.append("Title=").append(URLEncoder.encode(postTitle));
			if (postTypeDomain != null) {
				sb.append("&PostTypeID=").append(postTypeDomain.getPostTypeID());
			}
			sb.append(UserGroup);			
			sb.append("&Token=")
					.append(MyApplication.newPostLocationToken)
					.append("&");
			sb.append("VideoInfo=");
			videoDatas[3] = fileName;
			// Every element but the last is joined with ";", and videoPath takes the last slot;
			// for 8 elements that is 7 values followed by the path.
			for (int i = 0; i < videoDatas.length - 1; i++) {
				sb.append(videoDatas[i]).append(";");
			}
			sb.append(videoPath);
			// Sends the content as the only text part, with no files attached.
			result = new GetNetHttpByPost()
					.uploadFileWithService(UploadVideoService.this,
							UploadVideoService.this.getClass()
									.getName(), null, sb.toString(),
							new String[] { "Content" },
							new String[] { postContent });
		}
		Intent intent = new Intent(UpLoadBigDataReceiver.class
				.getCanonicalName());
		if (result != null) {
			try {
				JSONObject jsonobject = new JSONObject(result);
				int code = jsonobject.getInt("ResultCode");
				// Same mapping as the post service: 200 gives statu 2, 10000 gives re-login, and
				// anything else gives statu 3 but without a Token extra.
				if (code == 200) {
					intent.putExtra("statu", 2);
					intent.putExtra("result", result);
					Tools.sendMyBroadCastReceiver(UploadVideoService.this,
							intent);
				} else if (code == 10000) {
					Tools.passwordErrorNeedReLogin(UploadVideoService.this);
				} else {
					intent.putExtra("statu", 3);
					Tools.sendMyBroadCastReceiver(UploadVideoService.this, intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				intent.putExtra("statu", 3);
				Tools.sendMyBroadCastReceiver(UploadVideoService.this, intent);
			}
		} else {
			intent.putExtra("statu", 3);
			Tools.sendMyBroadCastReceiver(UploadVideoService.this, intent);
		}
	}

	@Override
	public void uploadError(String Token) {
		Intent intent = new Intent(UpLoadBigDataReceiver.class
				.getCanonicalName());
		intent.putExtra("statu", 3);
		intent.putExtra("Token", Token);
		Tools.sendMyBroadCastReceiver(UploadVideoService.this, intent);
	}
}
