/*
 * Deprecated post-list variant that loads the posts of one user, taken from the activity's intent,
 * into a list built on PostListAdapter3. getNet forwards the paging cursors to getDetailsWithUser.
 * That method builds the request URL, fetches on a pool thread and merges results into
 * allPostListDomain_main. It reports progress through numbered messages to parentHandler.
 */
package com.bririrel.jsx.fragments;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.domains.JustForResultCode;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.adapter.PostListAdapter3;
import com.bririrel.jsx.domain.AllPostListDomain;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.Post_UserGroupListDomain;
import com.bririrel.jsx.domain.UseInfo;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.domain.UserGroup;

import java.net.URLEncoder;
import java.util.ArrayList;

@Deprecated
public class PostListFragment4_OneWeek extends PostListFragment4 {

    UseInfo useInfo;

    @Override
    protected void getNet(String maxID, String minID, String orderStr) {
        // orderStr is not used; only the two ID cursors are passed on.
        getDetailsWithUser(useInfo, maxID, minID);
    }

    @Override
    public void initValues() {
        // Read before super.initValues so useInfo is already set when the inherited setup runs.
        useInfo = (UseInfo) getMyActivity().getIntent().getSerializableExtra("UseInfo");
        super.initValues();
    }

    @Override
    protected MyBaseAdapter<? extends Post_UserGroupListDomain> getAdapter() {
        return new PostListAdapter3(getMyActivity());
    }

    @Override
    public boolean isHadData(JustForResultCode allPostListDomain_main) {
        // Always reports that no data is held, whatever the argument.
        return false;
    }

    @Override
    public void testSuccess2(JustForResultCode allPostListDomain, String maxID, String minID, int newPointCount) {

    }

    /**
     * 获取指定用户的帖子
     *
     * @param maxID
     * @param minID
     */
    private void getDetailsWithUser(final UseInfo info, final String maxID, final String minID) {
        // The whole request runs off the calling thread; results reach the UI only through
        // messages to parentHandler.
        UtilsTheadPool.runThead(() -> {

            CheckUser2 checkUser = MyApplication.checkUser2();
            // An unusable user ends the task silently, with no progress or error message.
            if (!checkUser.isCanUse())
                return;
            User2 user = checkUser.getUser2();
            String urlNoParameter = UtilsCompleteNetUrl.completeUrl(
                    ConstHost.HOST_IP_WS, new String[]{"API",
                            "PostReportPostList"}, new String[]{
                            "ValidationToken", "UserID", "PullCount"},
                    new String[]{MyApplication.getUserToken(),
                            info.getUserID() + "", "20"});
            StringBuilder sBuilder = new StringBuilder(urlNoParameter);

            String endTime = getMyActivity().getIntent().getStringExtra("EndTime");
            String beginTime = getMyActivity().getIntent().getStringExtra("BeginTime");
            // The time range is added only when both bounds are present, each one URL-encoded.
            if (endTime != null && beginTime != null) {
                sBuilder.append("&BeginTime=");
                sBuilder.append(URLEncoder.encode(beginTime));
                sBuilder.append("&EndTime=");
                sBuilder.append(URLEncoder.encode(endTime));
            }
            ArrayList<UserGroup> adminUserGroups = user.getAdminUserGroupCurUserSchool();
            // Adds one UserGroupIDs parameter per admin group, e.g. groups 5 and 9 give
            // &UserGroupIDs=5&UserGroupIDs=9.
            for (int i = 0; i < adminUserGroups.size(); i++) {
                sBuilder.append("&UserGroupIDs=");
                sBuilder.append(adminUserGroups.get(i).getUserGroupID());
            }

            // maxID wins when both cursors are set; with neither, the request carries no cursor.
            if (maxID != null) {// 表示取后面的
                sBuilder.append("&maxID=");
                sBuilder.append(maxID);
            } else if (minID != null) {// 表示取前面的
                sBuilder.append("&minID=");
                sBuilder.append(minID);
            }
            EMessage.obtain(parentHandler, 0);// 开启显示正在加载....
            ToolsObjectWithNet tool = new ToolsObjectWithNet();
            AllPostListDomain temp = tool.getObjectFromNetGson(
                    getMyActivity(), sBuilder.toString(), AllPostListDomain.class);
            // Messages 1 and 4 are posted whether or not the fetch succeeded, before the result is
            // inspected.
            EMessage.obtain(parentHandler, 1);// 关闭显示正在加载....
            EMessage.obtain(parentHandler, 4);// 取消listView正在刷新
            if (temp == null) {
                EMessage.obtain(parentHandler, 2);// 网络错误
            } else {
                int resultCode = temp.getResultCode(getMyActivity());
                switch (resultCode) {
                    case 200:// 连接并成功获取到数据
                        // The first successful response becomes the held list. Later results
                        // fetched with minID are appended after it, and those fetched with maxID
                        // are inserted at its front. A later response with neither cursor is
                        // dropped.
                        if (allPostListDomain_main == null) {
                            allPostListDomain_main = temp;
                        }
                        if (minID != null) {
                            allPostListDomain_main.getPosts().addAll(temp.getPosts());// 新拉
                        } else if (maxID != null) {
                            allPostListDomain_main.getPosts().addAll(0,
                                    temp.getPosts());
                        }
                        break;
                    default:// 显示返回的错误信息
                        EMessage.obtain(
                                parentHandler,
                                2,
                                temp.getMessage());
                        break;
                }
            }
            // Message 3 follows every fetch that got past the user check, successful or not.
            EMessage.obtain(parentHandler, 3);

        });

    }
}
