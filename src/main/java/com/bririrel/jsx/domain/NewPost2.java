/*
 * Models a post being composed: an ordered list of NewPost2_item blocks, a title style, chosen
 * material, background music, a cover image and, when editing, the post's init data and the IDs of
 * removed images. Items should enter and leave only through addItems and removeItems, which keep
 * three per-type counters in step with the list; getTextImgVideoNum sums those counters. Lazy
 * getters create the title style, the material selection and the removed-ID list on first use, so
 * those three getters never return null.
 */
package com.bririrel.jsx.domain;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

public class NewPost2 implements Serializable {

    private static final long serialVersionUID = 1L;


    //item的类型计数器
    private int Num_Text;//文字
    /**
     * Per-type counters; they match the list only while every change goes through addItems and
     * removeItems.
     */
    private int Num_Img;//图片
    private int Num_Video;//视频


    /**
     * 获取文字、图片、视频的总数
     *
     * @return
     */
    public int getTextImgVideoNum() {
        // Counts only TEXT, IMAGE and VIDEO items; e.g. after adding TEXT, IMAGE, IMAGE and
        // removing one IMAGE, this gives 1 + 1 + 0 = 2.
        return Num_Img + Num_Text + Num_Video;
    }


    private NewPost2_DesPorperty titleDesPorperty;// 标题

    public NewPost2_DesPorperty getTitleDesPorperty() {
        if (titleDesPorperty == null) {
            titleDesPorperty = new NewPost2_DesPorperty();
        }
        return titleDesPorperty;
    }

    public void setTitleDesPorperty(NewPost2_DesPorperty titleDesPorperty) {
        this.titleDesPorperty = titleDesPorperty;
    }

    //存下所有帖子的类型：文字、图片、视频
    private ArrayList<NewPost2_item> newPost2_items = new ArrayList<NewPost2_item>();


    public NewPost2_item getItem(int pos) {
        // Throws IndexOutOfBoundsException when pos is outside 0 to getItemSize() - 1.
        return newPost2_items.get(pos);
    }


    public ArrayList<NewPost2_item> getAllItems() {
        // Returns the backing list itself, so adds or removes made through it bypass the type
        // counters.
        return newPost2_items;
    }

    public int getItemSize() {
        return newPost2_items.size();
    }

    public NewPost2_item removeItems(int pos) {
        // A bad pos throws from the list before any counter changes; otherwise the counter is
        // lowered by the item's type at removal time, so an item's type must stay fixed while it
        // is in the list or the counters drift.
        NewPost2_item item = newPost2_items.remove(pos);
        switch (item.getNewPostItemType()) {
            case TEXT:
                Num_Text--;
                break;
            case IMAGE:
                Num_Img--;
                break;

            case VIDEO:
                Num_Video--;
                break;

            default:
                break;
        }
        return item;
    }

    public void addItems(NewPost2_item item) {

        // A null item type makes this switch throw NullPointerException before the item is added;
        // a type other than the three counted ones is added but counted nowhere, so
        // getTextImgVideoNum can be below getItemSize.
        switch (item.getNewPostItemType()) {
            case TEXT:
                Num_Text++;
                break;
            case IMAGE:
                Num_Img++;
                break;

            case VIDEO:
                Num_Video++;
                break;

            default:
                break;
        }

        newPost2_items.add(item);
    }

    public void addItems(int pos, NewPost2_item item) {

        switch (item.getNewPostItemType()) {
            case TEXT:
                Num_Text++;
                break;
            case IMAGE:
                Num_Img++;
                break;

            case VIDEO:
                Num_Video++;
                break;

            default:
                break;
        }

        // Inserts before the item now at pos and shifts later items back; pos equal to
        // getItemSize() appends.
        newPost2_items.add(pos, item);
    }


    public int getNum_Img() {
        return Num_Img;
    }


    public int getNum_Text() {
        return Num_Text;
    }

    public int getNum_Video() {
        return Num_Video;
    }


    //编辑帖子专用
    private NewPost2Init newPost2Init;


    private SelectItemPost2Domain selectItemPost2Domain;//选择的素材

    public SelectItemPost2Domain getSelectItemPost2Domain(Context context) {
        // Created and given defaultInit() only on the first call; later calls return the same
        // object.
        if (selectItemPost2Domain == null) {
            selectItemPost2Domain = new SelectItemPost2Domain();
            selectItemPost2Domain.defaultInit();
        }
        return selectItemPost2Domain;
    }

    public void setSelectItemPost2Domain(SelectItemPost2Domain selectItemPost2Domain) {
        this.selectItemPost2Domain = selectItemPost2Domain;
    }

    private PostSelectMusicDomain musicDomain;//背景音乐


    public PostSelectMusicDomain getMusicDomain() {
        return musicDomain;
    }

    public void setMusicDomain(PostSelectMusicDomain musicDomain) {
        this.musicDomain = musicDomain;
    }

    public ImageInfo getCoverImageInfo() {
        return coverImageInfo;
    }

    public void setCoverImageInfo(ImageInfo coverImageInfo) {
        this.coverImageInfo = coverImageInfo;
    }

    private ImageInfo coverImageInfo;//封面


    public NewPost2Init getNewPost2Init() {
        return newPost2Init;
    }

    public void setNewPost2Init(NewPost2Init newPost2Init) {
        this.newPost2Init = newPost2Init;
    }

    /**
     * 如果是编辑帖子的话，需要删除被删除的文件
     */
    private ArrayList<Integer> removedImageIDs;

    public ArrayList<Integer> getRemovedImageIDs() {
        if (removedImageIDs == null) {
            // Created empty on first use so callers can add IDs without a null check.
            removedImageIDs = new ArrayList<Integer>();
        }
        return removedImageIDs;
    }

    public void setRemovedImageIDs(ArrayList<Integer> removedImageIDs) {
        this.removedImageIDs = removedImageIDs;
    }

    public NewPost2(NewPost2Init newPost2Init) {
        super();
        // The init object is stored as given; getNewPost2Init returns it until setNewPost2Init
        // replaces it.
        this.newPost2Init = newPost2Init;
    }
}
