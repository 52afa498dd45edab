/*
 * Builds and handles the account menu. getItemValuse filters the items passed under
 * "MINE_3_DOMAINS": the personal-info item stays only for a usable user who is a teacher in the
 * current school, and the WeChat-binding item only when sharing is usable and WeChat is installed.
 * Every other type passes through. A click opens the activity for that item or, for WeChat, starts
 * login or unbinding. The login code comes back through OpenWeiXinBackSuccessReceiver into
 * OnWeiXinLogin. A successful bind or unbind ends in bindWXStatusChange, which retitles the WeChat
 * item in the shared list and posts message 3 to parentHandler.
 */
package com.bririrel.jsx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.AddOrRemoveTestAppUpDataActivity;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.adapter.MenuAdapter;
import com.bririrel.jsx.adapter.MenuAdapter_MyAccountInfo;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.JustForResultCodeJSX;
import com.bririrel.jsx.domain.MenuItem_MyAccountInfo;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.domain.UserBaseInfo;
import com.bririrel.jsx.enums.MenuItemType_MyAccountInfo;
import com.bririrel.jsx.interfaces.OnGetNetSuccessListener;
import com.bririrel.jsx.receiver.OpenWeiXinBackSuccessReceiver;
import com.bririrel.jsx.server.Share;
import com.bririrel.jsx.tools.Tools;

import java.util.ArrayList;

public class MenuFragment_MyAccountInfo extends MenuFragment<MenuItem_MyAccountInfo> implements OpenWeiXinBackSuccessReceiver.OnOpenWeiXinBackSuccessListener {

    @Override
    protected MenuAdapter getMenuAdapter() {
        return new MenuAdapter_MyAccountInfo(getMyActivity());
    }

    /**
     * getItemValuse clears and refills this list rather than replacing it, so bindWXStatusChange
     * always walks the list that was last returned.
     */
    private ArrayList<MenuItem_MyAccountInfo> menuItem_myAccountInfos;
    @Override
    protected ArrayList<MenuItem_MyAccountInfo> getItemValuse(Bundle arguments) {
        //设置是否显示最后一个个人信息
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        // Stays false unless a usable user exists and is a teacher in the current school, so the
        // personal-info item is hidden otherwise.
        boolean  isShow_PersonInfo = false;
        if (checkUser2.isCanUse() && checkUser2.getUser2().isTeacherInCurSchool()){
            isShow_PersonInfo = true;
        }

        // If the arguments lack this key the result is null, and an empty list is returned.
        ArrayList<MenuItem_MyAccountInfo> menuItem_myAccountInfos_from = arguments.getParcelableArrayList("MINE_3_DOMAINS");
        if (menuItem_myAccountInfos == null) menuItem_myAccountInfos = new ArrayList<>();
        else menuItem_myAccountInfos.clear();

        // Stays false when Share.isCanUseShare fails, so installation is not even checked and the
        // binding item is dropped.
        boolean installWeixin = false;
        if (Share.isCanUseShare(getMyActivity())) {
            //判断是否安装微信
            Share share = new Share(getMyActivity());
            installWeixin = share.isInstallWeixin();
        }
            if (menuItem_myAccountInfos_from != null) {
                for (MenuItem_MyAccountInfo menuItem_myAccountInfo : menuItem_myAccountInfos_from) {
                    //判断是否安装了微信，安装了微信才显示微信绑定按钮
                    MenuItemType_MyAccountInfo myAccountInfoType = menuItem_myAccountInfo.getMyAccountInfo();
                    // 个人信息只对本校教师显示，微信绑定只在安装了微信时显示
                    boolean canAdd2List = (myAccountInfoType == MenuItemType_MyAccountInfo.mode_PersonInfo && isShow_PersonInfo)
                            || (myAccountInfoType == MenuItemType_MyAccountInfo.bind_WeiXin && installWeixin)
                            || (myAccountInfoType != MenuItemType_MyAccountInfo.bind_WeiXin && myAccountInfoType != MenuItemType_MyAccountInfo.mode_PersonInfo);
                    if (canAdd2List){
                        menuItem_myAccountInfos.add(menuItem_myAccountInfo);
                    }
                }
            }

        // 更改绑定微信的按钮
        bindWXStatusChange();
        return menuItem_myAccountInfos;
    }

    @Override
    public void initValues() {
        super.initValues();
        fragmentRegisterReceriver(new OpenWeiXinBackSuccessReceiver(this));
    }

    @Override
    protected void OnItemClick(View view, MenuItem_MyAccountInfo menuItem_myAccountInfo) {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        // Without a usable user, a click on any item does nothing.
        if (!checkUser2.isCanUse()) return;
        User2 user2 = checkUser2.getUser2();
        UserBaseInfo profile = user2.getProfile();
            // 判断是否绑定微信
        boolean isBindedToWX = profile.isIsBindedToWX();
        //^^^^^^^^^^^^^^^^^^^^设置点击事件^^^^^^^^^^^^^^^^^^^
        if (menuItem_myAccountInfo.getMyAccountInfo() == MenuItemType_MyAccountInfo.mode_DisPlayName) {//昵称设置
            Intent ModDisplayName = new Intent(getMyActivity(), com.bririrel.jsx.ModDisplayName.class);
            ModDisplayName.putExtra("title", "修改昵称");
            startActivity(ModDisplayName);
        } else if (menuItem_myAccountInfo.getMyAccountInfo() == MenuItemType_MyAccountInfo.mode_Password) {//修改密码
            Intent ModPwd = new Intent(getMyActivity(), com.bririrel.jsx.ModPwd.class);
            ModPwd.putExtra("title", "修改密码");
            startActivity(ModPwd);
        } else if (menuItem_myAccountInfo.getMyAccountInfo() == MenuItemType_MyAccountInfo.bind_WeiXin) {//绑定微信
            // The profile's binding flag, read at click time, decides between unbinding and
            // starting a WeChat login.
            if (isBindedToWX) {//说明微信是绑定了的
                unBindWeiXin();
                return;
            }
            // If sharing is not usable, the click does nothing.
            if (Share.isCanUseShare(getMyActivity())) {
                //说明是安装了微信的，否则按钮不显示
                Share share = new Share(getMyActivity());
                share.LoginByWeiXin();// 执行这个方法后，会发广播过来，在广播中调
            }
        } else if (menuItem_myAccountInfo.getMyAccountInfo() == MenuItemType_MyAccountInfo.mode_PersonInfo) {//跳转个人信息
            Intent MyPersonalInfoActivity = new Intent(getMyActivity(), com.bririrel.jsx.MyPersonalInfoActivity.class);
            MyPersonalInfoActivity.putExtra("title", "个人信息");
            MyPersonalInfoActivity.putExtra("doing", "确定");
            startActivity(MyPersonalInfoActivity);
        } else if (menuItem_myAccountInfo.getMyAccountInfo() == MenuItemType_MyAccountInfo.add2UpdataTest) {//添加到测试版
            Intent add2UpdaTestActivity = new Intent(getMyActivity(), AddOrRemoveTestAppUpDataActivity.class);
            add2UpdaTestActivity.putExtra("title", "实验室");
            startActivity(add2UpdaTestActivity);
        }
    }

    /**
     * The receiver registered in initValues calls this with the WeChat login code. The code and
     * the user token are sent through Tools.bindWeiXin_token. On success the server message is
     * posted with code 2 and the WeChat item is retitled from the profile flag. On error code 2 is
     * posted, with the server message only when a result exists.
     */
    @Override
    public void OnWeiXinLogin(String WXResCode) {
        String userToken = MyApplication.getUserToken();
        Tools.bindWeiXin_token(getMyActivity(), userToken, WXResCode, new OnGetNetSuccessListener<JustForResultCodeJSX>() {
            @Override
            public void getNetSuccess(JustForResultCodeJSX justForResultCodeJSX) {
                EMessage.obtain(parentHandler, 2, justForResultCodeJSX.getMessage());
                bindWXStatusChange();
            }

            @Override
            public void getNetError(JustForResultCodeJSX errorResult) {
                if (errorResult == null) {
                    EMessage.obtain(parentHandler, 2);
                }else{
                    EMessage.obtain(parentHandler, 2, errorResult.getMessage());
                }
            }

            @Override
            public void endGetNet() {

            }

            @Override
            public void startGetNet() {

            }
        });//更新微信信息
    }

    /**
     * <p>取消微信的绑定 </p>
     */
    protected void unBindWeiXin() {
        // The request runs on a pool thread, so results reach the UI only as messages to
        // parentHandler.
        UtilsTheadPool.runThead(() -> {
            // The URL is built from ConstHost.HOST_IP_WS with path segments API and Unbind, and
            // ValidationToken carries the current user token.
            String ajaxurl_1 = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                    new String[]{"API", "Unbind"}, new String[]{"ValidationToken"},
                    new String[]{MyApplication.getUserToken()});
            //设置加载中的消息
            EMessage.obtain(parentHandler, 0);//加载中
            ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();
            JustForResultCodeJSX justForResultCodeJSX = toolsObjectWithNet.getObjectFromNetGson(getMyActivity(), ajaxurl_1, JustForResultCodeJSX.class);
            EMessage.obtain(parentHandler, 1);//加载结束
            // A null response posts code 2 with no message and leaves the local binding flag
            // untouched.
            if (justForResultCodeJSX != null) {
                EMessage.obtain(parentHandler, 2, justForResultCodeJSX.getMessage());
                // Only result code 200 clears the local flag, saves the user info and retitles the
                // item; any other code only shows the server message.
                if (justForResultCodeJSX.getResultCode(getMyActivity()) == 200){
                    // 解除绑定成功
                    CheckUser2 checkUser2 = MyApplication.checkUser2();
                    // If the user is no longer usable here, the flag is not cleared, even though
                    // unbinding succeeded.
                    if (!checkUser2.isCanUse()) return;
                    User2 user2 = checkUser2.getUser2();
                    user2.getProfile().setIsBindedToWX(false);

                    Tools.saveUserInfo(getMyActivity());
                    bindWXStatusChange();
                }
            } else {
                EMessage.obtain(parentHandler, 2);
            }
        });
    }

    /**
     * <p>更改绑定微信的按钮 </p>
     */

    private void bindWXStatusChange() {
        // Returns early without a usable user, which leaves the title unchanged.
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) return;
        User2 user2 = checkUser2.getUser2();
        UserBaseInfo profile = user2.getProfile();
        // 判断是否绑定微信
        boolean isBindedToWX = profile.isIsBindedToWX();
        // Only the first bind_WeiXin item is retitled, and message 3 is posted only when such an
        // item exists.
        for (MenuItem_MyAccountInfo menuItem_myAccountInfo : menuItem_myAccountInfos) {
            if (menuItem_myAccountInfo.getMyAccountInfo() == MenuItemType_MyAccountInfo.bind_WeiXin) {
                menuItem_myAccountInfo.setTitle(isBindedToWX ? "解除与微信的绑定" : "马上绑定微信");
                EMessage.obtain(parentHandler, 3);
                break;
            }
        }
    }

    @Override
    public void OnShare2OtherSuccess() {

    }

}
