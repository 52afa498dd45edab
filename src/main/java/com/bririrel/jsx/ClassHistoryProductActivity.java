/*
 * Shows a class's history posts in a pull-to-refresh list that loads one server page at a time.
 * initIntentValuse reads the class id and closes the screen if it is missing. getNet fetches a
 * page on a pool thread, tags each item with its page number, and either keeps the reply or
 * appends its items to AllMixDomains before signalling the handler. setData creates the adapter
 * once and redraws from AllMixDomains. onRefresh and onLoadMore work out which page to request
 * from the page numbers stored on the first and last items.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.adapter.ClassHistoryProductAdapter;
import com.bririrel.jsx.domain.PostAndLiveMixDomains;
import com.bririrel.jsx.server.ToolsObject2Object;

@Deprecated
public class ClassHistoryProductActivity extends BaseActivity implements XListView.IXListViewListener {

    @BindView(R.id.xlv_v_layout)
    XListView xlvVLayout;
    /**
     * Read from the "UserGroup_id" extra; 0 means missing.
     */
    private int userGroupID;
    /**
     * Holds every loaded page. The first successful reply becomes this object, and later replies
     * append their items to its list.
     */
    PostAndLiveMixDomains AllMixDomains;
    ClassHistoryProductAdapter historyProductAdapter;


    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_xlv_title);
        ButterKnife.bind(this);
    }


    @Override
    public void childResume() {

    }

    @Override
    public void findID() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();
        getNet(1);
    }

    private void getNet(int pageIndex) {
        UtilsTheadPool.runThead(() -> {
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "ListUserGroupHistory"},
                    new String[]{"ValidationToken", "UserGroupID", "PageIndex"},
                    new String[]{MyApplication.getUserToken(), userGroupID + "",pageIndex+""});
            // Only the first page sends the loading message 0.
            if (pageIndex==1) {
                EMessage.obtain(parentHandler, 0);
            }
            ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();
            PostAndLiveMixDomains mixDomains = toolsObjectWithNet.getObjectFromNetGson(getMyActivity(), url, PostAndLiveMixDomains.class);
            // After the request, messages 6 and 1 are sent whatever the outcome; errors then send
            // 2.
            EMessage.obtain(parentHandler, 6);
            EMessage.obtain(parentHandler, 1);
            if (mixDomains == null) {
                EMessage.obtain(parentHandler, 2);
                return;
            }
            if (mixDomains.getResultCode(this) != 200) {
                EMessage.obtain(parentHandler, 2, mixDomains.getMessage());
                return;
            }
            // The page number stored on each item is what onRefresh and onLoadMore use to pick the
            // next page to request.
            for (PostAndLiveMixDomains.ContactsBean contactsBean : mixDomains.getDatas()) {
                contactsBean.setPageIndex(pageIndex);
            }
            if (AllMixDomains==null) {
                AllMixDomains = mixDomains;
            } else {
                AllMixDomains.getDatas().addAll(mixDomains.getDatas());
            }

            // 客户端解析包装完成,就做updateview处理了
            EMessage.obtain(parentHandler, 7);
        });

    }

    @Override
    public void initIntentValuse(Intent intent) {
        super.initIntentValuse(intent);
        userGroupID = intent.getIntExtra("UserGroup_id",0);

        // A missing id reports an error and closes the screen.
        if (userGroupID == 0) {
            EMessage.obtain(parentHandler, 2, "参数错误");
            finishByUI();
        }


    }

    @Override
    public void setOnclick() {
        xlvVLayout.setPullRefreshEnable(true);
        xlvVLayout.setPullLoadEnable(true);
        xlvVLayout.setXListViewListener(this);//设置加载，刷新监听

        // 点击列表项显示相应的界面
        xlvVLayout.setOnItemClickListener((parent, view, position, id) -> {
            Object item = xlvVLayout.getAdapter().getItem(position);
            // Only ContactsBean items open a detail view; any other item is ignored.
            if (item != null && item instanceof PostAndLiveMixDomains.ContactsBean) {
                PostAndLiveMixDomains.ContactsBean hisPost2 = (PostAndLiveMixDomains.ContactsBean) item;
                ToolsObject2Object.mixList2Show(this, 8, false, hisPost2);
            }
        });
    }

    @Override
    protected void setImage() {
        super.setImage();
        xlvVLayout.onLoad();
    }

    @Override
    protected void setData() {
        super.setData();
        if (historyProductAdapter == null) {
            //实例化适配
            historyProductAdapter = new ClassHistoryProductAdapter(this);
            //给列表添加适配
            xlvVLayout.setAdapter(historyProductAdapter);
        }
        // Redraws from the full accumulated list, not only the newest page.
        updateListView(historyProductAdapter,AllMixDomains.getDatas(),this);
    }

    @Override
    public void onRefresh() {

        // With nothing loaded yet, a refresh fetches page 1.
        if (AllMixDomains==null||AllMixDomains.getDatas()==null||AllMixDomains.getDatas().size()==0) {
            getNet(1);
        } else {
            // Uses the page just before the first loaded item's page. If the first item is from
            // page 1, this gives 0, so no request is made and only message 6 is sent.
            int refreshIndex = ((PostAndLiveMixDomains.ContactsBean) AllMixDomains.getDatas().get(0)).getPageIndex()-1;
            if (refreshIndex < 0) {
                getNet(refreshIndex);//取前一页,最新
            } else {
                EMessage.obtain(parentHandler, 6);
            }

        }


    }


    @Override
    public void onLoadMore() {
        if (AllMixDomains==null||AllMixDomains.getDatas()==null||AllMixDomains.getDatas().size()==0) {
            getNet(1);
        } else {
            // Requests the page after the last loaded item's page. Example: if the last item came
            // from page 3, page 4 is requested and its items are appended at the end.
            int refreshIndex = ((PostAndLiveMixDomains.ContactsBean) AllMixDomains.getDatas().get(AllMixDomains.getDatas().size() - 1)).getPageIndex()+1;
            getNet(refreshIndex);//取下一页
        }
    }
}
