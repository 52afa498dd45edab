/*
 * One class's questionnaire result: its users, the answer options and the headcount used for
 * percentages. getTotalUserNum prefers the explicit total and falls back to the size of the user
 * list.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 按班级统计的问卷结果
 */
public class UserQuestionnarieGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    private int UserGroupID;// 班级ID,-1为汇总
    private String Name;// 班级名称
    private ArrayList<UserQuestionnarieRoster> Users;// 班级中参与问卷的用户
    private ArrayList<QuestionnaireItem> questionnaireItems;// 问卷选项,本地赋值
    private int TotalUserNum;// 计算百分比用的总人数,为0时用班级人数

    public UserQuestionnarieGroup(int userGroupID, String name, ArrayList<QuestionnaireItem> questionnaireItems, int totalUserNum) {
        UserGroupID = userGroupID;
        Name = name;
        this.questionnaireItems = questionnaireItems;
        TotalUserNum = totalUserNum;
    }

    public int getUserGroupID() {
        return UserGroupID;
    }

    public String getName() {
        return Name;
    }

    public ArrayList<UserQuestionnarieRoster> getUsers() {
        // Writes the result of Utils.createArrayNull back into Users, so the field is updated on
        // read.
        return Users = Utils.createArrayNull(Users);
    }

    public ArrayList<QuestionnaireItem> getQuestionnaireItems() {
        return questionnaireItems = Utils.createArrayNull(questionnaireItems);
    }

    public void setQuestionnaireItems(ArrayList<QuestionnaireItem> questionnaireItems) {
        this.questionnaireItems = questionnaireItems;
    }

    public int getTotalUserNum() {
        // Zero means unset. With TotalUserNum 0 and 25 users it returns 25, and with TotalUserNum
        // 40 it returns 40 whatever the list size. The fallback path also runs getUsers, which may
        // rewrite the Users field.
        return TotalUserNum != 0 ? TotalUserNum : getUsers().size();
    }
}
