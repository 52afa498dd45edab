/*
 * Result wrapper for SchoolCarDomain entries. The getter stores Utils.createArrayNull's result
 * back into ICs before returning it.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

public class AllSchoolCars extends JustForResultCodeJSX {

	
	private ArrayList<SchoolCarDomain> ICs;

	public ArrayList<SchoolCarDomain> getICs() {
		return ICs=Utils.createArrayNull(ICs);
	}

	public void setICs(ArrayList<SchoolCarDomain> iCs) {
		ICs = iCs;
	}



	
}
