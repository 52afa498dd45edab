/*
 * Carries the settings for viewing one camera device: device and channel numbers, an audio flag,
 * two verification codes, camera address and port, begin and end time strings, a seek offset, a
 * TYPE_PLAY kind and an image file name. Most values arrive through the long constructor, but
 * sendRequsetType, seekSec and Type_AttenReplay are set only through setters and stay 0 until
 * then. saveBitmapToFile writes a snapshot named mImgName into the IPCShot folder.
 * saveBitmapToScreenShot writes into a ScreenShot folder under a time-based name. Two private
 * helpers shrink an image file by sampling on decode, then by lowering JPEG quality.
 */
package cn.com.zalrifen.vedio.domian;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.com.zalrifen.utils.ELog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CamProperty {
	/**
	 * Computed once when the class loads, from the external storage root. saveBitmapToFile creates
	 * the folder if it is missing.
	 */
	public static final String path = Environment.getExternalStorageDirectory().getPath()+"/Zalrifen/IPCShot/";
	//发送开始观看请求时所发送视频请求类型
	private int sendRequsetType = 0;
	public int getSendRequsetType() {
		return sendRequsetType;
	}
	public int getSeekSec() {
		return seekSec;
	}
	public void setSeekSec(int seekSec) {
		this.seekSec = seekSec;
	}
	public void setSendRequsetType(int sendRequsetType) {
		this.sendRequsetType = sendRequsetType;
	}
	public static enum TYPE_PLAY{
		H264,
		ALIVELOCAPREVIEW,
		ATTENDANCE,
		//分享过来的视频回放类型
		REPLAY_SHARE,
		//位置预览回放类型(新协议)
		REPLAY_LOCATION_NEWPROCOTOL,
		//位置预览回访类型(老协议)
		REPLAY_LOCATION_OLDPROCOTOL,
		//回放拨打
		REPLYA_RING,
		//正常实时预览
		REAL_TIME,
		//回放云端录像
		REPLAY_COLUD,
		//实时预览生活流
		REAL_TIME_AVLIVE,
		//回访生活流
		REPLAY_ALIVE,
		
		NONE,
		};
	private int seekSec = 0;
	private short zhenLv;
	private int mDeviceID; 
	private final int mResolution = 0;
	private int mChannelID; 
	private boolean mRequestAudio; 
	private String mVerifiCode; 
	private String mVerifiACode; 
	public String mCamIp;
	public int mCamPort; 
	public String mImgName; 
	private String beginTime; 
	private String endTime; 
	private short Type_AttenReplay;
	public short getType_AttenReplay() {
		return Type_AttenReplay;
	}
	public void setType_AttenReplay(short type_AttenReplay) {
		Type_AttenReplay = type_AttenReplay;
	}
	public short getZhenLv() {
		return zhenLv;
	}
	public void setZhenLv(short zhenLv) {
		this.zhenLv = zhenLv;
	}
	public CamProperty() {
		
	}
	public String getBeginTime() {
		return beginTime;
	}
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	private TYPE_PLAY type;
	/**
	 * type has a getter but no setter, so the playback kind is fixed at construction. The
	 * no-argument constructor leaves it null.
	 */
	public CamProperty( int DeviceID, int Resolution, int ChannelID, boolean RequestAudio,
			String VerifiCode, String VererifiACode, String CamIp,
			int CamPort, String ImgName,String beginTime,String endTime,short zhen,TYPE_PLAY type) {
		super();
		this.zhenLv = zhen;
		this.mDeviceID = DeviceID;
		this.mChannelID = ChannelID;
		this.mRequestAudio = RequestAudio;
		this.mVerifiCode = VerifiCode;
		this.mVerifiACode = VererifiACode;
		this.mCamIp = CamIp;
		this.mCamPort = CamPort;
		this.mImgName = ImgName;
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.type =type;
	}
	public TYPE_PLAY getType() {
		return type;
	}
	public int getDeviceID() {
		return mDeviceID;
	}
	public int getChannelID() {
		return mChannelID;
	}
	public boolean requestAudio() {
		return mRequestAudio;
	}
	public void setRequestAudio(boolean mRequestAudio) {
		this.mRequestAudio = mRequestAudio;
	}
	public String virifiCode() {
		return mVerifiCode;
	}
	public String vififiACode() {
		return mVerifiACode;
	}
	public String getCamIp() {
		return mCamIp;
	}
	public int getCamPort() {
		return mCamPort;
	}
	private Bitmap compressImage(Bitmap image) {
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The first attempt uses quality 50, and the loop runs only if that output is still too
		// large.
		image.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 质量压缩方法，把压缩后的数据存放到baos中

		int options = 100;
		// Integer division puts the stop point at 41984 bytes: 41983 / 1024 is 40, which is not
		// above 40, so that size ends the loop.
		while ( baos.toByteArray().length / 1024>40) {	// 循环判断如果压缩后图片是否大于40kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			// Retries use quality 99, 98 and so on down to 0. After that the check turns -1 into
			// 1, so further retries alternate between 1 and 0.
			options -= 1;// 每次都减少1	
			if(options<0)
				options =1;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, null);// 把压缩后的数据生成图片
		return bitmap;
	}
	
	private Bitmap compress(File file) {
		
		BitmapFactory.Options options = new BitmapFactory.Options();

		// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns no
		// pixels, so bitmap is null here.
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int be = 1;// be=1，表示不缩放
		
		int	h = options.outHeight;;
		int  w = options.outWidth;
		// The larger integer ratio wins. A 1280 by 720 image gives 4 and 6, so be is 6. A 250 by
		// 100 image gives 0 and 0, so be stays 1.
		int beWidth = w / 300;
		int beHeight = h / 120;
		if (beWidth <= 1 && beHeight <= 1) {
			be = 1;
		} else if (beWidth > beHeight) {
			be = beWidth;
		} else {
			be = beHeight;
		}
			
		options.inSampleSize = be;// 设置缩放比例
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);//再次压缩
		
		return compressImage(bitmap);
	}
	/**
	 * 将BitMap保存到手机截屏文件夹
	 * @param bitmap
	 * @return 保存路径
	 */
	public String saveBitmapToScreenShot(Bitmap bitmap){
		
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),"/Zalrifen/ScreenShot");
		if(!file.exists())
			file.mkdirs();
		// The name is the current millisecond. Two saves in the same millisecond share a name, and
		// the delete below replaces the first file.
		file = new File(file,System.currentTimeMillis()+".jpg");
		FileOutputStream fos = null;
		if(file.exists())
			file.delete();
		try {
			file.createNewFile();
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The path is returned even when the write failed with an IOException, which is only
		// printed.
		return file.toString();
	}
	/**
	 * Replaces any file of the same name, writing at JPEG quality 40. Returns the absolute path,
	 * or null if any exception was thrown.
	 */
	public String saveBitmapToFile(Bitmap bitmap){
		try {
			File file = new File(path);
			if(!file.exists())
			
				file.mkdirs();
			// A null mImgName makes this constructor throw NullPointerException, which the catch
			// turns into a null result.
			file = new File(file,mImgName);
			if(file.exists())
				file.delete();
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fos);
			fos.flush();
			fos.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			ELog.w("Preview", "Save Bitmap To File Error:"+e.getMessage());
		}
			return null;
	}
	
	
}
