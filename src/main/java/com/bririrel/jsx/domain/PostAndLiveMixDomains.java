/*
 * Holds a server result that extends JustForResultCodeJSX with a list of ContactsBean entries.
 * Each entry is a flat record mixing post and live data: counts, share and audit fields, times
 * kept as strings, the author, post and live types, and image, item and user-group lists. Values
 * go in through setters and come out through getters. Only getShowPic, getCoverURL and the list
 * getters derive anything. The list getters pass their field through Utils.createArrayNull and
 * store the result back, so reading a list can replace the field, while getSchoolIDs returns its
 * field unchanged and may give null.
 */
package com.bririrel.jsx.domain;

import android.text.TextUtils;

import cn.com.zalrifen.utils.Utils;

import com.bririrel.jsx.tools.Tools;

import java.util.ArrayList;

public class PostAndLiveMixDomains extends JustForResultCodeJSX {
	private ArrayList<ContactsBean> Datas;

	/**
	 * Reassigns Datas to what Utils.createArrayNull returns before returning it, so a caller that
	 * adds to the returned list is working on the list this object then holds.
	 */
	public ArrayList<ContactsBean> getDatas() {
		return Datas = Utils.createArrayNull(Datas);
	}

	public void setDatas(ArrayList<ContactsBean> datas) {
		Datas = datas;
	}

	/**
	 * No constructor is declared, so only the implicit no-argument one exists, and every field
	 * stays at zero, false or null until its setter runs.
	 */
	public static class ContactsBean {
		private ArrayList<Integer> SchoolIDs;
		private int pageIndex;

		/**
		 * Unlike getImages, getPostItems and getUserGroups, this returns the field without going
		 * through Utils.createArrayNull, so it stays null until setSchoolIDs supplies a list.
		 */
		public ArrayList<Integer> getSchoolIDs() {
			return SchoolIDs;
		}

		public void setSchoolIDs(ArrayList<Integer> schoolIDs) {
			SchoolIDs = schoolIDs;
		}

		public int getPageIndex() {
			return pageIndex;
		}

		public void setPageIndex(int pageIndex) {
			this.pageIndex = pageIndex;
		}

		private boolean isBigBottom;

		public boolean isBigBottom() {
			return isBigBottom;
		}

		public void setBigBottom(boolean isBigBottom) {
			this.isBigBottom = isBigBottom;
		}

		private boolean isShowTime;

		public boolean isShowTime() {
			return isShowTime;
		}

		public void setShowTime(boolean isShowTime) {
			this.isShowTime = isShowTime;
		}

		/**
		 * Picks the picture to show by WorksType. Type 1 returns the completed cover URL from
		 * getCoverURL. Type 2 scans the images in order and returns the first thumb URL that
		 * TextUtils.isEmpty does not reject, that is, one that is neither null nor empty. Any
		 * other type, or type 2 with no usable thumb, gives null. Example: WorksType 2 with an
		 * empty first thumb and a second thumb of b.jpg skips the first and returns b.jpg. The
		 * loop calls getImages on every pass, so a null list goes through Utils.createArrayNull
		 * before its size is taken.
		 */
		public String getShowPic() {
			// Reads the field directly, so the type is the value last stored by setWorksType, with
			// a default of 0 that falls through to null.
			int type=WorksType;
			if (type==1) {
				return getCoverURL();
			} else if(type==2) {
				for (int i = 0; i < getImages().size(); i++) {
					PostImages postImages=getImages().get(i);
					if(!TextUtils.isEmpty(postImages.getThumbURL_IP()))
					return postImages.getThumbURL_IP();
				}
			}
			return null;
		}

		private int ID;

		public int getID() {
			return ID;
		}

		public void setID(int id) {
			this.ID = id;
		}

		private String Title;

		public String getTitle() {
			return Title;
		}

		public void setTitle(String title) {
			this.Title = title;
		}

		private String CoverURL;

		/**
		 * Passes the stored value through Tools.completeFileUrl2Net, so what setCoverURL stored
		 * and what this returns can differ, and this class has no getter for the raw value.
		 */
		public String getCoverURL() {
			return Tools.completeFileUrl2Net(CoverURL);
		}

		public void setCoverURL(String coverURL) {
			this.CoverURL = coverURL;
		}

		private int ImageCount;

		public int getImageCount() {
			return ImageCount;
		}

		public void setImageCount(int imageCount) {
			this.ImageCount = imageCount;
		}

		private String Content;

		public String getContent() {
			return Content;
		}

		public void setContent(String content) {
			this.Content = content;
		}

		private int ReviewCount;

		public int getReviewCount() {
			return ReviewCount;
		}

		public void setReviewCount(int reviewCount) {
			this.ReviewCount = reviewCount;
		}

		private int ViewCount;

		public int getViewCount() {
			return ViewCount;
		}

		public void setViewCount(int viewCount) {
			this.ViewCount = viewCount;
		}

		private int VideoCount;

		public int getVideoCount() {
			return VideoCount;
		}

		public void setVideoCount(int videoCount) {
			this.VideoCount = videoCount;
		}

		private int FavoriteCount;

		public int getFavoriteCount() {
			return FavoriteCount;
		}

		public void setFavoriteCount(int favoriteCount) {
			this.FavoriteCount = favoriteCount;
		}

		private int PraiseCount;

		public int getPraiseCount() {
			return PraiseCount;
		}

		public void setPraiseCount(int praiseCount) {
			this.PraiseCount = praiseCount;
		}

		private String BeginTime;

		public String getBeginTime() {
			return BeginTime;
		}

		public void setBeginTime(String beginTime) {
			this.BeginTime = beginTime;
		}

		private String EndTime;

		public String getEndTime() {
			return EndTime;
		}

		public void setEndTime(String endTime) {
			this.EndTime = endTime;
		}

		private boolean IsShared;

		public boolean isIsShared() {
			return IsShared;
		}

		public void setIsShared(boolean isShared) {
			this.IsShared = isShared;
		}

		private int PublicShareCount;

		public int getPublicShareCount() {
			return PublicShareCount;
		}

		public void setPublicShareCount(int publicShareCount) {
			this.PublicShareCount = publicShareCount;
		}

		private int PublicSharePlayCount;

		public int getPublicSharePlayCount() {
			return PublicSharePlayCount;
		}

		public void setPublicSharePlayCount(int publicSharePlayCount) {
			this.PublicSharePlayCount = publicSharePlayCount;
		}

		private int PublicShareViewCount;

		public int getPublicShareViewCount() {
			return PublicShareViewCount;
		}

		public void setPublicShareViewCount(int publicShareViewCount) {
			this.PublicShareViewCount = publicShareViewCount;
		}

		private boolean IsPublicShareEnable;

		public boolean isIsPublicShareEnable() {
			return IsPublicShareEnable;
		}

		public void setIsPublicShareEnable(boolean isPublicShareEnable) {
			this.IsPublicShareEnable = isPublicShareEnable;
		}

		private boolean IsDeleted;

		public boolean isIsDeleted() {
			return IsDeleted;
		}

		public void setIsDeleted(boolean isDeleted) {
			this.IsDeleted = isDeleted;
		}

		private int Quality;

		public int getQuality() {
			return Quality;
		}

		public void setQuality(int quality) {
			this.Quality = quality;
		}

		private int Bitrate;

		public int getBitrate() {
			return Bitrate;
		}

		public void setBitrate(int bitrate) {
			this.Bitrate = bitrate;
		}

		private String RalationPostID;

		public String getRalationPostID() {
			return RalationPostID;
		}

		public void setRalationPostID(String ralationPostID) {
			this.RalationPostID = ralationPostID;
		}

		private int ShowGroupID;

		public int getShowGroupID() {
			return ShowGroupID;
		}

		public void setShowGroupID(int showGroupID) {
			this.ShowGroupID = showGroupID;
		}

		private boolean IsInPlatform;

		public boolean isIsInPlatform() {
			return IsInPlatform;
		}

		public void setIsInPlatform(boolean isInPlatform) {
			this.IsInPlatform = isInPlatform;
		}

		private int AuditStatus;

		public int getAuditStatus() {
			return AuditStatus;
		}

		public void setAuditStatus(int auditStatus) {
			this.AuditStatus = auditStatus;
		}

		private int AuditUserID;

		public int getAuditUserID() {
			return AuditUserID;
		}

		public void setAuditUserID(int auditUserID) {
			this.AuditUserID = auditUserID;
		}

		private String AuditMessage;

		public String getAuditMessage() {
			return AuditMessage;
		}

		public void setAuditMessage(String auditMessage) {
			this.AuditMessage = auditMessage;
		}

		private String AuditTime;

		public String getAuditTime() {
			return AuditTime;
		}

		public void setAuditTime(String auditTime) {
			this.AuditTime = auditTime;
		}

		private String CreationDate;

		public String getCreationDate() {
			return CreationDate;
		}

		public void setCreationDate(String creationDate) {
			this.CreationDate = creationDate;
		}

		private String VideoInfo;

		public String getVideoInfo() {
			return VideoInfo;
		}

		public void setVideoInfo(String videoInfo) {
			this.VideoInfo = videoInfo;
		}

		private boolean IsNeedFeedback;

		public boolean isIsNeedFeedback() {
			return IsNeedFeedback;
		}

		public void setIsNeedFeedback(boolean isNeedFeedback) {
			this.IsNeedFeedback = isNeedFeedback;
		}

		private boolean HasItem;

		public boolean isHasItem() {
			return HasItem;
		}

		public void setHasItem(boolean hasItem) {
			this.HasItem = hasItem;
		}

		private PostTypeDomain PostType;

		public PostTypeDomain getPostType() {
			return PostType;
		}

		public void setPostType(PostTypeDomain postType) {
			this.PostType = postType;
		}

		private SimpleUser User;

		public SimpleUser getUser() {
			return User;
		}

		public void setUser(SimpleUser user) {
			this.User = user;
		}

		private LiveType LiveType;

		public LiveType getLiveType() {
			return LiveType;
		}

		public void setLiveType(LiveType liveType) {
			this.LiveType = liveType;
		}

		/**
		 * Selects the branch in getShowPic: 1 uses the cover, 2 uses the image thumbs, and any
		 * other value yields no picture.
		 */
		private int WorksType;

		public int getWorksType() {
			return WorksType;
		}

		public void setWorksType(int worksType) {
			this.WorksType = worksType;
		}

		private ArrayList<QuestionnaireItem> PostItems;

		/**
		 * Uses the same store-back pattern as getDatas: the field is replaced by the
		 * Utils.createArrayNull result, and getUserGroups and getImages below do the same.
		 */
		public ArrayList<QuestionnaireItem> getPostItems() {
			return PostItems = Utils.createArrayNull(PostItems);
		}

		public void setPostItems(ArrayList<QuestionnaireItem> postItems) {
			this.PostItems = postItems;
		}

		private ArrayList<UserGroup> UserGroups;

		public ArrayList<UserGroup> getUserGroups() {
			return UserGroups = Utils.createArrayNull(UserGroups);
		}

		public void setUserGroups(ArrayList<UserGroup> userGroups) {
			this.UserGroups = userGroups;
		}

		private ArrayList<PostImages> Images;

		public ArrayList<PostImages> getImages() {
			return Images = Utils.createArrayNull(Images);
		}

		/**
		 * Stores the given list itself, so later changes the caller makes to that list show
		 * through getImages and getShowPic.
		 */
		public void setImages(ArrayList<PostImages> images) {
			this.Images = images;
		}
	}
}
