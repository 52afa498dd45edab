/*
 * Response wrapper for a list of DatasBean entries, each pairing a group's name, ID and counts
 * with one ModelBean item. getDatas, like ModelBean's three list getters, writes the result of
 * Utils.createArrayNull back into its field before returning it. Both nested classes are
 * Serializable data holders. The one derived value is DatasBean.getCount, which falls back to the
 * sum of PostCount and LiveCount when Count is zero and caches that sum. ModelBean's getCoverURL
 * returns the stored string unchanged, unlike the cover getter in AliveList_Live.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 最新的班级列表
 */
public class AllClassNewestList extends JustForResultCodeJSX {
	private ArrayList<DatasBean> Datas;

	/**
	 * A call can replace Datas with whatever Utils.createArrayNull returns; a list passed to
	 * setDatas is stored by reference.
	 */
	public ArrayList<DatasBean> getDatas() {
		return Datas = Utils.createArrayNull(Datas);
	}

	public void setDatas(ArrayList<DatasBean> datas) {
		Datas = datas;
	}

	/**
	 * Static nested class, so entries can be built without an AllClassNewestList instance.
	 */
	public static class DatasBean implements Serializable{
		/**
		 * Holds the entry's item data; nothing in this class creates it, so it stays null until
		 * setModel is called.
		 */
		private ModelBean Model;
		private int PostCount;
		private int LiveCount;
		private int UserGroupID;
		private String Name;
		private int Count;
		/**
		 * The only camel-case boolean field. Its accessors isHost and setHost give the bean
		 * property name host, while ModelBean's isIsX getters yield names such as isShared.
		 */
		private boolean isHost;

		public boolean isHost() {
			return isHost;
		}
		public void setHost(boolean isHost) {
			this.isHost = isHost;
		}
		public int getPostCount() {
			return PostCount;
		}

		public void setPostCount(int postCount) {
			PostCount = postCount;
		}

		public int getLiveCount() {
			return LiveCount;
		}

		public void setLiveCount(int liveCount) {
			LiveCount = liveCount;
		}

		public int getUserGroupID() {
			return UserGroupID;
		}

		public void setUserGroupID(int userGroupID) {
			UserGroupID = userGroupID;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
		}

		public int getCount() {
			// A Count of zero is treated as unset: the sum of PostCount and LiveCount is stored in
			// Count and returned, so 3 posts and 2 lives give 5. Once non-zero, Count no longer
			// follows later setPostCount or setLiveCount calls unless setCount(0) clears it. When
			// both counts are zero it stays 0 and is recomputed on every call. The int sum wraps
			// on overflow.
			if (Count==0) {
				Count = getPostCount()+getLiveCount();
			}
			return Count;
		}

		/**
		 * A non-zero value overrides the derived sum; 0 makes the next getCount derive the sum
		 * again.
		 */
		public void setCount(int count) {
			Count = count;
		}

		public ModelBean getModel() {
			return Model;
		}

		public void setModel(ModelBean model) {
			Model = model;
		}

		/**
		 * Mirrors one post or live item: counts, flags, audit fields, string timestamps and three
		 * nested lists, all stored without validation.
		 */
		public static class ModelBean implements Serializable {

			/**
			 * Images, UserGroups and PostItems are the list fields. Each getter writes the
			 * Utils.createArrayNull result back before returning it.
			 */
			private ArrayList<PostImages> Images;

			/**
			 * The field shares its name with its type. In expressions a simple name resolves to
			 * the variable first, so LiveType.x inside this class reaches the field.
			 */
			private LiveType LiveType;

			/**
			 * ID and WorksType are plain ints; nothing here ties WorksType to PostType.
			 */
			private int ID;
			private int WorksType;
			private String Title;
			private String CoverURL;
			private int ImageCount;
			private String Content;
			private int ReviewCount;
			private int ViewCount;
			private int VideoCount;
			private int FavoriteCount;
			private int PraiseCount;
			/**
			 * BeginTime, EndTime, AuditTime and CreationDate stay strings; nothing here parses
			 * them.
			 */
			private String BeginTime;
			private String EndTime;
			private boolean IsShared;
			private int PublicShareCount;
			private int PublicSharePlayCount;
			private int PublicShareViewCount;
			private boolean IsPublicShareEnable;
			private boolean IsDeleted;
			private boolean IsFavorite;
			private boolean IsPraise;
			private int Quality;
			private int Bitrate;
			private String RalationPostID;
			private int ShowGroupID;
			private boolean IsInPlatform;
			/**
			 * AuditStatus, AuditUserID and AuditMessage are stored as given, with no checks on
			 * their values.
			 */
			private int AuditStatus;
			private int AuditUserID;
			private String AuditMessage;
			private String AuditTime;
			private String CreationDate;
			/**
			 * Kept as an opaque string; this class does not interpret it.
			 */
			private String VideoInfo;
			private boolean IsNeedFeedback;
			private boolean HasItem;
			private PostTypeDomain PostType;
			private SimpleUser User;

			public LiveType getLiveType() {
				return LiveType;
			}

			public void setLiveType(LiveType liveType) {
				LiveType = liveType;
			}
			/**
			 * Declared among the methods, but an ordinary instance field like the others.
			 */
			private ArrayList<UserGroup> UserGroups;

			/**
			 * Writes the Utils.createArrayNull result back into UserGroups, so reading the list
			 * can replace the field's value.
			 */
			public ArrayList<UserGroup> getUserGroups() {
				return UserGroups = Utils
						.createArrayNull(UserGroups);
			}

			public void setUserGroups(ArrayList<UserGroup> userGroups) {
				UserGroups = userGroups;
			}

			/**
			 * Holds QuestionnaireItem entries. HasItem is a separate flag, and nothing here keeps
			 * the two in agreement.
			 */
			private ArrayList<QuestionnaireItem> PostItems;

			public int getID() {
				return ID;
			}

			/**
			 * ModelBean setters whose parameter shares the field's name assign through this.;
			 * without it the parameter would be assigned to itself and the field left unchanged.
			 */
			public void setID(int ID) {
				this.ID = ID;
			}

			public String getTitle() {
				return Title;
			}

			public void setTitle(String Title) {
				this.Title = Title;
			}

			/**
			 * Returns the stored string as is; no URL completion is applied here.
			 */
			public String getCoverURL() {
				return CoverURL;
			}

			public void setCoverURL(String CoverURL) {
				this.CoverURL = CoverURL;
			}

			public int getImageCount() {
				return ImageCount;
			}

			public void setImageCount(int ImageCount) {
				this.ImageCount = ImageCount;
			}

			public String getContent() {
				return Content;
			}

			public void setContent(String Content) {
				this.Content = Content;
			}

			public int getReviewCount() {
				return ReviewCount;
			}

			public void setReviewCount(int ReviewCount) {
				this.ReviewCount = ReviewCount;
			}

			public int getViewCount() {
				return ViewCount;
			}

			public void setViewCount(int ViewCount) {
				this.ViewCount = ViewCount;
			}

			public int getVideoCount() {
				return VideoCount;
			}

			public void setVideoCount(int VideoCount) {
				this.VideoCount = VideoCount;
			}

			public int getFavoriteCount() {
				return FavoriteCount;
			}

			public void setFavoriteCount(int FavoriteCount) {
				this.FavoriteCount = FavoriteCount;
			}

			public int getPraiseCount() {
				return PraiseCount;
			}

			public void setPraiseCount(int PraiseCount) {
				this.PraiseCount = PraiseCount;
			}

			public String getBeginTime() {
				return BeginTime;
			}

			public void setBeginTime(String BeginTime) {
				this.BeginTime = BeginTime;
			}

			public String getEndTime() {
				return EndTime;
			}

			public void setEndTime(String EndTime) {
				this.EndTime = EndTime;
			}

			/**
			 * Boolean getters follow the isIsX pattern used in AliveList_Live.
			 */
			public boolean isIsShared() {
				return IsShared;
			}

			public void setIsShared(boolean IsShared) {
				this.IsShared = IsShared;
			}

			public int getPublicShareCount() {
				return PublicShareCount;
			}

			public void setPublicShareCount(int PublicShareCount) {
				this.PublicShareCount = PublicShareCount;
			}

			public int getPublicSharePlayCount() {
				return PublicSharePlayCount;
			}

			public void setPublicSharePlayCount(int PublicSharePlayCount) {
				this.PublicSharePlayCount = PublicSharePlayCount;
			}

			public int getPublicShareViewCount() {
				return PublicShareViewCount;
			}

			public void setPublicShareViewCount(int PublicShareViewCount) {
				this.PublicShareViewCount = PublicShareViewCount;
			}

			public boolean isIsPublicShareEnable() {
				return IsPublicShareEnable;
			}

			public void setIsPublicShareEnable(boolean IsPublicShareEnable) {
				this.IsPublicShareEnable = IsPublicShareEnable;
			}

			public boolean isIsDeleted() {
				return IsDeleted;
			}

			public void setIsDeleted(boolean IsDeleted) {
				this.IsDeleted = IsDeleted;
			}

			public boolean isIsFavorite() {
				return IsFavorite;
			}

			public void setIsFavorite(boolean IsFavorite) {
				this.IsFavorite = IsFavorite;
			}

			public boolean isIsPraise() {
				return IsPraise;
			}

			public void setIsPraise(boolean IsPraise) {
				this.IsPraise = IsPraise;
			}

			public int getQuality() {
				return Quality;
			}

			public void setQuality(int Quality) {
				this.Quality = Quality;
			}

			public int getBitrate() {
				return Bitrate;
			}

			public void setBitrate(int Bitrate) {
				this.Bitrate = Bitrate;
			}

			public String getRalationPostID() {
				return RalationPostID;
			}

			public void setRalationPostID(String RalationPostID) {
				this.RalationPostID = RalationPostID;
			}

			public int getShowGroupID() {
				return ShowGroupID;
			}

			public void setShowGroupID(int ShowGroupID) {
				this.ShowGroupID = ShowGroupID;
			}

			public boolean isIsInPlatform() {
				return IsInPlatform;
			}

			public void setIsInPlatform(boolean IsInPlatform) {
				this.IsInPlatform = IsInPlatform;
			}

			public int getAuditStatus() {
				return AuditStatus;
			}

			public void setAuditStatus(int AuditStatus) {
				this.AuditStatus = AuditStatus;
			}

			public int getAuditUserID() {
				return AuditUserID;
			}

			public void setAuditUserID(int AuditUserID) {
				this.AuditUserID = AuditUserID;
			}

			public String getAuditMessage() {
				return AuditMessage;
			}

			public void setAuditMessage(String AuditMessage) {
				this.AuditMessage = AuditMessage;
			}

			public String getAuditTime() {
				return AuditTime;
			}

			public void setAuditTime(String AuditTime) {
				this.AuditTime = AuditTime;
			}

			public String getCreationDate() {
				return CreationDate;
			}

			public void setCreationDate(String CreationDate) {
				this.CreationDate = CreationDate;
			}

			public String getVideoInfo() {
				return VideoInfo;
			}

			public void setVideoInfo(String VideoInfo) {
				this.VideoInfo = VideoInfo;
			}

			public boolean isIsNeedFeedback() {
				return IsNeedFeedback;
			}

			public void setIsNeedFeedback(boolean IsNeedFeedback) {
				this.IsNeedFeedback = IsNeedFeedback;
			}

			public boolean isHasItem() {
				return HasItem;
			}

			public void setHasItem(boolean HasItem) {
				this.HasItem = HasItem;
			}

			/**
			 * Writes back the helper's result, as getImages and getUserGroups do.
			 */
			public ArrayList<QuestionnaireItem> getPostItems() {
				return PostItems = Utils
						.createArrayNull(PostItems);
			}

			public void setPostItems(ArrayList<QuestionnaireItem> postItems) {
				PostItems = postItems;
			}

			public PostTypeDomain getPostType() {
				return PostType;
			}

			public void setPostType(PostTypeDomain postType) {
				PostType = postType;
			}

			public SimpleUser getUser() {
				return User;
			}

			public void setUser(SimpleUser user) {
				User = user;
			}

			public ArrayList<PostImages> getImages() {
				return Images = Utils
						.createArrayNull(Images);
			}

			public void setImages(ArrayList<PostImages> images) {
				Images = images;
			}

			public int getWorksType() {
				return WorksType;
			}

			public void setWorksType(int worksType) {
				WorksType = worksType;
			}
		}
	}

}
