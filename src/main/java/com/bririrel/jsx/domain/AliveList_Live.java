/*
 * Holds one live-broadcast record as plain fields with getter and setter pairs. No method
 * validates or converts input, with two exceptions. getCoverURL passes the stored URL through
 * Tools.completeFileUrl2Net. getUserGroups routes its list through Utils.createArrayNull and keeps
 * the result in the field.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import com.bririrel.jsx.tools.Tools;

import java.util.ArrayList;

public class AliveList_Live {
	/**
	 * Dates and times in this class are kept as strings exactly as set; nothing here parses or
	 * compares them.
	 */
	private String CreationDate;
	/**
	 * 自定义类
	 */
	private SimpleUser User;
	/**
	 * Stored as given and completed only in the getter, so a value read back can differ from the
	 * value that was set.
	 */
	private String CoverURL;
	private int FavoriteCount;
	private int PraiseCount;
	/**
	 * Boolean accessors are named isIsX after the field, for example isIsFavorite for IsFavorite,
	 * so renaming one changes the bean property name that introspection derives.
	 */
	private boolean IsFavorite;
	private boolean IsPraise;
	private int PlayCount;
	/**
	 * 自定义类
	 */
	private LiveType LiveType;
	private boolean IsShared;
	private boolean IsPublicShareEnable;
	private boolean IsDeleted;
	private int PublicShareCount;
	private int PublicSharePlayCount;
	/**
	 * Quality and Bitrate are raw ints; no range check or unit is applied here.
	 */
	private int Quality;
	private int Bitrate;
	/**
	 * RalationPostID is a string, unlike the int LiveID, and keeps this spelling in both
	 * accessors.
	 */
	private String RalationPostID;
	private int ReviewCount;
	private int ShowGroupID;
	/**
	 * 自定义类
	 */
	private ArrayList<UserGroup> UserGroups;
	private int LiveID;
	private String Title;
	private String BeginTime;
	private String EndTime;

	public String getCreationDate() {
		return CreationDate;
	}

	public void setCreationDate(String creationDate) {
		CreationDate = creationDate;
	}

	public SimpleUser getUser() {
		return User;
	}

	public void setUser(SimpleUser user) {
		User = user;
	}

	/**
	 * Completes the raw CoverURL on every call without storing the result, so the field keeps the
	 * form passed to setCoverURL.
	 */
	public String getCoverURL() {
		return Tools.completeFileUrl2Net(CoverURL);
	}

	public void setCoverURL(String coverURL) {
		CoverURL = coverURL;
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

	public int getPlayCount() {
		return PlayCount;
	}

	public void setPlayCount(int playCount) {
		PlayCount = playCount;
	}

	public LiveType getLiveType() {
		return LiveType;
	}

	public void setLiveType(LiveType liveType) {
		LiveType = liveType;
	}

	public boolean isIsShared() {
		return IsShared;
	}

	public void setIsShared(boolean isShared) {
		IsShared = isShared;
	}

	public boolean isIsPublicShareEnable() {
		return IsPublicShareEnable;
	}

	public void setIsPublicShareEnable(boolean isPublicShareEnable) {
		IsPublicShareEnable = isPublicShareEnable;
	}

	public boolean isIsDeleted() {
		return IsDeleted;
	}

	public void setIsDeleted(boolean isDeleted) {
		IsDeleted = isDeleted;
	}

	public int getPublicShareCount() {
		return PublicShareCount;
	}

	public void setPublicShareCount(int publicShareCount) {
		PublicShareCount = publicShareCount;
	}

	public int getPublicSharePlayCount() {
		return PublicSharePlayCount;
	}

	public void setPublicSharePlayCount(int publicSharePlayCount) {
		PublicSharePlayCount = publicSharePlayCount;
	}

	public int getQuality() {
		return Quality;
	}

	public void setQuality(int quality) {
		Quality = quality;
	}

	public int getBitrate() {
		return Bitrate;
	}

	public void setBitrate(int bitrate) {
		Bitrate = bitrate;
	}

	public String getRalationPostID() {
		return RalationPostID;
	}

	public void setRalationPostID(String ralationPostID) {
		RalationPostID = ralationPostID;
	}

	public int getReviewCount() {
		return ReviewCount;
	}

	public void setReviewCount(int reviewCount) {
		ReviewCount = reviewCount;
	}

	public int getShowGroupID() {
		return ShowGroupID;
	}

	public void setShowGroupID(int showGroupID) {
		ShowGroupID = showGroupID;
	}

	/**
	 * Assigns the value returned by Utils.createArrayNull back to UserGroups before returning it,
	 * so reading the list can replace the field's value.
	 */
	public ArrayList<UserGroup> getUserGroups() {
		return UserGroups = Utils
				.createArrayNull(UserGroups);
	}

	/**
	 * Stores the given list reference; later getUserGroups calls return what the helper makes of
	 * it.
	 */
	public void setUserGroups(ArrayList<UserGroup> userGroups) {
		UserGroups = userGroups;
	}

	public int getLiveID() {
		return LiveID;
	}

	public void setLiveID(int liveID) {
		LiveID = liveID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getBeginTime() {
		return BeginTime;
	}

	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

}
