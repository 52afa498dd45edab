/*
 * Describes one post image: its id, full and thumbnail addresses with their sizes, and an optional
 * local file path. Each address has a _Real getter that returns the stored value and an _IP getter
 * that passes it through Tools.completeFileUrl2Net. The setters store raw values.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.tools.Tools;

import java.io.Serializable;

/**
 * 和图片相关的
 */
public class ImageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int PostImageID;

	private String URL;
	private String ThumbsURL;

	// 如果是本地图片，记录本地路径；
	private String imageLocaPath;

	// 没有压缩时宽度/高度
	private int Width;
	private int Height;

	// 缩略图的宽度/高度
	private int ThumbsWidth;
	private int ThumbsHeight;

	/**
	 * Leaves the strings null and the sizes 0 until setters fill them.
	 */
	public ImageInfo() {
	}

	/**
	 * imageLocaPath is the last argument. width, height, thumbsWidth and thumbsHeight are all int
	 * and must come in that order, so a mix-up compiles without error.
	 */
	public ImageInfo(int postImageID, String url, String thumbsURL,
			int width, int height, int thumbsWidth, int thumbsHeight,
			String imageLocaPath) {
		super();
		PostImageID = postImageID;
		URL = url;
		ThumbsURL = thumbsURL;
		this.imageLocaPath = imageLocaPath;
		Width = width;
		Height = height;
		ThumbsWidth = thumbsWidth;
		ThumbsHeight = thumbsHeight;
	}

	public String getURL_Real() {
		return URL;
	}

	public String getURL_IP() {
		return Tools.completeFileUrl2Net(URL);
	}

	public void setURL(String url) {
		URL = url;
	}

	public String getThumbsURL_Real() {
		return ThumbsURL;
	}

	public String getThumbsURL_IP() {
		return Tools.completeFileUrl2Net(ThumbsURL);
	}

	public void setThumbsURL(String thumbsURL) {
		ThumbsURL = thumbsURL;
	}

	public int getWidth() {
		return Width;
	}

	public void setWidth(int width) {
		Width = width;
	}

	public int getHeight() {
		return Height;
	}

	public void setHeight(int height) {
		Height = height;
	}

	public int getThumbsWidth() {
		return ThumbsWidth;
	}

	public void setThumbsWidth(int thumbsWidth) {
		ThumbsWidth = thumbsWidth;
	}

	public int getThumbsHeight() {
		return ThumbsHeight;
	}

	public void setThumbsHeight(int thumbsHeight) {
		ThumbsHeight = thumbsHeight;
	}

	public int getPostImageID() {
		return PostImageID;
	}

	public void setPostImageID(int postImageID) {
		PostImageID = postImageID;
	}

	public String getImageLocaPath() {
		return imageLocaPath;
	}

	public void setImageLocaPath(String imageLocaPath) {
		this.imageLocaPath = imageLocaPath;
	}

}
