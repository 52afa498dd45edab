/*
 * Holds the state of one media upload job: the media to send, the post title, the media kind with
 * its video id, and a byte status plus a percent that upload code updates as work moves through
 * the compress, init and upload stages. The constructor enforces one rule across fields: kind 3
 * needs a nonzero videoID. Two jobs count as equal when both carry a MediaInfo with a non-null
 * absolute path and those paths match, so the same file added twice can be detected. In every
 * other case equality falls back to instance identity.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

/**
 * 上传需要类
 */
public class PostUploadDomain implements Serializable {
    // 装饰需要的
    private MediaInfo mediaInfo;
    // 1:編輯模式的下的數據，2：原始po數據
    private boolean isMode;
    private String title;
    // 1 多图 2 多某某 3视频
    private int imageType;
    // imageType=3时
    private int videoID;
    private InitPostImage initPostImage;
    private String pathPre;
    private int LocaID;
    /**
     * Default status text shown until a caller replaces it through setDes.
     */
    private String des = "队列中...";
    // 上傳狀態
    private static final byte upload_status_normal = 1;// 没有开始
    public static final byte upload_status_compressing = 2;// 压缩中
    public static final byte upload_status_uploading = 3;// 上传中
    public static final byte upload_status_error_conn_upload = 4;// 网络错误
    public static final byte upload_status_error_compress = 5;// 压缩错误
    public static final byte upload_status_compress_complete = 6;// 压缩完成
    public static final byte upload_status_upload_complete = 7;// 上传完成
    public static final byte upload_status_error_not200_upload = 8;// 上传时返回状态码不是200
    public static final byte upload_status_image_initing = 9;// 初始化中
    public static final byte upload_status_error_not200_image_init = 10;// 初始化时返回状态码不是200
    public static final byte upload_status_error_conn_image_init = 11;// 初始化发生未名网络错误
    public static final byte upload_status_image_init_complete = 12;// 初始化请求成功
    public static final byte upload_status_error_file_compress = 13;// 文件压缩不存在


    /**
     * Every job starts at upload_status_normal (1); setStatus stores any byte without checking it
     * against the constants above.
     */
    private byte status = upload_status_normal;
    // 上传进度 0-100
    private int percent;

    /**
     * Example: two jobs whose MediaInfo paths are both "/a.jpg" are equal even if their titles
     * differ. If either side lacks a MediaInfo or path, only the same instance matches.
     */
    public boolean equals(Object o) {
        if (o instanceof PostUploadDomain) {
            PostUploadDomain tDomain = (PostUploadDomain) o;
            if (this.getMediaInfo() != null
                    && this.getMediaInfo().getPath_absolute() != null
                    && tDomain.getMediaInfo() != null
                    && tDomain.getMediaInfo().getPath_absolute() != null) {
                // Reached only after all four null checks pass, so neither path can be null here.
                return this.getMediaInfo().getPath_absolute()
                        .equals(tDomain.getMediaInfo().getPath_absolute());
            }
        }
        // The superclass is Object, so this is reference identity; it also handles
        // non-PostUploadDomain arguments and null.
        return super.equals(o);
    }

    // 做完成了记得update这个
    private NewPost2_ImageUploadDomain newPost2_imageUploadDomain;

    /**
     * @param mediaInfo
     * @param isMode    1:編輯模式的下的數據，2：原始po數據
     * @param title
     * @param imageType 1 多图 2 多某某 3视频
     * @param LocaId    对应的数据库Id
     */
    public PostUploadDomain(MediaInfo mediaInfo, boolean isMode, String title, int LocaId, int imageType, int videoId) {
        // 视频类型必须带有videoID
        if (imageType == 3) {
            // Example: imageType 3 with videoId 0 throws before any field is assigned. Types 1 and
            // 2 accept videoId 0.
            if (videoId == 0)
                throw new RuntimeException("videoID is not allow 0");
        }
        // The argument order is LocaId, imageType, videoId, which differs from the javadoc order,
        // so positional calls must follow the signature.
        this.isMode = isMode;
        this.mediaInfo = mediaInfo;
        this.videoID = videoId;
        this.title = title;
        this.imageType = imageType;
        this.LocaID = LocaId;
    }

    public NewPost2_ImageUploadDomain getNewPost2_imageUploadDomain() {
        return newPost2_imageUploadDomain;
    }

    public void setNewPost2_imageUploadDomain(
            NewPost2_ImageUploadDomain newPost2_imageUploadDomain) {
        this.newPost2_imageUploadDomain = newPost2_imageUploadDomain;
    }

    public InitPostImage getInitPostImage() {
        return initPostImage;
    }

    public String getPathPre() {
        return pathPre;
    }

    public void setPathPre(String pathPre) {
        this.pathPre = pathPre;
    }

    public void setInitPostImage(InitPostImage initPostImage) {
        this.initPostImage = initPostImage;
    }

    public int getLocaID() {
        return LocaID;
    }

    public int getImageType() {
        return imageType;
    }

    /**
     * The constructor's nonzero-video check is not repeated here or in setVideoID, so callers that
     * change the type or id must keep that rule themselves.
     */
    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public int getVideoID() {
        return videoID;
    }

    public void setVideoID(int videoID) {
        this.videoID = videoID;
    }

    public void setLocaID(int locaID) {
        LocaID = locaID;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public boolean isMode() {
        return isMode;
    }

    public void setMode(boolean isMode) {
        this.isMode = isMode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public int getPercent() {
        return percent;
    }

    /**
     * The value is stored as given; nothing clamps it to 0-100.
     */
    public void setPercent(int percent) {
        this.percent = percent;
    }

}
