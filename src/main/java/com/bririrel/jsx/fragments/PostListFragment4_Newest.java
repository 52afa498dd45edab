/*
 * Shows the newest posts, filtered by school and user group, and keeps the list current as
 * broadcasts arrive. getNet_Newest builds the PostList request on a pool thread and hands it, with
 * the paging IDs, to getObjectFromNetGsonWithTest_Max_Min and layoutChangeWithNetHelper.
 * testSuccess2 either merges a reply into allPostListDomain_main or replaces it, then applies the
 * notification-only filter and refreshes attendance. onRefresh and onLoadMore take the paging ID
 * from the newest or oldest post held, and onPause saves the newest post's ID for each user.
 */
package com.bririrel.jsx.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsSPWriteRead;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.MainActivity2;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.adapter.PostListAdapter2;
import com.bririrel.jsx.adapter.PostListAdapter3;
import com.bririrel.jsx.domain.AllPostListDomain;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.PostListDomain;
import com.bririrel.jsx.domain.Post_UserGroupListDomain;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.receiver.MenuForWebChangeReceiver;
import com.bririrel.jsx.receiver.NewAttenCheckBackReceiver;
import com.bririrel.jsx.receiver.New_PostReceiver;
import com.bririrel.jsx.receiver.ReadNewAttenReceiver;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 新帖子的列表界面
 */
public class PostListFragment4_Newest extends PostListFragment4<AllPostListDomain> implements New_PostReceiver.OnNew_PostListener, MenuForWebChangeReceiver.OnMenuForWebChangeListener, NewAttenCheckBackReceiver.OnNewAttenCheckBackListener, ReadNewAttenReceiver.OnReadNewAttenListener {

    @Override
    protected void getNet(String localMaxID, String localMinID, String localPageIndexField) {
        ELog.i("getnet", "getnet");
        getNet_Newest(localMaxID, localMinID, localPageIndexField);
    }


    @Override
    protected boolean isNeedAddAtten() {
        return true;
    }

    @Override
    protected boolean isNeedNewPoint() {
        return true;
    }

    @Override
    protected MyBaseAdapter<? extends Post_UserGroupListDomain> getAdapter() {
        // When MainActivity2 hosts the list it uses PostListAdapter2 with smileyParser; any other
        // host gets PostListAdapter3.
        BaseActivity bboActivity = getMyActivity();
        if (bboActivity instanceof MainActivity2) {
            PostListAdapter2 adapter2 = new PostListAdapter2(bboActivity, smileyParser, true);
            return adapter2;
        }
        PostListAdapter3 adapter3 = new PostListAdapter3(getMyActivity());
        return adapter3;
    }

    /**
     * showGroupID stays 0 when neither the intent nor the arguments name a group, and then no
     * UserGroupID comes from it. isPlatform is sent with every request and is 0 unless the
     * arguments say otherwise.
     */
    private int showGroupID = 0;
    private int isPlatform = 0;

    @Override
    protected void initDataByArguments(Bundle arguments) {
        super.initDataByArguments(arguments);
        // arguments must not be null here, since getInt is called on it directly.
        isPlatform = arguments.getInt("isPlatform", 0);
    }

    @Override
    public void initValues() {
        super.initValues();

        // A new post refreshes the list, a menu change redoes attendance and reloads from scratch,
        // and the two attendance receivers only redo attendance.
        fragmentRegisterReceriver(new New_PostReceiver(this));
        fragmentRegisterReceriver(new NewAttenCheckBackReceiver(this));
        fragmentRegisterReceriver(new MenuForWebChangeReceiver(this));
        fragmentRegisterReceriver(new ReadNewAttenReceiver(this));
        // The group ID from the activity's intent takes priority; the fragment arguments are read
        // only when the intent gives 0 or none.
        showGroupID = getMyActivity().getIntent().getIntExtra("school_showgroup_id", 0);
        if (showGroupID == 0) {
            if (getArguments() != null) {
                showGroupID = getArguments().getInt("school_showgroup_id");
            }
        }

    }

    @Override
    public void menuMayChange() {
        init_Attendance();
        ELog.i("getnet", "menuMayChange");
        getNet(null, null, null);
    }


    @Override
    public void newAttenBackNeedUpData() {
        init_Attendance();
    }

    /**
     * 离开本页面的时候，记录下本页面的最新帖子ID。
     */
    @Override
    public void onPause() {
        super.onPause();
        // Only a non-empty list with a non-null first post is recorded. The first entry is the
        // newest post, and its ID is stored as an int under post_NEWEST in the signed-in user's
        // own preferences file.
        if (allPostListDomain_main != null && allPostListDomain_main.getPosts() != null && allPostListDomain_main.getPosts().size() > 0) {
            if (allPostListDomain_main.getPosts().get(0) == null)
                return;
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            if (checkUser2.isCanUse()) {
                User2 user2 = checkUser2.getUser2();
                final String LAST_REFRESH_TIME = "post_NEWEST";
                UtilsSPWriteRead.wirteInfoToSP(getMyActivity(), user2.getProfile().getSP_FileName(), LAST_REFRESH_TIME, allPostListDomain_main.getPosts().get(0).getPostID(),
                        UtilsSPWriteRead.TYPE_SP_WRITE.INT);
            }

        }
    }


    @Override
    public void onRefresh() {
        ELog.i("getnet", "onRefresh..1");

        // Posts are held newest first. A refresh sends the first post's ID as MaxID to fetch newer
        // ones, and with nothing loaded it does a plain first load; for posts [105, 104, 99] it
        // calls getNet("105", null, null).
        if (allPostListDomain_main == null || allPostListDomain_main.getPosts().size() == 0) {
            getNet(null, null, null);
        } else {
            int latestPostID = allPostListDomain_main.getPosts().get(0).getPostID();
            getNet("" + latestPostID, null, null);
        }

    }

    @Override
    public void onLoadMore() {
        ELog.i("getnet", "onLoadMore..1");
        // Loading more sends the last, oldest post's ID as MinID; with posts [105, 104, 99] it
        // calls getNet(null, "99", null).
        if (allPostListDomain_main == null || allPostListDomain_main.getPosts().size() == 0) {
            getNet(null, null, null);
        } else {
            int latestPostID = allPostListDomain_main.getPosts().get(allPostListDomain_main.getPosts().size() - 1).getPostID();
            getNet(null, "" + latestPostID, null);
        }
    }

    /**
     * Set only when a request carries a page field and never cleared in this class; while it is
     * non-null, testSuccess2 replaces the list instead of merging.
     */
    private String endTime;

    private void getNet_Newest(final String localMaxID, final String localMinID, final String pageIndexField) {
        UtilsTheadPool.runThead(new Runnable() {

            @Override
            public void run() {
                CheckUser2 checkUser2 = MyApplication.checkUser2();
                // Nothing is fetched and no message is sent when there is no usable user or the
                // URL could not be built.
                if (!checkUser2.isCanUse()) {
                    return;
                }
                User2 user2 = checkUser2.getUser2();
                String longinUser = MyApplication.getUserToken();
                String url_default = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API",
                                "PostList"}, new String[]{"ValidationToken", "PullCount", "isPlatform"},
                        new String[]{longinUser, "20", isPlatform + ""});
                if (TextUtils.isEmpty(url_default)) return;


                StringBuilder sb = new StringBuilder(url_default);
                // SchoolID is added only for a user who belongs to schools and whose current
                // school ID is positive.
                if (!user2.isNotBelongSchools()) {
                    if (user2.getCurUserSchool().getUserSchool().getSchoolID() > 0) {
                        sb.append("&SchoolID=").append(user2.getCurUserSchool().getUserSchool().getSchoolID());
                    }
                }

                // MaxID takes priority over MinID, so each request pages in one direction. A group
                // from userGroupPostListDomain overrides showGroupID.
                if (localMaxID != null) {
                    sb.append("&MaxID=" + localMaxID);
                } else if (localMinID != null) {
                    sb.append("&MinID=" + localMinID);
                }
                if (userGroupPostListDomain != null) {
                    sb.append("&UserGroupID=" + userGroupPostListDomain.getUserGroupID());
                } else if (showGroupID != 0) {
                    sb.append("&UserGroupID=" + showGroupID);
                }

                if (localMaxID == null && localMinID == null) {
                    // The loading animation appears only on a first load: no list yet, or a stored
                    // reply with result code -1 and no posts.
                    if (allPostListDomain_main == null || (allPostListDomain_main.getResultCode(getMyActivity()) == -1 && allPostListDomain_main.getPosts().size() == 0)) {
                        // 两个都为空，就属于加载框架。显示加载动画
                        EMessage.obtain(parentHandler, 0);
                    }
                }
                if (pageIndexField != null) {
                    // The page field is URL-encoded, kept in endTime, and also brings up the
                    // loading animation.
                    sb.append("&EndTime=").append(URLEncoder.encode(pageIndexField));
                    endTime = pageIndexField;
                    EMessage.obtain(parentHandler, 0);
                }


                // The URL and the paging IDs go to layoutChangeWithNetHelper; message 4 is sent
                // once the call returns.
                new ToolsObjectWithNet().getObjectFromNetGsonWithTest_Max_Min(getMyActivity(), sb.toString(),
                        localMaxID, localMinID, AllPostListDomain.class, layoutChangeWithNetHelper);
                EMessage.obtain(parentHandler, 4);
            }
        });
    }


    /**
     * 只需要通告的话
     */
    protected boolean isJustNeedNotifacation() {
        return false;
    }

    /**
     * 在是只通告状态时筛选过
     *
     * @param posts
     */
    private void getDataByType(ArrayList<PostListDomain> posts) {
        // Creates an empty holder when none exists. In notification-only mode it keeps just the
        // posts that have an item or need feedback, in their original order; otherwise the list is
        // set unchanged.
        if (allPostListDomain_main == null) {
            allPostListDomain_main = new AllPostListDomain();
        }
        if (isJustNeedNotifacation()) {
            ArrayList<PostListDomain> post_mine = new ArrayList<PostListDomain>();
            for (PostListDomain list : posts) {
                if (list.isHasItem() || list.isIsNeedFeedback()) {
                    post_mine.add(list);
                }
            }
            allPostListDomain_main.setPosts(post_mine);
        } else {
            allPostListDomain_main.setPosts(posts);
        }

    }


    @Override
    public boolean isHadData(AllPostListDomain t) {
        // Counts as having data when the reply holds posts or mainRoster is not empty, so an empty
        // reply still counts when mainRoster has entries.
        return t.getPosts().size() != 0 || mainRoster.size() > 0;
    }

    /**
     * @param changeBean 如果maxid或者minid不为空。那么changeBean肯定是不包括老数据的
     */
    @Override
    public void testSuccess2(AllPostListDomain changeBean, String localMaxID,
                             String localMinID, int pageID) {
        // jugdeNew sees every reply fetched with MaxID, before any merge.
        if (localMaxID != null) {
            jugdeNew(changeBean);
        }
        // Merging needs no endTime, an existing list whose result code is not -1 unless a paging
        // ID was given, and either a paging ID or a non-zero pageID. With MaxID, each post for
        // which isCanAdd returns false is inserted at index 0 in turn, so a reply [108, 107] ends
        // up as 107, 108 ahead of the old first post; with MinID such posts are appended. A
        // non-zero pageID with no IDs takes this branch but adds nothing.
        if (endTime == null && allPostListDomain_main != null && (allPostListDomain_main.getResultCode(getMyActivity()) != -1 || localMaxID != null || localMinID != null)
                && (localMaxID != null || localMinID != null || pageID != 0)) {
            if (localMaxID != null) {
                for (int i = 0; i < changeBean.getPosts().size(); i++) {
                    if (!isCanAdd(changeBean.getPosts().get(i))) {
                        allPostListDomain_main.getPosts().add(0, changeBean.getPosts().get(i));
                    }
                }
            } else if (localMinID != null) {
                for (int i = 0; i < changeBean.getPosts().size(); i++) {
                    if (!isCanAdd(changeBean.getPosts().get(i))) {
                        allPostListDomain_main.getPosts().add(changeBean.getPosts().get(i));
                    }
                }
            }

        } else {
            // Otherwise the reply becomes the whole list, and each post that has an item or needs
            // feedback gets its read flag from the hadClickPost preferences under read_<postID>.
            allPostListDomain_main = changeBean;
            for (int i = 0; i < allPostListDomain_main.getPosts().size(); i++) {
                PostListDomain post = allPostListDomain_main.getPosts().get(i);
                if (post.isHasItem() || post.isIsNeedFeedback()) {
                    boolean hadClick = (Boolean) UtilsSPWriteRead.readInfoFromSP(getMyActivity(),
                            "hadClickPost", "read_" + post.getPostID(), UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN);

                    post.setHadRead(hadClick);
                }
            }
        }
        // Both paths end by reapplying the notification-only filter and refreshing attendance.
        getDataByType(allPostListDomain_main.getPosts());
        init_Attendance();

    }

    @Override
    public void getNewPost() {
        onRefresh();
    }

    @Override
    public void readOneAtten() {
        init_Attendance();
    }

}
