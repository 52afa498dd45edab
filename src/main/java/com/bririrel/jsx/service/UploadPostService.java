/*
 * Compresses the media items from the binding intent into JPEG files and then uploads them with a
 * text field. Only items that have no send path and are not of type POST are compressed, each on a
 * pool thread. A shared counter collects the finished paths, and when it reaches the pending count
 * the list goes to the binder-registered listener if one is set. Otherwise the list goes into a
 * multipart upload whose JSON ResultCode is broadcast. A failing item is compressed again until
 * its compress count reaches 2, and then the failure is reported.
 */
package com.bririrel.jsx.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.com.zalrifen.utils.GetNetHttpByPost;
import cn.com.zalrifen.utils.Utils;
import cn.com.zalrifen.utils.UtilsTheadPool;

import com.bririrel.jsx.CreateNewPost;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.domain.MediaInfo;
import com.bririrel.jsx.interfaces.Const;
import com.bririrel.jsx.receiver.UpLoadBigDataReceiver;
import com.bririrel.jsx.server.Jsx_UtilsPic;
import com.bririrel.jsx.tools.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPostService extends Service implements CreateNewPost.OnCompressImageToSendListener{
	/**
	 * url and filed are the upload target and the form field name; content is the text part, and
	 * when it is null the post binder reports isJustCompressImage as true.
	 */
	private String url,filed,content;
	private ArrayList<MediaInfo> MediaInfos;
	
	public ArrayList<MediaInfo> getMediaInfos(){
		return this.MediaInfos;
	}
	
	private UploadPostBinder.OnJustCompressImageToSendAllComplete justCompressImageToSendAllComplete;
	
	public void setJustCompressImageToSendAllComplete(UploadPostBinder.OnJustCompressImageToSendAllComplete justCompressImageToSendAllComplete) {
		this.justCompressImageToSendAllComplete = justCompressImageToSendAllComplete;
	}

	private int typeSend;//1此处需要返回Binder， 2压缩完直接上传
	@Override
	public IBinder onBind(Intent intent) {
		this.MediaInfos = (ArrayList<MediaInfo>) intent
				.getSerializableExtra("MediaInfo");
		this.url = intent.getStringExtra("url");
		this.filed = intent.getStringExtra("filed");
		this.content = intent.getStringExtra("content");
		this.typeSend = intent.getIntExtra("typeSend", 0);
		// Any value other than 2, including the default 0 when the extra is absent, gets the post
		// binder.
		if(typeSend == 2){
			return new UploadOptionBinder(this);
		}else{
			return new UploadPostBinder(this,content == null);
		}
	}

	/**
	 * Expected number of finished files; each getImageToSDCard call overwrites it, and
	 * compress_ToSend reads it.
	 */
	int total = 0;
	public void CompressAllPhoto(ArrayList<MediaInfo> temp){
		if (temp != null && temp.size() > 0) {
			// The count is taken before any task starts so every task sees the full total; for
			// example, 3 items with one already sent gives 2, and completion fires on the second
			// file.
			int needcom = 0;
			for (int i = 0; i < temp.size(); i++) {
				if (temp.get(i).getPath_toSend() == null
						&& temp.get(i).getMediaInfoType() != MediaInfo.TYPE_MEDIAINFO.POST) {
					needcom++;
				}
			}
			for (int i = 0; i < temp.size(); i++) {
				if (temp.get(i).getPath_toSend() == null
						&& temp.get(i).getMediaInfoType() != MediaInfo.TYPE_MEDIAINFO.POST) {
					getImageToSDCard(false,temp.get(i),needcom);
				}
			}
			// With nothing to compress, completion fires with a null list, so either the listener
			// receives null or the upload runs with no files.
			if (needcom == 0) {
				OnAllImageToSendComplete(null);
			}
		} else {
			OnAllImageToSendComplete(null);
		}
	}
	
	//开始进行压缩
	private void getImageToSDCard(final boolean isShow, final MediaInfo ms,int total) {
		// NoSuchAlgorithmException, IOException and OutOfMemoryError from loading or writing all
		// go to OnImageToSendError for a retry.
		this.total = total;
				UtilsTheadPool.runThead(new Runnable() {
					@Override
					public void run() {
						final  Jsx_UtilsPic jsx_UtilsPic = new Jsx_UtilsPic();
						try {
							byte[] bs = jsx_UtilsPic.loadBitmapFromFile(ms,isShow);
							compress_ToSend(isShow,bs,ms.getPath_absolute());
						} catch (NoSuchAlgorithmException e) {
							e.printStackTrace();
							OnImageToSendError(ms);
						} catch (IOException e) {
							e.printStackTrace();
							OnImageToSendError(ms);
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							OnImageToSendError(ms);
						}
					}
				});
	}
	
	/**
	* 功能描述：压缩发送
	* @param fileName 源文件路径，用于生成输出文件名
	* @param byteStream  输出文件内容
	* 返回值说明： 输出文件的绝对路径
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 */
	private String compress_ToSend(boolean isShow,byte[] byteStream,String fileName)
			throws NoSuchAlgorithmException, IOException {
		// Every call shown passes false, so output goes to the send directory.
		String imagecaozuo = isShow?Const.POSTPICTOSHOW:Const.POSTPICTOSEND;
		File imageTempPathfilter = new File(imagecaozuo);
		if(!imageTempPathfilter.exists()){
			imageTempPathfilter.mkdirs();
		}
		String nameFromPath = Utils.getPath2Name(fileName);
		File imagefile = new File(imageTempPathfilter, nameFromPath+".jpg");
		// An existing output with the same derived name is counted as done without rewriting, so
		// two sources that map to one name share a file.
		if(imagefile.exists()){
			OnOneImageToSendComplete(imagefile.getAbsolutePath(),total);
			return imagefile.getAbsolutePath();
		}
		imagefile.createNewFile();
		FileOutputStream fos = new FileOutputStream(imagefile);
		fos.write(byteStream);
		fos.close();
		OnOneImageToSendComplete(imagefile.getAbsolutePath(),total);
		return imagefile.getAbsolutePath();
	}	
	
	/**
	 * Running completion count and collected paths; they are updated from pool threads as each
	 * file is written.
	 */
	int hadComplete;
	
	ArrayList<String> completeImage;
	@Override
	public void OnOneImageToSendComplete(String filePath, int total) {
		hadComplete ++;
		if(completeImage == null){
			completeImage = new ArrayList<String>();
		}
		completeImage.add(filePath);
		// Completion fires only on exact equality with the passed total.
		if(total == hadComplete){
			OnAllImageToSendComplete(completeImage);
		}
	}

	@Override
	public void OnAllImageToSendComplete(final ArrayList<String> allfilePath) {
		// When a listener is set it receives the paths, url and field name, and no upload happens
		// here.
		if(this.justCompressImageToSendAllComplete!=null){
			this.justCompressImageToSendAllComplete.compressAll(allfilePath, url, filed);
		}else{
			UtilsTheadPool.runThead(new Runnable() {
				
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					ArrayList<File>files = new ArrayList<File>();
					if(allfilePath!=null){
						for(int i =0;i<allfilePath.size();i++){
							files.add(new File(allfilePath.get(i)));
						}
					}
					Intent intent = new Intent(UpLoadBigDataReceiver.class.getCanonicalName());
					// Null means the request failed and is treated like a failing ResultCode.
					String result = new GetNetHttpByPost().uploadFileWithService(UploadPostService.this, UploadPostService.this.getClass().getName(), files,url,new String[]{filed}, new String[]{content});
					if(result!=null){
						try {
							JSONObject jsonobject = new JSONObject(result);
							int code = jsonobject.getInt("ResultCode");
							// A 200 broadcasts statu 2 with the raw JSON. A 10000 triggers
							// re-login with no broadcast. Any other code, bad JSON or a null
							// result broadcasts statu 3 with the post location token.
							if(code == 200){
								intent.putExtra("statu",2);
								intent.putExtra("result", result);
								Tools.sendMyBroadCastReceiver(UploadPostService.this, intent);
							}else if (code == 10000) {
								Tools.passwordErrorNeedReLogin(UploadPostService.this);
							}else{
								intent.putExtra("statu",3);
								intent.putExtra("Token",MyApplication.newPostLocationToken);
								Tools.sendMyBroadCastReceiver(UploadPostService.this, intent);
							}
						} catch (JSONException e) {
							intent.putExtra("statu",3);
							intent.putExtra("Token",MyApplication.newPostLocationToken);
							Tools.sendMyBroadCastReceiver(UploadPostService.this, intent);
						}
					}else{
						intent.putExtra("statu",3);
						intent.putExtra("Token",MyApplication.newPostLocationToken);
						Tools.sendMyBroadCastReceiver(UploadPostService.this, intent);
					}
				}
			});
		}
	}

	@Override
	public void OnImageToSendError(MediaInfo ms) {
		//当图片的结果一直为空时，则判断为本地文件无法读取，报错
		if(ms.getHadCompressNum()>=2){
			if(this.justCompressImageToSendAllComplete!=null){
				this.justCompressImageToSendAllComplete.compressFile();
			}else{
				// This failure broadcast carries statu 3 but no Token extra.
				Intent intent = new Intent(UpLoadBigDataReceiver.class.getCanonicalName());
				intent.putExtra("statu",3);
				Tools.sendMyBroadCastReceiver(UploadPostService.this, intent);
			}
		}else{
			ms.setHadCompressNum(ms.getHadCompressNum()+1);
			getImageToSDCard(false,ms,total);
		}
	}

}
