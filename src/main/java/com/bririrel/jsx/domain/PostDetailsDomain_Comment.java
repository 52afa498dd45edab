/*
 * Serializable record for one comment on a post: its text, author, creation time and images, plus
 * video data kept both as a raw VideoInfo string and as a PostVideoInfos object built from that
 * string on demand. The constructors only copy their arguments, and getImages stores the
 * Utils.createArrayNull result back into the field.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 主页详情(评论)
 */
public class PostDetailsDomain_Comment implements Serializable {
	private static final long serialVersionUID = 1L;
	private int PostID;// 帖子编号
	private String Title;// 标题
	private String Content;// 正文
	private int ImageCount;
	private SimpleUser User;// 作者
	private String CreationDate;// 发布时间
	private String VideoInfo;// 系统视频相关信息
	private ArrayList<PostImages> Images;// 图片列表
	private PostVideoInfos postVideoInfos;

	/**
	 * Returns the cached object first. Otherwise it splits VideoInfo on semicolons and builds an
	 * object only from exactly eight parts, passing null as the ninth argument, then caches it.
	 * Any other count returns null and the parse is tried again on the next call. String.split
	 * drops trailing empty parts, so a value ending in a semicolon yields seven parts. A cached
	 * object is kept even if setVideoInfo later changes the string; calling setPostVideoInfos with
	 * null forces a fresh parse.
	 */
	public PostVideoInfos getPostVideoInfos() {
		if (postVideoInfos != null)
			return postVideoInfos;
		if (VideoInfo == null)
			return null;
		String[] videoInfos = VideoInfo.split(";");
		if (videoInfos.length == 8) {
			postVideoInfos = new PostVideoInfos(videoInfos[0], videoInfos[1], videoInfos[2], videoInfos[3],
					videoInfos[4], videoInfos[5], videoInfos[6], videoInfos[7], null);
		}
		return postVideoInfos;
	}

	public void setPostVideoInfos(PostVideoInfos postVideoInfos) {
		this.postVideoInfos = postVideoInfos;
	}


	/**
	 * A non-null postVideoInfos passed here takes precedence over videoInfo, because
	 * getPostVideoInfos returns it without parsing.
	 */
	public PostDetailsDomain_Comment(int postID, String title, String content, int imageCount, SimpleUser user,
			String creationDate, String videoInfo, ArrayList<PostImages> images, PostVideoInfos postVideoInfos) {
		super();
		PostID = postID;
		Title = title;
		Content = content;
		ImageCount = imageCount;
		User = user;
		CreationDate = creationDate;
		VideoInfo = videoInfo;
		this.Images = images;
		this.postVideoInfos = postVideoInfos;
	}


	public PostDetailsDomain_Comment() {
	}

	public PostDetailsDomain_Comment(int postID, String title, int imageCount) {
		super();
		PostID = postID;
		Title = title;
		ImageCount = imageCount;
	}

	public int getPostID() {
		return PostID;
	}

	public void setPostID(int postID) {
		PostID = postID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public int getImageCount() {
		return ImageCount;
	}

	public void setImageCount(int imageCount) {
		ImageCount = imageCount;
	}

	public SimpleUser getUser() {
		return User;
	}

	public void setUser(SimpleUser user) {
		User = user;
	}

	public String getCreationDate() {
		return CreationDate;
	}

	public void setCreationDate(String creationDate) {
		CreationDate = creationDate;
	}

	public String getVideoInfo() {
		return VideoInfo;
	}

	public void setVideoInfo(String videoInfo) {
		VideoInfo = videoInfo;
	}

	public ArrayList<PostImages> getImages() {
		return Images = Utils.createArrayNull(Images);
	}

	public void setImages(ArrayList<PostImages> images) {
		Images = images;
	}

}
