/*
 * Holds one post as returned in a list: text, cover and music addresses, counters, flags, author,
 * groups, schools, images and questionnaire items. Address getters pass the stored value through
 * Tools.completeFileUrl2Net on each read, while setters store what they are given, so the field
 * keeps its raw form. List getters hand the field to Utils.createArrayNull and store the result
 * back before returning it. Page numbering comes from PageNumDomain, which it extends.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import com.bririrel.jsx.tools.Tools;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Its own state is plain fields with no validation; setters accept null and negative values
 * unchanged.
 */
public class ListBean extends PageNumDomain implements Serializable
{

	private String Title;
	private String CoverURL;
	private String CoverThumbURL;
	private int ImageCount;
	private int FavoriteCount;
	private int ReviewCount;
	private int ViewCount;
	private int AuditStatus;
	private String Content;
	private String CreationDate;
	private int PraiseCount;
	private boolean IsNeedFeedback;
	private boolean IsInPlatform;
	private boolean IsFavorite;
	private boolean IsPraise;
	/**
	 * PostID and PostItemID are separate ints; nothing here ties one to the other.
	 */
	private int PostID;
	private ArrayList<ImagesBean> Images;
	private boolean HasItem;
	private int PostItemID;
	private ArrayList<UserGroup> UserGroups;
	private ArrayList<SchoolInfo> Schools;

	/**
	 * The helper's result is written back to Schools before being returned, so what the caller
	 * receives is what the field now holds.
	 */
	public ArrayList<SchoolInfo> getSchools()
	{
		Schools = Utils.createArrayNull(Schools);
		return Schools;
	}

	/**
	 * Reads the field directly rather than through getSchools, handling null itself: null or an
	 * empty list gives null, otherwise only the first school's display name is used. For example,
	 * two schools give the first one's name.
	 */
	public String getSchoolsName2Show()
	{
		if(Schools == null || Schools.size() == 0)
		{
			return null;
		}
		else
		{
			return Schools.get(0).getDisplayName();
		}
	}

	public void setSchools(ArrayList<SchoolInfo> schools) {
		Schools = schools;
	}

	private int PostMusicID;
	private String MusicURL;
	private TemplateBean Template;
	private MusicBean Music;
	private PostTypeDomain PostType;

	public int getPostID()
	{
		return PostID;
	}

	public void setPostID(int postID)
	{
		this.PostID = postID;
	}

	public String getTitle()
	{
		return Title;
	}

	public void setTitle(String title)
	{
		this.Title = title;
	}

	/**
	 * Conversion happens on each read; a null MusicURL is handed to the helper as is.
	 */
	public String getMusicURL()
	{
		return Tools.completeFileUrl2Net(MusicURL);
	}

	public void setMusicURL(String musicURL)
	{
		MusicURL = musicURL;
	}

	public MusicBean getMusic()
	{
		return Music;
	}

	public void setMusic(MusicBean music)
	{
		Music = music;
	}

	public TemplateBean getTemplate()
	{
		return Template;
	}

	public void setTemplate(TemplateBean template)
	{
		this.Template = template;
	}

	public int getPostMusicID()
	{
		return PostMusicID;
	}

	public void setPostMusicID(int postMusicID)
	{
		this.PostMusicID = postMusicID;
	}

	private ArrayList<QuestionnaireItem> PostItems;

	public String getContent()
	{
		return Content;
	}

	public void setContent(String content)
	{
		this.Content = content;
	}

	/**
	 * Same read-time conversion as the music address; setCoverURL keeps the raw value.
	 */
	public String getCoverURL()
	{
		return Tools.completeFileUrl2Net(CoverURL);
	}

	public void setCoverURL(String coverURL)
	{
		CoverURL = coverURL;
	}

	/**
	 * The thumbnail address is converted the same way; its width and height are separate fields
	 * set independently.
	 */
	public String getCoverThumbURL()
	{
		return Tools.completeFileUrl2Net(CoverThumbURL);
	}

	public void setCoverThumbURL(String coverThumbURL)
	{
		this.CoverThumbURL = coverThumbURL;
	}

	public int getCoverWidth()
	{
		return CoverWidth;
	}

	public void setCoverWidth(int coverWidth)
	{
		this.CoverWidth = coverWidth;
	}

	public int getCoverHeight()
	{
		return CoverHeight;
	}

	public void setCoverHeight(int coverHeight)
	{
		this.CoverHeight = coverHeight;
	}

	public int getCoverThumbWidth()
	{
		return CoverThumbWidth;
	}

	public void setCoverThumbWidth(int coverThumbWidth)
	{
		this.CoverThumbWidth = coverThumbWidth;
	}

	public int getCoverThumbHeight()
	{
		return CoverThumbHeight;
	}

	public void setCoverThumbHeight(int coverThumbHeight)
	{
		this.CoverThumbHeight = coverThumbHeight;
	}

	/**
	 * Cover and thumbnail sizes are plain ints that default to 0 when never set; nothing here ties
	 * them to the URLs.
	 */
	private int CoverWidth;
	private int CoverHeight;
	private int CoverThumbWidth;
	private int CoverThumbHeight;

	public int getImageCount()
	{
		return ImageCount;
	}

	public void setImageCount(int imageCount)
	{
		ImageCount = imageCount;
	}

	public int getVideoCount()
	{
		return VideoCount;
	}

	public void setVideoCount(int videoCount)
	{
		VideoCount = videoCount;
	}

	public int getReviewCount()
	{
		return ReviewCount;
	}

	public void setReviewCount(int reviewCount)
	{
		this.ReviewCount = reviewCount;
	}

	public int getViewCount()
	{
		return ViewCount;
	}

	public void setViewCount(int viewCount)
	{
		this.ViewCount = viewCount;
	}

	public int getFavoriteCount()
	{
		return FavoriteCount;
	}

	public void setFavoriteCount(int favoriteCount)
	{
		this.FavoriteCount = favoriteCount;
	}

	public int getPraiseCount()
	{
		return PraiseCount;
	}

	public void setPraiseCount(int pariseCount)
	{
		this.PraiseCount = pariseCount;
	}

	/**
	 * Boolean accessors drop the Is prefix of their fields; for example, IsFavorite is read by
	 * isFavorite and written by setFavorite.
	 */
	public boolean isFavorite()
	{
		return IsFavorite;
	}

	public void setFavorite(boolean isFavorite)
	{
		this.IsFavorite = isFavorite;
	}

	public boolean isPraise()
	{
		return IsPraise;
	}

	public void setPraise(boolean isPraise)
	{
		this.IsPraise = isPraise;
	}

	public int getPostItemID()
	{
		return PostItemID;
	}

	public void setPostItemID(int postItemID)
	{
		this.PostItemID = postItemID;
	}

	public int getPublicShareCount()
	{
		return PublicShareCount;
	}

	public void setPublicShareCount(int publicShareCount)
	{
		PublicShareCount = publicShareCount;
	}

	public int getPublicShareViewCount()
	{
		return PublicShareViewCount;
	}

	public void setPublicShareViewCount(int publicShareViewCount)
	{
		PublicShareViewCount = publicShareViewCount;
	}

	/**
	 * These counters, like the others, default to 0 and change only through their setters.
	 */
	private int PublicShareCount;
	private int PublicShareViewCount;
	private int VideoCount;

	private SimpleUser User;

	public SimpleUser getUser()
	{
		return User;
	}

	public void setUser(SimpleUser user)
	{
		User = user;
	}

	public String getCreationDate()
	{
		return CreationDate;
	}

	public void setCreationDate(String creationDate)
	{
		CreationDate = creationDate;
	}

	public boolean isNeedFeedback()
	{
		return IsNeedFeedback;
	}

	public void setNeedFeedback(boolean IsNeedFeedback)
	{
		this.IsNeedFeedback = IsNeedFeedback;
	}

	public boolean isHasItem()
	{
		return HasItem;
	}

	public void setHasItem(boolean HasItem)
	{
		this.HasItem = HasItem;
	}

	public boolean isInPlatform()
	{
		return IsInPlatform;
	}

	public void setInPlatform(boolean IsInPlatform)
	{
		this.IsInPlatform = IsInPlatform;
	}

	public int getAuditStatus()
	{
		return AuditStatus;
	}

	public void setAuditStatus(int auditStatus)
	{
		AuditStatus = auditStatus;
	}

	public PostTypeDomain getPostType()
	{
		return PostType;
	}

	public void setPostType(PostTypeDomain postType)
	{
		PostType = postType;
	}

	/**
	 * Like getSchools, stores the helper's result back into PostItems before returning it.
	 */
	public ArrayList<QuestionnaireItem> getPostItems()
	{
		PostItems = Utils.createArrayNull(PostItems);
		return PostItems;
	}

	public void setPostItems(ArrayList<QuestionnaireItem> postItems)
	{
		PostItems = postItems;
	}

	/**
	 * Same write-back pattern, applied to UserGroups.
	 */
	public ArrayList<UserGroup> getUserGroups()
	{
		UserGroups = Utils.createArrayNull(UserGroups);
		return UserGroups;
	}

	public void setUserGroups(ArrayList<UserGroup> userGroups)
	{
		UserGroups = userGroups;
	}

	/**
	 * Same write-back pattern, applied to Images; setImages stores the given list reference
	 * itself.
	 */
	public ArrayList<ImagesBean> getImages()
	{
		Images = Utils.createArrayNull(Images);
		return Images;
	}

	public void setImages(ArrayList<ImagesBean> images)
	{
		Images = images;
	}
}
