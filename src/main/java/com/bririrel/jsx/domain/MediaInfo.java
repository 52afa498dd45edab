/*
 * Describes one picture or video picked from the album for upload. It holds several paths, a size,
 * an image id, a duration in milliseconds and a usage type. The two path constructors mark the
 * item as chosen. getTime and getHadCompressNum derive their values on read instead of returning
 * the fields as stored.
 */
package com.bririrel.jsx.domain;

import android.text.TextUtils;

import java.io.Serializable;

/**用于相册选中后上传 图片/视频*/
public class MediaInfo implements Serializable{
	private static final long serialVersionUID = 1L;

	private int hadCompressNum;

	/**是否点击了*/
	private boolean choose=false;
	
	private String Name;
	private String path_toShow;
	private String path_toSend;
	private String path_net;
	private String path_absolute;
	
	private String path_file;
	
	
	private int image_id;
	
	private long size;
	/**视频时间*/
	private String time;
	/**
	 * Because it is transient, Java serialization skips it. Field initializers do not run on
	 * deserialization, so it comes back null rather than PHOTO.
	 */
	private transient TYPE_MEDIAINFO MediaInfoType=TYPE_MEDIAINFO.PHOTO;

	/**存肖像图像*/
	public enum TYPE_MEDIAINFO{/**存肖像图像*/
		PICTURE,
		/**存相片数据*/
		PHOTO,
		/**表示是用在 发帖图像的数据录入*/
		POST,
		/**表示是用在 发帖图像的数据录入*/
		POST_NOSEND,
		/**表示是网络图片*/
		NET}
	
	/**
	 * Builds an item for a network address with the given type and id; the item starts chosen.
	 */
	public MediaInfo(String path_net,TYPE_MEDIAINFO type,int id) {
		super();
		this.path_net = path_net;
		this.image_id=id;
		this.MediaInfoType=type;
		this.choose=true;
	}

	public MediaInfo(String path_absolute) {
		super();
		this.path_absolute = path_absolute;
		this.choose=true;
	}
	public MediaInfo(){
		
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getPath_net() {
		return path_net;
	}
	public void setPath_net(String path_net) {
		this.path_net = path_net;
	}
	public long getSize() {
		return size;
	}
	public void setSize(long size) {
		this.size = size;
	}
	/**把毫秒数格式化为 时:分:秒，为零时返回null*/
	public String getTime() {
		if(TextUtils.isEmpty(time)) return null;
		// time must hold a whole number of milliseconds, or parseInt throws NumberFormatException.
		// Example: "3725000" gives 3725 seconds, hour 1, rest 125, minute 2, second 5, so the
		// result is "01:02:05". Anything under 1000 ms formats as "00:00:00" and returns null.
		int totalSecond = Integer.parseInt(time) / 1000;
		int hour = totalSecond / 3600;
		int rest = totalSecond - hour * 3600;
		int minute = rest / 60;
		int second = (rest - minute * 60) % 60;
		StringBuilder sb=new StringBuilder();
		// Each part below 10 gets a leading zero; hours above 99 print with more digits.
		sb.append(hour>9?hour+":":"0"+hour+":").append(minute>9?minute+":":"0"+minute+":").append(second>9?second:"0"+second);
		if("00:00:00".equals(sb.toString())) return null;
		return sb.toString();
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getHadCompressNum() {
		// A stored 0 is turned into 1 and written back, so this getter never returns 0.
		if(hadCompressNum==0){
			hadCompressNum=1;
		}
		return hadCompressNum;
	}
	public void setHadCompressNum(int hadCompressNum) {
		this.hadCompressNum = hadCompressNum;
	}
	
	public String getPath_toShow() {
		return path_toShow;
	}
	public void setPath_toShow(String path_toShow) {
		this.path_toShow = path_toShow;
	}
	public String getPath_toSend() {
		if(TextUtils.isEmpty(path_absolute)) return path_absolute;
		return path_toSend;
	}
	
	public void setPath_toSend(String path_toSend) {
		this.path_toSend = path_toSend;
	}
	
	public TYPE_MEDIAINFO getMediaInfoType() {
		return MediaInfoType;
	}
	public void setMediaInfoType(TYPE_MEDIAINFO mediaInfoType) {
		MediaInfoType = mediaInfoType;
	}
	public int getImage_id() {
		return image_id;
	}
	public void setImage_id(int image_id) {
		this.image_id = image_id;
	}
	
	public String getPath_file() {
		return path_file;
	}

	public void setPath_file(String path_file) {
		this.path_file = path_file;
	}

	public String getPath_absolute() {
		return path_absolute;
	}
	public void setPath_absolute(String path_absolute) {
		this.path_absolute = path_absolute;
	}
	public boolean isChoose() {
		return choose;
	}
	public void setChoose(boolean choose) {
		this.choose = choose;
	}	
	
}
