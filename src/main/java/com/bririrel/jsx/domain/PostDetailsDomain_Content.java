/*
 * Serializable detail record for one post: text, author, a token and a TypeUpload value, counts,
 * audit state, cover and thumbnail URLs with their sizes, user groups, images, comments,
 * questionnaire items, and music and template data. Values arrive through constructors or setters,
 * and most getters return them unchanged. The derived getters are the following. getViewCount can
 * turn a zero count into one. getPostVideoInfos and getMusicOnlineDomain parse semicolon-separated
 * strings. The cover getters pass stored URLs through Tools.completeFileUrl2Net, while the _Real
 * getters return them raw. The list getters store back the result of Utils.createArrayNull.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.Utils;

import com.bririrel.jsx.enums.TypeUpload;
import com.bririrel.jsx.tools.Tools;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 主页详情(内容)
 */
public class PostDetailsDomain_Content implements Serializable {

	private static final long serialVersionUID = 1L;
	private TypeUpload typeUpload;// 是否是上传便签
	private int PostID;// 帖子编号
	private String Title;// 标题
	private String Content;// 正文
	private SimpleUser User;// 作者
	private String Token;
	private int ImageCount;// 图片的个数

	private String CreationDate;// 发布时间
	private ArrayList<UserGroup> UserGroups;// 用户组列表
	private ArrayList<PostImages> Images;// 图片列表
	private ArrayList<PostDetailsDomain_Comment> CommentList;// 评论列表

	private String VideoInfo;// 系统视频相关信息
	/**
	 * Cache for the parsed form of VideoInfo, filled by getPostVideoInfos, the long constructor or
	 * setPostVideoInfos.
	 */
	private PostVideoInfos postVideoInfos;

	private int VideoCount;// 视频个数

	private int CoverWidth;

	public int getStyleType() {
		return StyleType;
	}

	public void setStyleType(int styleType) {
		StyleType = styleType;
	}

	private boolean IsNeedFeedback;
	private boolean HasItem;
	private int PostItemID;
	private PostTypeDomain PostType;
	private ArrayList<QuestionnaireItem> PostItems;

	public PostTypeDomain getPostType() {
		return PostType;
	}

	public void setPostType(PostTypeDomain postType) {
		PostType = postType;
	}

	public int getPostItemID() {
		return PostItemID;
	}

	public void setPostItemID(int postItemID) {
		PostItemID = postItemID;
	}

	

	public boolean isHasItem() {
		return HasItem;
	}

	public void setHasItem(boolean hasItem) {
		HasItem = hasItem;
	}

	/**
	 * Stores the Utils.createArrayNull result back into PostItems before returning it;
	 * getCommentList, getUserGroups and getImages follow the same pattern.
	 */
	public ArrayList<QuestionnaireItem> getPostItems() {
		return PostItems= Utils.createArrayNull(PostItems);
	}

	public void setPostItems(ArrayList<QuestionnaireItem> postItems) {
		PostItems = postItems;
	}

	
	public boolean isIsNeedFeedback() {
		return IsNeedFeedback;
	}

	public void setIsNeedFeedback(boolean isNeedFeedback) {
		IsNeedFeedback = isNeedFeedback;
	}

	private int PublicShareCount;
	private int PublicShareViewCount;

	

	public int getPublicShareCount() {
		return PublicShareCount;
	}

	public void setPublicShareCount(int publicShareCount) {
		PublicShareCount = publicShareCount;
	}

	public int getPublicShareViewCount() {
		return PublicShareViewCount;
	}

	public void setPublicShareViewCount(int publicShareViewCount) {
		PublicShareViewCount = publicShareViewCount;
	}

	// isRaw为false时，0按1返回
	public int getViewCount(boolean isRaw) {
		// Only zero is remapped; negative values pass through in both modes. So
		// getViewCount(false) gives 1 for a count of 0, 7 for 7 and -1 for -1. There is no
		// no-argument getter, so each caller must pick raw or display mode.
		if (isRaw) {
			return ViewCount;
		} else {
			if (ViewCount == 0) {
				return 1;
			} else {
				return ViewCount;
			}
		}
	}

	public void setViewCount(int viewCount) {
		ViewCount = viewCount;
	}

	public int getFavoriteCount() {
		return FavoriteCount;
	}

	public void setFavoriteCount(int favoriteCount) {
		FavoriteCount = favoriteCount;
	}

	public int getPraiseCount() {
		return PraiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		PraiseCount = praiseCount;
	}

	public boolean isIsFavorite() {
		return IsFavorite;
	}

	public void setIsFavorite(boolean isFavorite) {
		IsFavorite = isFavorite;
	}

	public boolean isIsPraise() {
		return IsPraise;
	}

	public void setIsPraise(boolean isPraise) {
		IsPraise = isPraise;
	}

	// 浏览量
	private int ViewCount;
	// 收藏量
	private int FavoriteCount;
	// 赞量
	private int PraiseCount;
	// 当前用户是否收藏了该作品
	private boolean IsFavorite;
	// 当前用户是否对本作品点赞
	private boolean IsPraise;
	// 封面原始图片地址
	private String CoverURL;
	/**
	 * The cover and thumbnail sizes are plain stored ints; nothing in this class computes them or
	 * checks them against the URLs.
	 */
	private int CoverHeight;
	private int CoverThumbWidth;
	private int CoverThumbHeight;
	private boolean IsInPlatform;
	private int AuditStatus;

	public boolean isIsInPlatform() {
		return IsInPlatform;
	}

	public void setIsInPlatform(boolean isInPlatform) {
		IsInPlatform = isInPlatform;
	}

	public int getAuditStatus() {
		return AuditStatus;
	}

	public void setAuditStatus(int auditStatus) {
		AuditStatus = auditStatus;
	}

	/**
	 * Fills the post's text, author, token, upload type and media fields, plus a prebuilt
	 * PostVideoInfos that getPostVideoInfos then returns without parsing VideoInfo. Counts, flags
	 * and cover fields keep their defaults of zero, false or null.
	 */
	public PostDetailsDomain_Content(int PostID, String Title, String Content, SimpleUser User, int ImageCount,
			String CreationDate, String VideoInfo, ArrayList<PostImages> Images, PostVideoInfos postVideoInfos,
			String token, TypeUpload typeUpload) {
		super();
		this.typeUpload = typeUpload;
		this.PostID = PostID;
		this.Title = Title;
		this.Content = Content;
		this.User = User;
		this.Token = token;
		this.ImageCount = ImageCount;
		this.CreationDate = CreationDate;
		this.VideoInfo = VideoInfo;
		this.Images = Images;
		this.postVideoInfos = postVideoInfos;
	}

	public TypeUpload getTypeUpload() {
		return typeUpload;
	}

	public void setTypeUpload(TypeUpload typeUpload) {
		this.typeUpload = typeUpload;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public int getImageCount() {
		return ImageCount;
	}

	public void setImageCount(int imageCount) {
		ImageCount = imageCount;
	}

	public int getReviewCount() {
		return ReviewCount;
	}

	public void setReviewCount(int reviewCount) {
		ReviewCount = reviewCount;
	}

	public ArrayList<PostDetailsDomain_Comment> getCommentList() {
		return CommentList = Utils.createArrayNull(CommentList);
	}

	public void setCommentList(ArrayList<PostDetailsDomain_Comment> commentList) {
		CommentList = commentList;
	}

	/**
	 * Lazily builds and caches a PostVideoInfos from VideoInfo, but only when splitting on
	 * semicolons gives exactly eight parts; otherwise it returns null and tries again on the next
	 * call. String.split drops trailing empty parts, so a string ending in a semicolon yields
	 * seven parts. The cache ignores later setVideoInfo calls until setPostVideoInfos(null) clears
	 * it.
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

	public ArrayList<UserGroup> getUserGroups() {
		return UserGroups = Utils.createArrayNull(UserGroups);
	}

	public void setUserGroups(ArrayList<UserGroup> userGroups) {
		UserGroups = userGroups;
	}

	public ArrayList<PostImages> getImages() {
		return Images = Utils.createArrayNull(Images);
	}

	public void setImages(ArrayList<PostImages> images) {
		Images = images;
	}

	/**
	 * Sets only PostID and leaves every other field at its default; the list getters still return
	 * through Utils.createArrayNull.
	 */
	public PostDetailsDomain_Content(int postID) {
		super();
		PostID = postID;
	}

	public PostDetailsDomain_Content() {
	}

	public int getPostID() {
		return PostID;
	}

	public void setPostID(int postID) {
		PostID = postID;
	}

	public String getVideoInfo() {
		return VideoInfo;
	}

	public void setVideoInfo(String videoInfo) {
		VideoInfo = videoInfo;
	}

	public void setPostVideoInfos(PostVideoInfos postVideoInfos) {
		this.postVideoInfos = postVideoInfos;
	}

	private String CoverThumbURL;// 封面缩放后的URL
	private String CoverThumbURL_location;// 封面缩放后的URL(本地)

	/**
	 * Returns the stored thumb URL passed through Tools.completeFileUrl2Net. getCoverThumbURL_Real
	 * returns it as stored, and CoverThumbURL_location is never passed through Tools.
	 */
	public String getCoverThumbURL() {
		return Tools.completeFileUrl2Net(CoverThumbURL);
	}

	public void setCoverThumbURL(String coverThumbURL) {
		CoverThumbURL = coverThumbURL;
	}

	public String getCoverThumbURL_location() {
		return CoverThumbURL_location;
	}

	public void setCoverThumbURL_location(String coverThumbURL_location) {
		CoverThumbURL_location = coverThumbURL_location;
	}

	private int ReviewCount;// 评论数

	private int PostMusicID;

	public int getPostMusicID() {
		return PostMusicID;
	}

	public void setPostMusicID(int postMusicID) {
		PostMusicID = postMusicID;
	}

	/**
	 * Returns the completed form of CoverURL, while getCoverURL_Real gives the value as the setter
	 * stored it. Reading here and passing the result back to setCoverURL therefore stores the
	 * completed form rather than the value first set.
	 */
	public String getCoverURL() {
		return Tools.completeFileUrl2Net(CoverURL);
	}

	public void setCoverURL(String coverURL) {
		CoverURL = coverURL;
	}

	public int getCoverWidth() {
		return CoverWidth;

	}

	public void setCoverWidth(int coverWidth) {
		CoverWidth = coverWidth;
	}

	public int getCoverHeight() {
		return CoverHeight;
	}

	public void setCoverHeight(int coverHeight) {
		CoverHeight = coverHeight;
	}

	public int getCoverThumbWidth() {
		return CoverThumbWidth;
	}

	public void setCoverThumbWidth(int coverThumbWidth) {
		CoverThumbWidth = coverThumbWidth;
	}

	public int getCoverThumbHeight() {
		return CoverThumbHeight;
	}

	public void setCoverThumbHeight(int coverThumbHeight) {
		CoverThumbHeight = coverThumbHeight;
	}

	public int getVideoCount() {
		return VideoCount;
	}

	public void setVideoCount(int videoCount) {
		this.VideoCount = videoCount;
	}

	public String getCoverURL_Real() {
		return CoverURL;
	}

	public String getCoverThumbURL_Real() {
		return CoverThumbURL;
	}

	// background music url, five fields separated by ';'
	private String MusicURL;
	private int StyleType;

	/**
	 * Builds a new SelectOnlineMusicDomain on every call, with no caching. A null MusicURL, or a
	 * split count other than five, gives null. Otherwise each part is logged through ELog.i, and
	 * the fifth part is trimmed and parsed as an int. Example: a fifth part of space-30 yields 30.
	 * A non-numeric fifth part makes Integer.parseInt throw NumberFormatException out of this
	 * method instead of returning null.
	 */
	public SelectOnlineMusicDomain getMusicOnlineDomain() {
		if (MusicURL == null)
			return null;
		// String.split drops trailing empty strings, so an empty fifth field leaves four parts and
		// the method returns null.
		String[] MusicURLs = MusicURL.split(";");
		if (MusicURLs.length != 5)
			return null;
		for (int i = 0; i < MusicURLs.length; i++) {
			ELog.i("getMusicOnlineDomain", MusicURLs[i]);
		}
		SelectOnlineMusicDomain selectOnlineMusicDomain = new SelectOnlineMusicDomain(MusicURLs[0], MusicURLs[1],
				MusicURLs[2], MusicURLs[3], Integer.parseInt(MusicURLs[4].trim()));
		return selectOnlineMusicDomain;
	}

	public String getMusicURL() {
		return MusicURL;
	}

	public void setMusicURL(String musicURL) {
		MusicURL = musicURL;
	}

	/**
	 * Held separately from MusicURL, and nothing here derives one from the other, so getMusic and
	 * getMusicOnlineDomain can describe different music.
	 */
	private Post2MusicDomain Music;

	public Post2MusicDomain getMusic() {
		return Music;
	}

	public void setMusic(Post2MusicDomain music) {
		Music = music;
	}

	private PostTemplate Template;

	public PostTemplate getTemplate() {
		return Template;
	}

	public void setTemplate(PostTemplate template) {
		Template = template;
	}

}
