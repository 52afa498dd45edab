/*
 * Represents one block of a composed post: its NewPostItemType, description text, a numbering
 * flag, upload data for an image, the ID of a post video and a school link. NewPost2 counts blocks
 * by the type held here when they are added and removed, so a block's type should stay fixed while
 * it sits in a NewPost2. The deprecated font settings are set only through the deprecated
 * constructor or their setter.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.enums.NewPostItemType;

import java.io.Serializable;

public class NewPost2_item implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int NEW_POST2_TYPE_TEXT = 1;//文字
    public static final int NEW_POST2_TYPE_IMAGE = 2;//图片
    public static final int NEW_POST2_TYPE_VIDEO = 3;//视频

    /**
     * Null after the no-argument constructor; NewPost2.addItems switches on it, so it must be set
     * before the item is added there.
     */
    private NewPostItemType newPostItemType;
    private SchoolLinkUrls.SchoolUrl schoolUrl;//链接
    private String des;
    private boolean isOPenNum;//是否启用编号
    private NewPost2_ImageUploadDomain imageUploadDomain;//图片对应的信息
    /**
     * Stays 0 unless setPostVideoID is called.
     */
    private int postVideoID;//选中视频后创建的帖子视频ID

    @Deprecated
    private CurTextFontTypeDomain curTextFontTypeDomain;//字体属性信息

    public NewPost2_item(NewPostItemType newPostItemType) {
        super();
        this.newPostItemType = newPostItemType;
    }

    public NewPost2_item() {
        super();
    }


    @Deprecated
    public NewPost2_item(NewPostItemType newPostItemType, String des,
                         boolean isOPenNum, NewPost2_ImageUploadDomain imageUploadDomain,
                         CurTextFontTypeDomain curTextFontTypeDomain) {
        super();
        this.newPostItemType = newPostItemType;
        this.des = des;
        this.isOPenNum = isOPenNum;
        this.imageUploadDomain = imageUploadDomain;
        this.curTextFontTypeDomain = curTextFontTypeDomain;
    }


    /**
     * Same as the deprecated constructor but without font settings, which stay null.
     */
    public NewPost2_item(NewPostItemType newPostItemType, String des,
                         boolean isOPenNum, NewPost2_ImageUploadDomain imageUploadDomain) {
        super();
        this.newPostItemType = newPostItemType;
        this.des = des;
        this.isOPenNum = isOPenNum;
        this.imageUploadDomain = imageUploadDomain;
    }

    @Override
    public String toString() {
        // Prints the enum's own text, or the literal string null when no type is set, so toString
        // does not throw on a missing type.
        return newPostItemType == null ? "null" : newPostItemType.toString();
    }


    public NewPostItemType getNewPostItemType() {
        return newPostItemType;
    }

    public void setNewPostItemType(NewPostItemType newPostItemType) {
        this.newPostItemType = newPostItemType;
    }

    public SchoolLinkUrls.SchoolUrl getSchoolUrl() {
        return schoolUrl;
    }

    public void setSchoolUrl(SchoolLinkUrls.SchoolUrl schoolUrl) {
        this.schoolUrl = schoolUrl;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public boolean isOPenNum() {
        return isOPenNum;
    }

    public void setOPenNum(boolean isOPenNum) {
        this.isOPenNum = isOPenNum;
    }

    public NewPost2_ImageUploadDomain getImageUploadDomain() {
        return imageUploadDomain;
    }

    public void setImageUploadDomain(NewPost2_ImageUploadDomain imageUploadDomain) {
        this.imageUploadDomain = imageUploadDomain;
    }

    public int getPostVideoID() {
        return postVideoID;
    }

    public void setPostVideoID(int postVideoID) {
        this.postVideoID = postVideoID;
    }

    public CurTextFontTypeDomain getCurTextFontTypeDomain() {
        return curTextFontTypeDomain;
    }

    public void setCurTextFontTypeDomain(CurTextFontTypeDomain curTextFontTypeDomain) {
        this.curTextFontTypeDomain = curTextFontTypeDomain;
    }
}
