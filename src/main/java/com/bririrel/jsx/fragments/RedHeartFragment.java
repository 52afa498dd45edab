/*
 * Lists teacher scores for a school under a radio switch of categories. initValues reads the
 * school ID and the show-school-name flag, builds the switch buttons, and decides from the user's
 * role whether rows can be tapped. Choosing a tab sets the search type and calls getSearChResult,
 * which builds the request URL on a worker thread and passes the fetch to
 * layoutChangeWithNetHelper. testSuccess2 stores the parsed result, and setDataUpdataListView
 * shows it. For a teacher, tapping a row opens a detail activity for that teacher.
 */
package com.bririrel.jsx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.ByTimeMix_RedHeartActivity;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.R;
import com.bririrel.jsx.adapter.AllTeacherScoreAdapter;
import com.bririrel.jsx.domain.AllTeacherScore;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.GetRedHeartSearchDomain;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.enums.UserSchoolIdentification;
import com.bririrel.jsx.interfaces.Const_StringArray;
import com.bririrel.jsx.tools.Tools;

public class RedHeartFragment extends SwitchWithListViewFragment<AllTeacherScore> {

    private AllTeacherScoreAdapter allTeacherScoreAdapter;
    /**
     * The result object the current adapter was built for, compared by reference to spot a new
     * result.
     */
    private AllTeacherScore adapterTeacherScore;
    private boolean isCanClickIn = false;//教师(含教师兼家长) 才可点击->跳转详情
    /**
     * Passed to the adapter when it is built.
     */
    private boolean isShowSchoolName = false;
    /**
     * Latest result, set by testSuccess2 and read when the list is drawn.
     */
    AllTeacherScore allTeacherScore;
    /**
     * Search conditions sent with each request: school ID and category type.
     */
    private GetRedHeartSearchDomain redHeartSearchDomain;


    @Override
    protected void OnItemClickListener(Object item) {
        // For users who are not teachers, taps are ignored.
        if (!isCanClickIn) {
            return;
        }
        AllTeacherScore.TeacherScore schoolInfos = (AllTeacherScore.TeacherScore) item;
        Intent intent = new Intent(getMyActivity(), ByTimeMix_RedHeartActivity.class);
        intent.putExtra("whereIn2FeeModel", 6);
        intent.putExtra("teacherID", schoolInfos.getUserID());
        intent.putExtra("title", "红榜");
        intent.putExtra("BY_TIME_TYPE", 6);
        startActivity(intent);
    }

    @Override
    protected void setDataUpdataListView() {
        // A new adapter is built when none exists or a different result object has arrived,
        // because the maximum score is given only at construction. Switching tabs brings a new
        // result, so the adapter is rebuilt with that result's maximum.
        if (allTeacherScoreAdapter == null || adapterTeacherScore != allTeacherScore) {
            adapterTeacherScore = allTeacherScore;
            allTeacherScoreAdapter = new AllTeacherScoreAdapter(getMyActivity(),
                    allTeacherScore.getMaxScore(), isCanClickIn, isShowSchoolName);
            xlvMsgpost.setAdapter(allTeacherScoreAdapter);
        }
        updateListView(allTeacherScoreAdapter, allTeacherScore.getList(), getMyActivity());

    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr allFileServerAddr) {
        // Both checks are needed because the file-server address can arrive before any score data.
        if (allTeacherScoreAdapter != null && allTeacherScore != null) {
            updateListView(allTeacherScoreAdapter, allTeacherScore.getList(), getMyActivity());
        }
    }

    @Override
    protected void onSwitchChanged(RadioGroup group, int checkedId) {
        super.onSwitchChanged(group, checkedId);
        // Any tab not listed below, such as the first, keeps type 0, so no Type parameter is sent.
        int type = 0;
        switch (checkedId) {
            case R.id.rb_e_2_redheart:
                type = 1;
                break;
            case R.id.rb_e_3_redheart:
                type = 2;
                break;
            case R.id.rb_e_4_redheart:
                type = 3;
                // The fourth category needs a school; with school ID 0 it returns without changing
                // the type or fetching.
                if (redHeartSearchDomain.getSchoolID() == 0) {
                    return;
                }
                break;
        }
        redHeartSearchDomain.setType(type);
        getSearChResult();


    }

    public void getSearChResult() {
        UtilsTheadPool.runThead(() -> {
            // SchoolID and Type are added only when they are non-zero: school 12 with type 2 adds
            // "&SchoolID=12&Type=2".
            StringBuilder st = new StringBuilder(UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS
                    , new String[]{"Api", "GetOwnSchoolTeacherScore"}, new String[]{"ValidationToken",}
                    , new String[]{MyApplication.getUserToken()}));
            if (redHeartSearchDomain.getSchoolID() != 0) {
                st.append("&SchoolID=");
                st.append(redHeartSearchDomain.getSchoolID());
            }
            if (redHeartSearchDomain.getType() != 0) {
                st.append("&Type=");
                st.append(redHeartSearchDomain.getType());
            }

            ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();
            toolsObjectWithNet.getObjectFromNetGsonWithTest(getMyActivity(),
                    st.toString(), AllTeacherScore.class, false, layoutChangeWithNetHelper);
        });
    }

    @Override
    protected void getDataFromNet() {
        super.getDataFromNet();
        getSearChResult();

    }

    @Override
    public void testSuccess2(AllTeacherScore data, String url, String netHash, int page) {
        allTeacherScore = data;
    }

    @Override
    public boolean isHadData(AllTeacherScore data) {
        //   判断是否有数据
        return data.getList().size() != 0;
    }

    @Override
    public void initValues() {
        super.initValues();
        // A fresh search object is made each time, so the type starts at its default and only the
        // school ID comes from the arguments.
        redHeartSearchDomain = new GetRedHeartSearchDomain();
        Bundle arguments = getArguments();

        //接收数据
        if (arguments != null) {
            redHeartSearchDomain.setSchoolID(arguments.getInt("schoolID", 0));
            isShowSchoolName = arguments.getBoolean("isShowSchoolName");
        }
        // The switch is built and pull gestures are turned off only when the current user is
        // usable.
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (checkUser2.isCanUse()) {
            User2 mUser2 = checkUser2.getUser2();
            UserSchoolIdentification userIdentificationInCurSchool = mUser2.getUserIdentificationInCurSchool();
            isCanClickIn = userIdentificationInCurSchool == UserSchoolIdentification.teacher || userIdentificationInCurSchool == UserSchoolIdentification.teacherAndParen;

            // 添加选项于 switch
            int len = Const_StringArray.ids_redheart.length;
            // Without a school ID, the last category is left out.
            if (redHeartSearchDomain.getSchoolID() == 0) {
                len--;
            }

            // The first pass adds up the label widths, then getRadioSwitchDiff works out the spare
            // width. Each button's width comes from its label length plus that spare share.
            int sumW = 0;
            for (int i = 0; i < len; i++) {
                sumW += Tools.getOneRadioSwitchW(getMyActivity(), Const_StringArray.names_redHearts[i].length());
            }
            int diffW = Tools.getRadioSwitchDiff(getMyActivity(), sumW, len);
            for (int i = 0; i < len; i++) {
                // 默认选中第0项
                RadioButton inflate = (RadioButton) View.inflate(getMyActivity(), R.layout.radiobutton_main_select, null);
                inflate.setId(Const_StringArray.ids_redheart[i]);
                inflate.setText(Const_StringArray.names_redHearts[i]);
                inflate.setChecked(i == 0);
                int oneW = Tools.getRadioSwitchW(getMyActivity(), Const_StringArray.names_redHearts[i].length(), diffW);

                radioGroup.addView(inflate, new ViewGroup.LayoutParams(oneW, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // The score list is not paged, so pull to load more and pull to refresh are turned
            // off.
            xlvMsgpost.setPullLoadEnable(false);
            xlvMsgpost.setPullRefreshEnable(false);
        }
    }

    @Override
    public void findID() {

    }

    @Override
    public void setOnClick() {

    }
}
