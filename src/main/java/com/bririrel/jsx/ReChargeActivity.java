/*
 * Lets a user top up a student's account through Alipay. The student, school and ID card come from
 * a User2Recharge in the intent. A group of six amount buttons plus an optional half item keep a
 * running total on screen. Pressing recharge creates an order on the server in a worker thread and
 * shows its details in a confirm dialog. Confirming requests the signed payment data for that
 * order, runs the Alipay PayTask and reports the outcome through parentHandler messages.
 */
package com.bririrel.jsx;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.interfaces.DebugValuse;
import cn.com.zalrifen.utils.services.ShowWarningMsgBox;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.alipay.sdk.app.PayTask;
import com.bririrel.jsx.domain.AliPayInfo;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.GetOrderBack;
import com.bririrel.jsx.domain.PayResult;
import com.bririrel.jsx.domain.User2Recharge;
import com.bririrel.jsx.view.MyRadioGroup;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

public class ReChargeActivity extends BaseActivity {

  @BindView(R.id.tv_student_recharge)
  TextView tvStudentRecharge;
  @BindView(R.id.tv_school_name_recharge)
  TextView tvSchoolNameRecharge;
  @BindView(R.id.tv_id_card_recharge)
  TextView tv_id_card_recharge;
  @BindView(R.id.rb_half_recharge)
  RadioButton rbHalfRecharge;
  @BindView(R.id.tv_need_money_recharge)
  TextView tv_need_money_recharge;
  @BindView(R.id.rb_1_charge)
  RadioButton rb1Charge;
  @BindView(R.id.rb_2_charge)
  RadioButton rb2Charge;
  @BindView(R.id.rb_3_charge)
  RadioButton rb3Charge;
  @BindView(R.id.rb_4_charge)
  RadioButton rb4Charge;
  @BindView(R.id.rb_5_charge)
  RadioButton rb5Charge;
  @BindView(R.id.rb_6_charge)
  RadioButton rb6Charge;
  private User2Recharge user2Recharge;
  /**
   * 50 when the half item is checked, else 0.
   */
  private int halfMoney;
  private boolean isCheckHalf;
  /**
   * Amount from the selected button's tag, taken as whole yuan.
   */
  private int curTagMoney = 0;
  /**
   * halfMoney + curTagMoney; this is the amount sent when creating the order.
   */
  private double totalMoney = 0;

  @Override
  public void initView(Bundle savedInstanceState) {
    setContentView(R.layout.activity_recharge);
    ButterKnife.bind(this);
  }

  @Override
  public void initIntentValuse(Intent intent) {
    super.initIntentValuse(intent);
    user2Recharge = intent.getParcelableExtra("User2Recharge");
    // Without the recharge data the screen has nothing to show, so message 8 is posted and the
    // activity closes before any field is used.
    if (user2Recharge == null) {
      EMessage.obtain(parentHandler, 8);
      finishByUI();
      return;
    }
    tv_id_card_recharge.setText(String.format("身份证:%s", user2Recharge.getIDCard()));
    tvSchoolNameRecharge.setText(user2Recharge.getSchoolsName());
    tvStudentRecharge.setText(user2Recharge.getRosterName());
  }

  @Override
  public void setOnclick() {
    MyRadioGroup myRadioGroup = new MyRadioGroup();
    ArrayList<RadioButton> mRepellentFocus = new ArrayList<>();
    mRepellentFocus.add(rb1Charge);
    mRepellentFocus.add(rb2Charge);
    mRepellentFocus.add(rb3Charge);
    mRepellentFocus.add(rb4Charge);
    mRepellentFocus.add(rb5Charge);
    mRepellentFocus.add(rb6Charge);
    // Makes the six amount buttons mutually exclusive, with index 0 selected first.
    myRadioGroup.addRepellentFocus(mRepellentFocus, 0);
    // 初始化总价
    curTagMoney = 100;
    halfMoney = rbHalfRecharge.isChecked() ? 50 : 0;
    totalMoney = halfMoney + curTagMoney;
    runOnUiThread(() -> tv_need_money_recharge.setText(String.format("%s 元", totalMoney)));

    // 添加选项变更监听
    myRadioGroup.setOnMyOnCheckedChangeListener((radioId, tag) -> {
      if (tag != null) {
        if (tag instanceof String) {
          // The button's tag string is parsed as an int. For example, tag "200" with half checked
          // gives 250.0, shown as "250.0 元".
          curTagMoney = Integer.parseInt((String) tag);
          halfMoney = rbHalfRecharge.isChecked() ? 50 : 0;
          totalMoney = halfMoney + curTagMoney;
          runOnUiThread(() -> tv_need_money_recharge.setText(String.format("%s 元", totalMoney)));
        }
      }
    });


    // 初始化模拟单选
    isCheckHalf = rbHalfRecharge.isChecked();
    // Clicking flips the stored state and the check mark by hand, so the half item can be
    // unchecked again, which a plain radio button would not allow.
    rbHalfRecharge.setOnClickListener((v) -> {
      runOnUiThread(() -> {
        rbHalfRecharge.setChecked(!isCheckHalf);
        isCheckHalf = !isCheckHalf;
      });
    });
    // 添加一个选择监听
    rbHalfRecharge.setOnCheckedChangeListener((buttonView, isChecked) -> {
      halfMoney = isChecked ? 50 : 0;
      totalMoney = halfMoney + curTagMoney;
      tv_need_money_recharge.setText(String.format("%s 元", totalMoney));
    });

  }

  @OnClick(R.id.btn_recharge)
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_recharge:
        createOder();
        break;
    }
  }

  private void createOder() {
    // Network work runs on a pool thread; it stops silently if the current user check fails.
    UtilsTheadPool.runThead(() -> {
      CheckUser2 checkUser1 = MyApplication.checkUser2();
      if (!checkUser1.isCanUse()) {
        return;
      }
      if (DebugValuse.deBug) {
        Random random = new Random();
        // In debug builds the amount is replaced by a random value below 0.1 rounded by "#.00".
        // For example, 0.0734 formats to ".07" and parses back to 0.07.
        totalMoney = random.nextDouble() * 0.1;
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        totalMoney = Double.parseDouble(decimalFormat.format(totalMoney));
      }
      String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
          new String[]{"API", "CreateAliPayOrder"},
          new String[]{"ValidationToken", "RosterID", "amount", "SchoolID"},
          new String[]{checkUser1.getUser2().getProfile().getToken(), user2Recharge.getRosterID() + "", totalMoney + "", user2Recharge.getSchoolID() + ""});
      // Message 0 is posted before the request and 1 after it, whatever the result.
      EMessage.obtain(parentHandler, 0);
      GetOrderBack getOderBack = new ToolsObjectWithNet().getObjectFromNetGson(getMyActivity(), url, GetOrderBack.class);
      EMessage.obtain(parentHandler, 1);
      if (getOderBack == null) {
        EMessage.obtain(parentHandler, 2);
      } else if (getOderBack.getResultCode(getMyActivity()) == 200) {
        runOnUiThread(() -> {
          GetOrderBack.DataBean data = getOderBack.getData();
          ShowWarningMsgBox.show(getMyActivity(),
              data.getTitle(),
              data.getDescriptionX() + "\n学校：" + data.getSchoolName() + "\n班级：" + data.getUserGroupName() + "\n姓名：" + data.getRosterName() + "\n金额：" + data.getTotalAmount() + " 元",
              "充值", "取消", (DialogInterface dialog, int which) -> {
                // Confirming pays for the order ID the server returned.
                startPay(getOderBack.getData().getID());
              });
        });
      } else {
        EMessage.obtain(parentHandler, 2, getOderBack.getMessage());
      }
    });
  }

  /**
   * Fetches the signed payment data for the given order ID and calls payV2 with it. The call
   * blocks, which is why this runs on a pool thread.
   */
  private void startPay(int id) {
    UtilsTheadPool.runThead(() -> {
      CheckUser2 checkUser1 = MyApplication.checkUser2();
      if (!checkUser1.isCanUse()) {
        return;
      }
      String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS
          , new String[]{"API", "AliPayConfirm"},
          new String[]{"ValidationToken", "orderId"},
          new String[]{checkUser1.getUser2().getProfile().getToken(), id + ""});
      EMessage.obtain(parentHandler, 0, "发起支付");
      AliPayInfo aliPayInfo = new ToolsObjectWithNet().getObjectFromNetGson(getMyActivity(), url, AliPayInfo.class);
      EMessage.obtain(parentHandler, 1);
      if (aliPayInfo == null) {
        EMessage.obtain(parentHandler, 2);
      } else if (aliPayInfo.getResultCode(getMyActivity()) == 200) {
        PayTask alipay = new PayTask(getMyActivity());
        Map<String, String> result = alipay.payV2(aliPayInfo.getData(), true);
        // 解析支付结果
        PayResult payResult = new PayResult(result);
        ELog.i("startPay", payResult.toString());
        // The code treats only result status "9000" as success; any other status shows the memo
        // returned by the SDK.
        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
          EMessage.obtain(parentHandler, 2, 10, "支付成功");
        } else {
          EMessage.obtain(parentHandler, 2, 10, payResult.getMemo());
        }
      } else {
        EMessage.obtain(parentHandler, 2, aliPayInfo.getMessage());
      }
    });

  }



  @Override
  public void onMySaveInstanceState(Bundle outState) {

  }

  @Override
  public void childResume() {

  }
}
