/*
 * Result wrapper for StudentChecking entries. The getter stores Utils.createArrayNull's result
 * back into StudentCheckings before returning it.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

public class AllStudentChecking extends JustForResultCodeJSX {

	
	private ArrayList<StudentChecking> StudentCheckings;

	public ArrayList<StudentChecking> getStudentCheckings() {
		return StudentCheckings=Utils.createArrayNull(StudentCheckings);
	}

	public void setStudentCheckings(ArrayList<StudentChecking> studentCheckings) {
		StudentCheckings = studentCheckings;
	}

	
	
	
}
