/*
 * Shows, for one post, a list of user groups headed by a summary row, counting students who were
 * notified or not notified depending on feedBackType. getDataFromNet starts a background request
 * built from the user token and postID. The parsed UserFeedBack handed to testSuccess2 goes to
 * completeData, which tallies each group's rosters, prepends the summary row and asks the helper
 * to refresh. getDataFromNetSuccess2InitView then binds backUserGroups to the adapter. Tapping a
 * group opens UserFeedBackDetails with only the rosters that match feedBackType.
 */
package com.bririrel.jsx.fragments;

import android.content.Intent;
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
import com.bririrel.jsx.UserFeedBackDetails;
import com.bririrel.jsx.adapter.UserFeedBackAdapter;
import com.bririrel.jsx.adapter.UserFeedQusetionnairAdapter;
import com.bririrel.jsx.domain.UserFeedBack;
import com.bririrel.jsx.domain.UserFeedBackRoster;
import com.bririrel.jsx.domain.UserFeedBackUserGroup;
import com.bririrel.jsx.domain.UserQuestionnarie;
import com.bririrel.jsx.enums.UserFeedBackType;

import java.util.ArrayList;

/**
 * 已通知/未通知的反馈名单
 */
public class UserFeedBackFragmentCommunicated extends BaseFragmentWithGetNet<UserFeedBack> {

    /**
     * Root view inflated in initView; findID looks the list up inside it, so initView must run
     * before findID.
     */
    private View layout;

    private XListView xlv_feedback;

    /**
     * Built once, on the first successful load, with feedBackType so rows render for the current
     * mode.
     */
    private UserFeedBackAdapter adapter;

    // 未通知还是已通知
    private UserFeedBackType feedBackType;

    /**
     * Post whose feedback roster is requested; it is sent as the postID query parameter.
     */
    private int postID;

    /**
     * Only setImage uses this adapter, and it swaps the list over to it.
     */
    private UserFeedQusetionnairAdapter qusetionnairAdapter;

    UserQuestionnarie userQuestionnarie;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化当前的页面的控件
        layout = inflater.inflate(R.layout.fragment_userfeedback, container, false);
        // Arguments are absent when the no-arg constructor is used on its own; then feedBackType
        // stays null and postID stays 0.
        if (getArguments() != null) {
            feedBackType = (UserFeedBackType) getArguments().getSerializable("feedBackType");
            postID = getArguments().getInt("postID");
        }
        return layout;
    }
    public UserFeedBackFragmentCommunicated() {
    }
    /**
     * The Bundle keys must match the ones initView reads back.
     */
    public UserFeedBackFragmentCommunicated(UserFeedBackType feedBackType, int postID) {
        this.feedBackType = feedBackType;
        this.postID = postID;
        //系统重建时用无参构造,参数从arguments取回
        Bundle arguments = new Bundle();
        arguments.putSerializable("feedBackType", feedBackType);
        arguments.putInt("postID", postID);
        setArguments(arguments);
    }

    @Override
    protected void getDataFromNet() {
        super.getDataFromNet();
        getNet_FeedBack();
    }
    @Override
    public void setOnClick() {
        // 禁用xlv的刷新
        xlv_feedback.setPullRefreshEnable(false);
        xlv_feedback.setPullLoadEnable(false);

        // xlv的条目点击事件
        xlv_feedback.setOnItemClickListener((parent, view2, position, id) -> {
            // The adapter item may be null or of another type; only UserFeedBackUserGroup rows
            // open the details page.
            Object item = (Object) xlv_feedback.getAdapter().getItem(position);
            if (null == item || !(item instanceof UserFeedBackUserGroup))
                return;
            // 按当前类型筛选该班级的名单后传入详情页
            UserFeedBackUserGroup userFeedBackUserGroup = (UserFeedBackUserGroup) item;
            // The summary row built in completeData carries ID -1 and is only a summary, so taps
            // on it are ignored.
            if(userFeedBackUserGroup.getUserGroupID() == -1)
                return;
            Intent intent = new Intent(getMyActivity(), UserFeedBackDetails.class);
            intent.putExtra("title", userFeedBackUserGroup.getName());
            ArrayList<UserFeedBackRoster> necessaryRoster = new ArrayList<>();
            for (int j = 0; j < userFeedBackUserGroup.getRosters().size(); j++) {
                UserFeedBackRoster roster = userFeedBackUserGroup.getRosters().get(j);
                // For example, rosters flagged true, false, true give two entries under
                // HAD_COMMUNICATED and one under NONE_COMMUNICATED. Any other feedBackType, null
                // included, adds nothing and the details page gets an empty list.
                if (feedBackType == UserFeedBackType.HAD_COMMUNICATED) {
                    if (roster.isHasFeedback())
                        necessaryRoster.add(roster);
                } else if (feedBackType == UserFeedBackType.NONE_COMMUNICATED) {
                    if (!roster.isHasFeedback())
                        necessaryRoster.add(roster);
                }
            }
            // The ArrayList goes into the intent through the Serializable extra overload under
            // this key.
            intent.putExtra("UserFeedBackUserGroup", necessaryRoster);

            startActivity(intent);

        });

    }

    @Override
    public boolean isHadData(UserFeedBack workScheduleResultShort) {
        // An empty group list counts as no data.
        return workScheduleResultShort.getUserGroups().size() != 0;
    }

    @Override
    public void testSuccess2(UserFeedBack workScheduleResultShort, String inputStream2StringMark,
            String innderInputStream2StringMark, int i) {
        completeData(workScheduleResultShort);
    }

    private void getNet_FeedBack() {
        // Once completeData has filled the list, later calls skip the request, which also keeps
        // groups and the summary row from being appended a second time.
        if (backUserGroups != null)
            return;
        // The URL is built and the request made on a pool thread, not the calling thread.
        UtilsTheadPool.runThead(() -> {
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[] { "API",
                "PostGetFeedbackRosterList" },

                    new String[] { "ValidationToken", "postID" },

                    new String[] { MyApplication.getUserToken(),
                    postID + "" });

            // The result is routed back through layoutChangeWithNetHelper.
            new ToolsObjectWithNet().getObjectFromNetGsonWithTest(getMyActivity(), url, UserFeedBack.class,
                    layoutChangeWithNetHelper);

        });

    }

    /**
     * Null until the first completeData, so it also serves as the loaded flag checked in
     * getNet_FeedBack.
     */
    private ArrayList<UserFeedBackUserGroup> backUserGroups;

    protected void completeData(UserFeedBack workScheduleResultShort) {
        if (backUserGroups == null)
            backUserGroups = new ArrayList<>();

        for (int i = 0; i < workScheduleResultShort.getUserGroups().size(); i++) {
            UserFeedBackUserGroup tmp = workScheduleResultShort.getUserGroups().get(i);
            // Each roster bumps one of the group's two counters by one, so processing the same
            // group twice would double both tallies.
            for (int j = 0; j < tmp.getRosters().size(); j++) {
                UserFeedBackRoster roster = tmp.getRosters().get(j);
                if (roster.isHasFeedback())
                    tmp.setFeedBackNumAdd();
                else
                    tmp.setNoneFeedBackNumAdd();
            }
            backUserGroups.add(tmp);
        }

        // For any other feedBackType, type stays null and receipt stays 0 in the summary text.
        String type = null;
        int receipt = 0;
        if (feedBackType == UserFeedBackType.HAD_COMMUNICATED) {
            type = "已通知";
            receipt = workScheduleResultShort.getHadCommunicated();

        } else if (feedBackType == UserFeedBackType.NONE_COMMUNICATED) {
            type = "未通知";
            receipt = workScheduleResultShort.getNoCommunicated();
        }
        
        
        // The percentage is integer arithmetic with the multiplication done first. For example,
        // receipt 7 and getTotal(false) 40 give 700 / 40 = 17, truncated.
        backUserGroups.add(0, new UserFeedBackUserGroup(-1, "学生 "+workScheduleResultShort.getTotal(true)+" 人," +type + " " + receipt + " 人,占比 "
                + receipt * 100 / workScheduleResultShort.getTotal(false) + " %"));
        // Asks the helper to refresh now that backUserGroups holds the groups and the summary row.
        layoutChangeWithNetHelper.updataListView();

    }

    @Override
    public void getDataFromNetSuccess2InitView() {
        super.getDataFromNetSuccess2InitView();
        // Later loads reuse this adapter and only pass it the updated list.
        if (adapter == null) {
            // 传入当前的数据类型（已通知还是未通知）
            adapter = new UserFeedBackAdapter(getMyActivity(), feedBackType);
            xlv_feedback.setAdapter(adapter);
        }

        updateListView(adapter, backUserGroups, getMyActivity());
    }

    @Override
    protected boolean isNeed2GetFileServer() {
        return false;
    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServerAddr) {

    }

    @Override
    protected void setImage() {
        super.setImage();
        if (qusetionnairAdapter == null) {
            // 调查表单
            qusetionnairAdapter = new UserFeedQusetionnairAdapter(getMyActivity());
            xlv_feedback.setAdapter(qusetionnairAdapter);
        }
        // Reads userQuestionnarie, which nothing in this class assigns.
        updateListView(qusetionnairAdapter, userQuestionnarie.getUserGroups(), getMyActivity());
    }
    @Override
    public void findID() {
        // Requires layout, so it depends on initView having run.
        xlv_feedback = (XListView) layout.findViewById(R.id.xlv_feedback);

    }

}
