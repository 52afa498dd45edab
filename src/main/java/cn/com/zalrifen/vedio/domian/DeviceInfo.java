/*
 * Serializable record of one device as listed in LoginInfo: string identifiers, addresses and
 * ports, map coordinates, capability flags, an expiration date, group ids and its channels, which
 * start as an empty Vector.
 */
package cn.com.zalrifen.vedio.domian;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

public class DeviceInfo implements Serializable {

	private static final long serialVersionUID = -5576032512875607596L;
	public String id;
	public String code;
	public String name;
	public String ip;
	public String port;
	public String resultCode;
	public String acode;
	public String groupID;
	public String deviceGroupName;
	public String bandwidth;
	public String LanIP;
	public String RSIP;
	public String RSPort;
	public String ASip;
	public String ASport;
	public String cx;
	public String cy;
	public String z;
	public float px;
	public float py;
	public boolean cantalk;
	public boolean hasAlarm;
	public int deciveType;
	/**
	 * Static, so one folder is shared by all devices and is skipped by serialization.
	 */
	public static File imagePath;
	public Vector<ChannelInfo> channels = new Vector<ChannelInfo>();
	public  Date expirationTime;
	public boolean hasWiFi;
	public boolean store;
	public boolean hasCloudStore;
	public DeviceInfo() {

	}

	// 集团信息
	public String[] MemberGroupIDs;
}
