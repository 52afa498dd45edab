/*
 * Holds one entry of a live-session list and derives display values from its BeginTime and EndTime
 * strings. getStillTime formats the time left before the start as whole days or as hours and
 * minutes, and caches the last text in stillTime for calls made once the start has passed.
 * getTypeAliveVideo classifies the session against the current clock on every call.
 * getCreationDate falls back to BeginTime, and the list getters store the result of
 * Utils.createArrayNull back into their fields.
 */
package com.bririrel.jsx.domain;

import android.text.TextUtils;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.Utils;

import com.bririrel.jsx.enums.TypeAliveVideo;
import com.bririrel.jsx.tools.Tools;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AliveListDomain implements Serializable {

    private static final long serialVersionUID = 1L;

    private SimpleUser User;
    private String CoverURL;
    private int FavoriteCount;
    private int PlayCount;
    private int LiveID;
    private String Title;
    /**
     * Last result of getStillTime; stays null until that method formats a future start time.
     */
    private String stillTime;

    private String BeginTime;
    private String EndTime;
    /**
     * Seconds per day, hour and minute (86400, 3600 and 60), used to split the countdown in
     * getStillTime.
     */
    private final int dayL = 24 * 60 * 60;
    private final int hourL = 60 * 60;
    private final int min = 60;
    private boolean IsFavorite;
    private ArrayList<CollectPointDomain> collectPointDomains;
    private int Quality;
    private int Bitrate;
    private boolean IsPraise;
    private int PublicShareCount;
    private int PublicSharePlayCount;
    private int PraiseCount;
    private boolean IsPublicShareEnable;
    private ArrayList<UserGroup> UserGroups;
    private LiveType LiveType;
    private boolean IsShared;
    private String CreationDate;
    private ArrayList<Integer> SchoolIDs;

    public ArrayList<Integer> getSchoolIDs() {
        // Stores the result of Utils.createArrayNull back, unlike AliveDetailsDomain.getSchoolIDs,
        // which returns its field as stored.
        return SchoolIDs = Utils.createArrayNull(SchoolIDs);
    }

    public void setSchoolIDs(ArrayList<Integer> schoolIDs) {
        SchoolIDs = schoolIDs;
    }

    public AliveListDomain() {
        super();
    }

    /**
     * Sets only the listed fields; counts, flags, lists and the other values keep their Java
     * defaults.
     */
    public AliveListDomain(SimpleUser user, String coverURL,
                           int favoriteCount, int playCount, int liveID, String title,
                           String beginTime, String endTime, boolean IsFavorite) {
        super();
        User = user;
        CoverURL = coverURL;
        FavoriteCount = favoriteCount;
        PlayCount = playCount;
        LiveID = liveID;
        this.Title = title;
        BeginTime = beginTime;
        EndTime = endTime;
        this.IsFavorite = IsFavorite;
    }

    public String getCreationDate() {
        // TextUtils.isEmpty treats both null and an empty string as missing, and in that case
        // BeginTime is returned.
        return TextUtils.isEmpty(CreationDate) ? getBeginTime()
                : CreationDate;
    }

    public void setCreationDate(String creationDate) {
        CreationDate = creationDate;
    }

    public int getQuality() {
        return Quality;
    }

    public void setQuality(int quality) {
        Quality = quality;
    }

    public int getBitrate() {
        // Returns the stored value as is, unlike AliveDetailsDomain.getBitrate, which multiplies
        // it by 1000.
        return Bitrate;
    }

    public void setBitrate(int bitrate) {
        Bitrate = bitrate;
    }

    public boolean isIsPraise() {
        return IsPraise;
    }

    public void setIsPraise(boolean isPraise) {
        IsPraise = isPraise;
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

    public int getPraiseCount() {
        return PraiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        PraiseCount = praiseCount;
    }

    public boolean isIsPublicShareEnable() {
        return IsPublicShareEnable;
    }

    public void setIsPublicShareEnable(boolean isPublicShareEnable) {
        IsPublicShareEnable = isPublicShareEnable;
    }

    public ArrayList<UserGroup> getUserGroups() {
        return UserGroups = Utils.createArrayNull(UserGroups);
    }

    public void setUserGroups(ArrayList<UserGroup> userGroups) {
        UserGroups = userGroups;
    }

    public boolean isIsFavorite() {
        return IsFavorite;
    }

    public void setIsFavorite(boolean IsFavorite) {
        this.IsFavorite = IsFavorite;
    }

    public ArrayList<CollectPointDomain> getCollectPointDomains() {
        return collectPointDomains = Utils
                .createArrayNull(collectPointDomains);
    }

    public void setCollectPointDomains(
            ArrayList<CollectPointDomain> collectPointDomains) {
        this.collectPointDomains = collectPointDomains;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public SimpleUser getUser() {
        return User;
    }

    public void setUser(SimpleUser user) {
        User = user;
    }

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
        this.Title = title;
    }

    // 距开始的剩余时间；已开始时返回上次计算的结果
    public String getStillTime() {
        try {
            long now = new Date().getTime();
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            // A null BeginTime throws NullPointerException here, which the ParseException handler
            // does not catch. An unparseable BeginTime falls through to return the cached
            // stillTime.
            Date futureDate = format.parse(BeginTime);
            long time = futureDate.getTime();
            // The milliseconds to the start are divided by 1000 and truncated toward zero, so 1999
            // ms gives 1 second.
            long cha = (time - now) / 1000;
            // When the start is now or already past, the text cached by an earlier call is
            // returned, or null if there was none.
            if (cha > 0) {
                // For example, 200000 seconds / 86400 = 2 gives "2 天"; the leftover hours are
                // dropped.
                if (cha / dayL > 0) {
                    return stillTime = cha / dayL + " 天";
                }
                // For example, 5000 seconds gives hour 1 and (5000 - 3600) / 60 = 23 minutes,
                // shown as "01:23". Both parts are zero-padded to two digits.
                if (cha / hourL > 0) {
                    long hour = cha / hourL;
                    String hth = "";
                    if (hour >= 10) {
                        hth = hour + "";

                    } else {
                        hth = 0 + "" + hour;
                    }
                    long m = (cha - hour * hourL) / min;
                    String mth = "";
                    if (m >= 10) {
                        mth = m + "";

                    } else {
                        mth = 0 + "" + m;
                    }
                    return stillTime = hth + ":" + mth;
                }
                // Under an hour, 125 seconds gives "00:02", and anything under 60 seconds gives
                // "00:00".
                long m = cha / min;
                String mth = "";
                if (m >= 10) {
                    mth = m + "";

                } else {
                    mth = 0 + "" + m;
                }
                return stillTime = "00:" + mth;
            } else
                return stillTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return stillTime;
    }

    /**
     * Builds a new SimpleDateFormat on each call; when parsing fails it prints the stack trace and
     * returns null.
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

    /**
     * Uses the same rules as AliveDetailsDomain: FUTURE when the start is after now, PASS when the
     * end is before now, otherwise DOING. A BeginTime or EndTime that fails to parse yields null
     * from getDateFromString, and that null is then dereferenced.
     */
    private TypeAliveVideo judeAlive() {
        // 判断日期过期与否
        Date now = new Date();
        Date begin = getDateFromString(BeginTime);
        Date end = getDateFromString(EndTime);
        // Logs the clock and both parsed times on every classification.
        ELog.i("judeAlive", "now=" + now + ",begin=" + begin + ",end=" + end);
        if (begin.after(now))
            return TypeAliveVideo.FUTURE;
        if (end.before(now))
            return TypeAliveVideo.PASS;
        return TypeAliveVideo.DOING;

    }

    public TypeAliveVideo getTypeAliveVideo() {
        // Recomputed on each call; no result is cached in this class.
        return judeAlive();
    }

    public String getBeginTime() {
        return BeginTime;
    }

    /**
     * With true, it reparses BeginTime and reformats it to yyyy-MM-dd HH:mm, dropping the seconds.
     * If parsing fails, the raw string is returned; with false, BeginTime is returned unchanged.
     */
    public String getBeginTime(boolean isFormat) {
        if (!isFormat) {
            return BeginTime;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        String beginon = "";
        try {
            date = format.parse(BeginTime);
            beginon = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
        } catch (ParseException e) {
            beginon = BeginTime;
        }
        return beginon;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Returns the constant in seconds; getHourL and getMin likewise return 3600 and 60.
     */
    public int getDayL() {
        return dayL;
    }

    public int getHourL() {
        return hourL;
    }

    public int getMin() {
        return min;
    }

}
