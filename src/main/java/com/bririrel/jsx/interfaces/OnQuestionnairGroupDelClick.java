/*
 * Click handler holding one QuestionnaireItems group; on click it calls delQuestionnaire with that
 * group, and does nothing if the listener given at construction is null.
 */
package com.bririrel.jsx.interfaces;

import android.view.View;

import com.bririrel.jsx.domain.QuestionnaireItems;

public class OnQuestionnairGroupDelClick implements View.OnClickListener {
	private QuestionnaireItems items;
	private OnQuestionnairDelListener delListener;

	public OnQuestionnairGroupDelClick(QuestionnaireItems items,
			OnQuestionnairDelListener delListener) {
		this.items = items;
		this.delListener = delListener;
	}

	@Override
	public void onClick(View v) {
		if (delListener != null) {
			delListener.delQuestionnaire(items);
		}
	}

}
