/*
 * Shows one contact's avatar, phone number, names and role label. Tapping the number brings up a
 * dial prompt, and an optional button opens a one-to-one chat. userID and isNeedSend come from
 * saved state or the launching Intent and are written back on save. getDataFromNet tries the
 * user's local contacts first and fetches by ID on a pool thread only when that lookup returns
 * USERTYPE.NONE. In that case testSuccess2 takes the single returned user and caches it as a
 * temporary contact. Both paths set user, which getDataFromNetSuccess2InitView reads to fill the
 * views.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivityWithGetNet;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ShowWarningMsgBox;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.domain.AllSimpleUser;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.SimpleUser;
import cn.com.zalrifen.utils.services.PermissionUtil;

import helper.ImageLoader;

import java.util.List;

/**
 * 本页面可显示 联系人信息：
 * 可能的情况：正常显示 可以发送信息
 * 正常显示，不可发送信息
 */
public class ContactDetails extends BaseActivityWithGetNet<AllSimpleUser> {

    private SimpleDraweeView iv_head_contact;
    private TextView tv_name_des_contact;
    private TextView tv_tel_contact;

    private TextView tv_nick_contact;
    private TextView tv_babyname_contact;

    private Button btn_sendmsg_contact;

    /**
     * Allows the send-message button to show; defaults to false when neither saved state nor the
     * Intent supplies it.
     */
    private boolean isNeedSend;
    /**
     * Stays 0 when no UserID extra was given.
     */
    int userID = 0;

    SimpleUser user;

    @Override
    protected View initViewWithNet(Bundle savedInstanceState) {
        // Saved state wins over the Intent, so a recreated screen keeps showing the same contact.
        if (savedInstanceState != null) {
            isNeedSend = savedInstanceState.getBoolean("isNeedSend", false);
            userID = savedInstanceState.getInt("UserID", 0);
        } else {
            isNeedSend = getIntent().getBooleanExtra("isNeedSend", false);
            userID = getIntent().getIntExtra("UserID", 0);
        }
        return View.inflate(getMyActivity(), R.layout.activity_contactdetails, null);
    }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        // With no usable user, neither the local lookup nor the request happens, so no data
        // callback follows.
        if (checkUser2.isCanUse()) {
            SimpleUser existContact = checkUser2.getUser2().getContactByUserID(userID);
            if (existContact.getUserType() == SimpleUser.USERTYPE.NONE) {//无法从本地找到联系人
                UtilsTheadPool.runThead(() -> {
                    String completeUrl = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "GetUserInfoBaseList"}, new String[]{"UserIDs"}, new String[]{userID + ""});
                    new ToolsObjectWithNet().getObjectFromNetGsonWithTest(getMyActivity(), completeUrl, AllSimpleUser.class, false, layoutChangeWithNetHelper);
                });
            } else {
                user = existContact;
                // A local hit skips the network and reports success straight away, using the
                // cached contact.
                layoutChangeWithNetHelper.getDataFromNetSuccess();
            }
        }
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
        outState.putBoolean("isNeedSend", isNeedSend);
        outState.putInt("UserID", userID);
    }

    @Override
    public void findID() {
        iv_head_contact = (SimpleDraweeView) findViewById(R.id.iv_head_contact);
        tv_name_des_contact = (TextView) findViewById(R.id.tv_name_des_contact);
        tv_tel_contact = (TextView) findViewById(R.id.tv_tel_contact);
        tv_babyname_contact = (TextView) findViewById(R.id.tv_babyname_contact);
        tv_nick_contact = (TextView) findViewById(R.id.tv_nick_contact);
        btn_sendmsg_contact = (Button) findViewById(R.id.btn_sendmsg_contact);
    }

    /**
     * Filled in from user when the views are populated; both the tap handler and the permission
     * callback read it.
     */
    String mobile;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dial prompt appears only once the permission result is complete; a denial does
        // nothing.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionUtil.OnRequestPermissionsResultCallbacks() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms, boolean complete) {
                if (complete) {
                    hadPermission();
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> permissions, boolean hasPermanentlyDenied) {

            }
        });
    }

    private void hadPermission() {
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        ShowWarningMsgBox.show(getMyActivity(), "拨打电话", mobile, "拨打", "取消", (dialog, which) -> startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile))));
    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServerAddr) {
        // This can run before user is loaded or before the avatar view is found, so both are
        // checked first.
        if (user != null && iv_head_contact != null) {
            ImageLoader.loadImage_Head_net(iv_head_contact, user.getHeadURL());
        }
    }

    @Override
    public void getDataFromNetSuccess2InitView() {
        super.getDataFromNetSuccess2InitView();
        if (user != null) {
            ImageLoader.loadImage_Head_net(iv_head_contact, user.getHeadURL());

            mobile = user.getMobile();
            tv_tel_contact.setText(mobile);
            Drawable drawable = getResources().getDrawable(R.drawable.tel);
            // setCompoundDrawables uses the drawable's own bounds, so the icon is sized here to
            // 30dp square, converted to pixels.
            drawable.setBounds(0, 0, UtilsPic.Dp2Px(this, 30), UtilsPic.Dp2Px(this, 30));
            tv_tel_contact.setCompoundDrawables(null, null, drawable, null);
            tv_tel_contact.setOnClickListener(v -> {//拨打电话
                // With no number, a tap does nothing.
                if (mobile != null) {
                    hadPermission();
                }
            });
            // 全局获取当前学校权限
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            if (checkUser2.isCanUse()) {
                // The label depends on the contact's roster type; without a usable user the label
                // keeps its layout default.
                if (checkUser2.getUser2().isTeacherOrManager(user.getRosterTypeID())) {
                    tv_name_des_contact.setText("教师名字:");
                } else {
                    tv_name_des_contact.setText("学生名字:");
                }
            }
            // The button shows only when three things hold: there is a usable user, the contact is
            // not that user, and the caller asked for sending.
            if (checkUser2.isCanUse() && checkUser2.getUser2().getProfile().getUserID() != user.getUserID() && isNeedSend) {
                btn_sendmsg_contact.setVisibility(View.VISIBLE);
            } else {
                btn_sendmsg_contact.setVisibility(View.GONE);
            }
            tv_nick_contact.setText(user.getDisplayName());
            tv_babyname_contact.setText(user.getRosterName());
            btn_sendmsg_contact.setOnClickListener(v -> {//直接发送信息
                CheckUser2 checkUser22 = MyApplication.checkUser2();
                if (!checkUser22.isCanUse()) return;
                // The chat target is recorded on the current user with this contact's ID before
                // ChatActivity is started.
                checkUser22.getUser2().setChatRoomData(-1, user.getUserID(), 1);
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("doing", "个人信息");
                intent.putExtra("title", user.getDisplayName());
                startActivity(intent);
            });
        }

    }

    @Override
    public boolean isHadData(AllSimpleUser object) {
        // Exactly one user counts as data; zero or several are treated as none, which is what lets
        // testSuccess2 take index 0 without further checks.
        return object != null && object.getUsers().size() == 1;
    }

    @Override
    public void testSuccess2(AllSimpleUser object, String requestResult, String url, int id) {
        user = object.getUsers().get(0);
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (checkUser2.isCanUse()) {
            // The fetched user is added to the current user's temporary contacts only when there
            // is a usable user.
            checkUser2.getUser2().getTempContact().add(user);//作为临时联系人缓存
        }
    }

    @Override
    public void childResume() {

    }

    @Override
    public void setOnclick() {

    }
}
