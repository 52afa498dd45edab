/*
 * Uploads a cover image and then a video to the upload API, and reports one final success or error
 * to a registered listener. uploadBengin starts the image upload on a pool thread. When the server
 * answers 200, that same thread reads the video in 1 MiB chunks and posts each chunk in turn. Each
 * image attempt and each chunk is retried once, and a second failure reports uploadError with the
 * token. The chunk count num, the success counter and the isError flag are instance state, so one
 * instance serves a single upload run.
 */
package com.bririrel.jsx.server;

import android.content.Context;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.GetNetHttpByPost;
import cn.com.zalrifen.utils.Utils;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.interfaces.ConstHost;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.domain.UploadImage;
import com.bririrel.jsx.domain.UploadImageDomain;
import com.bririrel.jsx.domain.UploadVideo;
import com.bririrel.jsx.interfaces.OnVideoImageLoadCompleteListener;
import com.bririrel.jsx.interfaces.OnVideoPartLoadCompleteListener;
import com.bririrel.jsx.service.UploadVideoService;
import com.bririrel.jsx.tools.Tools;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class Upload implements OnVideoPartLoadCompleteListener,OnVideoImageLoadCompleteListener {

	/**
	 * Chunk size in bytes, 1,048,576; it sets both the read size and the step between each chunk's
	 * start offset.
	 */
	private final int DEFALUTESIZE = 1024 * 1024;
	private String imagePath;
	private String videoPath;
	private int videoLenght;
	private Context context;
	/**
	 * Latest non-null video URL from a chunk response; it is the URL reported once all chunks
	 * succeed.
	 */
	String vedioUrl;
	/**
	 * Number of chunks, set in uploadVedio before any chunk is sent and compared with sucessUpload
	 * after each success.
	 */
	long num;
	int sucessUpload = 0;
	public interface OnVedioAllUploadCompleteLintener{
		public void uploadComplete(String videoUrl,String imageUrl);
		public void uploadError(String userToken);
	}
	private OnVedioAllUploadCompleteLintener OnVedioAllUploadCompleteLintener;
	/**
	 * Lock for isError, so the retry-or-fail decision and the single uploadError report are made
	 * under one monitor.
	 */
	Object object = new Object();
	private boolean isError = false;
	private String Token;
	
	public Upload(Context context,String Token,String imagePath,String videoPath,int videoLenght){
		this.Token = Token;
		this.context = context;
		this.imagePath = imagePath;
		this.videoPath = videoPath;
		this.videoLenght = videoLenght;
	}

	/**
	 * 先上传图片  ,然后上传完才可以上传视频
	 * 
	 * @param imageUploadDomain
	 */
	private void uploadImage(final UploadImageDomain imageUploadDomain) {
		// Runs off the caller's thread; the rest of the chain, video chunks included, continues on
		// this pool thread through uploadImageComplete.
		UtilsTheadPool.runThead(new Runnable() {

			@Override
			public void run() {
				// Values are matched to param_key by index; the Init command carries the video
				// length in the query.
				String param[] = new String[] { MyApplication.getUserToken(),
						"Init", videoLenght + "" };
				String param_key[] = new String[] { "ValidationToken",
						"Command", "VideoLength" };
				String urlString = UtilsCompleteNetUrl.completeUrl(
						ConstHost.HOST_IP_WS, new String[] { "API", "Upload" },
						param_key, param);

				ArrayList<File> file = new ArrayList<File>();
				// Counted before the request, so the first attempt leaves the count at 1 and
				// uploadimageError allows exactly one more.
				imageUploadDomain
						.setReUploadNum(imageUploadDomain.getReUploadNum() + 1);
				file.add(new File(imageUploadDomain.getImagePath()));
				GetNetHttpByPost uploadHttpByPost = new GetNetHttpByPost();
				String uploadFileWithService = uploadHttpByPost
						.uploadFileWithService(context,
								UploadVideoService.class.getName(), file,
								urlString, null, null);

				UploadImage netUploadImage = Tools.getObjectFromGson(
						uploadFileWithService, UploadImage.class);
				file.clear();
				// A null parse result covers both a failed connection and an unreadable response
				// body.
				if (netUploadImage == null) {
					ELog.i(getClass(), "网络连接失败");

					uploadimageError(imageUploadDomain);
					return;
				}

				if (netUploadImage.getResultCode(context) == 200) {
					uploadImageComplete(netUploadImage);
				} else {
					uploadimageError(imageUploadDomain);
					ELog.i(getClass(), netUploadImage.getMessage());
				}
			}
		});
	}

	/**
	 * Entry point for the whole chain; set the listener first, because outcomes found while no
	 * listener is set are dropped.
	 */
	public void uploadBengin() {
		UploadImageDomain imageUploadDomain = new UploadImageDomain();
		imageUploadDomain.setImagePath(imagePath);
		uploadImage(imageUploadDomain);
	}

	protected void uploadVedio(UploadImage netUploadImage) throws IOException,
			NoSuchAlgorithmException {
		// The SessionID from the image response ties every chunk request to that init session.
		String param[] = new String[] { MyApplication.getUserToken(), "upload",
				videoLenght + "", netUploadImage.getSessionID() + "" };
		String param_key[] = new String[] { "ValidationToken", "Command",
				"VideoLength", "SessionID" };

		String requestURL = UtilsCompleteNetUrl.completeUrl(
				ConstHost.HOST_IP_WS, new String[] { "API", "Upload" },
				param_key, param);
		RandomAccessFile accessFile = new RandomAccessFile(videoPath, "r");
		long length = accessFile.length();
		// 按 DEFALUTESIZE 分块上传视频
		num = length % DEFALUTESIZE == 0 ? (length / DEFALUTESIZE)
				: (length / DEFALUTESIZE) + 1;
		// Ceiling division: a 2,500,000-byte file gives 2 full chunks plus a remainder of 402,848,
		// so num is 3, with offsets 0, 1,048,576 and 2,097,152.
		for (int i = 0; i < num; i++) {
			// A fresh buffer per chunk, because each SendVideoDomain keeps its own array for a
			// possible resend; len says how many bytes of it are valid.
			byte[] buffer = new byte[DEFALUTESIZE];
			int len = accessFile.read(buffer, 0, DEFALUTESIZE);
			SendVideoDomain sendVedioDomain = new SendVideoDomain(
					netUploadImage, i * DEFALUTESIZE, buffer, len, requestURL,
					0);
			// Sent synchronously, so chunks go out in order and the file stays open until the last
			// one returns.
			sendUpdataVideo(sendVedioDomain);
		}
		accessFile.close();
	}

	public void setOnVedioUploadCompleteLintener(
			OnVedioAllUploadCompleteLintener onVedioAllUploadCompleteLintener) {
		this.OnVedioAllUploadCompleteLintener = onVedioAllUploadCompleteLintener;
	}

	/**
	 * Holds one chunk with its offset, target URL and send count, so a failed chunk can be sent
	 * again unchanged.
	 */
	public class SendVideoDomain {
		private UploadImage image;
		private int startLocation;
		private byte[] buffer;
		private int len;
		private String RequestURL;
		private int resendNum;

		@Override
		public String toString() {
			return "startLocation=" + startLocation + "," + "len=" + len + ","
					+ "resendNum=" + resendNum;
		}

		public SendVideoDomain(UploadImage image, int startLocation,
				byte[] buffer, int len, String requestURL, int resendNum) {
			super();
			this.image = image;
			this.startLocation = startLocation;
			this.buffer = buffer;
			this.len = len;
			RequestURL = requestURL;
			this.resendNum = resendNum;
		}

		public UploadImage getImage() {
			return image;
		}

		public void setImage(UploadImage image) {
			this.image = image;
		}

		public int getStartLocation() {
			return startLocation;
		}

		public void setStartLocation(int startLocation) {
			this.startLocation = startLocation;
		}

		public byte[] getBuffer() {
			return buffer;
		}

		public void setBuffer(byte[] buffer) {
			this.buffer = buffer;
		}

		public int getLen() {
			return len;
		}

		public void setLen(int len) {
			this.len = len;
		}

		public String getRequestURL() {
			return RequestURL;
		}

		public void setRequestURL(String requestURL) {
			RequestURL = requestURL;
		}

		public int getResendNum() {
			return resendNum;
		}

		public void setResendNum(int resendNum) {
			this.resendNum = resendNum;
		}

	}

	private void sendUpdataVideo(SendVideoDomain sendVedioDomain) {
		// Counting before the send means a first failure sees 1 and retries; the retry sees 2 and
		// ends the upload.
		sendVedioDomain.setResendNum(sendVedioDomain.getResendNum() + 1);
		ELog.i("sendUpdataVideo", "sendVedioDomain...." + sendVedioDomain.toString());
		String uploadFile = GetNetHttpByPost.uploadFile(
				Utils.getPath2Name(videoPath) + ".MP4",
				sendVedioDomain.getBuffer(), sendVedioDomain.getLen(),
				sendVedioDomain.getRequestURL(),
				sendVedioDomain.getStartLocation());

		UploadVideo netUploadVideo = Tools.getObjectFromGson(uploadFile,
				UploadVideo.class);
		// Either a missing response body or one that cannot be parsed counts as a failed chunk.
		if (uploadFile == null || netUploadVideo == null) {
			uploadPartError(sendVedioDomain);
			return;
		}

		// A 201 counts as a finished chunk; a 202 counts only when it carries a video URL.
		if (netUploadVideo.getResultCode(context) == 201
				|| (netUploadVideo.getResultCode(context) == 202 && netUploadVideo
						.getVideoUrl() != null)) {
			uploadPartComplete(netUploadVideo.getVideoUrl(),
					sendVedioDomain.getImage());
			return;
		} else {
			uploadPartError(sendVedioDomain);
		}
	}

	@Override
	public void uploadPartComplete(String vedioUrl, UploadImage image) {
		// Keeps the last non-null URL, so chunks that return none do not clear it.
		if (vedioUrl != null) {
			this.vedioUrl = vedioUrl;
		}
		sucessUpload++;
		// Fires once, when the count of finished chunks reaches num, and passes along the image
		// URL from the init response.
		if (sucessUpload == num) {
			if (OnVedioAllUploadCompleteLintener != null) {
				this.OnVedioAllUploadCompleteLintener.uploadComplete(this.vedioUrl,
						image.getImageUrl());
			}
		}
	}

	@Override
	public void uploadPartError(SendVideoDomain sendVedioDomain) {
		synchronized (object) {
			// After the first reported error, later chunk failures return here, so this path calls
			// uploadError at most once.
			if (isError ) {
				return;
			}
			if (sendVedioDomain.getResendNum() <= 1) {
				sendUpdataVideo(sendVedioDomain);
			} else {
				if (OnVedioAllUploadCompleteLintener != null) {
					isError = true;
					OnVedioAllUploadCompleteLintener.uploadError(Token);
				}
			}
		}
	}

	@Override
	public void uploadImageComplete(UploadImage netUploadImage) {
		try {
			// A NoSuchAlgorithmException is only printed. An IOException, such as an unreadable
			// video path, reports uploadError unless a chunk failure already did.
			uploadVedio(netUploadImage);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			synchronized (object) {
				if (!isError && OnVedioAllUploadCompleteLintener != null) {
					isError = true;
					OnVedioAllUploadCompleteLintener.uploadError(Token);
				}
			}
		}
	}

	@Override
	public void uploadimageError(UploadImageDomain imageUploadDomain) {
		// reUploadNum was raised before each attempt, so 1 means one attempt so far and one retry
		// remains.
		int reUploadNum = imageUploadDomain.getReUploadNum();
		if (reUploadNum <= 1) {
			uploadImage(imageUploadDomain);
		} else {
			if (OnVedioAllUploadCompleteLintener != null) {
				OnVedioAllUploadCompleteLintener.uploadError(Token);
			}
		}
	}

}
