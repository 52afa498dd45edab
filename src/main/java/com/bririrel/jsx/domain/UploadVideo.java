/*
 * Response carrying one video URL plus the inherited result code fields.
 */
package com.bririrel.jsx.domain;

public class UploadVideo extends JustForResultCodeJSX {
	private String VideoUrl;

	public String getVideoUrl() {
		return VideoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		VideoUrl = videoUrl;
	}
}
