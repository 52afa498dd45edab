/*
 * Local music entry that is passed between components as a Parcelable. writeToParcel and the
 * Parcel constructor handle all nine fields in the same order, with isChoice stored as a byte of 1
 * or 0. The unit of duration depends on musicType, so code that reads it must check the type
 * first.
 */
package com.bririrel.jsx.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地音乐(mp3或录制的pcm)
 */
public class MusicInfo implements Parcelable {
    private long id;// 媒体库中的ID
    private String title;// 名称
    private String album;// 专辑
    private String artist;// 歌手
    private String url;// 文件路径
    /**
     * For example, 3000 means 3 seconds for an mp3 (type 2) but 50 minutes for a pcm (type 1).
     */
    private int duration;// 时长,mp3为毫秒,pcm为秒
    private long size;// 文件大小
    private byte musicType;// 1本地pcm 2本地mp3
    private boolean isChoice;// 是否选中

    public MusicInfo() {
    }

    /**
     * Every field except id and title keeps its default zero or null.
     */
    public MusicInfo(long id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * Any mismatch with the write order shifts every field that follows.
     */
    protected MusicInfo(Parcel in) {
        id = in.readLong();
        title = in.readString();
        album = in.readString();
        artist = in.readString();
        url = in.readString();
        duration = in.readInt();
        size = in.readLong();
        musicType = in.readByte();
        // Any nonzero byte reads back as true.
        isChoice = in.readByte() != 0;
    }

    public static final Creator<MusicInfo> CREATOR = new Creator<MusicInfo>() {
        @Override
        public MusicInfo createFromParcel(Parcel in) {
            return new MusicInfo(in);
        }

        @Override
        public MusicInfo[] newArray(int size) {
            return new MusicInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(album);
        dest.writeString(artist);
        dest.writeString(url);
        dest.writeInt(duration);
        dest.writeLong(size);
        dest.writeByte(musicType);
        dest.writeByte((byte) (isChoice ? 1 : 0));
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public byte getMusicType() {
        return musicType;
    }

    public void setMusicType(byte musicType) {
        this.musicType = musicType;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean isChoice) {
        this.isChoice = isChoice;
    }
}
