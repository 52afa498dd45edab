/*
 * Lists the current school's user groups with their latest activity, and opens a time-ordered post
 * list for the tapped group. getDataFromNet sends the request on a pool thread only when a usable
 * user exists. It hands layoutChangeWithNetHelper to the loader. testSuccess2 keeps the parsed
 * list and marks the group with the largest count as host. getDataFromNetSuccess2InitView then
 * creates the adapter once and pushes that list into it. A BY_TIME_TYPE value received by this
 * screen is forwarded unchanged to the next one.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivityWithGetNet;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.adapter.ClassMsgSimpleAdapter;
import com.bririrel.jsx.domain.AllClassNewestList;
import com.bririrel.jsx.domain.CheckUser2;

import java.util.ArrayList;

public class ClassNewestListMixActivity extends BaseActivityWithGetNet<AllClassNewestList> {

    @BindView(R.id.xlv_v_layout)
    XListView xlvVLayout;

    ClassMsgSimpleAdapter classMsgSimpleAdapter;

    @Override
    protected View initViewWithNet(Bundle savedInstanceState) {
        return View.inflate(this, R.layout.item_v_xlistview, null);
    }

    @Override
    protected boolean isNeed2GetFileServer() {
        // No file-server address is needed here, which is why the matching callback below is left
        // empty.
        return false;
    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServer) {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void findID() {

    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        // Binding runs after the base class has set up the view, so xlvVLayout stays null until
        // this point.
        ButterKnife.bind(this);
    }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();
        UtilsTheadPool.runThead(() -> {
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            // Without a usable user nothing is requested at all, so the screen gets no data
            // callback.
            if (checkUser2.isCanUse()) {
                // The group list is scoped to the school ID of the user's current school, sent as
                // a string together with the validation token.
                String completeUrl = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "UserGroupListWithLast"}, new String[]{"SchoolID", "ValidationToken"}, new String[]{checkUser2.getUser2().getCurUserSchool().getUserSchool().getSchoolID() + "", MyApplication.getUserToken()});
                new ToolsObjectWithNet().getObjectFromNetGsonWithTest(ClassNewestListMixActivity.this, completeUrl, AllClassNewestList.class, true, layoutChangeWithNetHelper);
            }
        });

    }

    @Override
    public boolean isHadData(AllClassNewestList object) {
        // An empty list counts as no data.
        return object.getDatas().size() != 0;
    }

    AllClassNewestList classNewestList;

    @Override
    public void testSuccess2(AllClassNewestList object, String requestResult, String url, int id) {
        classNewestList = object;
        ArrayList<AllClassNewestList.DatasBean> datas = classNewestList.getDatas();
        if (datas != null && datas.size() != 0) {
            // mark the group with the highest count as host
            int maxIndex = 0, max = 0;
            for (int i = 0; i < datas.size(); i++) {
                AllClassNewestList.DatasBean datasBean = datas.get(i);
                // Every group's host flag is cleared first, so only the single group chosen below
                // is left marked.
                datasBean.setHost(false);
                if (max < datasBean.getCount()) {
                    maxIndex = i;
                    max = datasBean.getCount();
                }
            }
            datas.get(maxIndex).setHost(true);
        }
    }

    @Override
    public void getDataFromNetSuccess2InitView() {
        // The adapter is created and attached only once; later successes just refresh it with the
        // new list.
        if (classMsgSimpleAdapter == null) {
            classMsgSimpleAdapter = new ClassMsgSimpleAdapter(this);
            xlvVLayout.setAdapter(classMsgSimpleAdapter);
        }
        updateListView(classMsgSimpleAdapter, classNewestList.getDatas(), this);
    }


    @Override
    public void setOnclick() {
        xlvVLayout.setPullLoadEnable(false);
        xlvVLayout.setPullRefreshEnable(false);

        // The item is read from the list view's own adapter and type-checked, so any position that
        // does not yield a DatasBean is ignored.
        xlvVLayout.setOnItemClickListener((parent, view, position, id) -> {
            Object item = xlvVLayout.getAdapter().getItem(position);
            if (item != null && item instanceof AllClassNewestList.DatasBean) {
                AllClassNewestList.DatasBean datasBean = (AllClassNewestList.DatasBean) item;

                Intent intent = new Intent(this, ByTimeMixPostClassActivity.class);

                intent.putExtra("title", datasBean.getName());
                intent.putExtra("UserGroup_id", datasBean.getUserGroupID());
                // Passes on the type this screen was started with, or -1 when that extra was
                // absent.
                int byTimeType = getIntent().getIntExtra("BY_TIME_TYPE", -1);
                intent.putExtra("BY_TIME_TYPE", byTimeType);
                startActivity(intent);
            }

        });
    }

    @Override
    public void childResume() {

    }
}
