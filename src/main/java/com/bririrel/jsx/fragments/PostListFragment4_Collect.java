/*
 * Loads the user's favourite posts in pages of 20 on a pool thread and merges each page into
 * allPostListDomain_main. getNet passes its first two arguments on as a MaxID or MinID cursor.
 * testSuccess2 gets the same pair back and uses it to decide where the new posts go.
 */
package com.bririrel.jsx.fragments;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.adapter.PostListAdapter3;
import com.bririrel.jsx.domain.AllPostListDomain;
import com.bririrel.jsx.domain.Post_UserGroupListDomain;

public class PostListFragment4_Collect extends PostListFragment4<AllPostListDomain> {

    @Override
    public boolean isHadData(AllPostListDomain result) {
        return result.getPosts().size() != 0;
    }

    @Override
    public void testSuccess2(AllPostListDomain result, String pageIndex, String pageDown, int pageUp) {
        // The first response becomes the held list. After that, a pageIndex response is put in
        // front, a pageDown-only response is added at the end, and a response with neither cursor
        // leaves the list unchanged.
        if (allPostListDomain_main == null) {
            allPostListDomain_main = result;
        }
        if (pageIndex != null) {
            allPostListDomain_main.getPosts().addAll(0, result.getPosts());
        } else if (pageDown != null) {
            allPostListDomain_main.getPosts().addAll(result.getPosts());
        }
    }

    @Override
    protected MyBaseAdapter<? extends Post_UserGroupListDomain> getAdapter() {
        return new PostListAdapter3(getMyActivity());
    }

    @Override
    protected void getNet(String pageDown, String pageUp, String lastTime) {
        // The first argument is used as the MaxID cursor and the second as MinID; lastTime is not
        // used.
        getNet_collect(pageDown, pageUp);
    }

    /**
     * 获取自己收藏贴子
     */
    private void getNet_collect(String pageIndex, String pageDown) {
        UtilsTheadPool.runThead(()->{
            StringBuilder urlStringBuilder = new StringBuilder(UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                    new String[]{"API", "PostGetFavoriteList"},
                    new String[]{"ValidationToken",
                            "PullCount",
                    },
                    new String[]{MyApplication.getUserToken(),
                            "20",
                    }));
            // MaxID takes precedence, so when both cursors are set only MaxID is sent; with
            // neither, the request carries no cursor.
            if (pageIndex != null) {
                urlStringBuilder.append("&MaxID=");
                urlStringBuilder.append(pageIndex);
            } else if (pageDown != null) {
                urlStringBuilder.append("&MinID=");
                urlStringBuilder.append(pageDown);
            }
            ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();
            // Both cursors go along with the URL so the result handling can tell a prepend from an
            // append; message 4 is posted after the call.
            toolsObjectWithNet.getObjectFromNetGsonWithTest_Max_Min(getMyActivity(), urlStringBuilder.toString(),
                    pageIndex, pageDown,
                    AllPostListDomain.class,
                    layoutChangeWithNetHelper);
            EMessage.obtain(parentHandler, 4);
        });
    }
}
