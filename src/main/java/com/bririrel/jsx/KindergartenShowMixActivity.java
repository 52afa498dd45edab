/*
 * Shows one show group's mixed list of posts and live items. The group id comes from the launching
 * intent, and a pooled thread requests the list with the user token. The parsed result is kept by
 * testSuccess2 and then pushed into a lazily created adapter on the XListView. Tapping a
 * ContactsBean row hands it to ToolsObject2Object.mixList2Show, and a later file-server address
 * result redraws the same data.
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

import com.bririrel.jsx.adapter.ClassHistoryProductAdapter;
import com.bririrel.jsx.domain.PostAndLiveMixDomains;
import com.bririrel.jsx.tools.ToolsObject2Object;

public class KindergartenShowMixActivity extends BaseActivityWithGetNet<PostAndLiveMixDomains> {
    @BindView(R.id.xlv_v_layout)
    XListView xlvVLayout;
    /**
     * Created once on the first successful load and reused by every later refresh.
     */
    ClassHistoryProductAdapter classHistoryProductAdapter;
    /**
     * Latest parsed response, written by testSuccess2 and read by both list-update paths; null
     * until a response has been stored.
     */
    private PostAndLiveMixDomains postAndLiveMixDomains;
    int schoolID;

    @Override
    public void childResume() {

    }

    @Override
    protected View initViewWithNet(Bundle savedInstanceState) {
        return View.inflate(this, R.layout.item_v_xlistview, null);
    }


    @Override
    protected void afterInitView() {
        super.afterInitView();
        // Fills xlvVLayout, so setOnclick and the list updates depend on this having run first.
        ButterKnife.bind(this);
    }

    @Override
    public void initIntentValuse(Intent activityIntent) {
        super.initIntentValuse(activityIntent);
        // A missing extra defaults to 0, and that 0 is then sent as the group id.
        schoolID = activityIntent.getIntExtra("school_showgroup_id", 0);
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void findID() {

    }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();
        UtilsTheadPool.runThead(() -> {
            // Parameter names and values are paired by position, so the token goes with
            // ValidationToken and the id, turned to text by + "", with ShowGroupID.
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "ListShowGroupLivePost"}, new String[]{"ValidationToken", "ShowGroupID"}, new String[]{MyApplication.getUserToken(),
                    schoolID + ""});
            new ToolsObjectWithNet().getObjectFromNetGsonWithTest(this, url, PostAndLiveMixDomains.class, true, layoutChangeWithNetHelper);
        });
    }

    @Override
    public void getDataFromNetSuccess2InitView() {
        super.getDataFromNetSuccess2InitView();
        // The adapter is made and attached only on the first load; later loads only hand it new
        // data.
        if (classHistoryProductAdapter == null) {
            classHistoryProductAdapter = new ClassHistoryProductAdapter(getMyActivity());
            xlvVLayout.setAdapter(classHistoryProductAdapter);
        }
        // Reads the response stored by testSuccess2, so that must have been set before this runs.
        updateListView(classHistoryProductAdapter, postAndLiveMixDomains.getDatas(), getMyActivity());
    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServerAddr) {
        // Either may still be null if the address arrives before the list, and then nothing is
        // redrawn.
        if (classHistoryProductAdapter != null && postAndLiveMixDomains != null)
            updateListView(classHistoryProductAdapter, postAndLiveMixDomains.getDatas(), getMyActivity());
    }

    @Override
    public boolean isHadData(PostAndLiveMixDomains postAndLiveMixDomains) {
        // Zero items counts as no data; one or more counts as data.
        return postAndLiveMixDomains.getDatas().size() != 0;
    }

    @Override
    public void testSuccess2(PostAndLiveMixDomains postAndLiveMixDomains, String successInfo, String errorMessage, int resultCode) {
        this.postAndLiveMixDomains = postAndLiveMixDomains;
    }

    @Override
    public void setOnclick() {
        // Both pull gestures are off, so the list offers no pull-to-load or pull-to-refresh.
        xlvVLayout.setPullLoadEnable(false);
        xlvVLayout.setPullRefreshEnable(false);
        xlvVLayout.setOnItemClickListener((parent, view, position, id) -> {
            // Reads the row from the list's own adapter, and anything that is not a ContactsBean
            // is ignored.
            Object obj = xlvVLayout.getAdapter().getItem(position);
            if (obj != null && obj instanceof PostAndLiveMixDomains.ContactsBean) {
                PostAndLiveMixDomains.ContactsBean contactsBean = (PostAndLiveMixDomains.ContactsBean) obj;
                // A worksType of 2 passes 18; any other value passes 19.
                ToolsObject2Object.mixList2Show(this, contactsBean.getWorksType() == 2 ? 18 : 19, false, contactsBean);
            }
        });
    }
}
