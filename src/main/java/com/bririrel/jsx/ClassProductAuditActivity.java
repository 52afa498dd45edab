/*
 * Lists products waiting for class audit and opens a preview of the tapped one so it can be
 * reviewed. When a review comes back with a post ID, that item is dropped from the list.
 * isCanStartThisActivity lets only users with audit permission in. getDataFromNet fetches the
 * pending list with the user's token on a pool thread. testSuccess2 keeps the result.
 * getDataFromNetSuccess2InitView attaches the adapter once and fills it. Request code 989 links
 * the preview launch in setOnclick to onActivityResult.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivityWithGetNet;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.adapter.ClassProductAuditAdapter;
import com.bririrel.jsx.domain.AllNeedAuditProduct;
import com.bririrel.jsx.domain.CheckClassMsgInfo;
import com.bririrel.jsx.domain.CheckUser2;

import java.util.ArrayList;

public class ClassProductAuditActivity extends BaseActivityWithGetNet<AllNeedAuditProduct> {
    @BindView(R.id.xlv_v_layout)
    XListView xlvVLayout;

    @Override
    public boolean isCanStartThisActivity() {
        // Entry is refused unless there is a usable user who also has class-product audit
        // permission.
        boolean canAuditClassProduct = false;

        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (checkUser2.isCanUse() && checkUser2.getUser2().isCanAuditClassProduct(this)) {
            canAuditClassProduct = true;
        }

        if (!canAuditClassProduct) {
            // On refusal, message 11 is posted to parentHandler before false is returned.
            EMessage.obtain(parentHandler, 11);
        }

        return canAuditClassProduct;
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    protected View initViewWithNet(Bundle savedInstanceState) {
        return View.inflate(this, R.layout.item_v_xlistview, null);
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        ButterKnife.bind(this);
    }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();

        UtilsTheadPool.runThead(() -> {
            String completeUrl = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "GetUnPassCheckList"}, new String[]{"ValidationToken"}, new String[]{MyApplication.getUserToken()});
            new ToolsObjectWithNet().getObjectFromNetGsonWithTest(ClassProductAuditActivity.this, completeUrl, AllNeedAuditProduct.class, true, layoutChangeWithNetHelper);
        });
    }

    @Override
    public boolean isHadData(AllNeedAuditProduct object) {
        // A null list or an empty list both count as no data.
        return object.getDatas() != null && object.getDatas().size() != 0;
    }

    private AllNeedAuditProduct allNeedAuditProduct;

    @Override
    public void testSuccess2(AllNeedAuditProduct object, String requestResult, String url, int id) {
        allNeedAuditProduct = object;

    }

    private ClassProductAuditAdapter classProductAuditAdapter;

    @Override
    public void getDataFromNetSuccess2InitView() {
        if (classProductAuditAdapter == null) {
            classProductAuditAdapter = new ClassProductAuditAdapter(this);
            xlvVLayout.setAdapter(classProductAuditAdapter);
        }
        updateListView(classProductAuditAdapter, allNeedAuditProduct.getDatas(), this);
    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServer) {
        // This refresh does nothing until both the adapter and the fetched data exist, so it has
        // no effect if it runs before the first successful load.
        if (classProductAuditAdapter != null && allNeedAuditProduct != null) {
            updateListView(classProductAuditAdapter, allNeedAuditProduct.getDatas(), this);
        }
    }

    @Override
    public void setOnclick() {
        xlvVLayout.setPullRefreshEnable(false);
        xlvVLayout.setPullLoadEnable(false);
        xlvVLayout.setOnItemClickListener((parent, view, position, id) -> {
            Object item = xlvVLayout.getAdapter().getItem(position);

            // The item comes from the list view's adapter and is type-checked, so positions that
            // do not map to a DatasBean are ignored.
            if (item != null && item instanceof AllNeedAuditProduct.DatasBean) {
                AllNeedAuditProduct.DatasBean datasBean = (AllNeedAuditProduct.DatasBean) item;
                Intent intent = new Intent(this, PostPreview2.class);//去预览
                intent.putExtra("title", "美文");
                intent.putExtra("postID_postpreview", datasBean.getModel().getID());
                intent.putExtra("Class_Check_MSg", true);
                intent.putExtra("ispreview", true);
                intent.putExtra("whereIn2FeeModel", 16);
                // The audit info carries the group's display name, the group ID, the post's model
                // ID and its works type, so the preview has what it needs to act on this post.
                intent.putExtra("CheckClassMsgInfo", new CheckClassMsgInfo(datasBean.getDisPlayUserGroupName(), datasBean.getUserGroupID(), //展示班级名，班级id
                        datasBean.getModel().getID(), datasBean.getModel().getWorksType()));

                // 989 must match the requestCode tested in onActivityResult, or the audited post
                // is not removed from the list.
                startActivityForResult(intent, 989);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data Intent (for example, the user backed out) leaves the list
        // unchanged.
        if (data == null) return;
        if (requestCode == 989) {
            // A postID of 0 means no post was handled, so the list is left as it is.
            int postID = data.getIntExtra("postID", 0);
            if (postID != 0) {
                ArrayList<AllNeedAuditProduct.DatasBean> datas = allNeedAuditProduct.getDatas();
                // Removes the first entry whose model ID matches. The break right after remove
                // ends the loop, so the for-each iterator never advances over the changed list.
                for (AllNeedAuditProduct.DatasBean data1 : datas) {
                    if (data1.getModel().getID() == postID) {
                        datas.remove(data1);
                        layoutChangeWithNetHelper.updataListView();//仅刷新列表
                        break;
                    }
                }
            }
        }

    }
}
