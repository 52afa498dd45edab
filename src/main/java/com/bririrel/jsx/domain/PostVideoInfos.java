/*
 * Carries the parsed metadata of one post video: cover image size, dimensions and url, video size,
 * duration in seconds, rotation code and video url, all kept as strings. Beyond plain accessors,
 * it formats the duration as minutes and seconds and derives an .mp4 url from an .m3u8 url. That
 * url is mapped to a local path under Const.DOWNLOAD_POST_MP4, and the existence of that file
 * tells whether the mp4 is already downloaded.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import com.bririrel.jsx.interfaces.Const;

import java.io.File;
import java.io.Serializable;

/**
 * '*' 视频数据
 */
public class PostVideoInfos implements Serializable {
	private static final long serialVersionUID = 1L;

	// ********* ********** 来源解析参数
	// 图片大小
	private String imageSize;
	private String imageWidth;
	private String imageHeight;
	private String imageUrl;
	// 视频信息
	private String videoSize;
	// 视频时长
	private String videoDuration;
	// 旋转角度 0 无旋转 1旋转90度 2旋转180度 3旋转270
	private String rotation;

	private String videoUrl;
	private String imageLocation;

	// ********* ********** 函数
	public PostVideoInfos(String imageWidth, String imageHeight, String videoDuration, String videoUrl, String imageLocation) {
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.videoDuration = videoDuration;
		this.videoUrl = videoUrl;
		this.imageLocation = imageLocation;
	}

	public PostVideoInfos() {
		super();
	}

	public PostVideoInfos(String imageSize, String imageWidth, String imageHeight, String imageUrl, String videoSize, String videoDuration,
			String rotation, String videoUrl, String imageLocation) {
		this.imageSize = imageSize;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.imageUrl = imageUrl;
		this.videoSize = videoSize;
		this.videoDuration = videoDuration;
		this.rotation = rotation;
		this.videoUrl = videoUrl;
		this.imageLocation = imageLocation;// imageLocation是videoLocation，一直定义错了
	}

	public String getImageSize() {
		return imageSize;
	}

	public void setImageSize(String imageSize) {
		this.imageSize = imageSize;
	}

	public String getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(String imageWidth) {
		this.imageWidth = imageWidth;
	}

	public String getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(String imageHeight) {
		this.imageHeight = imageHeight;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getVideoSize() {
		return videoSize;
	}

	public void setVideoSize(String videoSize) {
		this.videoSize = videoSize;
	}

	/**
	 * 返回没有格式化的时间
	 * 
	 * @return
	 */
	public String getVideoDurationNOTformat() {
		return videoDuration;
	}

	/**
	 * 格式化好的返回
	 * 
	 * @return
	 */
	public String getVideoDuration() {
		// Example: "125" gives 125 % 60 = 5 and 125 / 60 = 2, so the result is 2'5". Seconds are
		// not zero-padded (65 gives 1'5"), null gives 0", and a non-numeric string makes parseInt
		// throw NumberFormatException.
		if (videoDuration == null)
			return "0\"";
		int time = Integer.parseInt(videoDuration);
		int s = time % 60;
		int m = time / 60;
		return m + "'" + s + "\"";
	}

	public void setVideoDuration(String videoDuration) {
		this.videoDuration = videoDuration;
	}

	public String getRotation() {
		return rotation;
	}

	public void setRotation(String rotation) {
		this.rotation = rotation;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getVideoMP4() {
		// Only urls ending in .m3u8 yield a value; "x/a.m3u8" becomes "x/a.mp4". replace swaps
		// every ".m3u8" in the string, and any other ending returns null. A null videoUrl throws
		// NullPointerException here.
		if (videoUrl.endsWith(".m3u8"))
			return videoUrl.replace(".m3u8", ".mp4");
		else
			return null;
	}

	/**
	 * 是否有下载Mp4格式文件
	 * 
	 * @return
	 */
	public boolean isDownloadMp4() {
		// Checks the local file system at the path built by getLocationMp4Path, so it shares that
		// method's dependence on getVideoMP4.
		return new File(getLocationMp4Path()).exists();
	}

	public String getLocationMp4Path() {
		// The path is the download directory constant, plus the name Utils.getPath2Name takes from
		// the mp4 url, plus ".mp4".
		return Const.DOWNLOAD_POST_MP4 + Utils.getPath2Name(getVideoMP4()) + ".mp4";
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getImageLocation() {
		return imageLocation;
	}

	public void setImageLocation(String imageLocation) {
		this.imageLocation = imageLocation;
	}

}
