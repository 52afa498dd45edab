/*
 * Prices the modules chosen in Bill_Item and starts the WeChat payment for them. The person and
 * modules come from intent extras in initView. setOnclick then starts calePrice on a pool thread,
 * which asks the WeixinPayRequest API for an order and stores it in payOrder. setData copies the
 * order's total, term and per-module days, fee and price into the list. Pay confirms the stored
 * order's WeixinOrderID with WeixinPayConfirm and hands the returned pay data to Share.weiXinPay.
 * A 401 pricing reply opens a dialog whose retry button stays disabled during a once-a-second
 * countdown kept by MyHandler.
 */
package com.bririrel.jsx;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsSPWriteRead;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.adapter.BillItemAdapter;
import com.bririrel.jsx.domain.BillOrder;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.PayOrder;
import com.bririrel.jsx.domain.PayOrderConf;
import com.bririrel.jsx.domain.RosterPerson;
import com.bririrel.jsx.domain.School;
import com.bririrel.jsx.domain.ServiceModule;
import com.bririrel.jsx.domain.UserSchool;
import com.bririrel.jsx.domain.WeinXinOrder;
import com.bririrel.jsx.interfaces.OnWeiXinPayResultListener;
import com.bririrel.jsx.receiver.WeiXinPayResultReceiver;
import com.bririrel.jsx.server.Share;

import helper.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 支付订单
 */
public class Bill_Pay extends BaseActivity implements OnWeiXinPayResultListener {
    /**
     * Message code for one countdown tick in MyHandler.
     */
    private static final int CHANGENETORDERTIME = 2;
    /**
     * Message code that makes MyHandler open the too-fast dialog.
     */
    private static final int ORDERTOOFAST = 1;
    BillItemAdapter adapter;
    /**
     * 支付按钮
     */
    private Button btn_pay_bill;
    /**
     * 用户的头像
     */
    private SimpleDraweeView iv_head_bill;
    /**
     * listview
     */
    private ListView mlv_bill;
    /**
     * 订单数据
     */
    PayOrder payOrder;
    /**
     * 用户
     */
    private RosterPerson curRosterPerson;
    /**
     * 用户名
     */
    private TextView tv_username_bill;
    /**
     * 总额
     */
    private TextView tv_total_bill;
    /**
     * 学校名
     */
    private TextView tv_schoolname_bill;
    /**
     * 时间
     */
    private TextView tv_time_bill;
    /**
     * 开通的服务,服务列表
     */
    private ArrayList<ServiceModule> modules;
    /**
     * 请求订单过快的提示dialog;
     */
    private AlertDialog.Builder builder;
    /**
     * The inflated dialog view; MyHandler looks up its button and message text on every tick, so
     * it must be set before the first tick.
     */
    private View toofastView;
    /**
     * Seconds left before retry is allowed; each tick takes one off.
     */
    private int tooFastOrderTime = 30;
    /**
     * Created in initView; messages posted from pool threads are handled there instead of on the
     * worker thread.
     */
    private MyHandler mHandler;

    @Override
    public void initView(Bundle savedInstanceState) {

        // 设置显示布局
        setContentView(R.layout.activity_bill);
        mHandler = new MyHandler(this);

        // Both extras are written by Bill_Item's Next button; curRosterPerson is dereferenced in
        // setOnclick and calePrice without a null check.
        modules = (ArrayList<ServiceModule>) getIntent().getSerializableExtra("ServiceModule");
        curRosterPerson = (RosterPerson) getIntent().getSerializableExtra("RosterPerson");
        /*
        获取支付结果回调
         */
        activityRegisterReceriver(new WeiXinPayResultReceiver(this));
    }

    /**
     * The network call blocks, so it runs on the pool thread. Messages 0 and 1 are posted around
     * the request, and message 2 carries any error.
     */
    public void pay() {
        UtilsTheadPool.runThead(new Runnable() {
            @Override
            public void run() {
                // No priced order yet (pricing still running, failed or was refused), so nothing
                // can be confirmed.
                if (payOrder == null) {
                    EMessage.obtain(parentHandler, 2, "请计算价格");
                    return;
                }
                String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"Api", "WeixinPayConfirm"}, new String[]{"ValidationToken", "WeixinOrderID"}, new String[]{MyApplication.getUserToken(), payOrder.getWeixinOrder().getWeixinOrderID() + ""});
                EMessage.obtain(parentHandler, 0);
                PayOrderConf orderConf = new ToolsObjectWithNet().getObjectFromNetGson(getMyActivity(), url, PayOrderConf.class);
                EMessage.obtain(parentHandler, 1);
                if (orderConf == null) {
                    EMessage.obtain(parentHandler, 2);
                    return;
                }
                if (orderConf.getResultCode(Bill_Pay.this) != 200) {
                    EMessage.obtain(parentHandler, 2, orderConf.getMessage());
                    return;
                }
                // 成功支付
                UtilsSPWriteRead.wirteInfoToSP(Bill_Pay.this, "weixinpaymark", "weixinpaymark_key", true, UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN);
                Share share = new Share(Bill_Pay.this);
                share.weiXinPay(orderConf.getWeixinOrderPay());
                finish();
            }
        });
    }

    @Override
    public boolean isCanStartThisActivity() {
        return Share.isCanUseShare(getMyActivity());
    }

    /**
     * Builds a WeixinPayOrderList request for 20 rows. MaxID takes precedence over MinID. Message
     * 0 is posted only when neither is given, but message 1 is always posted. The parsed list is
     * only checked for errors.
     */
    public void getBill(final String str_Max, final String str_Min) {
        UtilsTheadPool.runThead(new Runnable() {

            @Override
            public void run() {
                // 分页数
                String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "WeixinPayOrderList"}, new String[]{"ValidationToken", "PullCount"}, new String[]{MyApplication.getUserToken(), "20"});
                StringBuilder sb = new StringBuilder(url);
                if (str_Max != null) {
                    sb.append("&MaxID=");
                    sb.append(str_Max);
                } else if (str_Min != null) {
                    sb.append("&MinID=");
                    sb.append(str_Min);
                } else {
                    EMessage.obtain(parentHandler, 0);
                }
                BillOrder order = new ToolsObjectWithNet().getObjectFromNetGson(getMyActivity(), sb.toString(), BillOrder.class);
                EMessage.obtain(parentHandler, 1);
                if (order == null) {
                    EMessage.obtain(parentHandler, 2);
                    return;
                }
                if (order.getResultCode(Bill_Pay.this) != 200) {
                    EMessage.obtain(parentHandler, 2, order.getMessage());
                }
            }
        });
    }

    /**
     * Starts an unpaged fetch with neither MaxID nor MinID.
     */
    public void bill(View view) {
        getBill(null, null);
    }

    /**
     * 计算费用
     */
    private void cale(final ArrayList<ServiceModule> modules) {
        // Runs calePrice on the pool because its network request blocks.
        UtilsTheadPool.runThead(new Runnable() {
            @Override
            public void run() {
                Bill_Pay.this.calePrice(modules);
            }
        });
    }

    // 请求服务器计算价格
    private void calePrice(ArrayList<ServiceModule> modules) {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) {	// 预防万一
        	return;
        }
        UserSchool userSchool = checkUser2.getUser2().getCurUserSchool().getUserSchool();
        // The URL carries the token, the current school ID and the chosen person's roster ID; the
        // module IDs are appended by hand below.
        String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"Api", "WeixinPayRequest"}, new String[]{"ValidationToken", "SchoolID", "RosterID"}, new String[]{MyApplication.getUserToken(), userSchool.getSchoolID() + "", curRosterPerson.getRosterID() + ""});
        StringBuilder sb = new StringBuilder(url);
        sb.append("&ServiceModuleIDs=");
        // Joins the IDs with commas. For example, modules 1 and 3 give "&ServiceModuleIDs=1,3"; an
        // empty list leaves the parameter with no value.
        for (int i = 0; i < modules.size(); i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(modules.get(i).getServiceModuleID());
        }
        EMessage.obtain(parentHandler, 2, "正在获取价格...");
        // Assigned from the pool thread; pay() and setData read the same field.
        payOrder = new ToolsObjectWithNet().getObjectFromNetGson(getMyActivity(), sb.toString(), PayOrder.class);
        EMessage.obtain(parentHandler, 1);
        if (payOrder == null) {
            EMessage.obtain(parentHandler, 2);
            finish();
            return;
        }
        if (payOrder.getResultCode(Bill_Pay.this) != 200) {
            // 401 means orders are coming too fast: keep the screen and let mHandler open the
            // countdown dialog. Any other failure shows the message and closes.
            if (payOrder.getResultCode(Bill_Pay.this) == 401) {
                EMessage.obtain(mHandler, ORDERTOOFAST);
            } else {
                EMessage.obtain(parentHandler, 2, payOrder.getMessage());
                finish();
            }
            return;
        }
        // 成功获取数据
        EMessage.obtain(parentHandler, 7);
    }

    /**
     * ToofastHandler
     */
    private static class MyHandler extends Handler {
        /**
         * Weak, so delayed ticks still queued do not keep a closed activity alive; handleMessage
         * drops them once it is collected.
         */
        private WeakReference<Bill_Pay> weakReference;

        MyHandler(Bill_Pay activity) {
            weakReference = new WeakReference<Bill_Pay>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Bill_Pay activity = weakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case CHANGENETORDERTIME:// 改变联网的间隔时间
                    // Each tick removes a second. The first tick is sent at once, so starting from
                    // 30 the text shows 29, and the value reaches 0 on the 30th tick, about 29
                    // seconds later.
                    activity.tooFastOrderTime--;
                    if (activity.tooFastOrderTime <= 0) {
                        // Drops any tick still queued before enabling the retry button.
                        activity.mHandler.removeMessages(CHANGENETORDERTIME);
                        Button billDialog_btn_sure = (Button) activity.toofastView.findViewById(R.id.btn_sure_billdialog);// 确定下单按钮
                        billDialog_btn_sure.setEnabled(true);
                        TextView billDialogMsg = (TextView) activity.toofastView.findViewById(R.id.billdialog_msg);// dialog提示文字
                        billDialogMsg.setText("您可以下单了");
                    } else {
                        TextView billDialogMsg = (TextView) activity.toofastView.findViewById(R.id.billdialog_msg);
                        billDialogMsg.setText(String.format("下单的速度过快了,请稍等 %s", activity.tooFastOrderTime + " 秒"));
                        // Schedules the next tick only while time remains, which ends the
                        // countdown.
                        activity.mHandler.sendEmptyMessageDelayed(CHANGENETORDERTIME, 1000);
                    }
                    break;
                case ORDERTOOFAST:// 代表订单过于频繁
                    activity.showTooFastDialog();
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * A new view and builder are made on each call, so each 401 gets its own dialog;
     * tooFastOrderTime is not reset here.
     */
    private void showTooFastDialog() {
        if (builder != null) {
            builder = null;
        }

        toofastView = View.inflate(this, R.layout.billpaytoofastdialogview, null);
        builder = new AlertDialog.Builder(this);
        builder.setTitle("下单过快");
        builder.setView(toofastView);
        // Not cancelable: the user must wait and retry or give up.
        builder.setCancelable(false);
        Button billDialog_btn_sure = (Button) toofastView.findViewById(R.id.btn_sure_billdialog);// 确定下单按钮
        billDialog_btn_sure.setEnabled(false);
        final AlertDialog dialog = builder.create();
        billDialog_btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 继续下单
                // 会重新刷新数据
                cale(modules);
            }
        });
        toofastView.findViewById(R.id.btn_cancel_billdialog).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 不再下单
                setResult(Bill_Item.BILL_PAY_BACK_FINISH);// 代表退出
                finish();
            }
        });

        dialog.show();
        // The first tick is sent at once, so the message text is filled as soon as the dialog
        // shows.
        mHandler.sendEmptyMessage(CHANGENETORDERTIME);// 请求的时间
    }

    @Override
    protected void setData() {
        super.setData();

        /*
         * -------------------------------------------------------------------
		 * 更改布局
		 * -------------------------------------------------------------------
		 */
        WeinXinOrder weixinOrder = payOrder.getWeixinOrder();
        if (weixinOrder == null) {
            return;
        }
        // 总价
        tv_total_bill.setText(String.format("价格: %s", weixinOrder.getWeixinUnifiedOrderTotalFee() / 100f + " 元"));
        School school = weixinOrder.getSchool();
        if (school == null) {
            return;
        }
        // 时间
        tv_time_bill.setText(String.format("学期: %s ~ %s", school.getTermBeginTime(false), school.getTermEndTime(false)));
        // 好的,开始进行填充价格
        ArrayList<ServiceModule> serviceModules = weixinOrder.getServiceModules();
        // For each chosen module, copy days, fee and price from the order's module with the same
        // ID; break keeps the first match, and unmatched modules keep their values.
        for (int i = 0; i < modules.size(); i++) {// 遍历服务
            ServiceModule module = modules.get(i);
            for (int j = 0; j < serviceModules.size(); j++) {
                ServiceModule module2 = serviceModules.get(j);
                if (module.getServiceModuleID() == module2.getServiceModuleID()) {// 同一服务,取订单中的价格
                    module.setDays(module2.getDays());
                    module.setFee(module2.getFee());
                    module.setPrice(module2.getPrice());
                    break;
                }
            }
        }
        updateListView(adapter, modules, this);
    }

    @Override
    public void findID() {
        iv_head_bill = (SimpleDraweeView) findViewById(R.id.iv_head_bill);
        tv_username_bill = (TextView) findViewById(R.id.tv_username_bill);
        // 总额
        tv_total_bill = (TextView) findViewById(R.id.tv_total_bill);
        tv_schoolname_bill = (TextView) findViewById(R.id.tv_schoolname_bill);
        // 时间
        tv_time_bill = (TextView) findViewById(R.id.tv_time_bill);
        mlv_bill = (ListView) findViewById(R.id.mlv_bill);
        btn_pay_bill = (Button) findViewById(R.id.btn_pay_bill);
    }

    /**
     * 加载数据,服务器返回默认的数据
     */
    @Override
    public void setOnclick() {
        /*
         * -------------------------------------------------------------------
		 * 初始化界面内容
		 * -------------------------------------------------------------------
		 */
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (checkUser2.isCanUse()) {    // 头像和学校

            UserSchool userSchool = checkUser2.getUser2().getCurUserSchool().getUserSchool();
            // 用户头像
            ImageLoader.loadImage_Head_net(iv_head_bill, curRosterPerson.getHeadURL());
            // 用户学校
            tv_schoolname_bill.setText(userSchool.getDisplayName());
        }
        // 用户的名字
        tv_username_bill.setText(curRosterPerson.getName());


        // Pricing runs in the background, while the adapter below shows the unpriced modules at
        // once.
        cale(modules);

        adapter = new BillItemAdapter(this);
        mlv_bill.setAdapter(adapter);
        updateListView(adapter, modules, this);

        /*
         * -------------------------------------------------------------------
		 * 相关控件设置监听事件
		 * -------------------------------------------------------------------
		 */
        // 支付
        btn_pay_bill.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 准备调取微信支付
                pay();
            }
        });
    }

    @Override
    public void getWeiXinPayResultCode(int weiXinPayResultCode) {
        // Clears the in-progress flag set in pay() and closes, whatever the result code.
        UtilsSPWriteRead.wirteInfoToSP(Bill_Pay.this, "weixinpaymark", "weixinpaymark_key", false, UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN);
        finish();
    }

    @Override
    public void childResume() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }
}
