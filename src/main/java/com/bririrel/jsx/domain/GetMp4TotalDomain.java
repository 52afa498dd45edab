/*
 * Bundles three probe results for one MP4 (overall, audio and video) into one read-only holder.
 * The constructor stores each argument as given, nulls included, and there are no setters.
 */
package com.bririrel.jsx.domain;

public class GetMp4TotalDomain {

	private GetMp4TotalInfoDomain getMp4TotalInfoDomain;
	private GetMp4AudioInfoDomain getMp4AudioInfoDomain;
	private GetMp4VideoInfoDomain getMp4VideoInfoDomain;

	@Override
	public String toString() {
		// Joins the three parts' own toString output on separate lines; a missing part prints as
		// "null".
		return  
				"getMp4TotalInfoDomain=" + getMp4TotalInfoDomain + "\n" +
				"getMp4AudioInfoDomain=" + getMp4AudioInfoDomain + "\n" +
				"getMp4VideoInfoDomain=" + getMp4VideoInfoDomain;
	}
	
	public GetMp4TotalDomain(GetMp4TotalInfoDomain getMp4TotalInfoDomain,
			GetMp4AudioInfoDomain getMp4AudioInfoDomain,
			GetMp4VideoInfoDomain getMp4VideoInfoDomain) {
		super();
		this.getMp4TotalInfoDomain = getMp4TotalInfoDomain;
		this.getMp4AudioInfoDomain = getMp4AudioInfoDomain;
		this.getMp4VideoInfoDomain = getMp4VideoInfoDomain;
	}

	public GetMp4TotalInfoDomain getGetMp4TotalInfoDomain() {
		return getMp4TotalInfoDomain;
	}

	public GetMp4AudioInfoDomain getGetMp4AudioInfoDomain() {
		return getMp4AudioInfoDomain;
	}

	public GetMp4VideoInfoDomain getGetMp4VideoInfoDomain() {
		return getMp4VideoInfoDomain;
	}

}
