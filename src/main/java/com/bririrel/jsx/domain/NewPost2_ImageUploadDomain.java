/*
 * Wraps the ImageInfo of one uploaded post image in a JustForResultCodeJSX subclass; NewPost2_item
 * keeps one of these per image block.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

/**
 * 帖子：上传图片 domain
 *
 */
public class NewPost2_ImageUploadDomain extends JustForResultCodeJSX implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Null after the no-argument constructor until setImageUploadInfo is called.
     */
    private ImageInfo ImageUploadInfo;

    public ImageInfo getImageUploadInfo() {
        return ImageUploadInfo;
    }

    public void setImageUploadInfo(ImageInfo imageUploadInfo) {
        ImageUploadInfo = imageUploadInfo;
    }

    public NewPost2_ImageUploadDomain(ImageInfo imageUploadInfo) {
        super();
        ImageUploadInfo = imageUploadInfo;
    }

    public NewPost2_ImageUploadDomain() {
        super();
    }


}
