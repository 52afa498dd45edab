/*
 * Holds the current user's school, its MainActivity5DomainFromWeb data, a second
 * MainActivity5DomainFromWeb behind the "Manger" accessors, school link URLs and an RFID roster.
 * The constructor sets only the school and the first web domain; the others stay null until their
 * setters run. The RFID roster is transient, so serialization drops it and it reads back as null.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.jsxrfloca.domain.RFIDRoster;

import java.io.Serializable;

public class CurUserSchool  implements Serializable{

	
	private UserSchool userSchool;
	private MainActivity5DomainFromWeb mainActivity5DomainFromWeb;
	/**
	 * Transient: it is not written during serialization, so a deserialized instance has null here.
	 */
	private transient RFIDRoster rfidRoster;
	private SchoolLinkUrls schoolLinkUrls;
	
	public SchoolLinkUrls getSchoolLinkUrls() {
		return schoolLinkUrls;
	}

	public void setSchoolLinkUrls(SchoolLinkUrls schoolLinkUrls) {
		this.schoolLinkUrls = schoolLinkUrls;
	}

	public RFIDRoster getRfidRoster() {
		return rfidRoster;
	}

	public void setRfidRoster(RFIDRoster rfidRoster) {
		this.rfidRoster = rfidRoster;
	}

	/**
	 * Reads the separate field declared below, not mainActivity5DomainFromWeb, so setting one
	 * never changes the other.
	 */
	public MainActivity5DomainFromWeb getMainActivity5DomainFromWebManger() {
		return mainActivity5DomainFromWebManger;
	}

	public void setMainActivity5DomainFromWebManger(MainActivity5DomainFromWeb mainActivity5DomainFromWebManger) {
		this.mainActivity5DomainFromWebManger = mainActivity5DomainFromWebManger;
	}

	private MainActivity5DomainFromWeb mainActivity5DomainFromWebManger;
	
	public CurUserSchool(UserSchool userSchool,MainActivity5DomainFromWeb mainActivity5DomainFromWeb) {
		super();
		this.userSchool = userSchool;
		this.mainActivity5DomainFromWeb = mainActivity5DomainFromWeb;
	}
	public com.bririrel.jsx.domain.UserSchool getUserSchool() {
		return userSchool;
	}
	public void setUserSchool(UserSchool userSchool) {
		this.userSchool = userSchool;
	}
	public MainActivity5DomainFromWeb getMainActivity5DomainFromWeb() {
		return mainActivity5DomainFromWeb;
	}

	public void setMainActivity5DomainFromWeb(MainActivity5DomainFromWeb mainActivity5DomainFromWeb) {
		this.mainActivity5DomainFromWeb = mainActivity5DomainFromWeb;
	}
	
	
	
}
