/*
 * Shows the view counts for either a post or a live item, and for a post shared to a group the
 * current user administers it can add feedback and questionnaire tabs. initView reads the ids from
 * saved state or the intent and decides whether this is a live item. findID then starts a
 * background fetch of the matching details, which posts handler messages 0, then 1, then 2 on
 * failure or 7 on success. setData reads whichever details field matches isLive, so it depends on
 * that fetch having filled it. It builds the fragment list and removes the radio buttons for tabs
 * it does not add, keeping buttons and fragments in step for FragmentTabAdapter.
 */
package com.bririrel.jsx;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.adapters.FragmentTabAdapter;

import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.OneAliveDetailsDomain;
import com.bririrel.jsx.domain.PostDetailsDomain;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.domain.UserGroup;
import com.bririrel.jsx.domain.ViewCountDomain;
import com.bririrel.jsx.enums.UserFeedBackType;
import com.bririrel.jsx.fragments.UserFeedBackFragmentCommunicated;
import com.bririrel.jsx.fragments.UserFeedBackFragmentQuestionnaire;
import com.bririrel.jsx.fragments.UserFeedBackSumFragment;
import com.bririrel.jsx.tools.Tools;

import java.util.ArrayList;

public class PostVideoDetails_GoodAndCollectActivity extends BaseActivity {
    private PostDetailsDomain detailsDomain;
    private OneAliveDetailsDomain aLiveDetailsByID;
    private RadioGroup rg_postdetailsgoodandcollect;
    private int postID, liveID;
    private boolean isLive, isQuestionnaire;
    private int where;
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_postdetalsgoodcollect);
        // Only the two ids are restored from saved state; where and isQuestionnaire are read from
        // the intent again on every creation because onMySaveInstanceState does not store them.
        if (savedInstanceState != null) {
            postID = savedInstanceState.getInt("postID");
            liveID = savedInstanceState.getInt("liveID");
        } else {
            postID = getIntent().getIntExtra("postID", -1);
            liveID = getIntent().getIntExtra("liveID", -1);
        }
        where = getIntent().getIntExtra("where", 0);
        // The live path needs a missing post id and a positive live id: postID -1 with liveID 12
        // gives true, while postID 5 gives false even if liveID is also positive.
        isLive = postID == -1 && liveID > 0;
        isQuestionnaire = getIntent().getBooleanExtra("isQuestionnaire", false);
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
        outState.putInt("postID", postID);
        outState.putInt("liveID", liveID);
    }

    @Override
    public void findID() {
        rg_postdetailsgoodandcollect = (RadioGroup) findViewById(R.id.rg_postdetailsgoodandcollect);
        if (isLive) {
            getALiveDetails();
        } else {
            getPostDetails();
        }
    }

    /**
     * The fetch runs on a pool thread and reports through parentHandler: 0 before the request and
     * 1 after it. It then sends 2 for a null result, 2 with the server message for a result code
     * other than 200, or 7 only for code 200.
     */
    private void getPostDetails() {
        UtilsTheadPool.runThead(() -> {
            EMessage.obtain(parentHandler, 0);
            detailsDomain = Tools.getPostDetailsByID(this, postID);
            EMessage.obtain(parentHandler, 1);
            if (detailsDomain == null) {
                EMessage.obtain(parentHandler, 2);
            } else {
                if (detailsDomain.getResultCode(this) != 200) {
                    EMessage.obtain(parentHandler, 2, detailsDomain.getMessage());
                    return;
                }
                //获取成功
                EMessage.obtain(parentHandler, 7);
            }

        });
    }

    /**
     * Mirrors getPostDetails for the live item, also passing where to the lookup; the same message
     * sequence 0, 1, then 2 or 7 applies.
     */
    private void getALiveDetails() {
        UtilsTheadPool.runThead(() -> {
            EMessage.obtain(parentHandler, 0);
            aLiveDetailsByID = Tools.getALiveDetailsByID(this, liveID, where);
            EMessage.obtain(parentHandler, 1);
            if (aLiveDetailsByID == null) {
                EMessage.obtain(parentHandler, 2);
            } else {
                if (aLiveDetailsByID.getResultCode(this) != 200) {
                    EMessage.obtain(parentHandler, 2, aLiveDetailsByID.getMessage());
                    return;
                }
                //获取成功
                EMessage.obtain(parentHandler, 7);
            }

        });
    }

    @Override
    protected void setData() {
        super.setData();
        // When the user check fails, setData returns before any fragment is created, so no tab
        // adapter is set up.
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) {
            return;
        }
        User2 user2 = checkUser2.getUser2();
        ArrayList fragmentList = new ArrayList<>();
        UserFeedBackSumFragment fragment = new UserFeedBackSumFragment();
        Bundle bundle = new Bundle();
        // The summary fragment always comes first and takes its counts from the live details or
        // the post details according to isLive. The matching details field must be filled by then.
        bundle.putParcelable("ViewCountDomain", isLive ? new ViewCountDomain(liveID, aLiveDetailsByID.getLive().getPlayCount(true), aLiveDetailsByID.getLive().getPublicSharePlayCount(), true) : new ViewCountDomain(postID, detailsDomain.getPostContent().getViewCount(true), detailsDomain.getPostContent().getPublicShareViewCount(), false));
        fragment.setArguments(bundle);
        fragmentList.add(fragment);
        //获取共享到当前班级的按钮
        ArrayList<UserGroup> adminUserGroupCurUserSchool = user2.getAdminUserGroupCurUserSchool();
        // On the live path detailsDomain stays null, so the radio group is hidden and only the
        // summary fragment is shown.
        if (detailsDomain != null) {
            ArrayList<UserGroup> userGroups = detailsDomain.getPostContent().getUserGroups();
            boolean isSharedToCur = false;
            // The break leaves only the inner loop, so the outer loop keeps scanning. The result
            // is unaffected because the flag is only ever set to true.
            for (int i = 0; i < adminUserGroupCurUserSchool.size(); i++) {
                for (int j = 0; j < userGroups.size(); j++) {
                    if (adminUserGroupCurUserSchool.get(i).getUserGroupID() == userGroups.get(j).getUserGroupID()) {
                        isSharedToCur = true;
                        break;
                    }
                }
            }
            //是管理员 并且 是共享到当前班级 并且 有反馈或者问卷 则显示点赞反馈和问卷
            if (isQuestionnaire && (detailsDomain.getPostContent().isIsNeedFeedback() || detailsDomain.getPostContent().isHasItem()) && isSharedToCur) {
                // Without feedback, the two feedback buttons are removed so the remaining buttons
                // line up with the fragments actually added.
                if (!detailsDomain.getPostContent().isIsNeedFeedback()) {
                    RadioButton rb_2_postdetailsgoodandcollect = (RadioButton) findViewById(R.id.rb_2_postdetailsgoodandcollect);
                    RadioButton rb_3_postdetailsgoodandcollect = (RadioButton) findViewById(R.id.rb_3_postdetailsgoodandcollect);
                    rg_postdetailsgoodandcollect.removeView(rb_2_postdetailsgoodandcollect);
                    rg_postdetailsgoodandcollect.removeView(rb_3_postdetailsgoodandcollect);
                } else {
                    // Fragment order must follow the remaining button order: summary, not
                    // communicated, communicated, questionnaire. For example, feedback true and no
                    // items gives three fragments, with rb_4 removed.
                    fragmentList.add(new UserFeedBackFragmentCommunicated(UserFeedBackType.NONE_COMMUNICATED, postID));//未交流
                    fragmentList.add(new UserFeedBackFragmentCommunicated(UserFeedBackType.HAD_COMMUNICATED, postID));//已交流
                }
                if (!detailsDomain.getPostContent().isHasItem()) {
                    RadioButton rb_4_postdetailsgoodandcollect = (RadioButton) findViewById(R.id.rb_4_postdetailsgoodandcollect);
                    rg_postdetailsgoodandcollect.removeView(rb_4_postdetailsgoodandcollect);
                } else {
                    fragmentList.add(new UserFeedBackFragmentQuestionnaire(postID));// 问卷
                }
            } else { //没有回调通知时
                // With the group hidden, only the summary fragment is reachable.
                rg_postdetailsgoodandcollect.setVisibility(View.GONE);
            }
        } else { //回调通知为空时
            rg_postdetailsgoodandcollect.setVisibility(View.GONE);
        }

        // The listener only calls the superclass method and adds no behaviour of its own.
        new FragmentTabAdapter<>(getSupportFragmentManager(), fragmentList, R.id.fl_postdetailsgoodandcollect, rg_postdetailsgoodandcollect).setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
                super.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
            }
        });
    }

    @Override
    public void childResume() {

    }

    @Override
    public void setOnclick() {
    }
}
