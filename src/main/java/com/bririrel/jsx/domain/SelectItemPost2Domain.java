/*
 * Holds the options chosen when publishing a post: whether reading must be confirmed, whether it
 * is homework, whether it carries a poll, the poll items, and the user groups it goes to.
 * defaultInit resets all of these and, for a usable current user, preselects every group that user
 * administers at the current school. The list getters write the helper's result back into their
 * fields.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import com.bririrel.jsx.MyApplication;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 升级版，可添加意见征询 发布配置的实体类
 * 
 *
 */
public class SelectItemPost2Domain implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 是否需要确认才能看
	 */
	private boolean isNeedKnow;
	/**
	 * 是否是作业
	 */
	private boolean isHomeWork;

	/**
	 * 是否需要意见征询
	 */
	private boolean isNeedOption;
	/**
	 * 意见征询的多选选项集合。
	 * <p/>
	 * 这里默认只有一条
	 */
	private ArrayList<QuestionnaireItem> questionnaireItems;
	/**
	 * 发布给多少人：1家长，2老师，3家长和老师，4全员
	 */
	private ArrayList<UserGroup> hadSelectUserGroups;

	/**
	 * Package-private, so code outside this package builds instances with the full constructor and
	 * calls defaultInit for default values.
	 */
	SelectItemPost2Domain() {

	}

	public boolean isHomeWork() {
		return isHomeWork;
	}

	public void setHomeWork(boolean isHomeWork) {
		this.isHomeWork = isHomeWork;
	}

	public SelectItemPost2Domain(boolean isNeedKnow,
			ArrayList<UserGroup> hadSelectUserGroups, boolean isNeedOption,
			ArrayList<QuestionnaireItem> questionnaireItems, boolean isHomeWork) {
		super();
		this.isNeedKnow = isNeedKnow;
		this.isHomeWork = isHomeWork;
		this.hadSelectUserGroups = hadSelectUserGroups;
		this.isNeedOption = isNeedOption;
		this.questionnaireItems = questionnaireItems;
	}

	public boolean isNeedKnow() {
		return isNeedKnow;
	}

	public void setNeedKnow(boolean isNeedKnow) {
		this.isNeedKnow = isNeedKnow;
	}

	public ArrayList<UserGroup> getHadSelectUserGroups() {
		// Stores the helper's result in hadSelectUserGroups, so the caller edits the list this
		// object keeps.
		return hadSelectUserGroups = Utils.createArrayNull(hadSelectUserGroups);
	}

	public void setHadSelectUserGroups(
			ArrayList<UserGroup> hadSelectUserGroups) {
		this.hadSelectUserGroups = hadSelectUserGroups;
	}

	public boolean isNeedOption() {
		return isNeedOption;
	}

	public void setNeedOption(boolean isNeedOption) {
		this.isNeedOption = isNeedOption;
	}

	public ArrayList<QuestionnaireItem> getQuestionnaireItems() {
		// Stores the helper's result in questionnaireItems before returning it.
		return questionnaireItems = Utils.createArrayNull(questionnaireItems);
	}

	public void setQuestionnaireItems(
			ArrayList<QuestionnaireItem> questionnaireItems) {
		this.questionnaireItems = questionnaireItems;
	}

	// 默认 不需要确认看，不需要意见征询，不是作业，并根据用户的管理员权限自动选中相应的组别
	public void defaultInit() {
		this.isNeedKnow = false;
		this.isNeedOption = false;
		this.isHomeWork = false;
		// Both lists are replaced with new empty ones, dropping any earlier selection, before any
		// group is added.
		questionnaireItems = new ArrayList<QuestionnaireItem>();
		hadSelectUserGroups = new ArrayList<UserGroup>();
		CheckUser2 checkUser2 = MyApplication.checkUser2();
		// If the current user cannot be used, the method ends here with all flags false and both
		// lists empty.
		if (!checkUser2.isCanUse()) {
			return;
		}
		ArrayList<UserGroup> adminUserGroupCurUserSchool = checkUser2
				.getUser2().getAdminUserGroupCurUserSchool();
		// Each group in the admin list gets setChoice(true) on the object itself, and that same
		// object is added to hadSelectUserGroups, so the chosen mark is also set on the list the
		// user object returned.
		for (int i = 0; i < adminUserGroupCurUserSchool.size(); i++) {
			adminUserGroupCurUserSchool.get(i).setChoice(true);
			hadSelectUserGroups.add(adminUserGroupCurUserSchool.get(i));
		}

	}

}
