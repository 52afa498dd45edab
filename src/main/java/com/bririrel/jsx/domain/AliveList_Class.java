/*
 * Plain holder for one class group in a live list: its id and name, a live count, one
 * AliveList_Live, and an isHost flag exposed through isHost and setHost. It does not implement
 * Serializable, unlike AliveListDomain.
 */
package com.bririrel.jsx.domain;

public class AliveList_Class {
	private int UserGroupID;
	private String Name;
	private int LiveCount;
	private AliveList_Live Live;
	private boolean isHost;
	public boolean isHost() {
		return isHost;
	}
	public void setHost(boolean isHost) {
		this.isHost = isHost;
	}
	public int getUserGroupID() {
		return UserGroupID;
	}
	public void setUserGroupID(int userGroupID) {
		this.UserGroupID = userGroupID;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		this.Name = name;
	}
	public int getLiveCount() {
		return LiveCount;
	}
	public void setLiveCount(int liveCount) {
		this.LiveCount = liveCount;
	}
	public AliveList_Live getLive() {
		return Live;
	}
	public void setLive(AliveList_Live live) {
		this.Live = live;
	}
}
