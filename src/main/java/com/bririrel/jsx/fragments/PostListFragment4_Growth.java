/*
 * Loads the posts the user has read, in pages of 20 with an optional end time, on a pool thread,
 * and merges them into allPostListDomain_main. The fetch saves the end time it sent in lastTime.
 * testSuccess2 reads lastTime to decide whether a response without a cursor replaces the whole
 * list. The adapter depends on the host: PostListAdapter2 inside MainActivity2, PostListAdapter3
 * elsewhere.
 */
package com.bririrel.jsx.fragments;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.MainActivity2;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.adapter.PostListAdapter2;
import com.bririrel.jsx.adapter.PostListAdapter3;
import com.bririrel.jsx.domain.AllPostListDomain;
import com.bririrel.jsx.domain.Post_UserGroupListDomain;

import java.net.URLEncoder;

public class PostListFragment4_Growth extends PostListFragment4<AllPostListDomain> {

    /**
     * 上一次请求使用的结束时间
     */
    private String lastTime;


    @Override
    public boolean isHadData(AllPostListDomain result) {
        return result.getPosts().size() != 0;
    }

    @Override
    public void testSuccess2(AllPostListDomain result, String pageIndex, String pageDown, int pageUp) {
        // A response replaces the list when none exists yet, or when it has no cursor after an end
        // time has been sent at least once. lastTime is never cleared, so after one end-time
        // request a later plain refresh also replaces the list; otherwise MaxID pages are put in
        // front and MinID pages added at the end.
        if (allPostListDomain_main == null || (lastTime != null && pageIndex == null && pageDown == null)) {
            allPostListDomain_main = result;
            return;
        }
        if (pageIndex != null) {
            allPostListDomain_main.getPosts().addAll(0, result.getPosts());
        } else if (pageDown != null) {
            allPostListDomain_main.getPosts().addAll(result.getPosts());
        }
    }

    @Override
    protected MyBaseAdapter<? extends Post_UserGroupListDomain> getAdapter() {
        if (getMyActivity() instanceof MainActivity2) {
            return new PostListAdapter2(getMyActivity(), smileyParser, true);
        } else {
            return new PostListAdapter3(getMyActivity());
        }
    }

    /**
     * Here lastTime is passed on as the request's end time, together with the two cursors.
     */
    @Override
    protected void getNet(String pageDown,String pageUp,String lastTime){
        //动态数据的一种
        getListWithGrowthStory(pageDown, pageUp,lastTime);
    }

    /**
     * 动态里的登入网络
     *
     * @param pageIndex 作为MaxID传入
     * @param pageDown  作为MinID传入
     * @param endTime   结束时间
     */
    private void getListWithGrowthStory(String pageIndex, String pageDown, String endTime) {
        UtilsTheadPool.runThead(()->{

            StringBuilder urlStringBuilder = new StringBuilder(UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                    new String[]{"API", "PostGetReadedList"},
                    new String[]{"ValidationToken",
                            "PullCount",
                    },
                    new String[]{MyApplication.getUserToken(),
                            "20",
                    }));
            // Message 0 is posted only when neither cursor is set, that is, for a load of the
            // latest data.
            if (pageIndex != null) {
                urlStringBuilder.append("&MaxID=");
                urlStringBuilder.append(pageIndex);
            } else if (pageDown != null) {
                urlStringBuilder.append("&MinID=");
                urlStringBuilder.append(pageDown);
            } else {
                //最新数据加载
                EMessage.obtain(parentHandler, 0);
            }
            // The end time is URL-encoded and saved in lastTime; this write happens on the pool
            // thread, and testSuccess2 reads the value later.
            if (endTime != null) {
                urlStringBuilder.append("&EndTime=");
                urlStringBuilder.append(URLEncoder.encode(endTime));
                lastTime = endTime;
            }
            ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();
            // Cursors travel with the URL so the result can be merged at the right end; message 4
            // follows the call.
            toolsObjectWithNet.getObjectFromNetGsonWithTest_Max_Min(getMyActivity(), urlStringBuilder.toString(),
                    pageIndex, pageDown,
                    AllPostListDomain.class,
                    layoutChangeWithNetHelper);
            EMessage.obtain(parentHandler, 4);
        });
    }
}
