/*
 * Plain record of one post item kept for local storage: its type, item ID, local image path,
 * description and video ID, set through the constructor or setters.
 */
package com.bririrel.jsx.domain;

public class PostItemDomain_DB {
	private int ItemType;//答题类型
	private int ItemID;//QuestionnaireItemID
	private String ImgLocaUrl;
	private String Des;
	private int videoID;
	@Override
	public String toString() {
		// Ends with a newline so several items concatenated together print one per line; videoID
		// is not part of the output.
		return "ItemType="+ItemType+",ItemID="+ItemID+",ImgLocaUrl="+ImgLocaUrl+",Des="+Des+"\n";
	}
	public PostItemDomain_DB(int itemType, int itemID, String imgLocaUrl,
			String des,int videoID) {
		super();
		ItemType = itemType;
		ItemID = itemID;
		ImgLocaUrl = imgLocaUrl;
		Des = des;
		this.videoID = videoID;
	}
	public int getVideoID() {
		return videoID;
	}
	public void setVideoID(int videoID) {
		this.videoID = videoID;
	}
	public int getItemType() {
		return ItemType;
	}
	public void setItemType(int itemType) {
		ItemType = itemType;
	}
	public int getItemID() {
		return ItemID;
	}
	public void setItemID(int itemID) {
		ItemID = itemID;
	}
	public String getImgLocaUrl() {
		return ImgLocaUrl;
	}
	public void setImgLocaUrl(String imgLocaUrl) {
		ImgLocaUrl = imgLocaUrl;
	}
	public String getDes() {
		return Des;
	}
	public void setDes(String des) {
		Des = des;
	}

}
