/*
 * Describes one live category: id, name, image addresses, entry count and whether it is live now.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.tools.Tools;

import java.io.Serializable;

public class LiveType implements Serializable
{	
	private static final long serialVersionUID = 1L;
	private int LiveTypeID;
	private String Name;
	private String ImageURL;
	private String ImageURL_Location;
	private int LiveCount;
	private boolean IsLiving;

	public LiveType()
	{

	}

	/**
	 * Sets every field except IsLiving, which stays false.
	 */
	public LiveType(int liveTypeID, String name, String imageURL,
			String imageURL_Location, int liveCount)
	{
		super();
		LiveTypeID = liveTypeID;
		Name = name;
		ImageURL = imageURL;
		ImageURL_Location = imageURL_Location;
		LiveCount = liveCount;
	}

	public boolean isIsLiving()
	{
		return IsLiving;
	}

	public void setIsLiving(boolean isLiving)
	{
		IsLiving = isLiving;
	}

	/**
	 * Returns Name, so anything that shows the object through toString shows its name, or null
	 * when unset.
	 */
	@Override
	public String toString()
	{
		return Name;
	}

	public int getLiveCount()
	{
		return LiveCount;
	}

	public void setLiveCount(int liveCount)
	{
		LiveCount = liveCount;
	}

	public int getLiveTypeID()
	{
		return LiveTypeID;
	}

	public void setLiveTypeID(int liveTypeID)
	{
		LiveTypeID = liveTypeID;
	}

	public String getName()
	{
		return Name;
	}

	public void setName(String name)
	{
		Name = name;
	}

	/**
	 * Only this address goes through Tools.completeFileUrl2Net on read; ImageURL_Location is
	 * returned exactly as stored.
	 */
	public String getImageURL()
	{
		return Tools.completeFileUrl2Net(ImageURL);
	}

	public void setImageURL(String imageURL)
	{
		ImageURL = imageURL;
	}

	public String getImageURL_Location()
	{
		return ImageURL_Location;
	}

	public void setImageURL_Location(String imageURL_Location)
	{
		ImageURL_Location = imageURL_Location;
	}

	/**
	 * Static accessor for the fixed version constant 1L.
	 */
	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}
}
