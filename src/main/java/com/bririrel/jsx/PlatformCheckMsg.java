/*
 * Shows a paged list of platform check messages for the signed-in user and, when opened with the
 * cancel flag, lets the author withdraw a post from the sharing platform. The base class drives
 * loading: getDataFromNet starts the first fetch, each response is merged by testSuccess2 into the
 * single held allPlatformCheckMsg, and getDataFromNetSuccess2InitView hands that list to the
 * adapter. Pull-to-refresh, load-more and the registered receiver all call getNetData, using the
 * first or last item's ID as a bound. The cancel flag is read from the intent before
 * initViewValuse builds the adapter, and it selects both the endpoint and the adapter mode.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsSPWriteRead;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivityWithGetNet;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ShowWarningMsgBox;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.adapter.PlatformMsgAdapter;
import com.bririrel.jsx.domain.AllPlatformCheckMsg;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.JustForResultCodeJSX;
import com.bririrel.jsx.domain.PlatformCheckMsgDomain;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.interfaces.OnAdapterWidgetClickListener;
import com.bririrel.jsx.interfaces.OnPlatformCheckListener;
import com.bririrel.jsx.receiver.PlatformCheckMsgReceiver;

public class PlatformCheckMsg extends BaseActivityWithGetNet<AllPlatformCheckMsg>
        implements XListView.IXListViewListener, OnAdapterWidgetClickListener<PlatformCheckMsgDomain>, OnPlatformCheckListener {

    private XListView xlv_v_layout;
    private PlatformMsgAdapter platformMsgAdapter;
    /**
     * Holds every page loaded so far and is null until the first response arrives; the IDs used as
     * paging bounds are read from its first and last items.
     */
    AllPlatformCheckMsg allPlatformCheckMsg;
    //只有从平台下线页面进来的才是true
    private boolean isCanCancelPlatform = false;
    /**
     * Intent extra key for the cancel flag; addNewThis sets it to true when it opens a second
     * instance of this screen.
     */
    public static final String ISCANCANCELFROMPLATFORM = "cancelPlatform";


    @Override
    protected View initViewWithNet(Bundle savedInstanceState) {
        // Registered through the base class with this activity; the OnGetPlatformCheckMsg callback
        // at the end of the class reloads the list.
        activityRegisterReceriver(new PlatformCheckMsgReceiver(this));
        return View.inflate(this, R.layout.item_v_xlistview, null);
    }

    @Override
    public void childResume() {
    }

    @Override
    public void getValuseFromPreActivity(Intent intent) {
        super.getValuseFromPreActivity(intent);
        // A missing extra defaults to false, so only callers that set it, such as addNewThis, get
        // cancel mode with its separate endpoint and adapter behaviour.
        isCanCancelPlatform = intent.getBooleanExtra(ISCANCANCELFROMPLATFORM, false);
    }

    @Override
    public void findID() {
        xlv_v_layout = (XListView) findViewById(R.id.xlv_v_layout);
    }

    @Override
    public void setOnclick() {
        xlv_v_layout.setOnItemClickListener((parent, view, position, id) -> {
            // The item comes from the list's own adapter and is type-checked, so rows that are not
            // messages, such as any header or footer, are ignored.
            Object item = xlv_v_layout.getAdapter().getItem(position);
            if (item != null && item instanceof PlatformCheckMsgDomain) {
                PlatformCheckMsgDomain msg = (PlatformCheckMsgDomain) item;
                // In cancel mode, messages with type ID 7 do not open; every other message opens
                // PostPreview2 in preview mode for that message's post.
                if (!(isCanCancelPlatform && msg.getTypeID() == 7)) {
                    Intent intent = new Intent(PlatformCheckMsg.this, PostPreview2.class);
                    intent.putExtra("isCanReport", true);
                    intent.putExtra("ispreview", true);
                    intent.putExtra("whereIn2FeeModel", 15);
                    intent.putExtra("title", "美文");
                    intent.putExtra("postID_postpreview", msg.getPost().getPostID());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initViewValuse() {
        super.initViewValuse();
        xlv_v_layout.setXListViewListener(this);
        // Both pull directions start enabled; getDataFromNetSuccess2InitView switches load-more
        // off again when the list is empty.
        xlv_v_layout.setPullLoadEnable(true);
        xlv_v_layout.setPullRefreshEnable(true);
        // The adapter takes the cancel flag when it is constructed, so isCanCancelPlatform must
        // already hold its intent value here.
        platformMsgAdapter = new PlatformMsgAdapter(this, isCanCancelPlatform);
        xlv_v_layout.setAdapter(platformMsgAdapter);
        platformMsgAdapter.setCanCancelPlatformListener(this);
    }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();
        // The initial load passes no bounds, so the URL carries neither MaxID nor MinID.
        getNetData(null, null);
    }

    @Override
    public boolean isHadData(AllPlatformCheckMsg obj) {
        // An empty page counts as no data for the base class.
        return obj.getList().size() == 0 ? false : true;
    }

    /**
     * The first response becomes the held list; later ones are prepended when pageDown was set
     * (refresh) and appended when pageUp was set (load more). A later response with neither bound
     * is not merged.
     */
    @Override
    public void testSuccess2(AllPlatformCheckMsg obj, String pageDown, String pageUp, int pageTime) {
        if (allPlatformCheckMsg == null) {
            allPlatformCheckMsg = obj;
        } else {
            if (pageUp != null) {
                allPlatformCheckMsg.getList().addAll(obj.getList());
            } else if (pageDown != null) {
                allPlatformCheckMsg.getList().addAll(0, obj.getList());
            }
        }
    }

    @Override
    protected void setImage() {
        super.setImage();
        xlv_v_layout.onLoad();
    }


    @Override
    public void getDataFromNetSuccess2InitView() {
        super.getDataFromNetSuccess2InitView();
        // With no messages, load-more is switched off and the tv_doing_allactivity view is hidden;
        // otherwise the whole held list goes to the adapter.
        if (allPlatformCheckMsg != null && allPlatformCheckMsg.getList().size() != 0) {
            xlv_v_layout.setBackgroundColor(getResources().getColor(R.color.mine2_bg));
            xlv_v_layout.setPullLoadEnable(true);
            updateListView(platformMsgAdapter, allPlatformCheckMsg.getList(), this);
        } else {
            xlv_v_layout.setPullLoadEnable(false);
            this.findViewById(R.id.tv_doing_allactivity).setVisibility(View.GONE);
        }
    }

    /**
     * Builds the list URL on a pool thread with a page size of 20 and at most one bound: pageDown
     * becomes MaxID, otherwise pageUp becomes MinID. Example: refresh with first item ID 50
     * appends "&MaxID=50"; load more with last item ID 31 appends "&MinID=31". The network call
     * receives both bounds along with this activity.
     */
    private void getNetData(String pageDown, String pageUp) {
        UtilsTheadPool.runThead(() -> {
            StringBuilder sb = new StringBuilder(UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                    new String[]{"PostApiV2", isCanCancelPlatform ? "UserListPostMessage2" : "UserListPostMessage"},
                    new String[]{"ValidationToken", "PullCount"},
                    new String[]{MyApplication.getUserToken(), "20"}));
            if (pageDown != null) {
                sb.append("&MaxID=").append(pageDown);
            } else if (pageUp != null) {
                sb.append("&MinID=").append(pageUp);
            }
            new ToolsObjectWithNet().getObjectFromNetGsonWithTest_Max_Min(this, sb.toString(), pageDown, pageUp, AllPlatformCheckMsg.class, layoutChangeWithNetHelper);
            // Message 6 is posted to parentHandler once the request call has returned.
            EMessage.obtain(parentHandler, 6);
        });
    }

    @Override
    public void onRefresh() {
        // Uses the first item's postMessageID as the MaxID bound; with no items it passes null, so
        // the request carries no bound.
        String id = allPlatformCheckMsg != null && allPlatformCheckMsg.getList() != null && allPlatformCheckMsg.getList().size() > 0 ?
                ("" + allPlatformCheckMsg.getList().get(0).getPostMessageID()) : null;
        getNetData(id, null);
    }

    @Override
    public void onLoadMore() {
        // Uses the last item's postMessageID as the MinID bound; on an empty list the request
        // carries no bound.
        String id = allPlatformCheckMsg != null && allPlatformCheckMsg.getList() != null && allPlatformCheckMsg.getList().size() > 0 ?
                ("" + allPlatformCheckMsg.getList().get(allPlatformCheckMsg.getList().size() - 1).getPostMessageID()) : null;
        getNetData(null, id);
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    protected void addNewThis() {
        super.addNewThis();
        // Opens a fresh instance of this screen in cancel mode with its own title rather than
        // switching this one.
        Intent intent = new Intent(this, PlatformCheckMsg.class);
        intent.putExtra("title", "从平台下线");
        intent.putExtra(PlatformCheckMsg.ISCANCANCELFROMPLATFORM, true);
        startActivity(intent);
    }

    @Override
    public void OnClick(View v, PlatformCheckMsgDomain obj) {
        ShowWarningMsgBox.show(this, null, "您的作品已在分享平台\n" +
                        "目前的状态是：\n\n" + "【正常上线】\n\n您的操作将直接将作品从分享平台撤回\n请确认",
                "确定", "取消", (dialog, which) -> {
                    shareOrCancel(obj);
                }
        );
    }

    //取消平台
    protected void shareOrCancel(PlatformCheckMsgDomain obj) {
        // Sends the post's ID with IsInPlatform=false on a pool thread; messages 0 and 1 to
        // parentHandler bracket the request. A null result posts message 2 with no text; otherwise
        // message 2 carries the server message, and result code 200 closes this screen.
        UtilsTheadPool.runThead(() -> {
            String[] url_name = new String[]{"PostApiV2", "AuthorShareToPlatform"};
            String[] params_name = new String[]{"ValidationToken", "PostID", "IsInPlatform"};
            String[] params = new String[]{MyApplication.getUserToken(), obj.getPost().getPostID() + "", "false"};
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, url_name, params_name, params);
            EMessage.obtain(parentHandler, 0);
            JustForResultCodeJSX obj_method = new ToolsObjectWithNet().getObjectFromNetGson(getMyActivity(), url, JustForResultCodeJSX.class);
            EMessage.obtain(parentHandler, 1);
            if (obj_method == null) {
                EMessage.obtain(parentHandler, 2);
            } else {
                EMessage.obtain(parentHandler, 2, obj_method.getMessage());
                //操作成功，返回上一个页面
                if (obj_method.getResultCode(this) == 200) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the first item's postMessageID in the "platform_report_msg_ids" preferences under
        // the current user's key; nothing is written when the list is empty or checkUser2 reports
        // the user as unusable.
        if (allPlatformCheckMsg != null && allPlatformCheckMsg.getList() != null && allPlatformCheckMsg.getList().size() > 0) {
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            if (!checkUser2.isCanUse()) return;
            User2 user2 = checkUser2.getUser2();
            int postMessageID = allPlatformCheckMsg.getList().get(0).getPostMessageID();
            UtilsSPWriteRead.wirteInfoToSP(this, "platform_report_msg_ids", user2.getProfile().getPlatformMsg_ids_key(), postMessageID, UtilsSPWriteRead.TYPE_SP_WRITE.INT);
        }

    }

    @Override
    protected boolean isNeed2GetFileServer() {
        // No file server lookup is needed, so upDataListByGetFileServerSuccess stays empty.
        return false;
    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServer) {

    }

    @Override
    public void OnGetPlatformCheckMsg() {
        // A receiver-driven reload reuses onRefresh, so it sends the first item's ID as MaxID, or
        // no bound if the list is empty.
        onRefresh();
    }
}
