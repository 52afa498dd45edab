/*
 * Shows the signed-in user's own posts and lets them open one for editing or delete one. getNet
 * hands its three arguments to getMyPostList, which builds the MyList request on a pool thread,
 * reports progress to parentHandler through numbered messages, and merges the reply into the
 * shared allPostListDomain_main list. delPost removes a post on the server and then from that same
 * list. A static scroll listener and closeAllSwipe close every open swipe row tracked in
 * OnMySlipStatusListener.sets.
 */
package com.bririrel.jsx.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.domains.JustForResultCode;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ShowWarningMsgBox;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.PostPreview2;
import com.bririrel.jsx.adapter.PostListAdapter3;
import com.bririrel.jsx.domain.AllPostListDomain;
import com.bririrel.jsx.domain.JustForResultCodeJSX;
import com.bririrel.jsx.domain.PostListDomain;
import com.bririrel.jsx.domain.Post_UserGroupListDomain;
import com.bririrel.jsx.interfaces.OnMySlipStatusListener;
import com.bririrel.jsx.view.SwipeListLayout;

@Deprecated
public class PostListFragment4_MySend extends PostListFragment4 {

    @Override
    public void initValues() {
        super.initValues();
        // Returning true marks each long press as consumed, so it does not also fall through as an
        // ordinary item click.
        xlv_notificationlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                Object object = xlv_notificationlist.getAdapter().getItem(position);
                return true;
            }
        });
    }

    @Override
    protected void getNet(String flag, String itemName, String pinYin) {
        // The parent's three arguments arrive here as minID, maxID and endTime, in that order;
        // getMyPostList sends the first as MaxID and the second as MinID.
        getMyPostList(flag, itemName, pinYin);

    }

    /**
     * Closes all open swipe rows as soon as the user starts dragging the list; other scroll states
     * and onScroll do nothing.
     */
    public static class OnMySlide2RemoveSwipeLayout implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                closeAllSwipe();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

    }

    /**
     * Sets each tracked SwipeListLayout to Status.Close and removes it from the shared static set;
     * the size check skips the loop when nothing is open.
     */
    private static void closeAllSwipe() {
        if (OnMySlipStatusListener.sets.size() > 0) {
            for (SwipeListLayout s : OnMySlipStatusListener.sets) {
                s.setStatus(SwipeListLayout.Status.Close, true);
                OnMySlipStatusListener.sets.remove(s);
            }
        }
    }

    /**
     * 跳转到帖子属性界面
     *
     * @param postListDomain
     */
    @Override
    protected void goToPostPreview(PostListDomain postListDomain) {
        // Opens PostPreview2 in preview mode with editing allowed for the chosen post's ID; the
        // whereIn2FeeModel value is passed through as it stands.
        Intent intent = new Intent(getMyActivity(), PostPreview2.class);
        intent.putExtra("ispreview", true);
        intent.putExtra("isNeedEdit", true);
        intent.putExtra("whereIn2FeeModel", 9);
        intent.putExtra("postID_postpreview", postListDomain.getPostID());
        startActivity(intent);
    }

    @Override
    protected MyBaseAdapter<? extends Post_UserGroupListDomain> getAdapter() {
        return new PostListAdapter3(getMyActivity());
    }

    private void getMyPostList(final String minID, final String maxID,
                               final String endTime) {
        // The request and JSON parsing run on a pool thread, and results reach the UI only through
        // parentHandler messages.
        UtilsTheadPool.runThead(new Runnable() {

            @Override
            public void run() {
                StringBuilder sb = new StringBuilder(UtilsCompleteNetUrl
                        .completeUrl(ConstHost.HOST_IP_WS, new String[]{"PostApiV2", "MyList"},

                                new String[]{"ValidationToken", "PullCount"}, new String[]{
                                        MyApplication.getUserToken(),
                                        "20"}));
                // Only one paging ID is sent: the first argument, as MaxID, takes priority over
                // the second, as MinID.
                if (minID != null) {
                    sb.append("&MaxID=" + minID);
                } else if (maxID != null) {
                    sb.append("&MinID=" + maxID);
                } else {
                    // 两个ID都为空，就属于加载框架。显示加载动画
                    EMessage.obtain(parentHandler, 0);
                }

                // endTime is appended without URL encoding, so it must already be URL-safe.
                if (endTime != null) {
                    sb.append("&EndTime=").append(endTime);
                }
                AllPostListDomain objectFromNetGson = new ToolsObjectWithNet()
                        .getObjectFromNetGson(getMyActivity(), sb.toString(),
                                AllPostListDomain.class);
                // Messages 1 and 4 go out once the request returns, whatever its outcome; message
                // 2 then reports a failure, carrying the server's message when a reply was parsed
                // but its code was not 200.
                EMessage.obtain(parentHandler, 1);
                EMessage.obtain(parentHandler, 4);
                if (objectFromNetGson == null) {
                    EMessage.obtain(parentHandler, 2);
                } else {

                    int resultCode = objectFromNetGson
                            .getResultCode(getMyActivity());
                    if (resultCode != 200) {
                        EMessage.obtain(parentHandler, 2,
                                objectFromNetGson.getMessage());
                    } else {
                        // The first successful reply becomes the shared list. Later replies
                        // fetched with the second argument are appended at the end, and ones
                        // fetched with the first are inserted at the front in their own order; a
                        // reply with neither ID is not merged once a list exists.
                        if (allPostListDomain_main == null)
                            allPostListDomain_main = objectFromNetGson;
                        if (maxID != null) {
                            allPostListDomain_main.getPosts().addAll(
                                    objectFromNetGson.getPosts());
                        } else if (minID != null) {
                            allPostListDomain_main.getPosts().addAll(0,
                                    objectFromNetGson.getPosts());
                        }
                    }

                }
                // Message 3 is sent last on every path that reaches this line, success or failure.
                EMessage.obtain(parentHandler, 3);
            }
        });

    }

    @Deprecated
    private void showDelPost(final PostListDomain t) {

        // The confirmation dialog has to be built on the UI thread, so it is posted there; the
        // confirm button calls delPost with the same post.
        getMyActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ShowWarningMsgBox.show(getMyActivity(), "提示", "确定删除这个美文?",
                        "确定", "取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                delPost(t);

                            }
                        });
            }
        });

    }

    private void delPost(final PostListDomain t) {
        UtilsTheadPool.runThead(new Runnable() {

            @Override
            public void run() {
                String url = UtilsCompleteNetUrl.completeUrl(
                        ConstHost.HOST_IP_WS, new String[]{"API", "PostRemove"},
                        new String[]{"ValidationToken", "PostID"},
                        new String[]{MyApplication.getUserToken(),
                                t.getPostID() + ""});
                // Messages 0 and 1 bracket the network call; message 2 reports a missing reply, or
                // a non-200 code together with the server's message.
                EMessage.obtain(parentHandler, 0);
                JustForResultCodeJSX domain = new ToolsObjectWithNet()
                        .getObjectFromNetGson(getMyActivity(), url,
                                JustForResultCodeJSX.class);
                EMessage.obtain(parentHandler, 1);
                if (domain == null) {
                    EMessage.obtain(parentHandler, 2);
                } else {

                    int resultCode = domain.getResultCode(getMyActivity());
                    if (resultCode != 200) {
                        EMessage.obtain(parentHandler, 2,
                                domain.getMessage());
                    } else {
                        // On success the first post with a matching ID is removed from the shared
                        // list and message 3 is sent. The break right after remove is required,
                        // because continuing the for-each over the ArrayList after a removal would
                        // generally throw ConcurrentModificationException. If no post matches,
                        // message 3 is not sent.
                        for (PostListDomain iter : allPostListDomain_main
                                .getPosts()) {
                            if (iter.getPostID() == t.getPostID()) {
                                allPostListDomain_main.getPosts().remove(iter);
                                EMessage.obtain(parentHandler, 3);
                                break;
                            }

                        }

                    }

                }
            }
        });

    }

    @Override
    public boolean isHadData(JustForResultCode t) {
        // Always reports no data, whatever the reply holds.
        return false;
    }

    /**
     * Left empty because getMyPostList merges its own replies.
     */
    @Override
    public void testSuccess2(JustForResultCode t, String maxid,
                             String minid, int startpage) {

    }

}
