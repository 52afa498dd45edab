/*
 * Builds a tabbed screen whose tabs depend on the current user's permissions. initItemData picks
 * the tab labels and sets two flags. initFragment reads the same flags to create the matching
 * child fragments in the same order, then hands them, together with the radio group, to a
 * FragmentTabAdapter. The MenuForWebChangeReceiver registered in initValues calls menuMayChange,
 * which reruns initItemData so the tabs are rebuilt. Pause and resume are passed on to the adapter
 * once it exists.
 */
package com.bririrel.jsx.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.zalrifen.utils.adapters.FragmentTabAdapter;
import cn.com.zalrifen.utils.domains.JustForResultCode;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.MoreItemDomain;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.jsxrfloca.fragments.RFLastLocaFragment;
import com.bririrel.jsx.receiver.MenuForWebChangeReceiver;
import com.bririrel.jsx.tools.Tools;

import java.util.ArrayList;
import java.util.Collections;

public class MainAliveFragment extends SwitchFragment implements MenuForWebChangeReceiver.OnMenuForWebChangeListener {
    FragmentTabAdapter fragmentTabAdapter;
    RadioGroup radioGroup;
    private ArrayList<MoreItemDomain> moreItemDomains;
    /**
     * Set in initItemData and read again in initFragment; the label list and the fragment list
     * must be decided by the same flag values, or labels and pages fall out of step.
     */
    private boolean openClassCamera;
    private boolean isCanShowLoca;

    @Override
    protected void initItemData() {
        moreItemDomains = null;
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        User2 user2 = checkUser2.getUser2();
        // True only when isCanUse is true and the current school has RFID turned on; if the
        // classroom camera is also on, four labels result.
        isCanShowLoca = isCanAddRFLoca()
                && checkUser2.isCanUse();
        // Short-circuiting means user2.isOpenClassCamera is only read when isCanUse is true.
        openClassCamera = checkUser2.isCanUse() && user2.isOpenClassCamera();
        // The first two labels are always present, so the list holds two to four entries.
        moreItemDomains = new ArrayList<>(Collections.singletonList(new MoreItemDomain("节目")));
        moreItemDomains.add(new MoreItemDomain("专递课堂"));
        if(openClassCamera)
            moreItemDomains.add(new MoreItemDomain("教室"));
        if (isCanShowLoca) {
            moreItemDomains.add(new MoreItemDomain("最近位置"));
        }
        initRadioGroup(moreItemDomains);
        layoutChangeWithNetHelper.getDataFromNetSuccess();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The labels are dropped on save, and initItemData rebuilds them from the current user
        // instead of restoring them.
        moreItemDomains = null;
    }

    @Override
    public void initValues() {
        super.initValues();
        // Lets a menu change broadcast reach menuMayChange on this fragment.
        fragmentRegisterReceriver(new MenuForWebChangeReceiver(this));
    }
    @Override
    public void onPause() {
        super.onPause();
        // The adapter exists only after initFragment has run, hence the null check.
        if (fragmentTabAdapter != null) fragmentTabAdapter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fragmentTabAdapter != null) fragmentTabAdapter.onResume();
    }

    private boolean isCanAddRFLoca() {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        // Short-circuiting means the school chain is only walked when isCanUse is true.
        return checkUser2.isCanUse() && checkUser2.getUser2().getCurUserSchool().getUserSchool().isOpenRFID();
    }

    @Override
    protected void initFragment(RadioGroup radioGroup) {
        this.radioGroup = radioGroup;
        // Only the child at index 0 is checked; the index counts every child, so if the first
        // child is not a RadioButton, none ends up checked.
        int rgsChildCount = radioGroup.getChildCount();
        for (int i = 0; i < rgsChildCount; i++) {
            View child = radioGroup.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setChecked(i == 0);
            }
        }
        // Clearing the container and the earlier child fragments keeps a rebuild from stacking old
        // pages under the new ones.
        frameLayout.removeAllViews();
        Tools.clearPreAllFragment(getChildFragmentManager());
        ArrayList fragments = new ArrayList<>();
        //节目
        SqctoAliveListFragment_Main fragment = new SqctoAliveListFragment_Main();
        Bundle bundle = new Bundle();
        bundle.putSerializable("whereIn2FeeModel", 2);
        fragment.setArguments(bundle);
        fragments.add(fragment);
        fragments.add(new ZDKTAliveFragment());
        // Added under the same condition as the classroom label, so each page index matches its
        // label index.
        if(openClassCamera)
            fragments.add(new SqCtoPlayerFragment());
        if (isCanShowLoca) {
            User2 user = MyApplication.checkUser2().getUser2();
            Bundle arguments = new Bundle();
            // The location page gets the current school's ID and the profile token through its
            // arguments.
            arguments.putInt("School_ID", user.getCurUserSchool().getUserSchool().getSchoolID());
            arguments.putString("ValidationToken", user.getProfile().getToken());
            RFLastLocaFragment rfLastLocaFragment = new RFLastLocaFragment();
            rfLastLocaFragment.setArguments(arguments);
            fragments.add(rfLastLocaFragment);
        }
        //当页面只有一个tab是隐藏
        hslMsgpost.setVisibility(fragments.size() == 1 ? View.GONE : View.VISIBLE);
        fragmentTabAdapter = new FragmentTabAdapter<>(getChildFragmentManager(), fragments, frameLayout, radioGroup);
        // After each tab switch, the text sizes of the group's buttons are applied again through
        // Tools.
        fragmentTabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
                super.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
                Tools.setRadioButtonTextSizeByGroup(getMyActivity(), radioGroup);
            }
        });
    }

    @Override
    public boolean isHadData(JustForResultCode resultCode) {
        // Always reports that there is no data.
        return false;
    }

    @Override
    public void testSuccess2(JustForResultCode resultCode, String msg, String filePath, int serverVersion) {

    }

    @Override
    public void menuMayChange() {
        moreItemDomains = null;
        initItemData();
    }
}
