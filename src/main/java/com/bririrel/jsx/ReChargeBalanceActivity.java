/*
 * On a worker thread, loads the rechargeable roster for the logged-in user's current school, then
 * that roster's card balance, and shows them as a menu. The roster result is stored in
 * user2Recharge before the balance request starts. The balance arrives through testSuccess2 and is
 * rendered in getDataFromNetSuccess2InitView together with fixed recharge and history entries.
 * Clicking one of those entries opens the matching screen with the roster record, once the roster
 * has loaded.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivityWithGetNet;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.adapter.MenuAdapter_ReCharge;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.MenuItem_ReCharge;
import com.bririrel.jsx.domain.ReChargeBalance;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.domain.User2Recharge;
import com.bririrel.jsx.enums.MenuItemType_ReCharge;

import java.util.ArrayList;

/**
 * 一卡通:余额,充值和充值记录的入口
 */
public class ReChargeBalanceActivity extends BaseActivityWithGetNet<ReChargeBalance> {

    private TextView tvStudentRechargebalance;
    private XListView xlvRechargebalance;
    private MenuAdapter_ReCharge menuAdapter;
    /**
     * Rebuilt from scratch on every successful load, then handed to the adapter.
     */
    private ArrayList<MenuItem_ReCharge> menuItems = new ArrayList<>();

    /**充值对象(学生和一卡通)*/
    private User2Recharge user2Recharge;
    /**
     * Last balance response; read only when the menu is built.
     */
    private ReChargeBalance reChargeBalance;

    @Override
    protected View initViewWithNet(Bundle savedInstanceState) {
        return View.inflate(getMyActivity(), R.layout.activity_rechargebalance, null);
    }

    @Override
    public void findID() {
        tvStudentRechargebalance = (TextView) findViewById(R.id.tv_student_rechargebalance);
        xlvRechargebalance = (XListView) findViewById(R.id.xlv_rechargebalance);
    }

    @Override
    public void setOnclick() {
        // The menu is a short fixed list, so pull-to-refresh and load-more are both turned off.
        xlvRechargebalance.setPullRefreshEnable(false);
        xlvRechargebalance.setPullLoadEnable(false);
        xlvRechargebalance.setOnItemClickListener((parent, view, position, id) -> {
            // Resolves the item through the list's own adapter using the raw position; the type
            // check below drops anything that is not a menu entry, including null.
            Object item = xlvRechargebalance.getAdapter().getItem(position);
            // Until the roster has loaded there is nothing to pass on, so clicks are ignored.
            if (!(item instanceof MenuItem_ReCharge) || user2Recharge == null) {
                return;
            }
            Intent intent = null;
            switch (((MenuItem_ReCharge) item).getMenuItemType_reCharge()) {
                case Recharge:
                    intent = new Intent(getMyActivity(), ReChargeActivity.class);
                    break;
                case RechargeRecorder:
                    intent = new Intent(getMyActivity(), ReChargeRecorderActivity.class);
                    break;
                // The balance row and the separator fall through to here and open nothing.
                default:
                    break;
            }
            if (intent != null) {
                // The entry's title and the roster record travel as extras to the opened screen.
                intent.putExtra("title", ((MenuItem_ReCharge) item).getTitle());
                intent.putExtra("User2Recharge", user2Recharge);
                startActivity(intent);
            }
        });
    }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();
        // Both requests block, so they run off the UI thread; user2Recharge is written here and
        // later read on the UI thread.
        UtilsTheadPool.runThead(() -> {
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            // Without a usable user the task ends here with no layout update.
            if (!checkUser2.isCanUse()) {
                return;
            }
            User2 user2 = checkUser2.getUser2();
            String token = user2.getProfile().getToken();
            ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();
            // 当前学校中可充值的学生和一卡通
            String rosterUrl = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "GetReChargeRoster"},
                    new String[]{"ValidationToken", "SchoolID"},
                    new String[]{token, user2.getCurUserSchool().getUserSchool().getSchoolID() + ""});
            User2Recharge recharge = toolsObjectWithNet.getObjectFromNetGson(getMyActivity(), rosterUrl, User2Recharge.class);
            if (recharge == null) {
                // A null roster means the request or parsing failed, and this is reported through
                // testNull.
                layoutChangeWithNetHelper.testNull(null, null, 0, true);
                return;
            }
            if (recharge.getResultCode(getMyActivity()) != 200) {
                // Any result code other than 200 shows the server's message, or a default no-card
                // text when that message is empty.
                layoutChangeWithNetHelper.getDataFromNetDataEmpty(TextUtils.isEmpty(recharge.getMessage()) ? "没有找到可以充值的一卡通" : recharge.getMessage());
                return;
            }
            // Stored before the balance request so that it is already in place when the success
            // callback renders the screen.
            user2Recharge = recharge;
            // 一卡通余额
            String balanceUrl = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "GetAliPayBalance"},
                    new String[]{"ValidationToken", "SFZH", "RosterID"},
                    new String[]{token, recharge.getIDCard(), recharge.getRosterID() + ""});
            // Uses the ID card number and roster ID from the roster result as the balance query
            // values.
            toolsObjectWithNet.getObjectFromNetGsonWithTest(getMyActivity(), balanceUrl, ReChargeBalance.class, layoutChangeWithNetHelper);
        });
    }

    @Override
    public boolean isHadData(ReChargeBalance balance) {
        // A response counts as having data only when its data block is present.
        return balance.getData() != null;
    }

    @Override
    public void testSuccess2(ReChargeBalance balance, String url, String type, int page) {
        // Only stores the balance; drawing happens later in getDataFromNetSuccess2InitView.
        reChargeBalance = balance;
    }

    @Override
    public void getDataFromNetSuccess2InitView() {
        super.getDataFromNetSuccess2InitView();
        if (user2Recharge != null) {
            // The header line shows the roster name and the school name, separated by two spaces.
            tvStudentRechargebalance.setText(String.format("%s  %s", user2Recharge.getRosterName(), user2Recharge.getSchoolsName()));
        }
        // Clearing the list prevents duplicate rows when the screen loads again.
        menuItems.clear();
        if (reChargeBalance != null && reChargeBalance.getData() != null) {
            ReChargeBalance.DataBean data = reChargeBalance.getData();
            // Example: a balance of 12.50, an unposted amount of 3.00 and a state of active give
            // 12.50 元  (未入账 3.00 元)  卡状态:active. An empty unposted amount or state is left out.
            String des = String.format("%s 元", data.getKYE());
            if (!TextUtils.isEmpty(data.getUnAccount())) {
                des += String.format("  (未入账 %s 元)", data.getUnAccount());
            }
            if (!TextUtils.isEmpty(data.getCardState())) {
                des += String.format("  卡状态:%s", data.getCardState());
            }
            // The balance row appears only when balance data arrived; the separator, recharge and
            // history rows are always added.
            menuItems.add(new MenuItem_ReCharge(R.drawable.mine2_pay, "余额", MenuItemType_ReCharge.RemainingSum, true, des));
        }
        menuItems.add(new MenuItem_ReCharge(0, "", MenuItemType_ReCharge.SpriteLine, false, null));
        menuItems.add(new MenuItem_ReCharge(R.drawable.mine2_pay, "充值", MenuItemType_ReCharge.Recharge, true, null));
        menuItems.add(new MenuItem_ReCharge(R.drawable.mine2_service, "充值记录", MenuItemType_ReCharge.RechargeRecorder, false, null));
        // The adapter is created on the first load and reused on later ones.
        if (menuAdapter == null) {
            menuAdapter = new MenuAdapter_ReCharge(getMyActivity());
            xlvRechargebalance.setAdapter(menuAdapter);
        }
        updateListView(menuAdapter, menuItems, getMyActivity());
    }

    @Override
    protected boolean isNeed2GetFileServer() {
        return false;
    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServerAddr) {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void childResume() {

    }
}
