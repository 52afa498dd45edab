/*
 * Builds the platform screen as a tabbed container: it fetches the category list on a pool thread,
 * and once testSuccess2 stores it and posts message 4, setImage builds the radio buttons from it
 * and initFragment creates one child list fragment per category. Categories of type 2 get a
 * PlatformItemFragment_Live and all other types a PlatformItemFragment_Post, each receiving its
 * PlatformTypeDomain in its arguments bundle. curItemFragment tracks the visible tab so
 * getPlatformSearchDomain can report its search conditions, and search results returning with
 * request code 991 are routed to the child whose category ID matches. getDataFromNet also checks
 * on a pool thread whether the signed-in user is silenced and stores the answer on that user
 * object.
 */
package com.bririrel.jsx.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.adapters.FragmentTabAdapter;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.PlatformList;
import com.bririrel.jsx.domain.PlatformSearchDomain;
import com.bririrel.jsx.domain.PlatformTypeDomain;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.domain.UserBaseInfo;
import com.bririrel.jsx.domain.UserForbiddenComment;
import com.bririrel.jsx.interfaces.OnTestJustForResultCodeSuccessListener;
import com.bririrel.jsx.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class PlatformFragment extends SwitchFragment<PlatformList> {
    /**
     * Category list from the server, null until testSuccess2 stores it; initItemData uses the null
     * check to decide whether to fetch, and setImage and initFragment read it, so they need it set
     * first.
     */
    PlatformList platformList;

    /**
     * 当前显示的Fragment
     */
    private PlatformItemFragment curItemFragment = null;

    @Override
    protected void initFragment(RadioGroup rgs) {
        ELog.i("checkFragmentError", getClass().getSimpleName() + ".....initFragment");

        ArrayList<PlatformTypeDomain> list = platformList.getList();
        final ArrayList<Fragment> baseFragments = new ArrayList<>();
        // One child per category in list order, so tab index i corresponds to
        // baseFragments.get(i); the tab listener below depends on that index match.
        for (int i = 0; i < list.size(); i++) {
            PlatformTypeDomain platformTypeDomain = list.get(i);

            PlatformItemFragment fragment;
            // 视频
            boolean isAlive = platformTypeDomain.getType() == 2;
            // Only type 2 yields the live-list fragment; any other value falls to the post-list
            // fragment, so for example a category with type 1 gets PlatformItemFragment_Post.
            if (isAlive) {
                fragment = new PlatformItemFragment_Live();
            } else {
                // 无视频文章
                fragment = new PlatformItemFragment_Post();
            }

            Bundle bundle = new Bundle();
            // This key must match what PlatformItemFragment.initValues reads, which throws
            // IllegalArgumentException when the entry is missing or of another type.
            bundle.putSerializable("PlatformTypeDomain", platformTypeDomain);
            fragment.setArguments(bundle);
            baseFragments.add(fragment);
        }

        // 默认选中第一个Fragment
        if (baseFragments.size() != 0) {
            // Set before any tab event so getPlatformSearchDomain already reports the first
            // category; with an empty category list it stays null.
            curItemFragment = (PlatformItemFragment) baseFragments.get(0);
        }

        new FragmentTabAdapter(getChildFragmentManager(), baseFragments, R.id.fl_platform, rgs)
                .setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
                    @Override
                    public void OnRgsExtraCheckedChanged(RadioGroup group, int checkedId, int selectedIndex) {
                        // Runs on each tab change after the adapter's own handling, pointing
                        // curItemFragment at baseFragments.get(selectedIndex) and reapplying text
                        // sizes across the group's buttons.
                        super.OnRgsExtraCheckedChanged(group, checkedId, selectedIndex);
                        // 回调当前显示的Fragment
                        PlatformFragment.this.curItemFragment = (PlatformItemFragment) baseFragments.get(selectedIndex);
                        Tools.setRadioButtonTextSizeByGroup(PlatformFragment.this.getMyActivity(), group);
                    }
                });
    }

    @Override
    protected void initItemData() {
        // A cached list skips the request and just posts message 4 again, the same message
        // testSuccess2 posts after a fresh fetch.
        if (platformList == null) {
            getPlatformType();
        } else {
            EMessage.obtain(parentHandler, 4);
        }
    }

    /**
     * 获取平台类型
     */
    private void getPlatformType() {
        // The request runs on a pool thread, and the parsed PlatformList is handed to
        // layoutChangeWithNetHelper rather than returned here.
        UtilsTheadPool.runThead(() -> {
            // Path segments PostApiV2/ListCategory, with the current user token as the
            // ValidationToken query parameter.
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                    new String[]{"PostApiV2", "ListCategory"},
                    new String[]{"ValidationToken"},
                    new String[]{MyApplication.getUserToken()});

            new ToolsObjectWithNet().getObjectFromNetGsonWithTest(getMyActivity(), url, PlatformList.class, layoutChangeWithNetHelper);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从搜索界面回来，交给对应类别的Fragment处理
        if (requestCode == 991
                && data != null
                && data.hasExtra("PlatformSearchDomain")) {
            // Matching is by category ID only: the first child whose own search domain has the
            // same ID receives the result and the loop stops, so at most one child handles it, and
            // if none matches the result is dropped.
            PlatformSearchDomain platformSearchDomain = (PlatformSearchDomain) data.getSerializableExtra("PlatformSearchDomain");
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (int i = 0; i < fragments.size(); i++) {
                PlatformItemFragment platformItemFragment = (PlatformItemFragment) fragments.get(i);
                PlatformSearchDomain platformSearchDomain1 = platformItemFragment.getPlatformSearchDomain();
                // 从搜索回来的这个Fragment
                if (platformSearchDomain.getPlatformTypeDomain().getCategoryID() == platformSearchDomain1.getPlatformTypeDomain().getCategoryID()) {
                    platformItemFragment.onActivityResult(requestCode, resultCode, data);
                    return;
                }
            }
        }
    }

    @Override
    protected void setImage() {
        super.setImage();
        // Forces the tab content container to a white background after the base image setup, then
        // builds the tab buttons from the stored category list.
        layout.findViewById(R.id.fl_platform).setBackgroundColor(Color.WHITE);
        initRadioGroup(platformList.getList());
    }

    @Override
    protected void getDataFromNet() {
        super.getDataFromNet();
        // 获取当前用户是否被禁言
        UtilsTheadPool.runThead(() -> {
            // When the user check reports the user cannot be used, the silence request is skipped
            // and the stored flag keeps its previous value.
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            if (!checkUser2.isCanUse()) {
                return;
            }
            // 当前用户信息
            final User2 user2 = checkUser2.getUser2();

            UserBaseInfo userBaseInfo = user2.getProfile();
            // 是否被禁言
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                    new String[]{"API", "GetIsSilentUser"},
                    new String[]{"ValidationToken", "UserID"},
                    new String[]{MyApplication.getUserToken(), userBaseInfo.getUserID() + ""});
            // The listener's testSuccess writes isForbidden onto the User2 captured above, so code
            // reading that same object sees the flag; nothing is written unless testSuccess is
            // called.
            new ToolsObjectWithNet().getObjectFromNetGsonWithTest(getMyActivity(), url, UserForbiddenComment.class, false, new OnTestJustForResultCodeSuccessListener<UserForbiddenComment>() {
                @Override
                public void testSuccess(UserForbiddenComment postResult, String msg, String moreInfo, int code) {
                    // 更新禁言用户属性
                    user2.setForbiddenComment(postResult.isForbidden());
                }
            });
        });
    }

    @Override
    public boolean isHadData(PlatformList t) {
        // Reports data only when the category list has at least one entry; t and its list must be
        // non-null here.
        return t.getList().size() != 0;
    }

    @Override
    public void testSuccess2(PlatformList t, String msg, String moreInfo, int code) {
        // Keeps the list for initItemData and setImage, then posts message 4.
        this.platformList = t;
        EMessage.obtain(parentHandler, 4);
    }

    public PlatformSearchDomain getPlatformSearchDomain() {
        // Null before any category fragment exists; otherwise the search conditions of the tab
        // currently shown.
        if (curItemFragment == null) {
            return null;
        }
        return curItemFragment.getPlatformSearchDomain();
    }
}
