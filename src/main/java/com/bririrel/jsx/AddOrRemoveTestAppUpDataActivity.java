/*
 * Adds the current or another user to the app-update test group, or removes them, through a web
 * API. The checkbox decides between add and remove and relabels the two buttons to match. The
 * "current user" button authenticates with the token stored in MyApplication. The other button
 * sends the typed user name and password, which the history popup can fill from saved logins. Each
 * request runs on a pool thread, its result is posted to parentHandler as message code 2, and on
 * success the fields are cleared on the UI thread.
 */
package com.bririrel.jsx;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ShowPopMenu_ListView;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.domain.JustForResultCodeJSX;
import com.bririrel.jsx.domain.SimpleUser_LogIn;
import com.bririrel.jsx.tools.Tools;

import java.util.ArrayList;

public class AddOrRemoveTestAppUpDataActivity extends BaseActivity {

    @BindView(R.id.et_push_name_addappupdata)
    EditText etPushNameAddappupdata;
    @BindView(R.id.et_push_pwd_addappupdata)
    EditText etPushPwdAddappupdata;
    @BindView(R.id.btn_push_cur_user_addappupdata)
    Button btnPushCurUserAddappupdata;
    @BindView(R.id.btn_push_not_cur_user_addappupdata)
    Button btnPushNotCurUserAddappupdata;
    @BindView(R.id.cb_is_add_addappupdata)
    CheckBox cb_is_add_addappupdata;
    /**
     * Saved logins for the history popup. Loaded from the "historyLogin" file on the first tap of
     * the history icon and reused afterwards, so later changes to that file are not seen while
     * this activity lives.
     */
    private ArrayList<SimpleUser_LogIn> simpleUser_LogIns;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_addappupdata);
        ButterKnife.bind(this);
    }

    @Override
    public void setOnclick() {
        // The listener only relabels the widgets. The checked state itself is read again inside
        // getNet when a request is sent, so the labels and the endpoint chosen always agree.
        cb_is_add_addappupdata.setOnCheckedChangeListener((buttonView, isChecked) -> {
            //更改checked的文字为加入测试，还是放弃测试
            runOnUiThread(() -> {
                if (isChecked) {
                    cb_is_add_addappupdata.setText("加入测试");
                    btnPushCurUserAddappupdata.setText("当前用户加入测试组");
                    btnPushNotCurUserAddappupdata.setText("非当前用户加入测试组");
                } else {
                    cb_is_add_addappupdata.setText("放弃测试");
                    btnPushCurUserAddappupdata.setText("当前用户移除测试组");
                    btnPushNotCurUserAddappupdata.setText("非当前用户移除测试组");
                }
            });
        });


    }

    /**
     * The history icon opens the saved-login popup. The current-user button calls getNet with
     * true, which authenticates by token. The other button calls it with false, which
     * authenticates with the typed credentials.
     */
    @OnClick({R.id.iv_history_addappupdata, R.id.btn_push_cur_user_addappupdata, R.id.btn_push_not_cur_user_addappupdata})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_history_addappupdata:
                getHistory(view);
                break;
            case R.id.btn_push_cur_user_addappupdata:
                getNet(true);
                break;
            case R.id.btn_push_not_cur_user_addappupdata:
                getNet(false);
                break;
        }
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
    }

    @Override
    public void childResume() {

    }

    private void getHistory(View view) {
        // Null means "not loaded yet"; an empty list means "loaded, but nothing usable", and in
        // that case the file is not read again.
        if (simpleUser_LogIns == null) {
            Object lasts = Tools.getObject(getFilesDir().getAbsolutePath() + "/historyLogin");
            simpleUser_LogIns = new ArrayList<>();
            // The instanceof check leaves the list empty when the file is missing or holds
            // something other than a list. Entries with an empty user name are dropped, so the
            // popup shows only named accounts.
            if (lasts != null && lasts instanceof ArrayList) {
                for (SimpleUser_LogIn simpleUser : (ArrayList<SimpleUser_LogIn>) lasts) {
                    if (!TextUtils.isEmpty(simpleUser.getUserName())) {
                        simpleUser_LogIns.add(simpleUser);
                    }
                }
            }
        }

        ShowPopMenu_ListView<SimpleUser_LogIn> popMenu = new ShowPopMenu_ListView<>();
        // Picking an entry fills both fields, so a "not current user" request can be sent without
        // typing.
        popMenu.setOnPopMenuClickListener((listData, position, id) -> {
            runOnUiThread(() -> {
                etPushNameAddappupdata.setText(listData.getUserName());
                etPushPwdAddappupdata.setText(listData.getPassword());
            });
        });
        popMenu.showPop(this, view, simpleUser_LogIns, null, false);
    }

    /**
     * 获取网络数据
     *
     * @param isCurUser 是否是当前用户
     */
    private void getNet(boolean isCurUser) {
        // The widgets are read inside the pool task, so their values are taken at the moment the
        // task runs, not at the moment of the click.
        UtilsTheadPool.runThead(() -> {
            String userName = etPushNameAddappupdata.getText().toString().trim();
            String pwd = etPushPwdAddappupdata.getText().toString().trim();
            boolean sele = cb_is_add_addappupdata.isChecked();
            String url = null;
            String AddUpdateAppUser = "AddUpdateAppUser";
            String RemoveUpdateAppUser = "RemoveUpdateAppUser";
            // Both branches pick the endpoint the same way: checked gives AddUpdateAppUser and
            // unchecked gives RemoveUpdateAppUser. Only the credential query parameters differ.
            if (isCurUser) {
                url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", sele ? AddUpdateAppUser : RemoveUpdateAppUser}, new String[]{"ValidationToken"}, new String[]{MyApplication.getUserToken()});
            } else {
                // Both trimmed values must be non-empty, otherwise an error message is shown and
                // no request is sent. The token branch has no such check.
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd)) {
                    EMessage.obtain(parentHandler, 2, "用户名或者密码不能为空");
                    return;
                }
                url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", sele ? AddUpdateAppUser : RemoveUpdateAppUser}, new String[]{"ValidationUsername", "ValidationPassword"}, new String[]{userName, pwd});
            }
            JustForResultCodeJSX domain = new ToolsObjectWithNet().getObjectFromNetGson(getMyActivity(), url, JustForResultCodeJSX.class);
            // Only result code 200 counts as success. The server's message is shown in both
            // outcomes, and a null response (no parsed result) shows an empty message.
            if (domain != null && domain.getResultCode(getMyActivity()) == 200) {
                EMessage.obtain(parentHandler, 2, domain.getMessage());
                //清空输入框
                runOnUiThread(() -> {
                    etPushNameAddappupdata.setText("");
                    etPushPwdAddappupdata.setText("");
                });

            } else {
                EMessage.obtain(parentHandler, 2, domain == null ? "" : domain.getMessage());
            }

        });
    }
}
