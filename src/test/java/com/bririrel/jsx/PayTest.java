/*
 * Robolectric tests of services and payment against a fake platform loaded from pay.json, logged
 * in as parents whose child has one running and one expired module. mine logs in and opens the
 * Mine tab. gate follows 教室直播 into the service list and picks the child there. card walks to the
 * campus card's balance screen. Tests check texts, toasts and started activities, and steer
 * payment results from the test: PayApi.weixinPaid marks a WeChat order paid on the platform, and
 * PayTask.setPayResult sets Alipay's answer. unpaid resets that answer after each test so a
 * success set in one test doesn't carry into the next.
 */
package com.bririrel.jsx;

import static com.bririrel.jsx.Host.click;
import static com.bririrel.jsx.Host.started;
import static com.bririrel.jsx.Host.openNext;
import static com.bririrel.jsx.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.util.Arrays;

import platform.PayApi;
import platform.Platform;

/**
 * Services and payment, as a parent whose child has a running and an expired module: the service status, the
 * expiry gate, buying a service with WeChat (not installed here), the card top-up with Alipay and its records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PayTest {
    private static final String PARENT = "13800000013";
    /**
     * A parent of a school that sells no services to the app.
     */
    private static final String PARENT_NO_CLIENT_PAY = "13800000014";
    private Platform platform;

    @Before
    public void platform() throws Exception {
        platform = Host.platform("/platform/pay.json");
    }

    @After
    public void unpaid() {
        // The Alipay answer is static state, so it is set back to null after every test.
        PayTask.setPayResult(null, null, null);
    }

    /** Logs in and opens the Mine tab. */
    private static void mine(String user) throws Exception {
        Host.logInToMain(user, "jsx2026ok");
        Screen.click("我的");
        // 我的服务 shows once the Mine menu is filled.
        Host.waitFor(() -> Screen.withText("我的服务"));
    }

    /** Mine → 教室直播: the expired class video sends the parent to choose a service; picks the child there. */
    private static void gate() throws Exception {
        click("教室直播");
        openNext(Bill_Item.class);
        click("王小红"); // the child to pay for
        // 班级视频 appears once the services on sale for the picked child are loaded.
        Host.waitFor(() -> Screen.withText("班级视频"));
    }

    /** Mine → 家校信 → 校园一卡通. */
    private static void card() throws Exception {
        click("家校信");
        openNext(MenuActivity.class);
        click("校园一卡通");
        openNext(ReChargeBalanceActivity.class);
    }

    @Test
    public void serviceStatusListsTheChildsModulesWithTheirState() throws Exception {
        mine(PARENT);
        click("我的服务");
        openNext(ShowServiceExpire.class);
        // One module runs far into the future; the class video's date has already passed, so it is
        // marked 已到期.
        assertTrue(Screen.texts().containsAll(Arrays.asList("王小红", "考勤", "到期时间: 2099-12-31 00:00:00",
                "班级视频  已到期", "到期时间: 2025-12-31 00:00:00")));
        click("续费");
        started(Bill_Item.class);
    }

    @Test
    public void theGateSendsAnExpiredModuleToTheServicesForSale() throws Exception {
        mine(PARENT);
        gate();
        assertTrue(Screen.texts().containsAll(Arrays.asList("王小红", "阳光小学", "考勤", "班级视频", "下一步")));
    }

    @Test
    public void aSchoolWithoutClientPaySellsNothing() throws Exception {
        mine(PARENT_NO_CLIENT_PAY);
        click("教室直播");
        // Bill_Item is opened by hand; it toasts that the service has expired and finishes itself,
        // as nothing is for sale.
        Activity bill = Host.open(started(Bill_Item.class)).get();
        toast("服务已过期,请续费");
        assertTrue(bill.isFinishing());
    }

    @Test
    public void weChatPayIsRefusedWithoutWeChatAndNothingIsPaid() throws Exception {
        mine(PARENT);
        gate();
        click("下一步");
        Activity pay = openNext(Bill_Pay.class);
        // The price is the sum of the two items below: 30.0 + 120.0 = 150.0.
        Host.waitFor(() -> Screen.withText("价格: 150.0 元"));
        assertTrue(Screen.texts().containsAll(Arrays.asList("金额:30.0元", "金额:120.0元")));
        click("微信支付");
        // No WeChat package is installed in this test, so the app refuses WeChat payment and the
        // pay screen finishes.
        toast("没有安装微信客户端，请安装后再试.");
        Host.waitFor(pay::isFinishing);

        // logged in again, the class video is still expired
        mine(PARENT);
        click("教室直播");
        // Bill_Item again rather than the player shows that nothing was paid.
        started(Bill_Item.class);
    }

    @Test
    public void aPaidOrderOpensTheModule() throws Exception {
        mine(PARENT);
        gate();
        click("下一步");
        openNext(Bill_Pay.class);
        Host.waitFor(() -> Screen.withText("价格: 150.0 元"));
        // The order with PayStatus "0" is the one just created; its WeixinOrderID marks it paid on
        // the platform.
        PayApi.weixinPaid(platform, platform.record("PayStatus", "0").get("WeixinOrderID").getAsInt());

        mine(PARENT); // the app asks to log in again after a payment
        click("教室直播");
        // With the module paid, 教室直播 opens the player straight away.
        started(SqctoPlayActivity.class);
    }

    @Test
    public void cardTopUpShowsTheBalanceAndHandsTheOrderToAlipay() throws Exception {
        mine(PARENT);
        card();
        // The balance line also shows the amount not yet credited and the card's state.
        Host.waitFor(() -> Screen.withText("35.50 元  (未入账 20.00 元)  卡状态:正常"));
        click("充值");
        openNext(ReChargeActivity.class);
        // The child's card details with a default amount of 100.0.
        assertTrue(Screen.texts().containsAll(Arrays.asList("王小红", "阳光小学", "身份证:440101201805060022", "100.0 元")));
        click("200 元");
        click("立即充值");
        Host.waitFor(ShadowAlertDialog::getLatestAlertDialog);
        // After 200 元 is picked, the confirmation sums up the card, school, class, child and the
        // chosen amount as 200.00.
        assertTrue(Screen.texts().contains("一卡通 440101201805060022 支付宝充值\n学校：阳光小学\n班级：一年级1班\n姓名：王小红\n金额：200.00 元"));
        click("充值");
        toast("支付未完成"); // Alipay's answer here: not paid

        PayTask.setPayResult("9000", "", ""); // the test's own call: Alipay reports the payment made
        // The first dialog is kept so the wait below can tell the new one from it; otherwise the
        // wait would return the old dialog at once.
        android.app.Dialog first = ShadowAlertDialog.getLatestAlertDialog();
        click("立即充值");
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        click("充值");
        // With the 9000 answer set above, the same steps now end in success.
        toast("支付成功");
    }

    @Test
    public void topUpRecordsShowThisMonthAndLastMonth() throws Exception {
        // The fixture's orders get times relative to today, so this month and last month hold them
        // whatever day the test runs.
        LocalDate now = LocalDate.now();
        // LocalDate prints as year-month-day, so a time is appended to make a full timestamp on
        // the first day of this month.
        platform.record("OrderNo", "20261203000001").addProperty("RechargeTime", now.withDayOfMonth(1) + " 08:10:00");
        platform.record("OrderNo", "20261209000002").addProperty("RechargeTime", now.withDayOfMonth(1) + " 19:30:00");
        // This order falls on the 15th of last month.
        platform.record("OrderNo", "20261115000003").addProperty("RechargeTime", now.minusMonths(1).withDayOfMonth(15) + " 12:00:00");
        mine(PARENT);
        card();
        click("充值记录");
        openNext(ReChargeRecorderActivity.class);
        // This month's total is 50 + 20 = 70.00, from the two orders moved to the first of the
        // month.
        Host.waitFor(() -> Screen.withText("本月 充值: 70.00"));
        // One of the two is credited (已入账) and the other not (未入账).
        assertTrue(Screen.texts().containsAll(Arrays.asList("+ 50.00", "已入账", "+ 20.00", "未入账", "订单号：20261209000002")));
        click("上月");
        Host.waitFor(() -> Screen.withText("上月 充值: 100.00"));
        assertTrue(Screen.texts().containsAll(Arrays.asList("+ 100.00", "订单号：20261115000003")));
        // Switching to last month shows only its 100.00 order; this month's 50.00 is gone.
        assertTrue(Screen.withText("+ 50.00") == null);
    }
}
