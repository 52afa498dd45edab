/*
 * Drains a shared queue of post images that have already been initialised and stamped, and uploads
 * each file to the file server one at a time, pausing about a second before each. It reads the
 * PostImageID from the item's init result and the file from MediaInfo's send path. It then tells
 * the listener whether the file server was unusable, the connection failed, the code was not 200,
 * or the upload succeeded.
 */
package com.bririrel.jsx.server;

import android.content.Context;

import cn.com.zalrifen.utils.GetNetHttpByPost;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.domain.NewPost2_ImageUploadDomain;
import com.bririrel.jsx.domain.PostUploadDomain;
import com.bririrel.jsx.interfaces.OnUploadPostImgUploadingListener;
import com.bririrel.jsx.tools.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 上传帖子的图片
 * 
 */
public class UploadPostImgUpload2ServiceRunnable implements Runnable {

	private boolean isRun;
	private LinkedBlockingDeque<PostUploadDomain> uploadImageDomains;
	private OnUploadPostImgUploadingListener postImgUploadingListener;
	private Context context;

	public UploadPostImgUpload2ServiceRunnable(Context context,	LinkedBlockingDeque<PostUploadDomain> uploadImageDomains,OnUploadPostImgUploadingListener postImgUploadingListener) {
		super();
		this.uploadImageDomains = uploadImageDomains;
		this.postImgUploadingListener = postImgUploadingListener;
		this.context = context;
		this.isRun=true;
	}
	
	public void run(){
		//先拿到了队列中的长度，即当前要传送的个数
		int size = uploadImageDomains.size();
		// The count is re-read after each item, so images queued while this worker runs are
		// uploaded by it too.
		while (isRun && size != 0) {
			PostUploadDomain poll = uploadImageDomains.poll();
			if (poll != null) {
				if (postImgUploadingListener!=null) {
					postImgUploadingListener.uploadStart(poll);
				}
				waitInterval();// 上传等待的间隔
				uploadImg(poll); // 上传图片
			}
			// 重新获取队列长度，以判断当前线程运行的退出条件
			size = uploadImageDomains.size();
		}
		isRun = false;
	}

	/**
	 * Sleeps up to 10 × 100 ms = 1 s and checks isRun between steps, so close() cuts the pause
	 * short; an interrupt is printed and the wait goes on.
	 */
	private void waitInterval() {
		int interval = 10;
		while (interval-- > 0 && isRun) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void uploadImg(PostUploadDomain postUploadDomain) {
		String fileServer = MyApplication.getFileServer();
		if (!MyApplication.checkFileServerCanUser(fileServer)) {
			if (postImgUploadingListener!=null) {
				postImgUploadingListener.uploadGetFileServerError(postUploadDomain);
			}
			return;
		}
		String userToken = MyApplication.getUserToken();
		/*
		 * 请求参数：ValidationToken= 令牌&PostImageID=初始化标识&TypeID
		 */ 
		String param_key[] = new String[]{"ValidationToken","PostImageID","TypeID"};
		// PostImageID comes from the init step, so each item must have passed through that step
		// before it reaches this queue.
		String param[] = new String[]{userToken
				,postUploadDomain.getInitPostImage().getPostImageID()+"",postUploadDomain.getImageType()+""};
		String uploadImgUrl=null;
		uploadImgUrl = UtilsCompleteNetUrl.completeUrl(fileServer, new String[]{"PostApiV2","UploadImageV2"},
				param_key,param);
		GetNetHttpByPost getNetHttpByPost = new GetNetHttpByPost(); 
		ArrayList<File> files = new ArrayList<File>();
		files.add(new File(postUploadDomain.getMediaInfo().getPath_toSend()));
		// Blocks until the server answers; a null parse result is then reported as a connection
		// error.
		String uploadFile = getNetHttpByPost.uploadFile(context, files, uploadImgUrl, null, null);
		NewPost2_ImageUploadDomain newPost2_ImageUploadDomain = Tools
				.getObjectFromGson(uploadFile,
						NewPost2_ImageUploadDomain.class);
		if (newPost2_ImageUploadDomain == null) {
			if (postImgUploadingListener!=null) {
				postImgUploadingListener
						.uploadConnError(postUploadDomain);
			}
		} else if (newPost2_ImageUploadDomain.getResultCode(context) != 200) {
			if (postImgUploadingListener!=null) {
				postImgUploadingListener
				.uploadNot200Error(postUploadDomain,newPost2_ImageUploadDomain);
			}
		} else {
			postImgUploadingListener
			.uploadComplete(postUploadDomain,newPost2_ImageUploadDomain);
		}
	}

	public boolean isRun() {
		return isRun;
	}

	public void close() {
		this.isRun = false;
	}
}
