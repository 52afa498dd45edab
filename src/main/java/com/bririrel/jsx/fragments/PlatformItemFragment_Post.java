/*
 * Loads one page of board posts or live items for a category on a pool thread, and opens the post
 * preview when a post row is tapped. getSearchResult builds the request URL from
 * platformTypeDomain and the filters in platformSearchDomain. It then passes the URL and page
 * index to ToolsObjectWithNet together with layoutChangeWithNetHelper. isHadData and testSuccess2
 * take the parsed PostAll_PlatformList, and testSuccess2 collects its items into the shared
 * platFormDomains list. A page-1 result replaces that list and a later page extends it.
 */
package com.bririrel.jsx.fragments;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.AdapterView;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.PostPreview2;
import com.bririrel.jsx.adapter.PlatformItemAdapter2;
import com.bririrel.jsx.adapter.PlatformItemAdapter2_Post;
import com.bririrel.jsx.domain.PostAll_PlatformList;
import com.bririrel.jsx.domain.Post_PlatformListDomain;

import java.net.URLEncoder;
import java.util.ArrayList;

public class PlatformItemFragment_Post extends PlatformItemFragment<PostAll_PlatformList> {

    @Override
    protected void getSearchResult(final int pageIndex) {
        // URL building and the network call both run inside this task, off the calling thread, and
        // progress reaches parentHandler only through EMessage messages.
        UtilsTheadPool.runThead(()->{
            //类型为1走Post，否则走Live
            boolean isPost = platformTypeDomain.getType() == 1;
            // Type 1 selects PostApiV2/ManagerGetPostByType and any other type selects
            // LiveApiV2/ManagerGetLiveByType; both get a fixed page size of 20, the category ID as
            // ParentID, and the page, e.g. pageIndex 3 gives CurrentPage=3.
            StringBuilder urlStringBuilder = new StringBuilder(UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                    isPost?new String[]{"PostApiV2", "ManagerGetPostByType"}
                            :new String[]{"LiveApiV2", "ManagerGetLiveByType"},//使用V2接口
                    new String[]{"ValidationToken",
                            "PullCount",
                            "ParentID",
                            "CurrentPage"
                    },
                    new String[]{MyApplication.getUserToken(),
                            "20",
                            "" + platformTypeDomain.getCategoryID(),//传分类id
                            "" + pageIndex
                    }));

            //---------------------------------------------------------------------
            //搜索关键字和搜索条件
            String searchKey = platformSearchDomain.getKeyWords();
            // Each filter is appended only when set, and only the keyword is URL-encoded; the
            // child-category string is sent as it is.
            if (!TextUtils.isEmpty(searchKey)) {
                urlStringBuilder.append("&KeyWord=");
                urlStringBuilder.append(URLEncoder.encode(searchKey));
            }
            //排序，0为默认
            int orderType = platformSearchDomain.getOrderType();
            // Order type 0 is the default and adds no OrderType parameter.
            if (orderType != 0) {
                urlStringBuilder.append("&OrderType=");
                urlStringBuilder.append(orderType);
            }
            //分类
            String platformTypeStr = platformSearchDomain.getPlatformTypeDomain().getHadChoiceChildCategorys();
            if (!TextUtils.isEmpty(platformTypeStr)) {
                urlStringBuilder.append("&Type=");
                urlStringBuilder.append(platformTypeStr);
            }
            //---------------------------------------------------------------------

            //页面开始
            if(platFormDomains == null || platFormDomains.size() == 0){
                // Message 0 is posted only while no items are held yet, so loading a further page
                // onto an existing list skips it.
                EMessage.obtain(parentHandler, 0);
            }
            //加载网络
            ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();
            // The page index travels with the URL so the result handling knows which page it got;
            // message 4 is posted after this call returns.
            toolsObjectWithNet.getObjectFromNetGsonWithTest_PageIndex(getMyActivity(), urlStringBuilder.toString(),
                    pageIndex, PostAll_PlatformList.class, layoutChangeWithNetHelper);
            EMessage.obtain(parentHandler, 4);
        });
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClick_ListView(){
          // The row is fetched from the list view's adapter by position, and only a
          // Post_PlatformListDomain opens the preview; a null or any other item does nothing.
          return  (parent, view, position, id)->{
              Object obj = xlvAll.getAdapter().getItem(position);
              if(obj != null){
                  if(obj instanceof Post_PlatformListDomain){
                      //跳转到预览界面
                      Post_PlatformListDomain post = (Post_PlatformListDomain)obj;
                      // The preview gets a board post opened with reporting and replying enabled,
                      // preview mode on, entry module 3 and isPlatePostOrLive true; the post
                      // itself is passed only by its ID.
                      Intent intent2 = new Intent(getMyActivity(), PostPreview2.class);
                      //跳转到板块美文预览界面需要传的参数
                      intent2.putExtra("isCanReport", true);//是否可以举报
                      intent2.putExtra("isCanReplay", true);//是否可以回复
                      intent2.putExtra("title", "美文");//【预览界面】的主页面标题
                      intent2.putExtra("ispreview", true);//是否是帖子【预览主页面】
                      intent2.putExtra("whereIn2FeeModel", 3);//进入预览界面的模块
                      intent2.putExtra("isPlatePostOrLive", true);//是板块的美文还是直播，true为美文
                      //当前帖子参数
                      intent2.putExtra("postID_postpreview", post.getPostID());
                      startActivity(intent2);
                  }
            }
        };
    }

    @Override
    protected PlatformItemAdapter2 getPlatformRlvAdapter() {
        return new PlatformItemAdapter2_Post(getMyActivity());
    }

    @Override
    public boolean isHadData(PostAll_PlatformList result) {
        // Expects result.getList() to be non-null; an empty list counts as no data.
        ArrayList<Post_PlatformListDomain> list = result.getList();
        return list.size() != 0;
    }

    @Override
    public void testSuccess2(PostAll_PlatformList result, String maxId, String minId, int pageIndex) {
        // A page-1 result clears the held items so a refresh or new search starts over, and later
        // pages append: loading pages 1, 2, 3 holds up to 60 items, then page 1 again leaves only
        // its 20.
        if(platFormDomains == null){
            platFormDomains = new ArrayList<>();
        }else {
            if(pageIndex == 1)
                platFormDomains.clear();
        }

        ArrayList<Post_PlatformListDomain> list = result.getList();
        if(list != null){
            // Each item is tagged with the page it came from before being appended, so list order
            // follows load order.
            for(Post_PlatformListDomain post : list){
                //记录当前数据所在的页码
                post.setPageNum(pageIndex);
                platFormDomains.add(post);
            }
        }
    }
}
