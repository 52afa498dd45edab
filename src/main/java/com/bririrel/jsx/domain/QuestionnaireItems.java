/*
 * Wraps a list of QuestionnaireItem objects together with a Name. toString delegates to the list,
 * and each item prints as its title, giving text like "[Yes, No]".
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

/**
 * '*' 问卷的选项
 */

public class QuestionnaireItems {
	/**
	 * Name:"ItemStatistics" QuestionnaireItems:[] 
	 */
	private String Name;//不用

	@Override
	public String toString() {
		// When the list is null, this falls back to Object's default class@hash text.
		if(questionnaireItems!=null){
			return questionnaireItems.toString();
		}
		return super.toString();
	}

	private ArrayList<QuestionnaireItem> questionnaireItems;

	public ArrayList<QuestionnaireItem> getQuestionnaireItems() {
		// Whatever Utils.createArrayNull returns is stored back into the field, so later calls
		// share it.
		return questionnaireItems = Utils.createArrayNull(questionnaireItems);
	}

	public void setQuestionnaireItems(ArrayList<QuestionnaireItem> questionnaireItems) {
		this.questionnaireItems = questionnaireItems;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public QuestionnaireItems(ArrayList<QuestionnaireItem> questionnaireItems, String Name) {
		this.questionnaireItems = questionnaireItems;
		this.Name = Name;
	}

}
