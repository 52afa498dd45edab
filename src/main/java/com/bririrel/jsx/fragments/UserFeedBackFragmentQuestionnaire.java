/*
 * Shows the questionnaire results for one post as a list of user groups under a total row.
 * getDataFromNet requests the item-user list for postID on a pool thread. The parsed
 * UserQuestionnarie passed to testSuccess2 gets the questionnaire items from the hosting
 * activity's intent attached to it and to each group. A summary group is prepended and the result
 * is kept in userQuestionnarie. getDataFromNetSuccess2InitView then binds those groups to a single
 * adapter.
 */
package com.bririrel.jsx.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.fragments.BaseFragmentWithGetNet;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.R;
import com.bririrel.jsx.adapter.UserFeedQusetionnairAdapter;
import com.bririrel.jsx.domain.QuestionnaireItem;
import com.bririrel.jsx.domain.UserQuestionnarie;
import com.bririrel.jsx.domain.UserQuestionnarieGroup;

import java.util.ArrayList;

/**
 * 调查表
 */
public class UserFeedBackFragmentQuestionnaire extends BaseFragmentWithGetNet<UserQuestionnarie> {

    private View layout;

    private XListView xlv_feedback;

    private UserFeedQusetionnairAdapter qusetionnairAdapter;

    /**
     * Set by completeDataQuestionnair; getDataFromNetSuccess2InitView reads it, so a load must
     * finish before the view is bound.
     */
    UserQuestionnarie userQuestionnarie;
    private int postID;

    /**
     * Comes from the activity intent rather than this fragment's arguments, and is null if that
     * extra is absent.
     */
    private ArrayList<QuestionnaireItem> questionnaireItems;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_userfeedback, container, false);
        // Unchecked cast: the extra must be an ArrayList of QuestionnaireItem.
        questionnaireItems = (ArrayList<QuestionnaireItem>) getMyActivity().getIntent()
                .getSerializableExtra("QuestionnaireItem");
        if (getArguments() != null) {
            postID = getArguments().getInt("postID");
        }
        return layout;
    }
    public UserFeedBackFragmentQuestionnaire() {
    }
    /**
     * Only postID is kept in the arguments; questionnaireItems is always read from the intent
     * again.
     */
    public UserFeedBackFragmentQuestionnaire( int postID) {
        this.postID = postID;
        //系统重建时用无参构造,参数从arguments取回
        Bundle arguments = new Bundle();
        arguments.putInt("postID", postID);
        setArguments(arguments);
    }

    @Override
    protected void getDataFromNet() {
        super.getDataFromNet();
        // There is no loaded check here, so each call issues a new request.
        getNet_Questionnaire();
    }
    @Override
    public void setOnClick() {
        // 禁用xlv的刷新
        xlv_feedback.setPullRefreshEnable(false);
        xlv_feedback.setPullLoadEnable(false);
    }

    @Override
    public boolean isHadData(UserQuestionnarie workScheduleResultShort) {
        return workScheduleResultShort.getUserGroups().size() != 0;
    }

    @Override
    public void testSuccess2(UserQuestionnarie workScheduleResultShort, String inputStream2StringMark,
            String innderInputStream2StringMark, int i) {
        completeDataQuestionnair(workScheduleResultShort);
    }

    private void getNet_Questionnaire() {
        UtilsTheadPool.runThead(() -> {

            // PostGetItemUserList
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[] { "API",
                "PostGetItemUserList" },

                    new String[] { "ValidationToken", "PostID" },

                    new String[] { MyApplication.getUserToken(), postID + "" });

            new ToolsObjectWithNet().getObjectFromNetGsonWithTest(getMyActivity(), url, UserQuestionnarie.class,layoutChangeWithNetHelper);

        });
       

    }

    protected void completeDataQuestionnair(UserQuestionnarie workScheduleResultShort) {
       // Every server group gets the same items list before the summary group is added.
       for(int i = 0; i < workScheduleResultShort.getUserGroups().size(); i++){
           workScheduleResultShort.getUserGroups().get(i).setQuestionnaireItems(this.questionnaireItems);
       }
       workScheduleResultShort.setQuestionnaireItems(this.questionnaireItems);
       
        // The summary group has ID -1 at index 0; getTotal(true) is used both in its label and as
        // its count, and it gets the items through its constructor.
        workScheduleResultShort.getUserGroups().add(0, new UserQuestionnarieGroup(-1, "共计 "+ workScheduleResultShort.getTotal(true)+" 人", workScheduleResultShort.getQuestionnaireItems(), workScheduleResultShort.getTotal(true)));
        userQuestionnarie = workScheduleResultShort;
    }

    @Override
    public void getDataFromNetSuccess2InitView() {
        super.getDataFromNetSuccess2InitView();
        // The adapter is built once; later loads only update its list.
        if (qusetionnairAdapter == null) {
            // 调查表单
            qusetionnairAdapter = new UserFeedQusetionnairAdapter(getMyActivity());
            xlv_feedback.setAdapter(qusetionnairAdapter);
        }
        updateListView(qusetionnairAdapter, userQuestionnarie.getUserGroups(), getMyActivity());
    }

    @Override
    public void findID() {
        // Requires layout, so it depends on initView having run.
        xlv_feedback = (XListView) layout.findViewById(R.id.xlv_feedback);

    }
    @Override
    protected boolean isNeed2GetFileServer() {
        return false;
    }
    
    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServerAddr) {
        
    }
}
