/*
 * Shows one student's per-subject scores for one exam. initIntentValuse reads the exam, roster ID
 * and roster name from the launching Intent and closes the screen when the exam or ID is missing.
 * getDataFromNet then builds the query URL on a pool thread and hands the parsed ScoreUserDetails
 * to the base class helper. The result is kept by testSuccess2, and getDataFromNetSuccess2InitView
 * later binds it to the list through an adapter that is created only once.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivityWithGetNet;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.adapter.ScoreInquiryDetailsAdapter;
import com.bririrel.jsx.domain.ScoreUserDetails;
import com.bririrel.jsx.fragments.AllExamDomain;

/**
 * 成绩详情:学生一次考试的各科成绩
 */
public class ScoreInquiryDetailsActivity extends BaseActivityWithGetNet<ScoreUserDetails> {

    private TextView tvExamScoreinquirydetails;
    private XListView xlvScoreinquirydetails;
    private ScoreInquiryDetailsAdapter adapter;

    private AllExamDomain.ExamsBean examsBean;//考试
    private int rosterID;//花名册ID
    private String rosterName;//花名册名称
    /**
     * Set by testSuccess2 and read in getDataFromNetSuccess2InitView; it stays null until a
     * response arrives, and the list is left untouched while it is null.
     */
    private ScoreUserDetails scoreUserDetails;

    @Override
    protected View initViewWithNet(Bundle savedInstanceState) {
        return View.inflate(getMyActivity(), R.layout.activity_scoreinquirydetails, null);
    }

    @Override
    public void initIntentValuse(Intent intent) {
        super.initIntentValuse(intent);
        examsBean = (AllExamDomain.ExamsBean) intent.getSerializableExtra(AllExamDomain.ExamsBean.class.getSimpleName());
        // 0 is the default when the extra is missing, and it is treated as invalid below, so a
        // roster whose ID is 0 cannot be shown.
        rosterID = intent.getIntExtra("Rotser_ID", 0);
        rosterName = intent.getStringExtra("Rotser_name");
        // Both values are needed to build the request URL; without them the screen posts message 8
        // to parentHandler and closes instead of sending a request.
        if (examsBean == null || rosterID == 0) {
            EMessage.obtain(parentHandler, 8);
            finishByUI();
        }
    }

    @Override
    public void findID() {
        tvExamScoreinquirydetails = (TextView) findViewById(R.id.tv_exam_scoreinquirydetails);
        xlvScoreinquirydetails = (XListView) findViewById(R.id.xlv_scoreinquirydetails);
    }

    @Override
    public void setOnclick() {
        // Pull-to-refresh and load-more are both turned off because the whole score set arrives in
        // one response.
        xlvScoreinquirydetails.setPullRefreshEnable(false);
        xlvScoreinquirydetails.setPullLoadEnable(false);
        if (examsBean != null) {
            String subject = examsBean.getSubJectName();
            // With an empty subject name only the exam time shows; otherwise a subject such as
            // "Math" gives "Math" plus two spaces plus the time.
            tvExamScoreinquirydetails.setText(TextUtils.isEmpty(subject) ? examsBean.getTime2Show()
                    : String.format("%s  %s", subject, examsBean.getTime2Show()));
        }
    }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();
        // Checks the same condition as initIntentValuse, so no request is built from a missing
        // exam or a zero roster ID.
        if (examsBean == null || rosterID == 0) {
            return;
        }
        UtilsTheadPool.runThead(() -> {
            // The token, roster ID and exam ID line up in order with the parameter names array;
            // the two IDs become strings by concatenation with "".
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "GetStudentExamScores"},
                    new String[]{"ValidationToken", "RosterID", "ExamID"},
                    new String[]{MyApplication.getUserToken(), "" + rosterID, "" + examsBean.getID()});
            ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();
            toolsObjectWithNet.getObjectFromNetGsonWithTest(getMyActivity(), url, ScoreUserDetails.class, layoutChangeWithNetHelper);
        });
    }

    @Override
    public boolean isHadData(ScoreUserDetails details) {
        // Returns false only when the response carries zero score rows.
        return details.getDatas().size() != 0;
    }

    @Override
    public void testSuccess2(ScoreUserDetails details, String url, String type, int page) {
        scoreUserDetails = details;
    }

    @Override
    public void getDataFromNetSuccess2InitView() {
        super.getDataFromNetSuccess2InitView();
        // The adapter is created on the first success and then reused, so later successes only
        // refresh its rows.
        if (adapter == null) {
            adapter = new ScoreInquiryDetailsAdapter(getMyActivity(), rosterName);
            xlvScoreinquirydetails.setAdapter(adapter);
        }
        if (scoreUserDetails != null) {
            updateListView(adapter, scoreUserDetails.getDatas(), getMyActivity());
        }
    }

    @Override
    protected boolean isNeed2GetFileServer() {
        // No file server lookup is needed here, so upDataListByGetFileServerSuccess below has
        // nothing to do.
        return false;
    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServerAddr) {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void childResume() {

    }
}
