/*
 * Holds one description entry that can be plain text, an image, a recommended post or a web
 * address, with curSelectType recording which of the four applies and a separate field for each
 * kind.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

public class NewAliveDesDomain implements Serializable {
    /**
     * Expected to hold one of the newAlive_Des_Type_* constants below; a new instance holds 0,
     * which matches none of them.
     */
    private int curSelectType;//当前选中的类型
    public static final int newAlive_Des_Type_Text = 1;//纯文本
    public static final int newAlive_Des_Type_Img = 2;//图片
    public static final int newAlive_Des_Type_Post = 3;//帖子推荐
    public static final int newAlive_Des_Type_Web = 4;//yuming

    /**
     * Only the field that matches curSelectType carries meaning; setting one kind does not clear
     * the others, so earlier values stay in place.
     */
    private String textDes;
    private MediaInfo mediaInfoImg;
    private PostListDomain postListDomain;

    private String urlAddr;

    public int getCurSelectType() {
        return curSelectType;
    }

    public void setCurSelectType(int curSelectType) {
        this.curSelectType = curSelectType;
    }

    public String getTextDes() {
        return textDes;
    }

    public void setTextDes(String textDes) {
        this.textDes = textDes;
    }

    public MediaInfo getMediaInfoImg() {
        return mediaInfoImg;
    }

    public void setMediaInfoImg(MediaInfo mediaInfoImg) {
        this.mediaInfoImg = mediaInfoImg;
    }

    public PostListDomain getPostListDomain() {
        return postListDomain;
    }

    public void setPostListDomain(PostListDomain postListDomain) {
        this.postListDomain = postListDomain;
    }

    public String getUrlAddr() {
        return urlAddr;
    }

    public void setUrlAddr(String urlAddr) {
        this.urlAddr = urlAddr;
    }
}
