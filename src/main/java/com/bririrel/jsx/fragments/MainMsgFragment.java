package com.bririrel.jsx.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.adapters.FragmentTabAdapter;
import cn.com.zalrifen.utils.domains.JustForResultCode;

import com.bririrel.jsx.MainActivity2;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.MoreItemDomain;
import com.bririrel.jsx.domain.RosterPerson;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.enums.MenuItemType_Jsx;
import com.bririrel.jsx.receiver.MenuForWebChangeReceiver;
import com.bririrel.jsx.receiver.New_AskLeaveReceiver;
import com.bririrel.jsx.receiver.New_ScoreReceiver;
import com.bririrel.jsx.tools.Tools;

import java.util.ArrayList;
import java.util.Arrays;

public class MainMsgFragment extends SwitchFragment implements New_AskLeaveReceiver.OnNew_AskLeaveListener
        , New_ScoreReceiver.OnNew_ScoreListener, MenuForWebChangeReceiver.OnMenuForWebChangeListener {
    FragmentTabAdapter fragmentTabAdapter;
    private final String[] mainMsgTags_Kinder = {"日常", "互动", "请假", "刷卡"};
    private final String[] mainMsgTags_Schools = {"日常", "互动", "成绩", "请假", "刷卡"};

    private ArrayList<MoreItemDomain> moreItemDomains;
    private boolean isKindergarten;
    private boolean isCanShowScore;//是否也可以显示成绩的tag

    @Override
    protected void initItemData() {
        ELog.i("checkFragmentError", this.getClass().getSimpleName() + ".....initItemData....:");
        isCanShowScore = false;

        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) {
            return;
        }
        User2 user2 = checkUser2.getUser2();
        isKindergarten = user2.getCurUserSchool().getUserSchool().isKindergarten();
        // 初始化数据

        if (isKindergarten) {
            moreItemDomains = new ArrayList<>(Arrays.asList(
                    new MoreItemDomain(mainMsgTags_Kinder[0]),
                    new MoreItemDomain(mainMsgTags_Kinder[1]),
                    new MoreItemDomain(mainMsgTags_Kinder[2]),
                    new MoreItemDomain(mainMsgTags_Kinder[3])));
        } else {
            ArrayList<RosterPerson> allRoster = user2.getCurSchoolRosters(Tools.ChoiceType.person);
            moreItemDomains = new ArrayList<>();
            // 初始化数据
            moreItemDomains.add(new MoreItemDomain(mainMsgTags_Schools[0]));
            moreItemDomains.add(new MoreItemDomain(mainMsgTags_Schools[1]));
            //是否有成绩的权利
            boolean hasScoreMenu = user2.judgeFuncMenu(MenuItemType_Jsx.ScoreInquiry.getMenuTag());
            isCanShowScore = allRoster.size() > 0 && hasScoreMenu;
            if (isCanShowScore) {
                moreItemDomains.add(new MoreItemDomain(mainMsgTags_Schools[2]));
            }
            moreItemDomains.add(new MoreItemDomain(mainMsgTags_Schools[3]));
            moreItemDomains.add(new MoreItemDomain(mainMsgTags_Schools[4]));
        }

        setNeedRedPoint(new String[]{"成绩", "请假"});
        initRadioGroup(moreItemDomains);
        layoutChangeWithNetHelper.testSuccessWithOutNet();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ELog.i("checkFragmentError", this.getClass().getSimpleName() + ".....onSaveInstanceState....:" + outState);
    }

    public void hadNewAttens() {
        if (getMyActivity() instanceof MainActivity2) {
            MainActivity2 mainActivity = (MainActivity2) getMyActivity();
            mainActivity.updateBvShowMain("21", MainActivity2.TYPE_ADDNEWJ.ADD);
            mainActivity.updateBvShowMain("22", MainActivity2.TYPE_ADDNEWJ.ADD);
        }
    }

    private void hadNewMsgByTag(String tag, String pushId) {
        if (!(getMyActivity() instanceof MainActivity2)) return;
        if (fragmentTabAdapter.getCurrentFragment() instanceof AskLeaveTotalFragment)
            return;
        showTagPoint(tag);
        ((MainActivity2) getMyActivity()).updateBvShowMain(pushId, MainActivity2.TYPE_ADDNEWJ.ADD);
    }

    public void hadNewAskLeave() {
        hadNewMsgByTag("请假", "31");
    }

    public void hadNewScore() {
        hadNewMsgByTag("成绩", "64");
    }

    public void readAllScore() {
        removeAllMsgByPushID("64");
    }

    private void removeAllMsgByPushID(String type_score) {
        if (getMyActivity() instanceof MainActivity2) {
            MainActivity2 mainActivity = (MainActivity2) getMyActivity();
            mainActivity.updateBvShowMain(type_score, MainActivity2.TYPE_ADDNEWJ.REMOVE);
        }
    }

    public void readAllAskLeave() {
        removeAllMsgByPushID("31");
    }

    public void readAllAttens() {
        removeAllMsgByPushID("21");
        removeAllMsgByPushID("22");
    }

    public void switch2Attens() {
        RadioButton attenRadioButton = getAttenRadioButton();

        if (attenRadioButton != null) {
            attenRadioButton.setChecked(true);
        }
    }

    private RadioButton getAttenRadioButton() {
        RadioGroup radioGroup1 = this.radioGroup;
        for (int i = 0; i < radioGroup1.getChildCount(); i++) {
            View childAt = radioGroup1.getChildAt(i);
            if (childAt instanceof RadioButton) {
                RadioButton radioButton = (RadioButton) childAt;
                String tag = isKindergarten ? mainMsgTags_Kinder[3] : mainMsgTags_Schools[4];
                if (radioButton.getText().equals(tag)) {
                    return radioButton;
                }
            }
        }
        return null;
    }

    private RadioGroup radioGroup;

    @Override
    protected void initFragment(RadioGroup radioGroup) {
        this.radioGroup = radioGroup;
        ELog.i("checkFragmentError", this.getClass().getSimpleName() + ".....initFragment....:");
        frameLayout.removeAllViews();
        Tools.clearPreAllFragment(this.getChildFragmentManager());
        ArrayList fragments = new ArrayList<>();

        PostListFragment4_Newest postNewestFragment = new PostListFragment4_Newest();//日常
        Bundle bundle = new Bundle();
        bundle.putInt("whereIn2FeeModel", 1);
        postNewestFragment.setArguments(bundle);
        fragments.add(postNewestFragment);

        Bundle bd_postHomeworkFragment = new Bundle();
        bd_postHomeworkFragment.putInt("whereIn2FeeModel", 24);
        PostListFragment4_HomeWork postHomeworkFragment = new PostListFragment4_HomeWork();
        postHomeworkFragment.setArguments(bd_postHomeworkFragment);
        fragments.add(postHomeworkFragment);
        // 显示成绩
        if (isCanShowScore) {
            fragments.add(new ScoreInquiryAllFragment());
        }
        fragments.add(new AskLeaveTotalFragment());
        fragments.add(new MainAttenFragment());

        fragmentTabAdapter =
                new FragmentTabAdapter(this.getChildFragmentManager(), fragments, R.id.fl_platform, radioGroup);

        fragmentTabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {

            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId,
                                                 int currentRadioButtonId) {
                super.OnRgsExtraCheckedChanged(radioGroup, checkedId, currentRadioButtonId);

                Tools.setRadioButtonTextSizeByGroup(MainMsgFragment.this.getMyActivity(),radioGroup);
                RadioButton cur_radioButton = radioGroup.findViewById(checkedId);
                String text = cur_radioButton.getText().toString();
                hiddenTagPoint(text);

                // 切到该页即视为已读，清除对应的未读提示
                if ("请假".equals(text)) {
                    readAllAskLeave();
                } else if ("成绩".equals(text)) {
                    readAllScore();
                }
            }
        });
        ELog.i("checkFragmentError", this.getClass().getSimpleName() + ".....initFragment....:2");
    }

    @Override
    public void initValues() {
        super.initValues();
        fragmentRegisterReceriver(new New_AskLeaveReceiver(this));
        fragmentRegisterReceriver(new New_ScoreReceiver(this));
        fragmentRegisterReceriver(new MenuForWebChangeReceiver(this));
    }

    @Override
    public void New_AskLeave2Do() {
        hadNewAskLeave();
    }

    @Override
    public void New_Score2Do() {
        hadNewScore();
    }

    @Override
    public boolean isHadData(JustForResultCode justForResultCode) {
        return true;
    }

    @Override
    public void testSuccess2(JustForResultCode justForResultCode, String successInfo,
                             String requestTag, int totleCount) {
    }

    @Override
    public void menuMayChange() {
        moreItemDomains = null;
        initItemData();
    }
}
