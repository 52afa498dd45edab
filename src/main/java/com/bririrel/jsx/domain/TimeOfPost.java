/*
 * Response holding posting periods grouped by year, each year carrying its month numbers. A
 * separate nested type holds a single year and month pair. List getters pass their field through
 * Utils.createArrayNull and keep the result.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 发布的时间
 */
public class TimeOfPost extends JustForResultCodeJSX {
	private ArrayList<ConditionBean> Datas;
	
	/**
	 * A single year and month pair, unlike ConditionBean, which groups several months under one
	 * year.
	 */
	public static class ConditionBeanOneMonth implements Serializable
	{
		private int Year;
		private int Month;

		public int getYear() {
			return Year;
		}

		public void setYear(int year) {
			Year = year;
		}

		public int getMonth() {
			return Month;
		}
		
		public ConditionBeanOneMonth(int year, int month) {
			super();
			Year = year;
			Month = month;
		}

		public void setMonth(int month) {
			Month = month;
		}

		
	}
	
	/**
	 * 年部分
	 */
	public static class ConditionBean extends JustForResultCodeJSX {
		
		private int Year;
		private ArrayList<Integer> Month;
		public int getYear() {
			return Year;
		}
		public void setYear(int year) {
			Year = year;
		}
		public ArrayList<Integer> getMonth() {
			// Assigns the helper's result back to Month before returning it, so the field and the
			// returned list are the same reference.
			return Month=Utils.createArrayNull(Month);
		}
		public void setMonth(ArrayList<Integer> month) {
			Month = month;
		}
		public ConditionBean(int year) {
			super();
			Year = year;
		}
		public ConditionBean() {
			super();
		}
		@Override
		public String toString() {
			// Shows the year number followed by the character 年.
			return Year+"年";
		}
	}

	public ArrayList<ConditionBean> getDatas() {
		return Datas=Utils.createArrayNull(Datas);
	}

	public void setDatas(ArrayList<ConditionBean> datas) {
		Datas = datas;
	}
}
