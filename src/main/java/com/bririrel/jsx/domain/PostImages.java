/*
 * Holds one image, video or rich-text entry of a post, adding sizes, video cover data and text
 * styling to the two URL fields inherited from Images. Almost all members are plain accessors. The
 * logic is in the cover getters: the _Real variants return stored paths and the _IP variants pass
 * them through Tools.completeFileUrl2Net. getVideoCoverThumbsURL_Real falls back to the full cover
 * path when no thumbnail path is set, while getVideoCoverThumbsURL_IP converts the stored
 * thumbnail field as it is. Every field is non-transient, so all of them are part of the
 * serialized form.
 */
package com.bririrel.jsx.domain;

import android.text.TextUtils;

import com.bririrel.jsx.tools.Tools;

import java.io.Serializable;

public class PostImages extends Images implements Serializable{
	
	/**
	 * Fixed explicitly; changing it makes previously serialized instances fail to deserialize with
	 * an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	private int PostImageID;//路径标识
	private int Width;//原图宽度
	private int Height;//原图高度
	private int ThumbWidth;//缩略图宽度
	private int ThumbHeight;//缩略图高度
	private int PostImageTypeID;//路径类型
	private String VideoURL;//视频路径
	private String VideoCoverURL;//视频封面路径
	private int VideoCoverWidth;//视频封面宽度
	private int VideoCoverHeight;//视频封面高度
	private String VideoCoverThumbsURL;//视频封面缩略图路径
	private int VideoCoverThumbsWidth;//视频封面缩略图宽度
	private int VideoCoverThumbsHeight;//视频封面缩略图高度
	private String Content;//图文混排内容
	private boolean FontIsBlod;//字体是否加粗
	private boolean FontIsItalic;//字体是否为斜体
	private boolean FontHasUnderline;//字体是否有下划线
	private int FontSizeTypeID;//文字大小ID
	private int AlignTypeID;//文字对齐方向ID
	private String Color;//文字颜色
	private String HttpLinkURL;//链接路径
	private String HttpLinkText;//链接文字
	private int StyleType;//样式类型
	
	
	public int getStyleType() {
		return StyleType;
	}
	public void setStyleType(int styleType) {
		StyleType = styleType;
	}
	/**
	 * Sets the identifier and both image paths; URL_Location and ThumbURL_Location are fields
	 * inherited from Images, and every other field keeps its default of 0, false or null.
	 */
	public PostImages(int postImageID, String uRL_Location,
			String thumbURL_Location) {
		super();
		PostImageID = postImageID;
		URL_Location = uRL_Location;
		ThumbURL_Location = thumbURL_Location;
	}
	public int getPostImageID() {
		return PostImageID;
	}
	public void setPostImageID(int postImageID) {
		PostImageID = postImageID;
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
	 * Leaves every field at its default, including the inherited paths, so the object has to be
	 * filled through the setters.
	 */
	public PostImages() {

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
	public int getPostImageTypeID() {
		return PostImageTypeID;
	}
	public void setPostImageTypeID(int postImageTypeID) {
		PostImageTypeID = postImageTypeID;
	}
	public String getVideoURL() {
		return VideoURL;
	}
	public void setVideoURL(String videoURL) {
		VideoURL = videoURL;
	}
	/**
	 * Returns the cover path exactly as stored, with no conversion.
	 */
	public String getVideoCoverURL_Real() {
		return VideoCoverURL;
	}
	/**
	 * Returns the stored cover path run through Tools.completeFileUrl2Net; the field itself is
	 * left unchanged.
	 */
	public String getVideoCoverURL_IP() {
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
	/**
	 * Falls back to VideoCoverURL when the thumbnail path is null or empty, since
	 * TextUtils.isEmpty treats both alike; a thumbnail of "" with a cover of "a.jpg" returns
	 * "a.jpg".
	 */
	public String getVideoCoverThumbsURL_Real() {
		if(android.text.TextUtils.isEmpty(VideoCoverThumbsURL))
			return VideoCoverURL;
		return VideoCoverThumbsURL;
	}
	/**
	 * Converts VideoCoverThumbsURL directly without the fallback used by
	 * getVideoCoverThumbsURL_Real, so the result depends on the thumbnail field alone.
	 */
	public String getVideoCoverThumbsURL_IP() {
		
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
		return HttpLinkURL;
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
