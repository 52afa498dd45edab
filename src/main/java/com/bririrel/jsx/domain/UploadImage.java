/*
 * Response from uploading a cover image, carrying the session ID and the image URL as read-only
 * values.
 */
package com.bririrel.jsx.domain;

/**
 * 上传视频封面图片的返回,包含后续上传视频所需的会话ID
 */
public class UploadImage extends JustForResultCodeJSX {
    private String SessionID;// 上传会话ID
    private String ImageUrl;// 封面图片地址

    public String getSessionID() {
        return SessionID;
    }

    public String getImageUrl() {
        return ImageUrl;
    }
}
