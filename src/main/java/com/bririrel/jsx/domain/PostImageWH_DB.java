/*
 * Immutable row of stored sizes for a draft's image or video cover, keyed by draft item id, with
 * the thumbnail and original sizes kept as separate pairs.
 */
package com.bririrel.jsx.domain;

/**
 * 草稿中图片或视频封面的宽高(表imageswh的一行)
 */
public class PostImageWH_DB {
    private int itemID;// 草稿中的条目ID
    private int thumbWidth;// 缩略图宽
    private int thumbHeight;// 缩略图高
    private int width;// 原图宽
    private int height;// 原图高

    /**
     * The parameter order is item id, thumb width, thumb height, width, height; all are ints, so a
     * swapped argument still compiles.
     */
    public PostImageWH_DB(int itemID, int thumbWidth, int thumbHeight, int width, int height) {
        this.itemID = itemID;
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
        this.width = width;
        this.height = height;
    }

    public int getItemID() {
        return itemID;
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    public int getThumbHeight() {
        return thumbHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
