/*
 * Shows a student's exam scores by year. It fetches the years the student has exams for, fills a
 * year spinner, and hosts a ScoreInquiryFragment child that shows the chosen year. The student
 * comes from the arguments as a roster ID and name. With a title view, setOnClick sets the first
 * roster of the current school and lets the user switch when there are several. changeStudent and
 * the New_ScoreReceiver broadcast both refetch through getDataFromNet. That runs on a worker
 * thread, testSuccess2 turns the years into spinner entries, and getDataFromNetSuccess2InitView
 * builds the spinner and replaces the child fragment.
 */
package com.bririrel.jsx.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.fragments.BaseFragmentWithGetNet;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.interfaces.OnPopMenuClickListener;
import cn.com.zalrifen.utils.services.ShowPopMenu_ListView;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.MainActivity2;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.R;
import com.bririrel.jsx.adapter.MySpinnerAdapter;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.RosterPerson;
import com.bririrel.jsx.domain.ScoreInquiryAllYearDomain;
import com.bririrel.jsx.domain.TimeOfPost;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.receiver.New_ScoreReceiver;
import com.bririrel.jsx.tools.Tools;

import java.util.ArrayList;

public class ScoreInquiryAllFragment extends BaseFragmentWithGetNet<ScoreInquiryAllYearDomain> implements New_ScoreReceiver.OnNew_ScoreListener {
    private Unbinder unbinder;

    /**
     * Roster ID 0 means no student; getDataFromNet then finishes the activity.
     */
    private int rosterID = 0;
    private String rosterName;

    @BindView(R.id.sp_year_scoreinquiry)
    Spinner spYearScoreinquiry;

    /**
     * One spinner entry per year, in the order the server returns them.
     */
    private ArrayList<TimeOfPost.ConditionBean> conditionBeans;


    @Override
    public boolean isHadData(ScoreInquiryAllYearDomain data) {
        // A response with no years counts as no data.
        return data.getYears().size() != 0;
    }

    @Override
    public boolean isNeedTitle() {
        // The title is used only when the host is MainActivity2.
        return getMyActivity() instanceof MainActivity2;
    }

    /**
     * Null unless getTitleView has run, which setOnClick and changeStudent check first.
     */
    private TextView tv_student_name_scoreinquiry;


    @Override
    public View getTitleView() {
        View view = View.inflate(getMyActivity(), R.layout.item_title_scoreinquiry, null);
        tv_student_name_scoreinquiry = (TextView) view.findViewById(R.id.tv_student_name_scoreinquiry);
        return view;
    }

    @Override
    public void testSuccess2(ScoreInquiryAllYearDomain data, String url, String netHash, int page) {
        // The list is cleared and reused so that a refetch does not keep the years of an earlier
        // student.
        if (conditionBeans == null) {
            conditionBeans = new ArrayList<>();
        } else {
            conditionBeans.clear();
        }
        for (Integer year : data.getYears()) {
            conditionBeans.add(new TimeOfPost.ConditionBean(year));
        }

    }

    @Override
    public void getDataFromNetSuccess2InitView() {
        super.getDataFromNetSuccess2InitView();
        spYearScoreinquiry.setAdapter(new MySpinnerAdapter(conditionBeans, getMyActivity()));
        // The last entry is selected, matching the year handed to the child below.
        spYearScoreinquiry.setSelection(conditionBeans.size() - 1, true);
        spYearScoreinquiry.setPadding(0, 0, UtilsPic.Dp2Px(getMyActivity(), 10), 0);

        // A new child is made on each success, and the listener refers to this instance, so year
        // changes reach the child attached below.
        ScoreInquiryFragment scoreInquiryFragment = new ScoreInquiryFragment();
        spYearScoreinquiry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TimeOfPost.ConditionBean item = (TimeOfPost.ConditionBean) spYearScoreinquiry.getAdapter().getItem(position);
                scoreInquiryFragment.changeYear(item.getYear());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The child receives the selected year and the same roster keys this fragment reads.
        Bundle arguments = new Bundle();
        arguments.putInt("year", conditionBeans.get(conditionBeans.size() - 1).getYear());
        arguments.putInt("Rotser_ID", rosterID);
        arguments.putString("Rotser_name", rosterName);

        scoreInquiryFragment.setArguments(arguments);

        // replace drops any child left from an earlier fetch.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_all, scoreInquiryFragment).commit();
    }

    @Override
    protected void initDataByArguments(Bundle arguments) {
        super.initDataByArguments(arguments);
        rosterID = arguments.getInt("Rotser_ID", 0);
        rosterName = arguments.getString("Rotser_name");

        // Message 6 goes to the parent when no roster ID was passed.
        if (rosterID == 0) {
            EMessage.obtain(parentHandler, 6);

        }
    }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();
        if (rosterID == 0) {
            getMyActivity().finishByUI();
            return;
        }
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        // No request is made unless the current user is usable.
        if (!checkUser2.isCanUse()) {
            return;
        }

        UtilsTheadPool.runThead(() -> {
            // The request sends the user token and the roster ID.
            String currentUrl = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API",
                            "GetStudentExamYears"}, new String[]{"ValidationToken", "RosterID",},
                    new String[]{MyApplication.getUserToken(), rosterID + ""});

            ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();
            toolsObjectWithNet.getObjectFromNetGsonWithTest(getMyActivity(), currentUrl, ScoreInquiryAllYearDomain.class, layoutChangeWithNetHelper);
        });
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scoreinquiryall, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void setOnClick() {
        // This setup runs only when a title view exists.
        if (tv_student_name_scoreinquiry != null) {
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            if (!checkUser2.isCanUse()) {
                return;
            }
            User2 mUser2 = checkUser2.getUser2();
            if (mUser2.isNotBelongSchools()) {
                return;
            }

            // 有多个学生时，点击姓名可切换
            ArrayList<RosterPerson> rosterPeople = mUser2.getCurSchoolRosters(Tools.ChoiceType.person);

            // The arrow and the popup are added only when there is more than one student; choosing
            // one from the popup calls changeStudent.
            if (rosterPeople.size() > 1) {
                Drawable drawable = getMyActivity().getResources().getDrawable(R.drawable.arrow_down_black);
                int dp20 = UtilsPic.Dp2Px(getMyActivity(), 20);
                drawable.setBounds(0, 0, dp20, dp20);
                tv_student_name_scoreinquiry.setCompoundDrawables(null, null, drawable, null);
                tv_student_name_scoreinquiry.setOnClickListener(v -> {
                    ShowPopMenu_ListView showPopMenu = new ShowPopMenu_ListView();
                    showPopMenu.setOnPopMenuClickListener((OnPopMenuClickListener<RosterPerson>) (roster, position, id) -> {
                                changeStudent(roster);
                    });
                    showPopMenu.showPop(getMyActivity(), v, rosterPeople, null, false);

                });
            }
            // Starts with the first roster of the current school, which replaces any student from
            // the arguments; it expects at least one roster entry.
            changeStudent(rosterPeople.get(0));
            tv_student_name_scoreinquiry.setVisibility(View.VISIBLE);
        }
    }

    private RosterPerson curRosterPerson;

    private void changeStudent(RosterPerson roster) {
        if (tv_student_name_scoreinquiry != null) {
            getMyActivity().runOnUiThread(() -> {
                // Choosing the student already shown does nothing, which avoids a repeat fetch.
                if (curRosterPerson == null || curRosterPerson.getRosterID() != roster.getRosterID()) {
                    curRosterPerson = roster;
                    rosterID = roster.getRosterID();
                    rosterName = roster.getName();
                    tv_student_name_scoreinquiry.setText(rosterName);
                    getDataFromNet();
                }
            });
        }
    }

    @Override
    public void initValues() {
        super.initValues();
        //注册成绩监听广播
        fragmentRegisterReceriver(new New_ScoreReceiver(this));
    }

    @Override
    public void New_Score2Do() {
        // A new-score broadcast refetches the years for the current student.
        getDataFromNet();
    }

    @Override
    protected boolean isNeed2GetFileServer() {
        // This screen shows no server files, so no file-server address is requested.
        return false;
    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr allFileServerAddr) {

    }
}
