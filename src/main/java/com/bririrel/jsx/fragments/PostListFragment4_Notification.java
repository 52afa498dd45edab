/*
 * Shows the current school's latest notices as a fixed list. getNet requests ListTopTenNotice for
 * the user's school on a pool thread and hands the reply to layoutChangeWithNetHelper.
 * testSuccess2 converts each entry into a post, marks whether it was read, and replaces
 * allPostListDomain_main. Pull refresh and load-more are turned off, and new-post and menu-change
 * broadcasts each trigger a full reload.
 */
package com.bririrel.jsx.fragments;

import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsSPWriteRead;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.adapter.PostListAdapter2;
import com.bririrel.jsx.domain.AllPostListDomain;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.PostAndLiveMixDomains;
import com.bririrel.jsx.domain.PostListDomain;
import com.bririrel.jsx.domain.Post_UserGroupListDomain;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.receiver.MenuForWebChangeReceiver;
import com.bririrel.jsx.receiver.New_PostReceiver;
import com.bririrel.jsx.tools.ToolsObject2Object;

import java.util.ArrayList;

public class PostListFragment4_Notification extends PostListFragment4<PostAndLiveMixDomains> implements New_PostReceiver.OnNew_PostListener, MenuForWebChangeReceiver.OnMenuForWebChangeListener {
    @Override
    protected MyBaseAdapter<? extends Post_UserGroupListDomain> getAdapter() {
        return new PostListAdapter2(getMyActivity(),smileyParser, true);
    }

    /**
     * Rewritten on the pool thread by each getNet call, from the user's current school.
     */
    private int schoolID;

    @Override
    protected void getNet(final String localMaxID, final String localMinID, final String localPageIndexField) {
        UtilsTheadPool.runThead(new Runnable() {

            @Override
            public void run() {
                CheckUser2 checkUser2 = MyApplication.checkUser2();
                // No request is made without a usable user.
                if (!checkUser2.isCanUse()) {
                    return;
                }
                User2 user2 = checkUser2.getUser2();
                schoolID = user2.getCurUserSchool().getUserSchool().getSchoolID();
                String longinUser = MyApplication.getUserToken();
                // The URL carries no paging; localMaxID and localMinID are only passed along with
                // the request.
                String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API",
                                "ListTopTenNotice"}, new String[]{"ValidationToken", "SchoolID"},
                        new String[]{longinUser, schoolID + ""});
                new ToolsObjectWithNet().getObjectFromNetGsonWithTest_Max_Min(getMyActivity(), url, localMaxID, localMinID, PostAndLiveMixDomains.class, layoutChangeWithNetHelper);
            }
        });
    }

    @Override
    public void initValues() {
        super.initValues();
        fragmentRegisterReceriver(new New_PostReceiver(this));
        // Pulling to refresh or to load more is disabled, so reloads come from the two registered
        // receivers.
        xlv_notificationlist.setPullRefreshEnable(false);
        xlv_notificationlist.setPullLoadEnable(false);
        fragmentRegisterReceriver(new MenuForWebChangeReceiver(this));

    }


    @Override
    public boolean isHadData(PostAndLiveMixDomains t) {
        // An empty datas list counts as no data.
        return t.getDatas().size() != 0;
    }

    @Override
    public void testSuccess2(PostAndLiveMixDomains t, String maxid, String minid, int startpage) {
        // Builds a fresh list each time, converting every ContactsBean in order and setting its
        // read flag from the hadClickPost preferences under read_<postID>. It then swaps the list
        // in whole, so earlier notices are never merged.
        AllPostListDomain postListDomain = new AllPostListDomain();
        ArrayList<PostListDomain> posts = new ArrayList<>();
        postListDomain.setPosts(posts);
        for (PostAndLiveMixDomains.ContactsBean bean : t.getDatas()) {

            PostListDomain postListDomain1 = ToolsObject2Object.ContactsBean2PostListDomain(bean);
            boolean hadClick = (Boolean) UtilsSPWriteRead.readInfoFromSP(getMyActivity(),
                    "hadClickPost", "read_" + postListDomain1.getPostID(), UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN);

            postListDomain1.setHadRead(hadClick);
            posts.add(postListDomain1);
        }
        allPostListDomain_main = postListDomain;
    }

    @Override
    public void getNewPost() {
        getNet(null, null, null);
    }

    @Override
    public void menuMayChange() {
        getNet(null, null, null);
    }

}
