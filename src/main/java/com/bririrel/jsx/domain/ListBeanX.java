/*
 * Holds one live broadcast entry: type, title, times, cover, counters, sharing flags, quality
 * settings, author, groups and schools. Its main logic derives a broadcast state by parsing
 * BeginTime and EndTime against the current clock on every call. getCreationDate falls back to
 * BeginTime. Address and list getters follow the same read-time conversion and write-back patterns
 * as ListBean.
 */
package com.bririrel.jsx.domain;

import android.text.TextUtils;

import cn.com.zalrifen.utils.Utils;

import com.bririrel.jsx.enums.TypeAliveVideo;
import com.bririrel.jsx.tools.Tools;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ListBeanX extends PageNumDomain implements Serializable
{

	private int PlayCount;
	private LiveType LiveType;
	private boolean IsShared;
	private boolean IsPublicShareEnable;
	private String Title;
	private boolean IsDeleted;
	private String CreationDate;

	/**
	 * An empty or null CreationDate makes this return BeginTime instead, which may itself be null.
	 */
	public String getCreationDate() {
		if(TextUtils.isEmpty(CreationDate))
		{
			return getBeginTime();
		}
		return CreationDate;
	}

	public void setCreationDate(String creationDate) {
		CreationDate = creationDate;
	}

	private String CoverURL;
	private String BeginTime;
	private String EndTime;
	private int FavoriteCount;
	private int PraiseCount;
	private boolean IsFavorite;
	private boolean IsPraise;
	private int PublicShareCount;
	private int PublicSharePlayCount;
	private SimpleUser User;
	private ArrayList<UserGroup> UserGroups;
	private ArrayList<SchoolInfo> Schools;

	/**
	 * Uses only the first school; a null or empty Schools gives null.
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

	public ArrayList<SchoolInfo> getSchools()
	{
		Schools = Utils.createArrayNull(Schools);
		return Schools;
	}

	public void setSchools(ArrayList<SchoolInfo> schools) {
		Schools = schools;
	}

	/**
	 * Computed afresh on each call, so the same object can move from FUTURE to DOING to PASS as
	 * time passes.
	 */
	public TypeAliveVideo getTypeAliveVideo()
	{
		return judeAlive();
	}

	private TypeAliveVideo judeAlive()
	{
		// Begin is checked first: a begin time still ahead returns FUTURE even if the end time is
		// already past. Otherwise, an end time already behind returns PASS. Everything else is
		// DOING, including both times missing or unparsable. Example: begin one hour ago and end
		// one hour ahead gives DOING.
		Date now=new Date();
		Date df=getDateFromString(BeginTime);
		Date dt=getDateFromString(EndTime);
		if(df!=null && df.after(now))
		{
			return TypeAliveVideo.FUTURE;
		}
		else if(dt!=null && dt.before(now))
		{
			return TypeAliveVideo.PASS;
		}
		return  TypeAliveVideo.DOING;
	}

	/**
	 * Null, empty or unparsable text gives null, which judeAlive treats as no bound; the parse
	 * error is only printed.
	 */
	private Date getDateFromString(String timeString)
	{
		if(TextUtils.isEmpty(timeString))
		{
			return null;
		}
		// A new formatter is made per call, using the default locale and time zone. It reads the
		// text with pattern yyyy-MM-dd HH:mm:ss on a 24-hour clock.
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try
		{
			date=dateFormat.parse(timeString);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Quality and Bitrate are stored as given; no range is checked here.
	 */
	private int Quality;
	private int Bitrate;
	private int LiveID;

	public SimpleUser getUser()
	{
		return User;
	}

	public void setUser(SimpleUser user)
	{
		User = user;
	}

	/**
	 * The raw CoverURL is kept; conversion happens on each read.
	 */
	public String getCoverURL()
	{
		return Tools.completeFileUrl2Net(CoverURL);
	}

	public void setCoverURL(String coverURL)
	{
		CoverURL = coverURL;
	}

	public int getFavoriteCount()
	{
		return FavoriteCount;
	}

	public void setFavoriteCount(int favoriteCount)
	{
		FavoriteCount = favoriteCount;
	}

	public int getPraiseCount()
	{
		return PraiseCount;
	}

	public void setPraiseCount(int praiseCount)
	{
		PraiseCount = praiseCount;
	}

	/**
	 * Accessors here keep the Is prefix, as in isIsFavorite and setIsFavorite, unlike ListBean.
	 */
	public boolean isIsFavorite()
	{
		return IsFavorite;
	}

	public void setIsFavorite(boolean isFavorite)
	{
		IsFavorite = isFavorite;
	}

	public boolean isIsPraise()
	{
		return IsPraise;
	}

	public void setIsPraise(boolean isPraise)
	{
		IsPraise = isPraise;
	}

	public int getPlayCount()
	{
		return PlayCount;
	}

	public void setPlayCount(int playCount)
	{
		PlayCount = playCount;
	}

	public LiveType getLiveType()
	{
		return LiveType;
	}

	public void setLiveType(LiveType liveType)
	{
		LiveType = liveType;
	}

	public boolean isIsShared()
	{
		return IsShared;
	}

	public void setIsShared(boolean isShared)
	{
		IsShared = isShared;
	}

	public boolean isIsPublicShareEnable()
	{
		return IsPublicShareEnable;
	}

	public void setIsPublicShareEnable(boolean isPublicShareEnable)
	{
		IsPublicShareEnable = isPublicShareEnable;
	}

	public boolean isIsDeleted()
	{
		return IsDeleted;
	}

	public void setIsDeleted(boolean isDeleted)
	{
		IsDeleted = isDeleted;
	}

	public int getPublicShareCount()
	{
		return PublicShareCount;
	}

	public void setPublicShareCount(int publicShareCount)
	{
		PublicShareCount = publicShareCount;
	}

	public int getPublicSharePlayCount()
	{
		return PublicSharePlayCount;
	}

	public void setPublicSharePlayCount(int publicSharePlayCount)
	{
		PublicSharePlayCount = publicSharePlayCount;
	}

	public int getQuality()
	{
		return Quality;
	}

	public void setQuality(int quality)
	{
		Quality = quality;
	}

	public int getBitrate()
	{
		return Bitrate;
	}

	public void setBitrate(int bitrate)
	{
		Bitrate = bitrate;
	}

	public int getLiveID()
	{
		return LiveID;
	}

	public void setLiveID(int liveID)
	{
		LiveID = liveID;
	}

	public String getTitle()
	{
		return Title;
	}

	public void setTitle(String title)
	{
		Title = title;
	}

	public String getBeginTime()
	{
		return BeginTime;
	}

	public void setBeginTime(String beginTime)
	{
		BeginTime = beginTime;
	}

	public String getEndTime()
	{
		return EndTime;
	}

	public void setEndTime(String endTime)
	{
		EndTime = endTime;
	}
	
	/**
	 * The helper's result is stored back into UserGroups before being returned.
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
}
