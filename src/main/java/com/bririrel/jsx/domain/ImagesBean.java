/*
 * One block of mixed picture-and-text post content: an image with its thumbnail and sizes, a video
 * with a cover and a cover thumbnail, text Content with font, alignment and colour settings, and
 * an HTTP link. The getters for URL, ThumbURL, VideoURL, VideoCoverURL, VideoCoverThumbsURL and
 * HttpLinkURL return Tools.completeFileUrl2Net of the stored string. The setters store the raw
 * value, so reading a value and writing it back stores the converted form. Every other getter
 * returns its field unchanged.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.tools.Tools;

import java.io.Serializable;

public class ImagesBean implements Serializable {

	/**
	 * A local thumbnail path, returned as stored and never passed through
	 * Tools.completeFileUrl2Net.
	 */
	private String ThumbURL_Loca;
	private int PostImageID;// 对应数据库表的id
	/**
	 * The mixed-content type code, stored without any check.
	 */
	private int PostImageTypeID;// 图文混编类型
	private String URL;// 图片路径
	private String ThumbURL;// 缩略图
	private int Width;// 图片原始宽度
	private int Height;// 图片原始高度
	private int ThumbWidth;// 略缩图宽度
	private int ThumbHeight;// 略缩图高度
	private String VideoURL;// 视频路径
	private String VideoCoverURL;// 视频封面
	/**
	 * The cover image's own size, kept apart from Width and Height of the main image.
	 */
	private int VideoCoverWidth;// 视频封面
	private int VideoCoverHeight;// 视频封面
	private String VideoCoverThumbsURL;// 视频封面缩略图
	private int VideoCoverThumbsWidth;// 视频封面缩略图
	private int VideoCoverThumbsHeight;// 视频封面缩略图
	private String Content;// 图文描述
	/**
	 * The three font flags default to false, and FontSizeTypeID and AlignTypeID default to 0 when
	 * never set.
	 */
	private boolean FontIsBlod;
	private boolean FontIsItalic;
	private boolean FontHasUnderline;
	private int FontSizeTypeID;
	private int AlignTypeID;
	/**
	 * Kept as a string exactly as supplied; no colour format is checked.
	 */
	private String Color;
	/**
	 * Converted through Tools.completeFileUrl2Net on read like the media addresses, while
	 * HttpLinkText is returned as stored.
	 */
	private String HttpLinkURL;
	private String HttpLinkText;

	public String getThumbURL_Loca() {
		return ThumbURL_Loca;
	}

	public void setThumbURL_Loca(String thumbURL_Loca) {
		ThumbURL_Loca = thumbURL_Loca;
	}

	public int getPostImageID() {
		return PostImageID;
	}

	public void setPostImageID(int postImageID) {
		PostImageID = postImageID;
	}

	public int getPostImageTypeID() {
		return PostImageTypeID;
	}

	public void setPostImageTypeID(int postImageTypeID) {
		PostImageTypeID = postImageTypeID;
	}

	/**
	 * Round trip example: setURL(getURL()) stores the converted address rather than the value
	 * first set.
	 */
	public String getURL() {
		return Tools.completeFileUrl2Net(URL);
	}

	public void setURL(String url) {
		URL = url;
	}

	public String getThumbURL() {
		return Tools.completeFileUrl2Net(ThumbURL);
	}

	public void setThumbURL(String thumbURL) {
		ThumbURL = thumbURL;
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

	public int getThumbWidth() {
		return ThumbWidth;
	}

	public void setThumbWidth(int thumbWidth) {
		ThumbWidth = thumbWidth;
	}

	public int getThumbHeight() {
		return ThumbHeight;
	}

	public void setThumbHeight(int thumbHeight) {
		ThumbHeight = thumbHeight;
	}

	/**
	 * Converted on read just like the image address, so whatever is stored, empty or null
	 * included, goes straight to Tools.completeFileUrl2Net.
	 */
	public String getVideoURL() {
		return Tools.completeFileUrl2Net(VideoURL);
	}

	public void setVideoURL(String videoURL) {
		VideoURL = videoURL;
	}

	public String getVideoCoverURL() {
		return Tools.completeFileUrl2Net(VideoCoverURL);
	}

	public void setVideoCoverURL(String videoCoverURL) {
		VideoCoverURL = videoCoverURL;
	}

	public int getVideoCoverWidth() {
		return VideoCoverWidth;
	}

	public void setVideoCoverWidth(int videoCoverWidth) {
		VideoCoverWidth = videoCoverWidth;
	}

	public int getVideoCoverHeight() {
		return VideoCoverHeight;
	}

	public void setVideoCoverHeight(int videoCoverHeight) {
		VideoCoverHeight = videoCoverHeight;
	}

	public String getVideoCoverThumbsURL() {
		return Tools.completeFileUrl2Net(VideoCoverThumbsURL);
	}

	public void setVideoCoverThumbsURL(String videoCoverThumbsURL) {
		VideoCoverThumbsURL = videoCoverThumbsURL;
	}

	public int getVideoCoverThumbsWidth() {
		return VideoCoverThumbsWidth;
	}

	public void setVideoCoverThumbsWidth(int videoCoverThumbsWidth) {
		VideoCoverThumbsWidth = videoCoverThumbsWidth;
	}

	public int getVideoCoverThumbsHeight() {
		return VideoCoverThumbsHeight;
	}

	public void setVideoCoverThumbsHeight(int videoCoverThumbsHeight) {
		VideoCoverThumbsHeight = videoCoverThumbsHeight;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public boolean isFontIsBlod() {
		return FontIsBlod;
	}

	public void setFontIsBlod(boolean fontIsBlod) {
		FontIsBlod = fontIsBlod;
	}

	public boolean isFontIsItalic() {
		return FontIsItalic;
	}

	public void setFontIsItalic(boolean fontIsItalic) {
		FontIsItalic = fontIsItalic;
	}

	public boolean isFontHasUnderline() {
		return FontHasUnderline;
	}

	public void setFontHasUnderline(boolean fontHasUnderline) {
		FontHasUnderline = fontHasUnderline;
	}

	public int getFontSizeTypeID() {
		return FontSizeTypeID;
	}

	public void setFontSizeTypeID(int fontSizeTypeID) {
		FontSizeTypeID = fontSizeTypeID;
	}

	public int getAlignTypeID() {
		return AlignTypeID;
	}

	public void setAlignTypeID(int alignTypeID) {
		AlignTypeID = alignTypeID;
	}

	public String getColor() {
		return Color;
	}

	public void setColor(String color) {
		Color = color;
	}

	public String getHttpLinkURL() {
		return Tools.completeFileUrl2Net(HttpLinkURL);
	}

	public void setHttpLinkURL(String httpLinkURL) {
		HttpLinkURL = httpLinkURL;
	}

	public String getHttpLinkText() {
		return HttpLinkText;
	}

	public void setHttpLinkText(String httpLinkText) {
		HttpLinkText = httpLinkText;
	}

}
