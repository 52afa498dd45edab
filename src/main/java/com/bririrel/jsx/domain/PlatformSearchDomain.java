/*
 * The search settings for fetching platform items: a category, keywords and an order code taken
 * from the listed constants. It is Serializable, so it can travel whole between components.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

/**平台获取节目或资讯的搜索信息
 * 
 * 
 */
public class PlatformSearchDomain implements Serializable{
	/**不排序*/
	public static final int orderTypeNull=0;
	/**时间降排序*/
	public static final int orderTypeTime=1;
	/**阅读量降排序*/
	public static final int orderTypeReadNum=2;
	/**点赞降排序*/
	public static final int orderTypeGoodNum=3;
	/**评论降排序*/
	public static final int orderTypeReplayNum=4;
	
	private PlatformTypeDomain platformTypeDomain;
	private String keyWords;
	/**
	 * The default is 1 (time, descending), not 0. setOrderType stores any int without comparing it
	 * to the constants.
	 */
	private int orderType=orderTypeTime;
	
	@Override
	public String toString() {
		// A null keyword or category is printed as "null". The category part uses
		// PlatformTypeDomain.toString, which in turn defers to ShowDomain.
		return "keyWords="+keyWords+",orderType="+orderType+",platformTypeDomain="+platformTypeDomain;
	}
	
	public PlatformTypeDomain getPlatformTypeDomain() {
		return platformTypeDomain;
	}
	public void setPlatformTypeDomain(PlatformTypeDomain platformTypeDomain) {
		this.platformTypeDomain = platformTypeDomain;
	}
	public String getKeyWords() {
		return keyWords;
	}
	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}
	public int getOrderType() {
		return orderType;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	
	
	
}
