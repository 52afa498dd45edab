/*
 * Represents one post with its counters, author, recipient groups, images, cover, music, template
 * and questionnaire items, plus client-side state such as upload status and read flags. The list
 * getters pass their field through Utils.createArrayNull and store the result back, so the field
 * is replaced on read. Two fields hold semicolon-separated text that is parsed on demand.
 * VideoInfo is parsed into a cached PostVideoInfos. MusicURL is parsed into a new
 * SelectOnlineMusicDomain on every call. getContent scans the images for the first non-empty text.
 */
package com.bririrel.jsx.domain;

import android.text.TextUtils;

import cn.com.zalrifen.utils.Utils;

import com.bririrel.jsx.enums.TypeUpload;
import com.bririrel.jsx.tools.Tools;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 单个帖子
 *
 */
public class PostListDomain extends Post_UserGroupListDomain implements Serializable{

	/**
	 * Fixed explicitly; changing it makes previously serialized posts fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private int PostID;//帖子ID
	private String Title;//标题
	private int ImageCount;//图片数量
	private int ReviewCount;//评论数量
	private String CreationDate;//发表日期
	private int ViewCount;//浏览数量（公共）
	private int PublicShareCount;//分享数量
	private int PublicShareViewCount;//分享浏览数
	private String VideoInfo;//视频信息：以";"分隔的8段

	private ArrayList<UserGroup> UserGroups;//接收对象
	private SimpleUser User;//发帖人
	private ArrayList<PostImages> Images;//大图信息

	private PostTypeDomain PostType;//帖子类型
	private Post2MusicDomain Music;//音乐
	private Post2Template Template;//模板
	private String PostMusicID;//在线音乐ID

	private String CoverURL;//封面路径
	private String CoverThumbURL;//封面缩略图路径
	private int CoverWidth;//封面宽度
	private int CoverHeight;//封面高度
	private int CoverThumbWidth;//封面缩略宽度
	private int CoverThumbHeight;//封面缩略高度
	private int FavoriteCount;//收藏数量
	private int PraiseCount;//赞数量
	private String MusicURL;//在线音乐的路径：格式为"在线音乐名称分组名称;在线音乐名称;在线音乐地址;时间戳;在线音乐文件大小"

	private boolean IsFavorite;//是否已收藏
	private boolean IsPraise;//是否已点赞
	private boolean isNew;//是否已查看
	private ArrayList<Integer> SchoolIDs;//学校标识集合
	/***********************************************以下是附加属性，不作为json解析**************************************************/
	private int ExpandStatu;//展开状态
	/**
	 * Starts as SUCESS, so a post built by any constructor reports a finished upload until
	 * setTypeUpload changes it.
	 */
	private TypeUpload typeUpload=TypeUpload.SUCESS;
	/**
	 * Cache for getPostVideoInfos; once it is set, VideoInfo is no longer parsed, even if
	 * setVideoInfo is called later.
	 */
	private PostVideoInfos postVideoInfos;//视频信息实体类对象
	private ArrayList<MediaInfo> mediaInfos;//图片文章列表
	private String Token;//排序Key
	private boolean hadRead;//是否已读
	
	private ArrayList<QuestionnaireItem> PostItems;//问卷
	
	private String completeDate;
	
	private int VideoCount;//视频个数
	private boolean HasItem;//是否已调研
	private boolean IsNeedFeedback;//是否需要回执
	private boolean IsInPlatform;//是否需要关联平台输入
	
	
	public ArrayList<Integer> getSchoolIDs() {
		return SchoolIDs;
	}

	public void setSchoolIDs(ArrayList<Integer> schoolIDs) {
		SchoolIDs = schoolIDs;
	}

	public boolean isHadRead() {
		return hadRead;
	}

	public void setHadRead(boolean hadRead) {
		this.hadRead = hadRead;
	}

	public boolean isHasItem() {
		return HasItem;
	}

	public void setHasItem(boolean hasItem) {
		HasItem = hasItem;
	}

	public boolean isIsNeedFeedback() {
		return IsNeedFeedback;
	}

	public void setIsNeedFeedback(boolean isNeedFeedback) {
		IsNeedFeedback = isNeedFeedback;
	}

	public int getExpandStatu() {
		return ExpandStatu;
	}

	public void setExpandStatu(int expandStatu) {
		ExpandStatu = expandStatu;
	}

	public PostTypeDomain getPostType() {
		return PostType;
	}

	public void setPostType(PostTypeDomain postType) {
		PostType = postType;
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

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	/**
	 * Walks getImages() in list order and returns the first Content that is neither null nor
	 * empty; for images whose contents are null, "" and "text" it returns "text". Returns null
	 * when no image has text. Because it goes through getImages(), the Images field is also
	 * replaced by the helper's result.
	 */
	public String getContent() {
		//取出一段文本
		ArrayList<PostImages> listImages = getImages();
		if(listImages!=null&&listImages.size()>0){
			for(int i=0;i<listImages.size();i++){
				String content = listImages.get(i).getContent();
				if(!android.text.TextUtils.isEmpty(content))
					return content;
			}
		}
		return null;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public ArrayList<MediaInfo> getMediaInfos() {
		// Assigns the helper's result to the field before returning it, so the caller receives the
		// object the post now holds and changes to it show in later calls.
		return mediaInfos = Utils.createArrayNull(mediaInfos);
	}

	public void setMediaInfos(ArrayList<MediaInfo> mediaInfos) {
		this.mediaInfos = mediaInfos;
	}


	/**
	 * Parses VideoInfo only while no cached object exists. It needs exactly 8 segments:
	 * "a;b;c;d;e;f;g;h" builds PostVideoInfos with a null last argument, and any other count
	 * leaves the result null. String.split drops trailing empty strings, so "a;b;c;d;e;f;g;"
	 * yields 7 parts. A null result is not cached, so parsing runs again on each call.
	 */
	public PostVideoInfos getPostVideoInfos() {
		if(postVideoInfos==null){
			if(VideoInfo!=null){
				String[] split = VideoInfo.split(";");
				if(split.length==8){
					postVideoInfos = new PostVideoInfos(split[0], split[1], split[2], split[3], split[4],split[5], split[6], split[7],null);
				}
				
			}
		}
		return postVideoInfos;
	}

	public void setPostVideoInfos(PostVideoInfos postVideoInfos) {
		this.postVideoInfos = postVideoInfos;
	}


	public TypeUpload getTypeUpload() {
		return typeUpload;
	}

	public void setTypeUpload(TypeUpload typeUpload) {
		this.typeUpload = typeUpload;
	}

	/**
	 * Sets title, creation date and author; counters, flags and lists keep their defaults and
	 * typeUpload stays SUCESS.
	 */
	public PostListDomain(String title, String creationDate, SimpleUser user) {
		super();
		Title = title;
		CreationDate = creationDate;
		User = user;
	}

	/**
	 * Same as the three-argument form but leaves CreationDate null.
	 */
	public PostListDomain(String title, SimpleUser user) {
		super();
		Title = title;
		User = user;
	}

	public PostListDomain() {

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

	public ArrayList<UserGroup> getUserGroups() {
		// Same read-and-store pattern as getMediaInfos: the field is replaced by the helper's
		// result.
		return UserGroups = Utils.createArrayNull(UserGroups);
	}

	public void setUserGroups(ArrayList<UserGroup> userGroups) {
		UserGroups = userGroups;
	}

	public SimpleUser getUser() {
		return User;
	}

	public void setUser(SimpleUser user) {
		User = user;
	}

	public ArrayList<PostImages> getImages() {
		return Images = Utils.createArrayNull(Images);
	}

	public void setImages(ArrayList<PostImages> images) {
		Images = images;
	}


	public void setMusicURL(String musicURL) {
		MusicURL = musicURL;
	}


	public Post2MusicDomain getMusic() {
		return Music;
	}

	public void setMusic(Post2MusicDomain music) {
		Music = music;
	}

	public Post2Template getTemplate() {
		return Template;
	}

	public void setTemplate(Post2Template template) {
		Template = template;
	}

	public String getPostMusicID() {
		return PostMusicID;
	}

	public void setPostMusicID(String postMusicID) {
		PostMusicID = postMusicID;
	}

	/**
	 * Stored cover path with no conversion; getCoverURL_IP passes the same field through
	 * Tools.completeFileUrl2Net.
	 */
	public String getCoverURL_Real() {
		return CoverURL;
	}

	public String getCoverURL_IP() {
		return Tools.completeFileUrl2Net(CoverURL);
	}

	public void setCoverURL(String coverURL) {
		CoverURL = coverURL;
	}

	public String getCoverThumbURL_Real() {
		return CoverThumbURL;
	}
	public String getCoverThumbURL_IP() {
		
		return Tools.completeFileUrl2Net(CoverThumbURL);
	}

	public void setCoverThumbURL(String coverThumbURL) {
		CoverThumbURL = coverThumbURL;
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

	public int getViewCount() {
		return ViewCount;
	}

	public void setViewCount(int viewCount) {
		ViewCount = viewCount;
	}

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

	public String getMusicURL() {
		return MusicURL;
	}
	/**
	 * Builds a new SelectOnlineMusicDomain on each call, with no caching. MusicURL must split into
	 * exactly 5 parts, the last being a size in text form; for "g;n;u;t; 2048" the fifth part is
	 * trimmed and parsed as 2048. A null MusicURL or any other part count returns null. A fifth
	 * part that is not an integer makes Integer.parseInt throw NumberFormatException.
	 */
	public SelectOnlineMusicDomain getMusicOnlineDomain() {
		//返回在线音乐对象
		String musicURL = MusicURL;
		SelectOnlineMusicDomain selectOnlineMusicDomain=null; 
		if(musicURL!=null){
			String[] musicUrlSplit = musicURL.split(";");
			if(musicUrlSplit.length!=5){
				return null;
			}
			selectOnlineMusicDomain = new SelectOnlineMusicDomain(musicUrlSplit[0], musicUrlSplit[1], musicUrlSplit[2], musicUrlSplit[3], Integer.parseInt(musicUrlSplit[4].trim()));
			
		}
		return selectOnlineMusicDomain;
		
	}

	public ArrayList<QuestionnaireItem> getPostItems() {
		// Questionnaire items follow the same replace-on-read pattern as the other list getters.
		return PostItems = Utils.createArrayNull(PostItems);
	}

	public void setPostItems(ArrayList<QuestionnaireItem> postItems) {
		PostItems = postItems;
	}

	public String getCompleteDate() {
		return completeDate;
	}

	public void setCompleteDate(String completeDate) {
		this.completeDate = completeDate;
	}

	public int getVideoCount() {
		return VideoCount;
	}

	public void setVideoCount(int videoCount) {
		VideoCount = videoCount;
	}

	public boolean isIsInPlatform() {
		return IsInPlatform;
	}

	public void setIsInPlatform(boolean isInPlatform) {
		IsInPlatform = isInPlatform;
	}
}
