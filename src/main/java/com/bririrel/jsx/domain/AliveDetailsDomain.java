/*
 * Holds the details of one live session: timing strings, cover image, counters, flags, owner and
 * group lists. Three getters derive their values instead of returning the stored field.
 * getTypeAliveVideo classifies the session against the current clock by parsing BeginTime and
 * EndTime, getBitrate scales the stored bitrate by 1000, and getCoverURL passes the stored URL
 * through Tools.completeFileUrl2Net. getUserGroups stores the result of Utils.createArrayNull back
 * into its field, while getSchoolIDs returns SchoolIDs as stored.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import com.bririrel.jsx.enums.TypeAliveVideo;
import com.bririrel.jsx.tools.Tools;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AliveDetailsDomain implements Serializable {

    private static final long serialVersionUID = 1L;
    private String CoverURL;
    private ArrayList<UserGroup> UserGroups;
    /**
     * Expected in the form yyyy-MM-dd HH:mm:ss, the pattern that getDateFromString parses; EndTime
     * follows the same rule.
     */
    private String BeginTime;
    /**
     * Stored as set; getBitrate returns it multiplied by 1000.
     */
    private int Bitrate;
    private int SchoolID;
    private String CoverURL_Location;
    private String RalationPostID;
    private String Title;
    private String Description;
    private int ShowGroupID;
    private int FavoriteCount;
    private int PraiseCount;
    private int LiveID;
    private boolean IsFavorite;
    private boolean IsPraise;
    private LiveType LiveType;
    private boolean IsShared;
    private boolean IsDeleted;
    private boolean IsPublicShareEnable;
    private int PublicShareCount;
    private int PublicSharePlayCount;
    private String CreationDate;
    private int Quality;
    private String EndTime;
    private int PlayCount;
    private SimpleUser User;
    private int AuditStatus;// 直播准入状态
    private ArrayList<Integer> SchoolIDs;

    /**
     * Returns the field as stored, so it stays null until a list is set.
     */
    public ArrayList<Integer> getSchoolIDs() {
        return SchoolIDs;
    }

    public void setSchoolIDs(ArrayList<Integer> schoolIDs) {
        SchoolIDs = schoolIDs;
    }

    public int getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(int schoolID) {
        this.SchoolID = schoolID;
    }

    public int getAuditStatus() {
        return AuditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.AuditStatus = auditStatus;
    }

    private boolean IsInPlatform; // 表明是否在准入平台

    public boolean isInPlatform() {
        return IsInPlatform;
    }

    public void setInPlatform(boolean isInPlatform) {
        this.IsInPlatform = isInPlatform;
    }

    /**
     * Overwritten by each getTypeAliveVideo call and read nowhere else in this class.
     */
    private TypeAliveVideo typeAliveVideo;

    public TypeAliveVideo getTypeAliveVideo() {
        // Recomputed from the clock on every call, so the result can change between two calls on
        // the same object.
        return typeAliveVideo = judeAlive();
    }

    /**
     * A start after now gives FUTURE and an end before now gives PASS. Anything else gives DOING,
     * including a start or end equal to now to the millisecond. Both times must parse, since a
     * null Date from getDateFromString is dereferenced here.
     */
    private TypeAliveVideo judeAlive() {
        // 判断日期过期与否
        Date now = new Date();
        Date begin = getDateFromString(BeginTime);
        Date end = getDateFromString(EndTime);
        if (begin.after(now))
            return TypeAliveVideo.FUTURE;
        if (end.before(now))
            return TypeAliveVideo.PASS;
        return TypeAliveVideo.DOING;
    }

    /**
     * Builds a new SimpleDateFormat on each call, using the default time zone and locale. On a
     * ParseException it prints the stack trace and returns null. DateFormat.parse(String) ignores
     * any text after a matching prefix.
     */
    private Date getDateFromString(String str) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public int getShowGroupID() {
        return ShowGroupID;
    }

    public void setShowGroupID(int showGroupID) {
        this.ShowGroupID = showGroupID;
    }

    public String getRalationPostID() {
        return RalationPostID;
    }

    public void setRalationPostID(String ralationPostID) {
        this.RalationPostID = ralationPostID;
    }

    public int getQuality() {
        return Quality;
    }

    public void setQuality(int quality) {
        this.Quality = quality;
    }

    public int getBitrate() {
        // For example, a stored 800 is returned as 800000.
        return Bitrate * 1000;
    }

    public void setBitrate(int bitrate) {
        this.Bitrate = bitrate;
    }

    public String getCoverURL_Location() {
        return CoverURL_Location;
    }

    public void setCoverURL_Location(String coverURL_Location) {
        this.CoverURL_Location = coverURL_Location;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public String getCreationDate() {
        return CreationDate;
    }

    public void setCreationDate(String creationDate) {
        this.CreationDate = creationDate;
    }

    public SimpleUser getUser() {
        return User;
    }

    public void setUser(SimpleUser user) {
        this.User = user;
    }

    public String getCoverURL() {
        // Only the getter applies Tools.completeFileUrl2Net, because setCoverURL stores its
        // argument unchanged. Setting a value read from this getter therefore sends it through the
        // tool a second time on the next read.
        return Tools.completeFileUrl2Net(CoverURL);
    }

    public void setCoverURL(String coverURL) {
        this.CoverURL = coverURL;
    }

    public int getFavoriteCount() {
        return FavoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.FavoriteCount = favoriteCount;
    }

    public int getPraiseCount() {
        return PraiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.PraiseCount = praiseCount;
    }

    // true 返回原始值；否则原始值为 0 时返回 1
    public int getPlayCount(boolean isOri) {
        if (isOri)
            return PlayCount;
        else
            return PlayCount == 0 ? 1 : PlayCount;
    }

    public void setPlayCount(int playCount) {
        this.PlayCount = playCount;
    }

    public boolean isIsFavorite() {
        return IsFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.IsFavorite = isFavorite;
    }

    public boolean isIsPraise() {
        return IsPraise;
    }

    public void setIsPraise(boolean isPraise) {
        this.IsPraise = isPraise;
    }

    public LiveType getLiveType() {
        return LiveType;
    }

    public void setLiveType(LiveType liveType) {
        this.LiveType = liveType;
    }

    public boolean isIsShared() {
        return IsShared;
    }

    public void setIsShared(boolean isShared) {
        this.IsShared = isShared;
    }

    public boolean isIsPublicShareEnable() {
        return IsPublicShareEnable;
    }

    public void setIsPublicShareEnable(boolean isPublicShareEnable) {
        this.IsPublicShareEnable = isPublicShareEnable;
    }

    public boolean isIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.IsDeleted = isDeleted;
    }

    public int getPublicShareCount() {
        return PublicShareCount;
    }

    public void setPublicShareCount(int publicShareCount) {
        this.PublicShareCount = publicShareCount;
    }

    public int getPublicSharePlayCount() {
        return PublicSharePlayCount;
    }

    public void setPublicSharePlayCount(int publicSharePlayCount) {
        this.PublicSharePlayCount = publicSharePlayCount;
    }

    public ArrayList<UserGroup> getUserGroups() {
        // Stores the result of Utils.createArrayNull back into UserGroups, so later calls return
        // that same instance.
        return UserGroups = Utils.createArrayNull(UserGroups);
    }

    public void setUserGroups(ArrayList<UserGroup> userGroups) {
        this.UserGroups = userGroups;
    }

    public int getLiveID() {
        return LiveID;
    }

    public void setLiveID(int liveID) {
        this.LiveID = liveID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        this.BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        this.EndTime = endTime;
    }

}
