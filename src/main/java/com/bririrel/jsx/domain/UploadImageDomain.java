/*
 * Pairs an image path with a re-upload count, both read and written only through plain accessors.
 */
package com.bririrel.jsx.domain;

public class UploadImageDomain {
	private String imagePath;
	private int reUploadNum;
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public int getReUploadNum() {
		return reUploadNum;
	}
	public void setReUploadNum(int reUploadNum) {
		this.reUploadNum = reUploadNum;
	}
}
