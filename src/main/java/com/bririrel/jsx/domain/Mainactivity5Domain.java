/*
 * Models one entry of the main activity list: a title, a user, a creation date, a type and media
 * flags. Every public constructor forwards to the full nine-argument one. That constructor stores
 * the values and then picks a two-character label for des from the type, with a line break between
 * the characters so it shows stacked vertically.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.enums.MainActivityType;

import java.io.Serializable;

public class Mainactivity5Domain implements Serializable{
	private static final long serialVersionUID = 1L;
	private String title;
	private SimpleUser User;
	private String createDate;
	private MainActivityType type;
	private String des;
	private boolean hadPic;
	private boolean hadVideo;
	private boolean isNew=false;
	private int videoNum=0;
	private boolean hadData;
	private int ID;
	
	
	
	@Override
	public String toString() {
		return "des="+des+",type="+type;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public boolean isHadData() {
		return hadData;
	}
	public void setHadData(boolean hadData) {
		this.hadData = hadData;
	}
	public int getVideoNum() {
		return videoNum;
	}
	public void setVideoNum(int videoNum) {
		this.videoNum = videoNum;
	}
	public boolean isNew() {
		return isNew;
	}
	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
	public boolean isHadPic() {
		return hadPic;
	}
	public void setHadPic(boolean hadPic) {
		this.hadPic = hadPic;
	}
	public boolean isHadVideo() {
		return hadVideo;
	}
	public void setHadVideo(boolean hadVideo) {
		this.hadVideo = hadVideo;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	/**
	 * Forwards with videoNum 0 and hadData true.
	 */
	public Mainactivity5Domain(String title, SimpleUser user,
			String createDate, MainActivityType type, boolean hadPic,
			boolean hadVideo,int id) {
		this(title, user, createDate, type, hadPic, hadVideo,0,true,id);
	}
	
	/**
	 * The only shorter form that sets hadData false. Title and date stay null, and both media
	 * flags are false.
	 */
	public Mainactivity5Domain(SimpleUser user,
			 MainActivityType type,int id) {
		this(null, user, null, type, false, false,0,false,id);
	}
	
	/**
	 * Same as the form above, but keeps the caller's videoNum.
	 */
	public Mainactivity5Domain(String title, SimpleUser user,
			String createDate, MainActivityType type, boolean hadPic,
			boolean hadVideo,int videoNum,int id) {
		this(title, user, createDate, type, hadPic, hadVideo,videoNum,true,id);
	}
	private Report_user report_user;
	public Report_user getReport_user() {
		return report_user;
	}
	public void setReport_user(Report_user report_user) {
		this.report_user = report_user;
	}
	/**
	 * Both media flags are false, the caller's videoNum is kept and hadData is true.
	 */
	public Mainactivity5Domain(String title, SimpleUser user,
			String createDate, MainActivityType type, int videoNum,int id) {
		this(title, user, createDate, type, false, false, videoNum,true,id);
	}
	
	/**
	 * report_user is assigned after the delegated call, so the full constructor never sees it.
	 * Every other constructor leaves it null.
	 */
	public Mainactivity5Domain(String title, SimpleUser user,
			String createDate, MainActivityType type,Report_user report_user,int id) {
		this(title, user, createDate, type,false, false,0,true,id);
		this.report_user=report_user;
	}
	
	public Mainactivity5Domain(String title, SimpleUser user,
			String createDate, MainActivityType type,int id) {
		this(title, user, createDate, type,false, false,0,true,id);
	}
	/**
	 * All fields are stored before the switch, so des is the only value derived here.
	 */
	public Mainactivity5Domain(String title, SimpleUser user,
			String createDate, MainActivityType type,boolean hadPic, boolean hadVideo,int videoNum,boolean hadData,int id) {
		super();
		this.ID=id;
		this.hadData=hadData;	
		this.videoNum = videoNum;
		this.title = title;
		User = user;
		this.createDate = createDate;
		this.type = type;
		this.hadPic=hadPic;
		this.hadVideo=hadVideo;
		// A null type throws a NullPointerException here, and a type with no case leaves des null.
		// ICCARDCHECK_STUDENT and PICKUP give the same label.
		switch (type) {
		case ICCARDCHECK_TEACHER:
			des="出\n勤";
			break;
		case ICCARDCHECK_STUDENT:
			des="接\n送";
			break;
		case FIND:
			des="发\n现";
			break;
		case NOTIFACATION:
			des="通\n知";
			break;
		case PICKUP:
			des="接\n送";
			break;
		case PRIVATEMESSAGE:
			des="私\n信";
			break;
		case PROGRAM:
			des="节\n目";
			break;
		case SURVEILLANCE:
			des="教\n室";
			break;
		}
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public SimpleUser getUser() {
		return User;
	}
	public void setUser(SimpleUser user) {
		User = user;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public MainActivityType getType() {
		return type;
	}
	public void setType(MainActivityType type) {
		this.type = type;
	}
	
	
}
