/*
 * Shows the items of one questionnaire group in an expandable list. initView takes the group from
 * the saved state when the activity is being recreated, and from the launching intent otherwise.
 * onMySaveInstanceState writes the group back under the same key. findID then builds the adapter
 * from the group's items, so the group has to be loaded before it runs.
 */
package com.bririrel.jsx;

import android.os.Bundle;
import android.widget.ExpandableListView;

import cn.com.zalrifen.utils.activity.BaseActivity;

import com.bririrel.jsx.adapter.UserQustionnarieDetailsAdapter;
import com.bririrel.jsx.domain.UserQuestionnarieGroup;

public class UserQuestionnairDetails extends BaseActivity {

    private UserQuestionnarieGroup questionnarieGroup;
    private ExpandableListView elv_userquedetails;

    @Override public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_userquestiondetails);
        if (savedInstanceState != null) {
            questionnarieGroup =
                (UserQuestionnarieGroup) savedInstanceState.getSerializable("UserQuestionnarieGroup");
        } else {
            questionnarieGroup =
                (UserQuestionnarieGroup) getIntent().getSerializableExtra("UserQuestionnarieGroup");
        }
    }

    @Override public void onMySaveInstanceState(Bundle map) {
        map.putSerializable("UserQuestionnarieGroup", questionnarieGroup);
    }

    @Override public void findID() {
        elv_userquedetails = (ExpandableListView) findViewById(R.id.elv_userquedetails);
        // This dereferences questionnarieGroup, so the intent or the saved state must have
        // supplied a group under the "UserQuestionnarieGroup" key.
        UserQustionnarieDetailsAdapter myBaseExpandableListAdapter =
            new UserQustionnarieDetailsAdapter(questionnarieGroup.getQuestionnaireItems(), this);
        elv_userquedetails.setAdapter(myBaseExpandableListAdapter);
    }

    @Override public void setOnclick() {

    }

    @Override public void childResume() {

    }
}
