/*
 * Shows the user's class groups as one unpaged list instead of a post feed. getNet_class runs on a
 * pool thread, stores the parsed AllUserGroupPostList in allUserGroupPostList and reports progress
 * to parentHandler. setData reads that field, marks the group with the most posts as featured and
 * fills the list. Returning from a group's PostListActivity, a changed post or a finished load
 * each reload the whole list. The fetch parses straight into the field rather than passing the
 * result through layoutChangeWithNetHelper.
 */
package com.bririrel.jsx.fragments;

import android.content.Intent;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.domains.JustForResultCode;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.PostListActivity;
import com.bririrel.jsx.adapter.PostListClassAdapter;
import com.bririrel.jsx.domain.AllUserGroupPostList;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.PostDetailsDomain;
import com.bririrel.jsx.domain.PostListDomain;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.domain.UserGroupPostListDomain;

@Deprecated
public class PostListFragment4_Class extends PostListFragment4 {
    /**
     * Last fetched group list: null before the first response, and overwritten by each reload,
     * with null when a request fails.
     */
    AllUserGroupPostList allUserGroupPostList;

    @Override
    public void loadStart(PostListDomain postListDomain) {
        // A newly started post is put at the top of allPostListDomain_main only if one of its
        // groups matches the current userGroupPostListDomain; the loop stops at the first match,
        // so the post is added once even when several groups match.
        for (int i = 0; i < postListDomain.getUserGroups().size(); i++) {
            if (userGroupPostListDomain != null && postListDomain.getUserGroups().get(i).getUserGroupID() == userGroupPostListDomain.getUserGroupID()) {
                allPostListDomain_main.getPosts().add(0, postListDomain);
                EMessage.obtain(parentHandler, 3);
                break;
            }
        }
    }

    /**
     * 设置点击
     */
    @Override
    public void setOnClick() {
        xlv_notificationlist.setXListViewListener(this);
        // Tapping a group opens PostListActivity for it with request code 992, which
        // onActivityResult checks to reload the groups on return.
        xlv_notificationlist.setOnItemClickListener((parent, view, position, id) -> {
            Object o = xlv_notificationlist.getAdapter().getItem(position);
            if (o != null && o instanceof UserGroupPostListDomain) {
                UserGroupPostListDomain upd = (UserGroupPostListDomain) o;
                Intent intent = new Intent(getMyActivity(), PostListActivity.class);
                intent.putExtra("UserGroupPostListDomain", upd);
                intent.putExtra("school_usergroup_id", upd.getUserGroupID());
                intent.putExtra("title", upd.getName());
                startActivityForResult(intent, 992);
            }
        });
    }

    @Override
    protected MyBaseAdapter getAdapter() {
        return new PostListClassAdapter(getMyActivity(), UtilsPic.getwindwsWaH(getMyActivity())[0]);
    }

    /**
     * 设置主推的班级
     */
    private void setHostClass() {
        // Keeps the index with the strictly greatest post count, starting from 0, so the earliest
        // group wins a tie: counts 3, 7, 7 mark index 1. The list must not be empty, which setData
        // checks before calling.
        int hostIndex = 0;
        for (int i = 0; i < allUserGroupPostList.getUserGroups().size(); i++) {
            if (allUserGroupPostList.getUserGroups().get(i).getPostCount() > allUserGroupPostList.getUserGroups().get(hostIndex).getPostCount()) {
                hostIndex = i;
            }
        }
        allUserGroupPostList.getUserGroups().get(hostIndex).setHost(true);//设置为主推
    }

    @Override
    protected void setData() {
        // Only a non-empty list is shown, and a new adapter is built on every call.
        if (allUserGroupPostList != null && allUserGroupPostList.getUserGroups().size() > 0) {
            setHostClass();
            adapter = getAdapter();
            xlv_notificationlist.setAdapter(adapter);
            updateListView(adapter, allUserGroupPostList.getUserGroups(), getMyActivity());
        }
    }

    @Override
    protected boolean isCanUsePull() {
        return false;
    }

    /**
     * The paging arguments are ignored; every call reloads the full group list.
     */
    @Override
    protected void getNet(String pageDown, String pageUp, String lastTime) {
        //获取班级圈信息
        getNet_class();
    }

    private void getNet_class() {
        UtilsTheadPool.runThead(()->{
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            // Without a usable signed-in user nothing is requested and no message is posted.
            if (!checkUser2.isCanUse())
                return;
            User2 user = checkUser2.getUser2();
            String stringBuilder = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                    new String[]{"API", "UserGroupListWithLastPost"},
                    new String[]{"ValidationToken"},
                    new String[]{MyApplication.getUserToken()});
            StringBuilder urlStringBuilder = new StringBuilder(stringBuilder);
            //---------------------------------------------------------------------
            //当前学校
            if (!user.isNotBelongSchools() && user.getCurUserSchool().getUserSchool().getSchoolID() > 0) {
                urlStringBuilder.append("&SchoolID=");
                urlStringBuilder.append(user.getCurUserSchool().getUserSchool().getSchoolID());
            }
            // Message 0 is posted only when there is nothing to show yet: no earlier response, or
            // an earlier one with code -1 and no groups.
            if (allUserGroupPostList == null || (allUserGroupPostList.getResultCode(getMyActivity()) == -1
                    && allUserGroupPostList.getUserGroups().size() == 0)) {
                //没有数据的情况下
                EMessage.obtain(parentHandler, 0);
            }
            ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();
            // The field is overwritten before the result is checked. Message 1 is then always
            // posted, followed by 3 on code 200, or by 2 on a null response or any other code,
            // carrying the server message in that case.
            allUserGroupPostList = toolsObjectWithNet.getObjectFromNetGson(getMyActivity(), urlStringBuilder.toString(), AllUserGroupPostList.class);
            EMessage.obtain(parentHandler, 1);
            //执行后的事情
            if (allUserGroupPostList == null) {
                EMessage.obtain(parentHandler, 2);
            } else {
                int resultCode = allUserGroupPostList.getResultCode(getMyActivity());
                if (resultCode == 200) {
                    EMessage.obtain(parentHandler, 3);
                } else {
                    EMessage.obtain(parentHandler, 2, allUserGroupPostList.getMessage());
                }
            }
        });
    }

    /**
     * A changed post and a finished load both reload the whole group list instead of patching it.
     */
    @Override
    public void changePost(PostDetailsDomain postDetailsDomain, int pos) {
        getNet_class();
    }
    @Override
    public void loadComplete(String ability) {
        getNet_class();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 992) {
            getNet_class();
        }
    }

    /**加载错误*/
    @Override
    public void loadError(String ability) {
        //不用做任何处理
    }

    /**测试是否有数据*/
    @Override
    public boolean isHadData(JustForResultCode result) {
        // Always false, so any result handed to these generic hooks counts as empty.
        return false;
    }

    @Override
    public void testSuccess2(JustForResultCode result, String pageIndex, String pageDown, int pageUp) {

    }
}
