/*
 * Lets the user pick one roster person of the current school and choose which of the school's
 * service modules to pay for, then hands that choice on to Bill_Pay. The name view opens the
 * roster chooser, and it is clicked once automatically when the window first gains focus. Each
 * pick copies that person's expiration times onto the school's modules and rebuilds the list
 * adapter. Next passes the person and the ticked modules to Bill_Pay and waits for its result. A
 * WeiXinPayResultReceiver registered in initView reports the WeChat pay result code to
 * getWeiXinPayResultCode, and code 0 forces a new login.
 */
package com.bririrel.jsx;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.Utils;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.services.ShowWarningMsgBox;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.adapter.BillItemAdapter;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.RosterPerson;
import com.bririrel.jsx.domain.ServiceModule;
import com.bririrel.jsx.domain.UserSchool;
import com.bririrel.jsx.interfaces.OnWeiXinPayResultListener;
import com.bririrel.jsx.receiver.WeiXinPayResultReceiver;
import com.bririrel.jsx.tools.Tools;

import helper.ImageLoader;

import java.util.ArrayList;

/**
 * 付款项目的Activity
 *
 */
public class Bill_Item extends BaseActivity implements OnWeiXinPayResultListener {
    /**
     * Used as the request code when starting Bill_Pay, and also as the result code Bill_Pay sets
     * when its user gives up in the too-fast dialog; onActivityResult checks only the result code.
     */
    public static final int BILL_PAY_BACK_FINISH = 101;
    BillItemAdapter adapter;
    /**
     * 下一步按钮
     */
    private Button btn_next_bill;
    /**
     * 用户的头像
     */
    private SimpleDraweeView iv_head_bill;
    /**
     * listview
     */
    private ListView mlv_bill;
    /**
     * 用户的学校开启了的服务
     */
    ArrayList<ServiceModule> curSchoolOpen;
    /**
     * 当前用户
     */
    private RosterPerson curRosterPerson;
    /**
     * 用户名
     */
    private TextView tv_username_bill;
    /**
     * 学校名
     */
    private TextView tv_schoolname_bill;
    /**
     * Set after the first simulated click, so the roster chooser opens by itself only once, on the
     * first window focus gain.
     */
    boolean isHadClickByFocus = false;

    @Override
    public void initView(Bundle savedInstanceState) {
        // 设置显示布局
        setContentView(R.layout.activity_bill);
        /*
        获取支付结果回调
         */
        activityRegisterReceriver(new WeiXinPayResultReceiver(this));

    }

    @Override
    public boolean isCanStartThisActivity() {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        // When the user check fails and the user belongs to no school, the screen refuses to
        // start.
        if (!checkUser2.isCanUse()) {// 预防万一
            if (checkUser2.getUser2().isNotBelongSchools()) {// 不属于任何的学校
                return false;
            }
        }
        // Client payment is switched off for the current school: post the service_out text (args 2
        // and 10) to parentHandler, close, and refuse to start.
        if (!checkUser2.getUser2().getCurUserSchool().getUserSchool().isClientPayIsEnabled()) {
            EMessage.obtain(parentHandler, 2, 10, getResources().getString(R.string.service_out));
            finish();
            return false;
        }

        return super.isCanStartThisActivity();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 模拟点击
        if (!isHadClickByFocus) {
            // Runs changeRoster through the name view's listener, so the chooser appears as soon
            // as the screen is first shown.
            tv_username_bill.performClick();
            isHadClickByFocus = true;
        }
    }

    @Override
    public void findID() {
        iv_head_bill = (SimpleDraweeView) findViewById(R.id.iv_head_bill);
        tv_username_bill = (TextView) findViewById(R.id.tv_username_bill);
        // 总额
        TextView tv_total_bill = (TextView) findViewById(R.id.tv_total_bill);
        tv_schoolname_bill = (TextView) findViewById(R.id.tv_schoolname_bill);
        // 时间
        TextView tv_time_bill = (TextView) findViewById(R.id.tv_time_bill);
        mlv_bill = (ListView) findViewById(R.id.mlv_bill);
        btn_next_bill = (Button) findViewById(R.id.btn_pay_bill);

        // Both screens share the activity_bill layout; the total and term only make sense after
        // Bill_Pay prices the order, so they are hidden here and the pay button is relabelled
        // Next.
        tv_time_bill.setVisibility(View.GONE);
        tv_total_bill.setVisibility(View.GONE);
        btn_next_bill.setText("下一步");

        // 可用的choice选项
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        // Takes the current school's rosters only when the user check passes; otherwise null is
        // handed to createArrayNull.
        ArrayList<RosterPerson> rosters = Utils.createArrayNull(checkUser2.isCanUse() ? checkUser2.getUser2().getCurUserSchool().getUserSchool().getRosters() : null);
        // With several rosters the name gets a 15 dp square down arrow hinting that it opens a
        // chooser. For example, at a density of 2 that is 30 px with 15 px padding, since integer
        // division halves it. A single roster gets no arrow.
        if (rosters.size() > 1) {
            Drawable drawable_down = getResources().getDrawable(R.drawable.down_arrw);
            int width_drawable_down = UtilsPic.Dp2Px(this, 15);
            drawable_down.setBounds(0, 0, width_drawable_down, width_drawable_down);
            tv_username_bill.setCompoundDrawablePadding(width_drawable_down / 2);
            tv_username_bill.setCompoundDrawables(null, null, drawable_down, null);
        } else if (rosters.size() == 0) {
            // With no payable roster, either button of the warning closes the screen, so the user
            // cannot stay on an empty bill.
            ShowWarningMsgBox.show(this, "提示", "没有可以缴费的用户!请联系学校!", "确定", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishByUI();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishByUI();
                }
            });
        }
    }

    /**
     * 选择用户并给listview设置内容
     */
    private void changeRoster(View view) {
        // The listener receives the chosen person; the Runnable closes the screen when no person
        // has been chosen yet.
        Tools.showCurSchoolMultiRostersChoice(this, view, new Tools.onCurSchoolMultiRostersChoiceListener() {
            @Override
            public void getCurSchoolMultiRostersChoiceResult(final RosterPerson curRosterPerson) {
                // Stored before switching to the UI thread, so the Next button and the Runnable
                // below see it. A null pick is stored too and then skipped in run().
                Bill_Item.this.curRosterPerson = curRosterPerson;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (curRosterPerson == null) {
                            return;
                        }
                        CheckUser2 checkUser2 = MyApplication.checkUser2();
                        if (!checkUser2.isCanUse()) {// 预防万一
                            return;
                        }
                        UserSchool userSchool = checkUser2.getUser2().getCurUserSchool().getUserSchool();
                        // 用户头像
                        ImageLoader.loadImage_Head_net(iv_head_bill, curRosterPerson.getHeadURL());
                        // 用户学校
                        tv_schoolname_bill.setText(userSchool.getDisplayName());
                        // 用户的名字
                        tv_username_bill.setText(curRosterPerson.getName());
                        // 用户的学校所开通的服务
                        curSchoolOpen = userSchool.getServiceModules();
                        // 当前学生开通的服务
                        ArrayList<ServiceModule> curRosterOpen = curRosterPerson.getServiceModules();
                        // For each school module, copy the expiration time of the roster's module
                        // with the same ID; break keeps the first match. Example: the school
                        // offers IDs 1 and 3 and the person has only 3, so module 3 shows the
                        // person's expiry and module 1 keeps its own.
                        for (int i = 0; i < curSchoolOpen.size(); i++) {// 遍历服务
                            ServiceModule module = curSchoolOpen.get(i);
                            for (int j = 0; j < curRosterOpen.size(); j++) {
                                ServiceModule module2 = curRosterOpen.get(j);
                                if (module.getServiceModuleID() == module2.getServiceModuleID()) {// 同一服务,取学生的到期时间
                                    module.setExpirationTime(module2.getExpirationTime(false));
                                    break;
                                }
                            }
                        }
                        // 刷新数据
                        adapter = new BillItemAdapter(Bill_Item.this);
                        mlv_bill.setAdapter(adapter);
                        // Message 7 is the same code posted after toggling a row.
                        EMessage.obtain(parentHandler, 7);
                    }
                });
            }
        }, new Runnable() {
            @Override
            public void run() {
                // If a person was chosen earlier, closing the chooser keeps the screen and that
                // person.
                if (curRosterPerson == null) {// 第一次选择学校,并且没有返回值
                    finish();// 直接返回退出
                }
            }
        });
    }

    @Override
    public void setOnclick() {

        // 修改用户
        tv_username_bill.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeRoster(v);
            }
        });
        // 点击下一步
        btn_next_bill.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<ServiceModule> choiceModules = new ArrayList<>();

                // Collects the ticked modules in list order. The list may be empty; it is still
                // sent as the ServiceModule extra together with the chosen person.
                for (int i = 0; i < curSchoolOpen.size(); i++) {// 遍历选择的项目
                    ServiceModule module = curSchoolOpen.get(i);
                    if (module.isChoice()) {
                        choiceModules.add(module);
                    }
                }
                Intent intent = new Intent(Bill_Item.this, Bill_Pay.class);
                intent.putExtra("title", "支付订单");
                intent.putExtra("RosterPerson", curRosterPerson);
                intent.putExtra("ServiceModule", choiceModules);
                // Bill_Pay can end this screen by setting BILL_PAY_BACK_FINISH as its result.
                startActivityForResult(intent, BILL_PAY_BACK_FINISH);
            }
        });
        mlv_bill.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = mlv_bill.getAdapter().getItem(position);
                if (object == null || !(object instanceof ServiceModule)) {
                    return;
                }
                ServiceModule module = (ServiceModule) object;
                // Only the module with ID 3 can be ticked or unticked; taps on any other row
                // change nothing.
                if (module.getServiceModuleID() == 3) {
                    module.setChoice(!module.isChoice());
                    EMessage.obtain(parentHandler, 7);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Compares the result code, not the request code, so any child returning 101 closes this
        // screen.
        if (resultCode == BILL_PAY_BACK_FINISH) {
            finish();// 返回finish
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void setData() {
        super.setData();
        // Pushes the adapter and curSchoolOpen into the list; both stay null until a roster person
        // has been picked.
        updateListView(adapter, curSchoolOpen, this);
    }

    @Override
    public void getWeiXinPayResultCode(int weiXinPayResultCode) {
        // Code 0 means success; the pay changes the account, so the user is sent to log in again
        // and the screen closes.
        if (weiXinPayResultCode == 0) {
            // 代表成功
            EMessage.obtain(parentHandler, 2, "付款成功，请重新登陆");
            Tools.needReLoginByPay(getMyActivity());// 需要重新登陆
            finish();// 支付成功finish
        } else {
            // 代表失败
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("微信支付失败");
            builder.setMessage("错误码:" + weiXinPayResultCode);
            // A null listener only closes the dialog, leaving the user here to try paying again.
            builder.setPositiveButton("继续支付", null);
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();// 用户放弃支付finish
                }
            });
            // Back cannot dismiss it; the user must choose to continue or cancel.
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void childResume() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }
}
