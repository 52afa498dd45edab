/*
 * Lists one user's posts inside the paging list of PostListFragment4_OneUser, supplying the
 * adapter, a click action that opens PostPreview2, and the page loader. getDataFromNetByTag runs
 * on a pool thread and fetches one page. It appends that page's items to the shared numDomains
 * list, each tagged with its page number. It reports progress and results to parentHandler as
 * numbered messages.
 */
package com.bririrel.jsx.fragments;

import android.content.Intent;
import android.widget.AdapterView;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.MainActivity2;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.PostPreview2;
import com.bririrel.jsx.adapter.PostAdapter;
import com.bririrel.jsx.adapter.PostListAdapter3_OneUserPost;
import com.bririrel.jsx.domain.AllPostList_Sup;
import com.bririrel.jsx.domain.ListBean;

import java.util.ArrayList;

public class PostListFragment4_UserPosts extends PostListFragment4_OneUser implements XListView.IXListViewListener{
    @Override
    protected PostAdapter getPostAdapter() {
        return  new PostListAdapter3_OneUserPost(getMyActivity());
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return (parent, view, position, id) -> {
            // Only ListBean items open a preview. Anything else getItem returns, including null,
            // is ignored, since instanceof also rejects null.
            Object object = xlvNotifacationlist.getAdapter().getItem(position);
            if (object != null && object instanceof ListBean) {
                Intent intent = new Intent(getMyActivity(), PostPreview2.class);
                intent.putExtra("title", "美文");
                // isNeedIdea is set only when the host is MainActivity2, and other hosts leave it
                // unset.
                if (getMyActivity() instanceof MainActivity2)
                    intent.putExtra("isNeedIdea", true);
                intent.putExtra("ispreview", true);
                intent.putExtra("isNeedEdit", false);
                intent.putExtra("postID_postpreview", ((ListBean) object).getPostID());
                startActivity(intent);
            }
        };
    }

    @Override
    public void getDataFromNetByTag(int pageIndex) {
        UtilsTheadPool.runThead(() -> {
            // The page size is fixed at 20, and pageIndex and the inherited userID are sent as
            // text.
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"GMApi", "GetUserPostList"},
                    new String[]{"ValidationToken", "PageSize", "PageNumber", "UserID"},
                    new String[]{MyApplication.getUserToken(), "20", pageIndex + "", userID + ""});
            StringBuilder stringBuilder = new StringBuilder(url);
            // 添加显示的类别
            if (timeType != 0) {
                stringBuilder.append("&Type=").append(timeType);
                if (timeType == 3 && schoolsID != 0)
                    stringBuilder.append("&SchoolID=").append(schoolsID);
            }
            // Message order: 0 only when isShowProgress is set, then 1 and 4 after every request
            // returns. Then comes 2 on a null reply or a result code other than 200 (carrying the
            // server message in that second case), or 3 after the items have been appended.
            if (isShowProgress.get())
                EMessage.obtain(parentHandler, 0);
            AllPostList_Sup postList_Sup = new ToolsObjectWithNet().getObjectFromNetGson(getMyActivity(), stringBuilder.toString(), AllPostList_Sup.class);
            EMessage.obtain(parentHandler, 1);
            EMessage.obtain(parentHandler, 4);
            if (postList_Sup == null)
                EMessage.obtain(parentHandler, 2);
            else if (postList_Sup.getResultCode(getMyActivity()) != 200)
                EMessage.obtain(parentHandler, 2, postList_Sup.getMessage());
            else {
                // Items are appended, never replaced, so earlier pages stay in the list. The list
                // is created lazily on the first successful page.
                if (numDomains == null)
                    numDomains = new ArrayList<>();
                ArrayList<ListBean> listBeen = postList_Sup.getList();
                for (int i = 0; i < listBeen.size(); i++) {
                    ListBean listBean = listBeen.get(i);
                    listBean.setPageNum(pageIndex);
                    numDomains.add(listBean);
                }
                EMessage.obtain(parentHandler, 3);
            }
        });
    }
}
