/*
 * Single callback receiving the QuestionnaireItems group chosen for deletion.
 */
package com.bririrel.jsx.interfaces;

import com.bririrel.jsx.domain.QuestionnaireItems;

public interface OnQuestionnairDelListener {
	public void delQuestionnaire(QuestionnaireItems questionnaireItems);
}
