/*
 * Shows account activation totals for guardians on the left and teachers on the right, as two wave
 * gauges with percentages, plus a list of user groups sorted for the selected side. findID starts
 * both wave animations and a background request for the group report, and onDestroy stops the
 * waves. A successful response calls clickChanged, which flips isTeacher and posts code 7, and
 * setData then fills in the counts, gauges and sorted list. Tapping either gauge flips the side
 * again, and tapping a group that has accounts opens AccountStaticsDetails for it.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.adapter.AccountStaticsAdapter;
import com.bririrel.jsx.domain.AccountStatics;
import com.bririrel.jsx.domain.AllAccountStatics;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.server.AccountStaticsComparator;
import com.bririrel.jsx.view.WaterWaveView;

import java.util.Collections;

/**
 * 未启用账号统计--弃用
 */
@Deprecated
public class AccountStatistics extends BaseActivity {

    private WaterWaveView wwv_l_accuontstatics;
    private WaterWaveView wwv_r_accuontstatics;
    private XListView xListView;
    private TextView tv_precent_l_accountstatics;
    private TextView tv_precent_r_accountstatics;
    private TextView tv_l_num_accountstatics;
    private TextView tv_r_num_accountstatics;
    /**
     * Starts true, but the first successful load flips it through clickChanged, so the guardian
     * side is the first one selected.
     */
    private boolean isTeacher = true;
    /**
     * Set by the worker thread; until it and its report are non-null, clickChanged does nothing.
     */
    AllAccountStatics allAccountStatics;
    private AccountStaticsAdapter adapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_accountstatiscs);
    }

    @Override
    public void onMySaveInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wwv_l_accuontstatics.stopWave();
        wwv_r_accuontstatics.stopWave();
    }

    @Override
    public void findID() {
        tv_precent_l_accountstatics = (TextView) findViewById(R.id.tv_precent_l_accountstatics);
        tv_precent_r_accountstatics = (TextView) findViewById(R.id.tv_precent_r_accountstatics);
        tv_l_num_accountstatics = (TextView) findViewById(R.id.tv_l_num_accountstatics);
        tv_r_num_accountstatics = (TextView) findViewById(R.id.tv_r_num_accountstatics);
        wwv_l_accuontstatics = (WaterWaveView) findViewById(R.id.wwv_l_accuontstatics);
        wwv_r_accuontstatics = (WaterWaveView) findViewById(R.id.wwv_r_accuontstatics);
        wwv_l_accuontstatics.startWave();
        wwv_r_accuontstatics.startWave();
        xListView = (XListView) findViewById(R.id.xlv_accountstatics);
        adapter = new AccountStaticsAdapter(this);
        xListView.setAdapter(adapter);
        // Runs off the main thread and returns before any request when checkUser2 reports the user
        // cannot be used.
        Runnable runnable = () -> {
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            if (!checkUser2.isCanUse()) return;
            User2 user = checkUser2.getUser2();
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"ReportApi", "Manager", "AccountReportUserGroupList"}, new String[]{"ValidationToken"}, new String[]{MyApplication.getUserToken()});
            // The school filter is added by hand with a leading '&'. Example: school 35 adds
            // &SchoolID=35, while a school ID of 0 or less, or a user with no school, sends no
            // filter.
            StringBuilder sb = new StringBuilder(url);
            if (!user.isNotBelongSchools()) {
                if (user.getCurUserSchool().getUserSchool().getSchoolID() > 0) {
                    sb.append("&SchoolID=");
                    sb.append(user.getCurUserSchool()
                            .getUserSchool().getSchoolID());
                }
            }
            // Same codes as the detail screen (0, 1, then 2 on failure). On success, though,
            // clickChanged runs instead of posting 7 directly, so the first load also toggles the
            // side.
            EMessage.obtain(parentHandler, 0);
            allAccountStatics = new ToolsObjectWithNet().getObjectFromNetGson(getMyActivity(), sb.toString(), AllAccountStatics.class);
            EMessage.obtain(parentHandler, 1);
            if (allAccountStatics == null) {
                EMessage.obtain(parentHandler, 2);
            } else if (allAccountStatics.getResultCode(this) != 200) {
                EMessage.obtain(parentHandler, 2, allAccountStatics.getMessage());
            } else {
                clickChanged();
            }
        };
        UtilsTheadPool.runThead(runnable);
    }

    @Override
    protected void setData() {
        super.setData();
        // Each side shows activated over total, for example 30 / 120.
        tv_l_num_accountstatics.setText(String.format("%s / %s",
                allAccountStatics.getReport().getGuardianAccountActivedCount(), allAccountStatics.getReport().getGuardianAccountCount()));
        tv_r_num_accountstatics.setText(String.format("%s / %s",
                allAccountStatics.getReport().getTeacherAccountActivedCount(), allAccountStatics.getReport().getTeacherAccountCount()));
        // Each gauge level is the activated fraction computed in float, so 30 activated of 120
        // gives 0.25.
        wwv_l_accuontstatics.setmWateLevel((float) allAccountStatics.getReport().getGuardianAccountActivedCount() / allAccountStatics.getReport().getGuardianAccountCount());
        wwv_r_accuontstatics.setmWateLevel((float) allAccountStatics.getReport().getTeacherAccountActivedCount() / allAccountStatics.getReport().getTeacherAccountCount());
        // The cast to int truncates, so a fraction of 0.256 becomes 25.6 and is shown as 25 %.
        tv_precent_l_accountstatics.setText(String.format("%s %%", (int) (((float) allAccountStatics.getReport().getGuardianAccountActivedCount() / allAccountStatics.getReport().getGuardianAccountCount()) * 100)));
        tv_precent_r_accountstatics.setText(String.format("%s %%", (int) (((float) allAccountStatics.getReport().getTeacherAccountActivedCount() / allAccountStatics.getReport().getTeacherAccountCount()) * 100)));
        adapter.setTeacher(isTeacher);
        // The report's list is sorted in place on every setData call, using the comparator for the
        // current side, before it is handed to the adapter.
        Collections.sort(allAccountStatics.getReport().getUserGroups(), new AccountStaticsComparator(isTeacher));
        updateListView(adapter, allAccountStatics.getReport().getUserGroups(), this);
    }


    @Override
    public void setOnclick() {
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(false);
        // Groups with zero teacher and zero guardian accounts (as counted by the getters called
        // with true) are ignored. Any other group opens the detail screen with the group, a title
        // of its name plus 未激活账号, and the current side flag.
        xListView.setOnItemClickListener((parent, view, position, id) -> {
            Object obj = xListView.getAdapter().getItem(position);
            if (obj != null && obj instanceof AccountStatics) {
                AccountStatics account = (AccountStatics) obj;
                if (account.getTeacherAccountCount(true) == 0 && account.getGuardianAccountCount(true) == 0)
                    return;
                Intent intent = new Intent(AccountStatistics.this, AccountStaticsDetails.class);
                intent.putExtra("title", account.getName() + "未激活账号");
                intent.putExtra("AccountStatics", account);
                intent.putExtra("isTeacher", isTeacher);
                AccountStatistics.this.startActivity(intent);
            }
        });
        // Both gauges run the same toggle, whichever one is tapped.
        wwv_l_accuontstatics.setOnClickListener(v -> {
            clickChanged();
        });
        wwv_r_accuontstatics.setOnClickListener(v -> {
            clickChanged();
        });
    }

    private void clickChanged() {
        // Without a loaded report there is nothing to redraw, so taps before the first successful
        // load are ignored.
        if (allAccountStatics == null || allAccountStatics.getReport() == null) return;
        // The flag change and the view updates run on the UI thread because clickChanged is also
        // called from the worker thread after a load.
        runOnUiThread(() -> {
            isTeacher = !isTeacher;
            // The left gauge is marked while guardians are selected (isTeacher false) and the
            // right one while teachers are; the matching percentage text takes the selected
            // colour.
            wwv_l_accuontstatics.setOnClick(!isTeacher);
            wwv_r_accuontstatics.setOnClick(isTeacher);
            tv_precent_l_accountstatics.setTextColor(isTeacher ? getResources().getColor(R.color.account_noselect) : getResources().getColor(R.color.account_selected));
            tv_precent_r_accountstatics.setTextColor(!isTeacher ? getResources().getColor(R.color.account_noselect) : getResources().getColor(R.color.account_selected));
            // Posted after the flip, so whatever handles code 7 sees the new value of isTeacher.
            EMessage.obtain(parentHandler, 7);
        });
    }

    @Override
    public void childResume() {

    }
}
