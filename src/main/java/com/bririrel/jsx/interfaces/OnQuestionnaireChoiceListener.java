/*
 * Callback receiving the QuestionnaireItem that was picked.
 */
package com.bririrel.jsx.interfaces;

import com.bririrel.jsx.domain.QuestionnaireItem;

public interface OnQuestionnaireChoiceListener {
	public void questionnaireChoice(QuestionnaireItem questionnaireItem);
}
