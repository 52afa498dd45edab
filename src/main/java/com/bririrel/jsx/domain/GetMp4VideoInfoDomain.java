/*
 * Read-only record of eleven video stream properties, all fixed by the constructor with no
 * setters; toString prints them on one line as comma-separated name=value pairs.
 */
package com.bririrel.jsx.domain;

public class GetMp4VideoInfoDomain {

	private int videoCodecID;
	private int totalFrame;
	private int width;
	private int height;
	/**
	 * fps is the only floating-point field, and toString prints it in Java's default double
	 * format.
	 */
	private double fps;
	private int pixfmt;

	private boolean hasbframes;
	private int bitrate;
	private int profile;
	private int refs;
	private int level;

	@Override
	public String toString() {
		return "videoCodecID=" + videoCodecID + "," + "totalFrame="
				+ totalFrame + "," + "width=" + width + "," + "height=" + height
				+ "," + "fps=" + fps + "," + "pixfmt=" + pixfmt + ","
				+ "hasbframes=" + hasbframes + "," + "bitrate=" + bitrate + ","
				+ "profile=" + profile + "," + "refs=" + refs + "," + "level="
				+ level;
	}

	/**
	 * Parameter order differs from field order: refs comes before profile here, so callers must
	 * pass refs as the ninth argument and profile as the tenth. Both are int, so swapping them
	 * compiles and silently exchanges the two values.
	 */
	public GetMp4VideoInfoDomain(int videoCodecID, int totalFrame, int width,
			int height, double fps, int pixfmt, boolean hasbframes,
			int bitrate, int refs, int profile, int level) {
		super();
		this.videoCodecID = videoCodecID;
		this.totalFrame = totalFrame;
		this.width = width;
		this.height = height;
		this.fps = fps;
		this.pixfmt = pixfmt;
		this.hasbframes = hasbframes;
		this.bitrate = bitrate;
		this.profile = profile;
		this.refs = refs;
		this.level = level;
	}

	public int getVideoCodecID() {
		return videoCodecID;
	}

	public int getTotalFrame() {
		return totalFrame;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public double getFps() {
		return fps;
	}

	public int getPixfmt() {
		return pixfmt;
	}

	public boolean isHasbframes() {
		return hasbframes;
	}

	public int getBitrate() {
		return bitrate;
	}

	public int getProfile() {
		return profile;
	}

	public int getRefs() {
		return refs;
	}

	public int getLevel() {
		return level;
	}

}
