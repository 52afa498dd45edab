package com.bririrel.jsx.interfaces;

import com.bririrel.jsx.domain.RosterPerson;

/**
 * 班级赚了更新后回调
 */
public interface OnGetRosterBackListener {
	/**
	 * 回调选中item中的班级信息
	 * @param rosterPerson
	 */
	public void getOneChoiceRoster(RosterPerson rosterPerson);
	
}
