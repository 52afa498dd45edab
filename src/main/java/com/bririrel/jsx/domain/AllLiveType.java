/*
 * Result wrapper holding LiveType entries. Its getter stores Utils.createArrayNull's result back
 * into the field before returning it.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

public class AllLiveType extends JustForResultCodeJSX{
	
	
	private ArrayList<LiveType> LiveTypes;

	public ArrayList<LiveType> getLiveTypes() {
		return LiveTypes=Utils.createArrayNull(LiveTypes);
	}

	public void setLiveTypes(ArrayList<LiveType> liveTypes) {
		LiveTypes = liveTypes;
	}

	
	
}
