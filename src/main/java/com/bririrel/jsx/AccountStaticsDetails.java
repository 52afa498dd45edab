/*
 * Shows the list of unactivated accounts for one user group, using the AccountStatics handed over
 * by the launching screen. initView restores the group and the teacher flag from saved state or
 * the intent. findID then builds the adapter and starts a background request for the roster, and
 * setData fills the list from the parsed response. The roster type sent is 1 when isTeacher is
 * true and 2 otherwise, and pull refresh and load-more are both switched off.
 */
package com.bririrel.jsx;

import android.os.Bundle;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.adapter.UnactivatedAccountAdapter;
import com.bririrel.jsx.domain.AccountStatics;

/**
 * 未启用账号统计--弃用
 */
@Deprecated
public class AccountStaticsDetails extends BaseActivity {


    /**
     * Group whose roster is shown; its UserGroupID goes into the request built in findID.
     */
    private AccountStatics accountStatistics;
    /**
     * Written on the worker thread by the request and read by setData; null until a response has
     * been parsed.
     */
    AllUnactivatedAccount allUnactivatedAccount;
    private boolean isTeacher;
    private UnactivatedAccountAdapter adapter;
    private XListView xlv_accountstaticsdetails;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_accountstatiscsdetails);
        // Saved state is checked before the intent, so the group and flag chosen at launch survive
        // recreation.
        if (savedInstanceState != null) {
            accountStatistics = (AccountStatics) savedInstanceState.getSerializable("AccountStatics");
            isTeacher = savedInstanceState.getBoolean("isTeacher", false);
        } else {
            accountStatistics = (AccountStatics) getIntent().getSerializableExtra("AccountStatics");
            isTeacher = getIntent().getBooleanExtra("isTeacher", false);
        }
    }

    @Override
    public void onMySaveInstanceState(Bundle savedInstanceState) {
        if (accountStatistics != null)
            savedInstanceState.putSerializable("AccountStatics", accountStatistics);
        savedInstanceState.putBoolean("isTeacher", isTeacher);
    }

    @Override
    public void findID() {
        xlv_accountstaticsdetails = (XListView) findViewById(R.id.xlv_accountstaticsdetails);
        adapter = new UnactivatedAccountAdapter(this);
        xlv_accountstaticsdetails.setAdapter(adapter);
        // Runs off the main thread. It posts code 0 before the request and 1 after it, then one of
        // three codes: 2 when nothing came back, 2 with the server message for a result code other
        // than 200, or 7 on success.
        Runnable runnable = () -> {
            // Example: with isTeacher false and a group ID of 12, the query carries UserGroupID=12
            // and RosterTypeID=2.
            String url = UtilsCompleteNetUrl.completeUrl(
                    ConstHost.HOST_IP_WS,
                    new String[]{"ReportApi", "Manager", "AccountReportUnactivedRosterList"},
                    new String[]{"ValidationToken", "UserGroupID", "RosterTypeID"},
                    new String[]{MyApplication.getUserToken(), accountStatistics.getUserGroupID() + "", (isTeacher ? 1 : 2) + ""});

            EMessage.obtain(parentHandler, 0);
            allUnactivatedAccount = new ToolsObjectWithNet().getObjectFromNetGson(getMyActivity(), url,
                    AllUnactivatedAccount.class);
            EMessage.obtain(parentHandler, 1);
            if (allUnactivatedAccount == null) {
                EMessage.obtain(parentHandler, 2);
            } else if (allUnactivatedAccount.getResultCode(this) != 200) {
                EMessage.obtain(parentHandler, 2, allUnactivatedAccount.getMessage());
            } else {
                EMessage.obtain(parentHandler, 7);
            }
        };
        UtilsTheadPool.runThead(runnable);
    }

    @Override
    protected void setData() {
        super.setData();
        // Reads the rosters of the stored response, so it depends on the request having finished
        // with a non-null result.
        updateListView(adapter, allUnactivatedAccount.getRosters(), this);
    }


    @Override
    public void setOnclick() {
        xlv_accountstaticsdetails.setPullRefreshEnable(false);
        xlv_accountstaticsdetails.setPullLoadEnable(false);
    }

    @Override
    public void childResume() {

    }
}
