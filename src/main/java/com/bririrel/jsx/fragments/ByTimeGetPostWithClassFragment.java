/*
 * Lists a class group's history posts for one month, with paging through pull-to-refresh and
 * load-more, and lets permitted users remove a post from the class with a long press. The group id
 * comes from the "UserGroup_id" argument. initValues stores it in userGroupID for list requests
 * and the permission check, and setOnClick stores it in UserGroupID for the removal request.
 * testSuccess2 tags each page's items with their page index and appends them to
 * postAndLiveDomains, so refresh and load-more can work out neighbouring pages from the first and
 * last items. Requests run on pool threads and report through layoutChangeWithNetHelper and
 * parentHandler messages.
 */
package com.bririrel.jsx.fragments;

import android.os.Bundle;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ShowWarningMsgBox;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.JustForResultCodeJSX;
import com.bririrel.jsx.domain.PostAndLiveMixDomains;
import com.bririrel.jsx.domain.PostListDomain;
import com.bririrel.jsx.tools.ToolsObject2Object;

import java.util.ArrayList;
import java.util.Collections;

public class ByTimeGetPostWithClassFragment extends ByTimeGetFragment<PostAndLiveMixDomains> implements XListView.IXListViewListener {

    /**
     * Used for list requests and the remove-permission check; a value of 0 finishes the activity
     * in initValues.
     */
    int userGroupID;
    /**
     * Read from the same argument key in setOnClick and used only in the removal URL.
     */
    int UserGroupID;

    @Override
    public void setOnClick() {
        super.setOnClick();
        Bundle bundle = getArguments();
        if (bundle == null) {
            EMessage.obtain(parentHandler, 2, "参数错误");
        } else {
            UserGroupID = bundle.getInt("UserGroup_id", 0);
        }
        xlvVLayout.setPullLoadEnable(true);
        xlvVLayout.setPullRefreshEnable(true);
        // This fragment receives the onRefresh and onLoadMore callbacks for both pull gestures.
        xlvVLayout.setXListViewListener(this);
        xlvVLayout.setOnItemLongClickListener((parent, view, position, id) -> {
            Object o = xlvVLayout.getAdapter().getItem(position);
            if (o != null && o instanceof PostAndLiveMixDomains.ContactsBean) {
                CheckUser2 checkUser2 = MyApplication.checkUser2();
                // The dialog appears only when a user is available and is allowed to remove class
                // products for this group, which is passed as a one-element list.
                if (checkUser2.isCanUse() && checkUser2.getUser2().isCanRemoveClassProduct(getMyActivity()
                        , new ArrayList<>(Collections.singletonList(userGroupID)))) {
                    PostListDomain domain = ToolsObject2Object.ContactsBean2PostListDomain((PostAndLiveMixDomains.ContactsBean) o);
                    showRemoveBox(domain);
                }
            }
            // Returning true consumes the long press, so the normal item click does not also fire.
            return true;
        });
    }

    @Override
    public boolean isHadData(PostAndLiveMixDomains postAndLiveMixDomains) {
        // An empty list counts as no data; getDatas must not be null here.
        return postAndLiveMixDomains.getDatas().size() != 0;
    }

    @Override
    public void testSuccess2(PostAndLiveMixDomains postAndLiveDomains, String result, String jsonData, int pageIndex) {
        ArrayList<PostAndLiveMixDomains.ContactsBean> contactsBeans = postAndLiveDomains.getDatas();
        // Each item keeps the page it came from, so later paging can be worked out from the items.
        for (PostAndLiveMixDomains.ContactsBean bean : contactsBeans) {
            bean.setPageIndex(pageIndex);
        }
        // The first response becomes the container, and later pages are appended to its list.
        if (this.postAndLiveDomains == null) {
            this.postAndLiveDomains = postAndLiveDomains;
        } else {
            this.postAndLiveDomains.getDatas().addAll(postAndLiveDomains.getDatas());
        }
    }

    private void showRemoveBox(final PostListDomain postListDomain) {
        // Confirming the dialog calls removePost; cancelling does nothing.
        getMyActivity().runOnUiThread(() -> ShowWarningMsgBox.show(getMyActivity(), "提示", "是否将这个美文从该班级移除?",
                "确定", "取消", (dialog, which) -> removePost(postListDomain)));
    }

    private void removePost(final PostListDomain postListDomain) {
        UtilsTheadPool.runThead(() -> {
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"Api", "RemoveMyClassPost"},
                    new String[]{"ValidationToken", "PostID", "UserGroupID"},
                    new String[]{MyApplication.getUserToken(), postListDomain.getPostID() + "", UserGroupID + ""});
            // Messages 0 and 1 bracket the request; message 2 reports a null reply, or the
            // server's message when the result code is not 200.
            EMessage.obtain(parentHandler, 0);
            ToolsObjectWithNet toolsObject = new ToolsObjectWithNet();
            JustForResultCodeJSX j = toolsObject.getObjectFromNetGson(getMyActivity(), url, JustForResultCodeJSX.class);
            EMessage.obtain(parentHandler, 1);
            if (j == null) {
                EMessage.obtain(parentHandler, 2);
            } else if (j.getResultCode(getMyActivity()) == 200) {
                // On code 200, the first item whose ID matches the post is removed and the list
                // refreshed. The break is required because a for-each loop would throw
                // ConcurrentModificationException on its next step after a removal.
                ArrayList<PostAndLiveMixDomains.ContactsBean> contactsBeans = postAndLiveDomains.getDatas();
                for (PostAndLiveMixDomains.ContactsBean bean : contactsBeans) {
                    if (bean.getID() == postListDomain.getPostID()) {
                        contactsBeans.remove(bean);
                        layoutChangeWithNetHelper.updataListView();
                        break;
                    }
                }
            } else {
                EMessage.obtain(parentHandler, 2, j.getMessage());
            }
        });
    }

    @Override
    public void initValues() {
        super.initValues();
        Bundle bundle = getArguments();
        if (bundle != null) {
            userGroupID = bundle.getInt("UserGroup_id", 0);
        }
        // Also covers missing arguments, since the field then stays 0.
        if (userGroupID == 0) {
            EMessage.obtain(parentHandler, 2, "参数错误");
            getMyActivity().finishByUI();
        }
    }

    @Override
    public void getNet() {
        // Every initial load starts at page 1.
        getNetByIndex(1);
    }

    @Override
    protected void setImage() {
        super.setImage();
        xlvVLayout.onLoad();
    }

    private void getNetByIndex(final int pageIndex) {
        UtilsTheadPool.runThead(() -> {
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "ListUserGroupHistory"},
                    new String[]{"ValidationToken", "UserGroupID", "PageIndex", "Year", "Month"},
                    new String[]{MyApplication.getUserToken(), userGroupID + "", pageIndex + ""
                            , conditionBeanOneMonth.getYear() + "", conditionBeanOneMonth.getMonth() + ""});
            ToolsObjectWithNet toolsObject = new ToolsObjectWithNet();
            // The page-index variant passes pageIndex through to testSuccess2 so the items can be
            // tagged.
            toolsObject.getObjectFromNetGsonWithTest_PageIndex(getMyActivity(), url, pageIndex, PostAndLiveMixDomains.class, layoutChangeWithNetHelper);
            // Message 4 is sent once the request call returns, whatever the result.
            EMessage.obtain(parentHandler, 4);
        });
    }

    @Override
    public void onRefresh() {
        if (postAndLiveDomains == null || postAndLiveDomains.getDatas() == null
                || postAndLiveDomains.getDatas().size() == 0) {
            getNetByIndex(1);
        } else {
            // The page before the first loaded item's page; for example, a first item tagged 3
            // gives 2.
            int pageIndex = postAndLiveDomains.getDatas().get(0).getPageIndex() - 1;
            if (pageIndex < 0) {
                getNetByIndex(pageIndex);
            } else {
                EMessage.obtain(parentHandler, 4);
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (postAndLiveDomains == null || postAndLiveDomains.getDatas() == null
                || postAndLiveDomains.getDatas().size() == 0) {
            // With no data yet, load-more behaves like a first load.
            getNetByIndex(1);
        } else {
            // The page after the last loaded item's page; for example, a last item tagged 2
            // requests page 3, which testSuccess2 appends.
            int pageIndex = postAndLiveDomains.getDatas().get(postAndLiveDomains.getDatas().size() - 1).getPageIndex() + 1;
            getNetByIndex(pageIndex);
        }
    }

    @Override
    protected int getWhereInLive() {
        // Live code passed to mixList2Show for this screen.
        return 8;
    }

    @Override
    protected int getWhereInPost() {
        // Post code passed to mixList2Show for this screen.
        return 7;
    }
}
