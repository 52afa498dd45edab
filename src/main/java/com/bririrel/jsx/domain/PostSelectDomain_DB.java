/*
 * Record of a post's selected group IDs and two flags, set through the constructor or setters.
 */
package com.bririrel.jsx.domain;

public class PostSelectDomain_DB {
	private String[] selectGroupIDs;
	private boolean isNeed;
	private boolean isFeed;
	
	@Override
	public String toString() {
		// Concatenating an array uses Object.toString, so the output shows the array's type and
		// hash code rather than the IDs.
		return "selectGroupIDs="+selectGroupIDs+",isNeed="+isNeed+",isFeed="+isFeed+"\n";
	}
	public PostSelectDomain_DB(String[] selectGroupIDs, boolean isNeed,
			boolean isFeed) {
		super();
		this.selectGroupIDs = selectGroupIDs;
		this.isNeed = isNeed;
		this.isFeed = isFeed;
	}
	public String[] getSelectGroupIDs() {
		return selectGroupIDs;
	}
	public void setSelectGroupIDs(String[] selectGroupIDs) {
		this.selectGroupIDs = selectGroupIDs;
	}
	public boolean isNeed() {
		return isNeed;
	}
	public void setNeed(boolean isNeed) {
		this.isNeed = isNeed;
	}
	public boolean isFeed() {
		return isFeed;
	}
	public void setFeed(boolean isFeed) {
		this.isFeed = isFeed;
	}
	
	
}
