/*
 * Shows the account-info menu in a fragment and offers a logout button. findID builds the
 * fragment's item list from a shared static list and adds a test-enrolment item only in debug
 * mode. setOnclick wires logout, which runs on a pool thread: it calls the Logout API, clears
 * local user data and opens LoginActivity.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.GetNetHttpByGet;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.interfaces.DebugValuse;

import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.MenuItem_MyAccountInfo;
import com.bririrel.jsx.domain.UserBaseInfo;
import com.bririrel.jsx.enums.MenuItemType_MyAccountInfo;
import com.bririrel.jsx.fragments.MenuFragment_MyAccountInfo;
import com.bririrel.jsx.interfaces.Const_StringArray;
import com.bririrel.jsx.tools.Tools;

import java.util.ArrayList;

/**
 * 我的-账户信息-修改
 *
 */

public class MyAccountInfoMod extends BaseActivity {


    private TextView tv_logout;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_myaccountinfo);
    }

    @Override
    public void findID() {


        tv_logout = findViewById(R.id.btn_logout);
        MenuFragment_MyAccountInfo fragment =
                new MenuFragment_MyAccountInfo();
        Bundle bundle = new Bundle();

        // The static list is used directly, so the removal and addition below persist for later
        // openings of this screen.
        ArrayList<MenuItem_MyAccountInfo> myAccountInfo =
                Const_StringArray.MINE_3_DOMAINS_MYACCOUNTINFO;

        // Any test item left from an earlier opening is removed first, so reopening in debug mode
        // does not add a second one; the break right after remove keeps the for-each loop from
        // throwing ConcurrentModificationException.
        for (final MenuItem_MyAccountInfo menuItem_myAccountInfo : myAccountInfo) {
            if (menuItem_myAccountInfo.getMyAccountInfo() == MenuItemType_MyAccountInfo.add2UpdataTest) {
                myAccountInfo.remove(menuItem_myAccountInfo);
                break;
            }
        }

        if (DebugValuse.deBug) {
            MenuItem_MyAccountInfo menuItem_myAccountInfo = new MenuItem_MyAccountInfo(MenuItemType_MyAccountInfo.add2UpdataTest, "加入最新版测试");
            menuItem_myAccountInfo.setDes("加入之后您会成为内测用户,会第一时间收到最新功能更新\n---目前只在调试模式使用,没有对用户开放");
            myAccountInfo.add(menuItem_myAccountInfo);
        }


        bundle.putParcelableArrayList("MINE_3_DOMAINS", myAccountInfo);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_all,
                fragment).commit();
    }

    @Override
    public void setOnclick() {

        tv_logout.setOnClickListener(view -> {

            // Runs off the UI thread because getNet blocks; with no usable user nothing happens
            // and no progress is shown.
            UtilsTheadPool.runThead(() -> {
                CheckUser2 checkUser = MyApplication.checkUser2();
                if (!checkUser.isCanUse()) {
                    return;
                }

                UserBaseInfo profile = checkUser.getUser2().getProfile();

                String url = UtilsCompleteNetUrl.completeUrl(
                        ConstHost.HOST_IP_WS,
                        new String[]{"API", "Logout"},
                        new String[]{"ValidationToken", "UUID"},
                        new String[]{MyApplication.getUserToken(),
                                profile.getUUID()});

                // The Logout reply is never read, so local data is cleared and LoginActivity
                // opened even if the request fails or returns null; message 1 follows once that is
                // done.
                EMessage
                        .obtain(parentHandler, 0, "正在注销...");


                //注销登录
                new GetNetHttpByGet()
                        .getNet(getMyActivity(), url);

                //清除本地用户信息
                Tools.clearAllUserData(getMyActivity());
                //跳转到登录页面
                Intent intent = new Intent(
                        getMyActivity(), LoginActivity.class);
                // isLogout true is the same extra ModPwd passes when a forced change is abandoned.
                intent.putExtra("isLogout", true);
                startActivity(intent);

                EMessage.obtain(parentHandler, 1);
                finish();
            });
        });

    }

    @Override
    public void childResume() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

}
