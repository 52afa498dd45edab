/*
 * Drains a shared queue of post images on a worker thread. Each image is copied into the send
 * folder and stamped with a watermark and, when known, the user's school name. For each item the
 * listener gets compressStart, then one of compressComplete, compressError or compressFileError,
 * and the item's MediaInfo receives the path of the stamped file. close() lets the loop stop after
 * the item in hand.
 */
package com.bririrel.jsx.server;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.com.zalrifen.utils.Utils;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.interfaces.DebugValuse;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.MediaInfo;
import com.bririrel.jsx.domain.PostUploadDomain;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.domain.UserSchool;
import com.bririrel.jsx.interfaces.Const;
import com.bririrel.jsx.interfaces.OnUploadPostImgCompressListener;
import com.bririrel.jsx.service.ProductTools;
import com.bririrel.jsx.tools.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 上传帖子的图片 压缩
 * 
 */
public class UploadPostImgCompressRunnable implements Runnable {

	/**
	 * Cleared by close() or when the queue runs empty; isRun() lets the owner see whether the
	 * worker has finished.
	 */
	private boolean isRun;
	private LinkedBlockingDeque<PostUploadDomain> postUploadDomains;
	private OnUploadPostImgCompressListener uploadPostImgCompressListener;
	private Context context;

	public UploadPostImgCompressRunnable(Context context, LinkedBlockingDeque<PostUploadDomain> postUploadDomains,OnUploadPostImgCompressListener uploadPostImgCompressListener) {
		super();
		this.context = context;
		this.postUploadDomains = postUploadDomains;
		this.uploadPostImgCompressListener = uploadPostImgCompressListener;
		this.isRun=true;
	}

	public boolean isRun() {
		return isRun;
	}

	public void close() {
		this.isRun = false;
	}

	public void run(){
		int size = postUploadDomains.size();
		// The size is read before polling, so a queue that is empty at start ends the loop at
		// once; items added later are picked up only while this loop still runs.
		while (isRun && size != 0) {
			PostUploadDomain poll = postUploadDomains.poll();
			if (poll != null) {
				// 注意，这里可能是null
				if (uploadPostImgCompressListener != null) {
					uploadPostImgCompressListener.compressStart(poll);
				}
				getImageToSDCard(poll); // 生成缩略图
			}
			// 重新获取队列长度，以判断当前线程运行挑线条件
			size = postUploadDomains.size();
		}
		isRun = false;
	}

	/**
	 * 从sd 卡读图片，并加水印
	 * 
	 * @param postUploadDomain
	 */
	public void getImageToSDCard(PostUploadDomain postUploadDomain) {
		MediaInfo mediaInfo = postUploadDomain.getMediaInfo();
		// 以真实文件为准,
		if (mediaInfo.getPath_absolute() == null) {
			uploadPostImgCompressListener.compressFileError(postUploadDomain);
			return;
		}
		Jsx_UtilsPic utilsPic = new Jsx_UtilsPic();
		try {
			byte[] compressFilePost = utilsPic.loadBitmapFromFile(mediaInfo,
					false);
			// false selects the send folder rather than the show folder.
			String path_toSend = compress_ToSend(false, compressFilePost,
					mediaInfo.getPath_absolute());
			CheckUser2 checkUser2 = MyApplication.checkUser2();
			String userSchoolName = null;
			// The school name stays null when no user is logged in. In debug builds it comes from
			// the current school unless the user belongs to none; otherwise it is set only when
			// the user has exactly one school.
			if (checkUser2.isCanUse()) {
				User2 user2 = checkUser2.getUser2();

				if (DebugValuse.deBug) {
					if (!user2.isNotBelongSchools()) {
						userSchoolName = user2.getCurUserSchool().getUserSchool()
								.getDisplayName();
					}
				} else {
					ArrayList<UserSchool> userSchools = user2.getSchools();
					if (userSchools.size() == 1) {
						userSchoolName = userSchools.get(0).getDisplayName();
					}
				}
			}

			int postWaterRes = ProductTools.Companion.getInstance().getPostWaterRes();
			Bitmap waterMask = null;
			// A resource id of 0 means no watermark image, so null is passed on to the stamping
			// step.
			if(postWaterRes!=0){
				waterMask = BitmapFactory.decodeResource(context.getResources(),
						postWaterRes);		
			}
			Bitmap bitmap = BitmapFactory.decodeFile(path_toSend);
			Bitmap createWaterBitmap = Tools.createWaterBitmap(context, bitmap,
					waterMask, userSchoolName);
			
			// Writes the stamped bitmap back over the file just written; a null result is reported
			// as compressError.
			String path_toSend2 = UtilsPic.loadPic2SDCardFormSamePath(
					createWaterBitmap, path_toSend);
			// Recycled right after saving, to free the bitmap memory before the next queued item.
			createWaterBitmap.recycle();
			mediaInfo.setPath_toSend(path_toSend2);
			if (uploadPostImgCompressListener != null) {
				if (path_toSend2 == null) {
					uploadPostImgCompressListener
							.compressError(postUploadDomain);
				} else {
					uploadPostImgCompressListener
							.compressComplete(postUploadDomain);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (uploadPostImgCompressListener != null) {
				uploadPostImgCompressListener
						.compressFileError(postUploadDomain);
			}
			return;
		} catch (OutOfMemoryError error) {
			error.printStackTrace();
			if (uploadPostImgCompressListener != null) {
				uploadPostImgCompressListener.compressError(postUploadDomain);
			}
			return;
		}
	}

	/**
	 * 将缩略图或展示图发送到SDcard 成功了，返回文件路径
	 * @param isCompressToShow true 是将压缩的图保存到 压缩展示文件夹，否则，就保存到 用于发送的文件夹
	 * @param compressFilePost
	 * @param absolutePath 保存文件的名字用这个
	 * @return
	 * @throws IOException
	 */
	private String compress_ToSend(boolean isCompressToShow,
			byte[] compressFilePost, String absolutePath) throws IOException {
		// Missing or empty bytes yield null, so the caller treats the image as not written.
		if (compressFilePost == null || compressFilePost.length == 0) {
			return null;
		}
		// 先确保文件夹存在
		String rootPath;
		if (isCompressToShow) {
			rootPath = Const.POSTPICTOSHOW;
		} else {
			rootPath = Const.POSTPICTOSEND;
		}

		File sendRootFile = new File(rootPath);
		if (!sendRootFile.exists()) {
			if (!sendRootFile.mkdirs()) {
				return null;
			}
		}
		// The name is the source path's name plus .jpg, and any earlier file of that name is
		// deleted first, so sending the same source again replaces its old copy.
		String sendFileName = Utils.getPath2Name(absolutePath) + ".jpg";
		File imageToSendFile = new File(sendRootFile, sendFileName);
		if (imageToSendFile.exists()) {
			imageToSendFile.delete();
		}

		if (!imageToSendFile.createNewFile()) {
			return null;
		}
		FileOutputStream outputStream = new FileOutputStream(imageToSendFile);
		outputStream.write(compressFilePost);
		outputStream.close();
		return imageToSendFile.getAbsolutePath();
	}

}
