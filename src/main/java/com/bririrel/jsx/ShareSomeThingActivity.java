/*
 * Lets the user share one item, a live or a post described by a ShareDomain, in two ways: to their
 * own user groups on the server, or through the Share helper to the QQ, QZONE, WEIXIN and FRIENDS
 * share types. initView loads the ShareDomain from saved state or the intent and sets isLiveShare,
 * which then picks the live or the post endpoint in every URL built here. setOnclick builds
 * withDivideArrayList, a flat list of label rows and group rows. setData hands that list to the
 * adapter, and item clicks and share2other read it. The group selection is stored as a choice flag
 * on the user's UserGroup objects, so onDestroy resets it.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.GetNetHttpByGet;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.domains.JustForResultCode;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.adapter.SelectClassForCreateNewAdapter;
import com.bririrel.jsx.domain.AllUserGroupAdminOrNot;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.ShareDomain;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.domain.UserGroup;
import com.bririrel.jsx.domain.UserGroupWithDivide;
import com.bririrel.jsx.domain.VisitorPermission;
import com.bririrel.jsx.interfaces.Const;
import com.bririrel.jsx.receiver.OpenWeiXinBackSuccessReceiver;
import com.bririrel.jsx.receiver.Share2OtherSuccessReceiver;
import com.bririrel.jsx.server.Share;
import com.bririrel.jsx.tools.Tools;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Share calls back here when a jump to an external app starts and finishes. The
 * OpenWeiXinBackSuccessReceiver registered in initView calls OnShare2OtherSuccess after an
 * external share succeeds.
 */
public class ShareSomeThingActivity extends BaseActivity implements Share.OnShareJumpCompleteListener, OpenWeiXinBackSuccessReceiver.OnOpenWeiXinBackSuccessListener {
    private XListView xListView;
    private Button btn_sharesomething;
    SelectClassForCreateNewAdapter classForCreateNewAdapter;
    private ImageView iv_share_qq;
    private ImageView iv_share_qzone;
    private ImageView iv_share_weixin;
    /**
     * Stays null until setOnclick finds groups the user may share to. Rows whose getType() is 1
     * carry a UserGroup, and only those rows are read for selection. Rows built from a title
     * string serve as section labels.
     */
    ArrayList<UserGroupWithDivide> withDivideArrayList;
    private ShareDomain shareDomain;
    /**
     * Copied from shareDomain.isLive() in initView. It picks the LiveApi endpoints over the post
     * endpoints in getShareUrl, share2other and OnShare2OtherSuccess, and it picks the live or the
     * post send permission in setOnclick.
     */
    private boolean isLiveShare;
    private Share share;
    private LinearLayout ll_share2other_share;
    private ImageView iv_share_friends;

    @Override
    public boolean isCanStartThisActivity() {
        // The activity may open only when Share.isCanUseShare allows it for this activity.
        return Share.isCanUseShare(getMyActivity());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sharesomething);
        share = new Share(this);
        // Restored state takes priority over the intent, so the same item survives recreation.
        // onMySaveInstanceState writes the item under the same "ShareDomain" key.
        if (savedInstanceState != null) {
            shareDomain = savedInstanceState.getParcelable("ShareDomain");
        } else {
            Intent intent = getIntent();
            shareDomain = intent.getParcelableExtra("ShareDomain");
        }

        // Without an item there is nothing to share, so an error message is posted and the
        // activity finishes. The receiver is registered and isLiveShare is set only on the valid
        // path.
        if (shareDomain == null) {
            EMessage.obtain(parentHandler, 2, "参数错误");
            finishByUI();
        } else {
            activityRegisterReceriver(new OpenWeiXinBackSuccessReceiver(this));
            isLiveShare = shareDomain.isLive();
        }
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
        outState.putParcelable("ShareDomain", shareDomain);
    }

    @Override
    public void childResume() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled result returns before the Tencent SDK sees it. Any other result goes to
        // Tencent.onActivityResultData, whose listener here only logs the outcome.
        if (resultCode == RESULT_CANCELED) { // 如果取消分享，就直接返回
            return;
        }
        Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
            @Override
            public void onError(UiError uiError) {
                ELog.i("onActivityResultData", "onError");
            }

            @Override
            public void onComplete(Object o) {
                ELog.i("onActivityResultData", "onComplete");
            }

            @Override
            public void onCancel() {
                ELog.i("onActivityResultData", "onCancel");
            }
        });
    }

    @Override
    public void findID() {
        ll_share2other_share = (LinearLayout) findViewById(R.id.ll_share2other_share);
        LinearLayout ll_share2class_sharesomething = (LinearLayout) findViewById(R.id.ll_share2class_sharesomething);
        btn_sharesomething = (Button) findViewById(R.id.btn_sharesomething);
        xListView = (XListView) findViewById(R.id.xlv_share);
        iv_share_qq = (ImageView) findViewById(R.id.iv_share_qq);
        iv_share_qzone = (ImageView) findViewById(R.id.iv_share_qzone);
        iv_share_weixin = (ImageView) findViewById(R.id.iv_share_weixin);
        iv_share_friends = (ImageView) findViewById(R.id.iv_share_friends);

        // The share-to-group section is always shown; setOnclick decides later whether its button
        // is shown and enabled.
        ll_share2class_sharesomething.setVisibility(View.VISIBLE);
    }

    /**
     * Visitor permission 10006 is checked first, and nothing happens if it is refused. Otherwise
     * the local image is copied by loadICON2SDCard, and the title, the link from getShareUrl and
     * that copy go to the Share method that matches the type.
     */
    private void startShare2Other(Share.ShareType type, String imgpath) {
        if (!VisitorPermission.isVisitorCanDo(this, 10006)) {
            return;
        }
        String title = shareDomain.getTitle();
        String imgPath = loadICON2SDCard(imgpath);
        switch (type) {
            case QQ:
                shareVideo2QQ(title, getShareUrl(), imgPath);
                break;
            case QZONE:
                shareVideo2QQKJ(title, getShareUrl(), imgPath);
                break;
            case WEIXIN:
                shareVideo2Weixin(title, getShareUrl(), imgPath);
                break;
            case FRIENDS:
                shareVideo2friends(title, getShareUrl(), imgPath);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the path of a JPEG to use as the share thumbnail. The image at path is decoded and
     * saved as share.jpg under Const.SHARE_TMP. If either the decode or the saved path is null,
     * the bundled icon_share drawable is written as icon_share.jpg at quality 50 instead,
     * replacing any older copy. An IOException while writing returns null.
     */
    private String loadICON2SDCard(String path) {
        try {
            Bitmap localZoom = BitmapFactory.decodeFile(path);
            String pathSaved = UtilsPic.saveImageByImgChange(localZoom, Const.SHARE_TMP, "share.jpg");
            ELog.i("loadICON2SDCard", pathSaved);
            if (pathSaved != null && localZoom != null) {
                return pathSaved;
            } else {
                String filePath = Const.SHARE_TMP + "/" + "icon_share.jpg"; //分享的图片在SD卡存储的地址
                File thumbFile = new File(filePath);
                if (thumbFile.exists()) {
                    thumbFile.delete();
                }
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share);
                FileOutputStream fos = new FileOutputStream(thumbFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                fos.flush();
                fos.close();
                // The fallback bitmap is only needed for the write, so it is recycled once the
                // file is closed.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                return thumbFile.getAbsolutePath();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the post preview link on HOST_IP_WS from the path segments PostApiV2 and Preview. The
     * name and value arrays line up by index, so PostID takes id and IsShared takes "true".
     */
    private String getPreview(int id) {
        return UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                new String[]{"PostApiV2", "Preview"},
                new String[]{"PostID", "IsShared"},
                new String[]{id + "", "true"});
    }

    /**
     * A live item links to LiveApi/Client/PublicShare with its LiveID. A post uses getPreview, so
     * a post with ID 42 gives the Preview link with PostID 42 and IsShared true.
     */
    private String getShareUrl() {
        return isLiveShare ? UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                new String[]{"LiveApi", "Client", "PublicShare"},
                new String[]{"LiveID"},
                new String[]{shareDomain.getID() + ""}) : getPreview(shareDomain.getID());
    }

    @Override
    protected void setData() {
        super.setData();
        // The adapter is created once and reused; later calls only refresh its rows from
        // withDivideArrayList.
        if (classForCreateNewAdapter == null) {
            classForCreateNewAdapter = new SelectClassForCreateNewAdapter(this);
            xListView.setAdapter(classForCreateNewAdapter);
        }
        updateListView(classForCreateNewAdapter, withDivideArrayList, this);
    }


    @Override
    public void setOnclick() {
        share.setOnShareJumpCompleteListener(this);
        // For a live item the external share row appears only when the item allows public sharing.
        // A post always shows it.
        if (isLiveShare) {
            ll_share2other_share.setVisibility(shareDomain.isPublicShareEnable() ? View.VISIBLE : View.GONE);
        } else {
            ll_share2other_share.setVisibility(View.VISIBLE);
        }
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        CheckUser2 checkUser = MyApplication.checkUser2();
        // With no usable logged-in user, the method returns before any of the click listeners
        // below are set, so the share icons, the list and the group button get none.
        if (!checkUser.isCanUse()) {
            return;
        }
        User2 user = checkUser.getUser2();
        AllUserGroupAdminOrNot allUserGroupAdminOrNot = user.getAllUserGroupsDivide(false);
        // Group sharing is offered only when the user has at least one group and may transmit
        // products. Otherwise the button is disabled and hidden, and withDivideArrayList is not
        // built here.
        if (allUserGroupAdminOrNot.size() > 0 && user.isCanTransmitProduct(this)) {
            withDivideArrayList = new ArrayList<>();
            ArrayList<UserGroup> adminUserGroups = allUserGroupAdminOrNot.getAdminUserGroups();
            // A label row is added only when its section has groups, so an empty section shows no
            // label.
            if (adminUserGroups.size() != 0) {
                withDivideArrayList.add(new UserGroupWithDivide("我管理的班级"));
            }
            for (UserGroup each : adminUserGroups) {
                withDivideArrayList.add(new UserGroupWithDivide(each));
            }

            // Groups the user does not manage are listed only if the user may send this kind of
            // item, live or post, as a common user.
            boolean canSend = isLiveShare ? user.isCanSendLiveByCommonUser() : user.isCanSendPostByCommonUser();
            if (canSend) {
                ArrayList<UserGroup> adminNotUserGroups = allUserGroupAdminOrNot.getAdminNotUserGroups();
                if (adminNotUserGroups.size() != 0) {
                    withDivideArrayList.add(new UserGroupWithDivide("非我管理的班级"));
                }
                for (UserGroup each : adminNotUserGroups) {
                    withDivideArrayList.add(new UserGroupWithDivide(each));
                }
            }

            EMessage.obtain(parentHandler, 7);

            btn_sharesomething.setEnabled(true);
            btn_sharesomething.setVisibility(View.VISIBLE);
        } else {
            btn_sharesomething.setEnabled(false);
            btn_sharesomething.setVisibility(View.GONE);
        }

        //QQ分享
        iv_share_qq.setOnClickListener(v -> startShare2Other(Share.ShareType.QQ, shareDomain.getLocaImg()));

        //QQ空间分享
        iv_share_qzone.setOnClickListener(v -> startShare2Other(Share.ShareType.QZONE, shareDomain.getLocaImg()));

        //微信分享
        iv_share_weixin.setOnClickListener(v -> startShare2Other(Share.ShareType.WEIXIN, shareDomain.getLocaImg()));

        iv_share_friends.setOnClickListener(v -> startShare2Other(Share.ShareType.FRIENDS, shareDomain.getLocaImg()));

        //选择班级
        xListView.setOnItemClickListener((parent, view, position, id) -> {
            // Items are read from the list's own adapter by position. Null items and rows whose
            // type is not 1 are ignored.
            Object item = xListView.getAdapter().getItem(position);
            if (item == null) {
                return;
            }
            if (item instanceof UserGroupWithDivide) {
                UserGroupWithDivide itemObj = (UserGroupWithDivide) item;
                if (itemObj.getType() != 1) {
                    return;
                }
                UserGroupWithDivide userGroupWithDivide;
                // The matching row is found in withDivideArrayList by UserGroupID, and its choice
                // flag is toggled. For example, tapping group 5 once selects it and tapping it
                // again clears it. Only the first match changes.
                for (UserGroupWithDivide each : withDivideArrayList) {
                    if (each.getType() == 1
                            && itemObj.getUserGroup().getUserGroupID() == each.getUserGroup().getUserGroupID()) {
                        userGroupWithDivide = each;
                        boolean choice = !userGroupWithDivide.getUserGroup().isChoice();
                        userGroupWithDivide.getUserGroup().setChoice(choice);
                        break;
                    }
                }
                EMessage.obtain(parentHandler, 7);
            }
        });

        //分享到班级
        btn_sharesomething.setOnClickListener(v -> share2other());
    }

    /**
     * Each of these four helpers forwards the title, the fixed text from getDes, the link URL
     * (passed as feature) and the thumbnail path to one Share method.
     */
    private void shareVideo2friends(String theme, String feature, String shareImgUrl) {
        share.shareToFriends(theme, getDes(), feature, shareImgUrl);    //分享朋友圈
    }

    private void shareVideo2QQKJ(String theme, String feature, String shareImgUrl) {
        share.shareToQzone(theme, getDes(), feature, shareImgUrl); //QQ空间分享
    }

    private void shareVideo2Weixin(String theme, String feature, String shareImgUrl) {
        share.shareToWeiXin(theme, getDes(), feature, shareImgUrl); //分享给微信好友
    }

    private void shareVideo2QQ(String theme, String feature, String shareImgUrl) {
        share.shareToQQ(theme, getDes(), feature, shareImgUrl);  //QQ分享
    }

    /**
     * Runs on UtilsTheadPool. It builds the live or post Share URL with the user token and item
     * ID, then appends one UserGroupIDs parameter for each chosen group row. For example, chosen
     * groups 3 and 8 add &UserGroupIDs=3&UserGroupIDs=8. The request is bracketed by messages 0
     * and 1, and message 2 then carries the server's message, or no text if the result is null.
     */
    private void share2other() {
        UtilsTheadPool.runThead(() -> {
            StringBuilder stringBuilder;
            if (isLiveShare) {
                stringBuilder = new StringBuilder(UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                        new String[]{"LiveApi", "Client", "Share"}, new String[]{"ValidationToken", "LiveID"},
                        new String[]{MyApplication.getUserToken(), shareDomain.getID() + ""}));
            } else {
                stringBuilder = new StringBuilder(UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                        new String[]{"PostApiV2", "Share"}, new String[]{"ValidationToken", "PostID"},
                        new String[]{MyApplication.getUserToken(), shareDomain.getID() + ""}));
            }
            for (UserGroupWithDivide each : withDivideArrayList) {
                if (each.getType() != 1) {
                    continue;
                }
                UserGroup userGroup = each.getUserGroup();
                if (userGroup.isChoice()) {
                    stringBuilder.append("&UserGroupIDs=");
                    stringBuilder.append(userGroup.getUserGroupID());
                }
            }
            EMessage.obtain(parentHandler, 0, "正在分享...");
            JustForResultCode result = new ToolsObjectWithNet().getObjectFromNetGson_JustForResultCode(getMyActivity(), stringBuilder.toString());
            EMessage.obtain(parentHandler, 1);
            if (result == null) {
                EMessage.obtain(parentHandler, 2);
                return;
            } else {
                EMessage.obtain(parentHandler, 2, result.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清除班级的选择状态
        CheckUser2 checkUser = MyApplication.checkUser2();
        // Choice flags live on the user's own UserGroup objects, so they would outlast this
        // screen; only the admin groups are cleared here.
        if (!checkUser.isCanUse() ) {
            return;
        }
        ArrayList<UserGroup> adminUserGroups = checkUser.getUser2().getAllAdminUserGroup();
        for (int i = 0; i < adminUserGroups.size(); i++) {
            adminUserGroups.get(i).setChoice(false);
        }
    }

    /**
     * 分享跳转完毕
     */
    @Override
    public void shareJumpCompleted(Share.ShareType type) {
        EMessage.obtain(parentHandler, 1);
    }

    @Override
    public void shareJumpStart(Share.ShareType type) {
        // Share calls this when a jump to an external app begins. It posts message 0, as
        // share2other does before its request, and shareJumpCompleted posts 1.
        EMessage.obtain(parentHandler, 0);
    }

    @Override
    public void OnWeiXinLogin(String code) {
        // donothing
    }

    /**
     * After an external share succeeds, a broadcast whose action is Share2OtherSuccessReceiver's
     * canonical name carries the ShareDomain. A background GET then tells the server:
     * LiveApi/Client/PublicShareSuccess with LiveID for a live, or API/PostPublicShareSuccess with
     * PostID for a post, both with the user token.
     */
    @Override
    public void OnShare2OtherSuccess() {
        // 分享成功事件
        Intent shareIntent = new Intent(Share2OtherSuccessReceiver.class.getCanonicalName());
        shareIntent.putExtra("ShareDomain", shareDomain);
        Tools.sendMyBroadCastReceiver(this, shareIntent);
        UtilsTheadPool.runThead(() -> {
            // 通知服务器分享成功
            String url = isLiveShare ? UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                    new String[]{"LiveApi", "Client", "PublicShareSuccess"},
                    new String[]{"ValidationToken", "LiveID"},
                    new String[]{MyApplication.getUserToken(), shareDomain.getID() + ""}) : UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                    new String[]{"API", "PostPublicShareSuccess"},
                    new String[]{"ValidationToken", "PostID"},
                    new String[]{MyApplication.getUserToken(), shareDomain.getID() + ""});
            new GetNetHttpByGet().getNet(ShareSomeThingActivity.this, url);
        });
    }

    /**
     * Fixed description text used by all four external share calls.
     */
    private String getDes() {
        return "为传承而记录";
    }
}
