/*
 * Questionnaire participation grouped by class, plus answer options attached locally. getTotal
 * counts participants across every class group except the summary group with ID -1.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 问卷的参与情况,按班级分组
 */
public class UserQuestionnarie extends JustForResultCodeJSX {

    private ArrayList<UserQuestionnarieGroup> UserGroups;// 各班级的参与情况
    private ArrayList<QuestionnaireItem> questionnaireItems;// 问卷选项,本地赋值

    public ArrayList<UserQuestionnarieGroup> getUserGroups() {
        // Writes the result of Utils.createArrayNull back into UserGroups, so the field is updated
        // on read.
        return UserGroups = Utils.createArrayNull(UserGroups);
    }

    public ArrayList<QuestionnaireItem> getQuestionnaireItems() {
        return questionnaireItems = Utils.createArrayNull(questionnaireItems);
    }

    public void setQuestionnaireItems(ArrayList<QuestionnaireItem> questionnaireItems) {
        this.questionnaireItems = questionnaireItems;
    }

    /**
     * 参与问卷的总人数(不含汇总项)
     *
     * @param isDistinct 为true时同一用户在多个班级中只计一次
     */
    public int getTotal(boolean isDistinct) {
        int total = 0;
        HashSet<Integer> userIDs = new HashSet<>();
        for (UserQuestionnarieGroup group : getUserGroups()) {
            // Skips the group with ID -1, which UserQuestionnarieGroup marks as the summary.
            if (group.getUserGroupID() == -1) {
                continue;
            }
            for (UserQuestionnarieRoster user : group.getUsers()) {
                // HashSet.add returns false for an ID already seen, so with isDistinct a user in
                // two classes counts once. Example: groups holding users {1,2} and {2,3} give 4
                // without isDistinct and 3 with it.
                if (!isDistinct || userIDs.add(user.getUserID())) {
                    total++;
                }
            }
        }
        return total;
    }
}
