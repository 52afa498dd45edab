/*
 * Serializable description of one device: LAN and server addresses and ports, access codes,
 * capabilities, group, expiry, map position, and its channels. imagePath is static, so it is
 * shared by all instances and never serialized with them. channels starts as an empty Vector
 * rather than null.
 */
package cn.com.zalrifen.vedio;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

public class DeviceInfo implements Serializable {

	private static final long serialVersionUID = -5576032512875607596L;
	public String id;
	public String LanIP;
	public String code;
	public String acode;
	public String ip;
	public boolean cantalk;
	public String name;
	public String RSIP;
	public String RSPort;
	public String ASip;
	public String ASport;
	public boolean hasAlarm;
	public boolean hasWiFi;
	public String port;

	public String deviceGroupName;
	public String groupID;
	public String bandwidth;
	public int deciveType;
	public Date expirationTime;
	public boolean hasCloudStore;
	public boolean store;
	public float px;
	public float py;
	public String z;
	public String cx;
	public String cy;
	public static File imagePath;
	public String[] MemberGroupIDs;
	public Vector<ChannelInfo> channels = new Vector<ChannelInfo>();
}
