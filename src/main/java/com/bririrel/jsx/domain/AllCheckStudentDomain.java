/*
 * Response wrapper for a roster of CheckStudentDomain entries. getRosters writes the
 * Utils.createArrayNull result back into the field.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

public class AllCheckStudentDomain  extends JustForResultCodeJSX{
	private ArrayList<CheckStudentDomain> Rosters;

	public ArrayList<CheckStudentDomain> getRosters() {
		return Rosters = Utils.createArrayNull(Rosters);
	}

	public void setRosters(ArrayList<CheckStudentDomain> rosters) {
		Rosters = rosters;
	}

}
