/*
 * Hosts the leave-request screen and shapes it by the user's role in the current school. It shows
 * or hides the new-request button, removes title radio buttons that have no list, and hands the
 * remaining buttons and matching list fragments to a FragmentTabAdapter on the fl_all container.
 * It fetches nothing itself, so it reports load success at once and treats any result as data.
 * Views are bound in initView and released in onDestroyView.
 */
package com.bririrel.jsx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.adapters.FragmentTabAdapter;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.domains.JustForResultCode;
import cn.com.zalrifen.utils.fragments.BaseFragmentWithGetNet;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.ParentLeaveAskActivity;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.enums.UserSchoolIdentification;

import java.util.ArrayList;

/**
 * 请假条 对于家长和 老师有不同的 交互逻辑
 */
public class AskLeaveTotalFragment extends BaseFragmentWithGetNet {
    @BindView(R.id.rg_title_leave)
    RadioGroup rgTitleLeave;
    @BindView(R.id.btn_leave)
    Button btnLeave;
    @BindView(R.id.rb_1_title_leave)
    RadioButton rb1TitleLeave;
    @BindView(R.id.rb_2_title_leave)
    RadioButton rb2TitleLeave;
    @BindView(R.id.rb_3_title_leave)
    RadioButton rb3TitleLeave;
    Unbinder unbinder;

    @Override
    public View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = View.inflate(getMyActivity(), R.layout.fragment_askleavetotal, null);
        // The Unbinder is kept so onDestroyView can clear the bound fields. setOnClick and
        // initValues use these views, so they depend on this binding having run first.
        unbinder = ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void setOnClick() {
        btnLeave.setOnClickListener((View v) -> {
            Intent intent = new Intent(getMyActivity(), ParentLeaveAskActivity.class);
            intent.putExtra("title", "请假条");
            startActivity(intent);
        });
    }

    @Override
    protected void getDataFromNet() {
        super.getDataFromNet();
        // Marks the load as succeeded right after the inherited step, because this container has
        // no request of its own to wait for.
        layoutChangeWithNetHelper.getDataFromNetSuccess();
    }

    @Override
    public boolean isHadData(JustForResultCode t) {
        return true;
    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServerAddr) {

    }

    @Override
    public void testSuccess2(JustForResultCode justForResultCode, String all, String result, int resultCode) {

    }

    @Override
    public void initValues() {
        super.initValues();
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        // An unusable user leaves the title bar and button as inflated and gets no tab adapter.
        if (!checkUser2.isCanUse()) {
            return;
        }
        ArrayList fragments = new ArrayList<>();

        UserSchoolIdentification userIdentification = checkUser2.getUser2().getUserIdentificationInCurSchool();
        // In every case the buttons left in rgTitleLeave match the added fragments in number and
        // order. Teacher keeps rb1 and rb3 for the to-answer and notice lists; teacherAndParen
        // keeps all three for to-answer, parent and notice; parent and none remove all three. When
        // editing a case, change the buttons and the fragments together.
        switch (userIdentification) {
            case none:
                btnLeave.setVisibility(View.INVISIBLE);
                rgTitleLeave.removeView(rb1TitleLeave);
                rgTitleLeave.removeView(rb2TitleLeave);
                rgTitleLeave.removeView(rb3TitleLeave);
                break;
            case parent:
                btnLeave.setVisibility(View.VISIBLE);
                rgTitleLeave.removeView(rb1TitleLeave);
                rgTitleLeave.removeView(rb2TitleLeave);
                rgTitleLeave.removeView(rb3TitleLeave);
                fragments.add(new AskLeaveListParentFragment());

                break;
            case teacher:
                btnLeave.setVisibility(View.INVISIBLE);
                rgTitleLeave.removeView(rb2TitleLeave);
                fragments.add(new AskLeaveListTeacherDoFragment());
                fragments.add(new AskLeaveListTeacherKnownFragment());
                break;
            case teacherAndParen:
                btnLeave.setVisibility(View.VISIBLE);

                fragments.add(new AskLeaveListTeacherDoFragment());
                fragments.add(new AskLeaveListParentFragment());
                fragments.add(new AskLeaveListTeacherKnownFragment());
                break;
        }
        ELog.i("initValues", "userIdentification :" + userIdentification);
        // The adapter is built even when fragments is empty, as in the none case, where no radio
        // buttons remain.
        new FragmentTabAdapter(getChildFragmentManager(), fragments, R.id.fl_all, rgTitleLeave).setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. A second unbind on the same binding throws, so this must
        // run once per initView.
        unbinder.unbind();
    }
}
