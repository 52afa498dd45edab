package com.bririrel.jsx.adapter;

/**
 * Holds a dormitory ID, its in-dorm roster rate and a description, all given to the constructor
 * and each readable and replaceable through its getter and setter.
 */
public class DormitoryHeadDomain  {
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	private String des;
	private int DormID;
	private double InDormRosterRate;
	public DormitoryHeadDomain(int DormID,double InDormRosterRate,String des){
		this.DormID=DormID;
		this.InDormRosterRate=InDormRosterRate;
		this.des=des;
	}
	public int getDormID() {
		return DormID;
	}
	public void setDormID(int dormID) {
		DormID = dormID;
	}
	public double getInDormRosterRate() {
		return InDormRosterRate;
	}
	public void setInDormRosterRate(double inDormRosterRate) {
		InDormRosterRate = inDormRosterRate;
	}



}
