package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

	public class AllClasses extends JustForResultCodeJSX implements Serializable{
		private static final long serialVersionUID = 1L;

	private ArrayList<ClassDomain> ClassList;

		public ArrayList<ClassDomain> getClassList() {
			return ClassList = Utils
					.createArrayNull(ClassList);
		}

		/**
		 * Takes the whole class list despite the parameter name and stores it as given.
		 */
		public void setClassList(ArrayList<ClassDomain> classCode) {
			ClassList = classCode;
		}
}
