/*
 * Wraps a response listing the years that have scores, on top of the result-code fields inherited
 * from JustForResultCodeJSX.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

/**
 * 查询有成绩的学年列表
 * 
 *
 */
public class ScoreInquiryAllYearDomain extends JustForResultCodeJSX {

	private ArrayList<Integer> Years;

	public ArrayList<Integer> getYears() {
		// Writes the helper's result back into Years before returning it.
		return Years = Utils.createArrayNull(Years);
	}

	public void setYears(ArrayList<Integer> years) {
		Years = years;
	}
}
