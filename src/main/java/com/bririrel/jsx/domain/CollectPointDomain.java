/*
 * A favorite point in a live: its point and live IDs, a time value, and an image path with width
 * and height. Nothing is checked on set, and each field is read back as stored.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

public class CollectPointDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	private int FavoritePointID;
	private int LiveID;
	private int Time;
	private int ImageWidth;
	private int ImageHeight;
	private String ImagePath;

	/**
	 * Sets only the time; the IDs and image sizes stay 0 and ImagePath stays null until their
	 * setters run.
	 */
	public CollectPointDomain(int time) {
		super();
		Time = time;
	}

	public CollectPointDomain() {
		super();
	}

	public int getFavoritePointID() {
		return FavoritePointID;
	}

	public void setFavoritePointID(int favoritePointID) {
		FavoritePointID = favoritePointID;
	}

	public int getLiveID() {
		return LiveID;
	}

	public void setLiveID(int liveID) {
		LiveID = liveID;
	}

	public int getTime() {
		return Time;
	}

	public void setTime(int time) {
		Time = time;
	}

	public int getImageWidth() {
		return ImageWidth;
	}

	public void setImageWidth(int imageWidth) {
		ImageWidth = imageWidth;
	}

	public int getImageHeight() {
		return ImageHeight;
	}

	public void setImageHeight(int imageHeight) {
		ImageHeight = imageHeight;
	}

	public String getImagePath() {
		return ImagePath;
	}

	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}

}
