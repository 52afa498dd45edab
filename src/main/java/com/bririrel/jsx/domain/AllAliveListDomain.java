/*
 * Response wrapper for AliveListDomain items. Lives arrives through setLives. doingAndFutures and
 * passes are created empty in the constructor and have no setters, so callers fill them through
 * the lists the getters return.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class AllAliveListDomain extends JustForResultCodeJSX implements Serializable{
	private static final long serialVersionUID = 1L;
	private ArrayList<AliveListDomain> doingAndFutures;
	private ArrayList<AliveListDomain> passes;
	
	public ArrayList<AliveListDomain> getDoingAndFutures() {
		return doingAndFutures;
	}
	public ArrayList<AliveListDomain> getPasses() {
		return passes;
	}
	
	private ArrayList<AliveListDomain> Lives;
	public AllAliveListDomain() {
		doingAndFutures = new ArrayList<>();
		passes = new ArrayList<>();
	}

	public ArrayList<AliveListDomain> getLives() {
		return Lives = Utils.createArrayNull(Lives);
	}
	public void setLives(ArrayList<AliveListDomain> lives) {
		Lives = lives;
	}
	//获得LiveID，传入参数为true获得最大值，否则获得最小值
	public int getIDFromLives(boolean is){
		if (null == Lives || Lives.isEmpty()) {
			return 0;
		}
		// One pass keeps the index of the largest LiveID (is true) or the smallest, keeping the
		// first one on ties. IDs 5, 9, 3 give 9 or 3, and a null or empty Lives gives 0.
		int maxIndex = 0;
		for (int i = 0; i < Lives.size(); i++) {
			if (is) {
				if (Lives.get(maxIndex).getLiveID() < Lives.get(i).getLiveID()) {
					maxIndex = i;
				} 
			}else {
				if (Lives.get(maxIndex).getLiveID() > Lives.get(i).getLiveID()) {
					maxIndex = i;
				}
			}
		}
		return Lives.get(maxIndex).getLiveID();
	}
}
