/*
 * Shows one person's recharge records for the current or the previous month, chosen through two
 * radio buttons that are built at runtime. The person comes from the launching intent. setOnclick
 * sets beginTime and endTime for option 0, and each later radio change recomputes them and calls
 * getDataFromNet, which builds the query URL on a pool thread. testSuccess2 sums the amounts into
 * the title and rebuilds totalDomains, and getDataFromNetSuccess2InitView depends on that list
 * already being built. indexRadio, beginTime and endTime are written on the UI thread and read by
 * the pool task and by UI lambdas.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.UtilsTime;
import cn.com.zalrifen.utils.activity.BaseActivityWithGetNet;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.adapter.ReChargeRecorderAdapter;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.ReChargeRecorder;
import com.bririrel.jsx.domain.ReChargeRecorderDomain;
import com.bririrel.jsx.domain.ReChargeRecorderTotalDomain;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.domain.User2Recharge;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录  具有本月上月选择功能
 */
public class ReChargeRecorderActivity extends BaseActivityWithGetNet<ReChargeRecorder> {

    /**
     * ButterKnife.bind in afterInitView fills this field, so it is null before that call. It must
     * stay non-private, because the binding class assigns it directly.
     */
    @BindView(R.id.xlv_all)
    XListView xlvAll;

    @BindView(R.id.tv_title_recorder)
    TextView tvTitleRecorder;

    @BindView(R.id.rg_recorder)
    RadioGroup rgRecorder;

    /**
     * 开始时间
     */
    private String beginTime;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * Each position here is the radio tag and the index handed to UtilsTime.caleCueDayMonthRang,
     * and position 0 is the option checked at start. This array and ids must keep the same length,
     * because initRadioButton indexes both with one counter.
     */
    private String[] names = {"本月", "上月"};

    /**
     * These are the ids given to the runtime buttons, parallel to names. The change listener finds
     * the checked button through this id.
     */
    private int[] ids = {R.id.rb_1_recharge, R.id.rb_2_recharge};

    /**
     * Picks the label from names for the title that testSuccess2 writes.
     */
    private int indexRadio = 0;

    private ReChargeRecorderAdapter reChargeRecorderAdapter;
    /**
     * Rebuilt in place on every successful response and then passed to updateListView.
     */
    private ArrayList<ReChargeRecorderTotalDomain> totalDomains;

    @Override
    protected View initViewWithNet(Bundle savedInstanceState) {
        // Inflated with no parent view; xlvAll comes from it once the views are bound.
        return View.inflate(getMyActivity() ,R.layout.item_xlv_all ,null);
    }

    /**
     * 充值对象
     */
    private User2Recharge user2Recharge;

    @Override
    public void initIntentValuse(Intent intent) {
        super.initIntentValuse(intent);

        //获取对象
        user2Recharge = intent.getParcelableExtra("User2Recharge");
        if (user2Recharge == null) {

            //错误
            EMessage.obtain(parentHandler ,8);
            finishByUI();
            return;

        }

    }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();

        // The URL is built when the pool task runs, so it uses the beginTime and endTime current
        // at that moment, not the ones current when the call was made.
        UtilsTheadPool.runThead(()-> {
            //检查用户
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            // When checkUser2 reports the user as unusable, no request is sent and the list keeps
            // its previous content.
            if (!checkUser2.isCanUse()) {
                return;
            }

            User2 user2 = checkUser2.getUser2();

            // The three arrays are path segments, parameter names and parameter values. Names and
            // values pair up by position, so they must stay the same length and order. RosterID is
            // turned into a string with + "".
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                    new String[]{"API" ,"GetAliPayReChargeRecord"} ,new String[]{"ValidationToken" ,"SFZH" ,"RosterID" ,"beginTime" , "endTime"} ,new String[]{user2.getProfile().getToken() ,user2Recharge.getIDCard() ,user2Recharge.getRosterID() + "" ,beginTime ,endTime});

            //获取数据
            ToolsObjectWithNet toolsObjectGetFromNetWithTest = new ToolsObjectWithNet();
            // The response is parsed into ReChargeRecorder and routed through
            // layoutChangeWithNetHelper.
            toolsObjectGetFromNetWithTest.getObjectFromNetGsonWithTest(getMyActivity() ,url ,ReChargeRecorder.class ,layoutChangeWithNetHelper);
        });
    }

    @Override
    public void setOnclick() {
        // With both pull gestures off, the list reloads through the radio listener.
        xlvAll.setPullRefreshEnable(false);
        xlvAll.setPullLoadEnable(false);

        // The range for option 0 is set here, before the buttons exist. The listener is attached
        // after initRadioButton, so setChecked(true) on button 0 triggers no request and does not
        // reset this range.
        indexRadioChange(0);

        //初始化其他标签
        initRadioButton();

        //设置radioButton
        rgRecorder.setOnCheckedChangeListener((group ,checkedId)-> {
            // The tag is the Integer index set in initRadioButton and is unboxed here.
            // indexRadioChange has already stored it, so the next line repeats that assignment.
            RadioButton viewById = group.findViewById(checkedId);
            int tag = (int) viewById.getTag();
            indexRadioChange(tag);
            indexRadio = tag;
            getDataFromNet();
        });

    }

    /**
     * 初始化所有的RadioButton
     */
    private void initRadioButton() {

        // Adds one button per label at positions 0 and 1, and only the first starts checked. Each
        // button gets a fixed id from ids, which RadioGroup needs to track the checked child.
        for (int i = 0; i < names.length; i++) {
            RadioButton radioBtn = (RadioButton) View.inflate(getMyActivity(), R.layout.item_radiobutton_select_time_recharge, null);

            radioBtn.setChecked(i == 0);
            radioBtn.setTag(i);
            radioBtn.setId(ids[i]);
            radioBtn.setText(names[i]);
            rgRecorder.addView(radioBtn, i);
        }
    }

    /**
     * 切换 ,动态改变标题和开始结束时间
     * @param indexRadio
     */
    private void indexRadioChange(int indexRadio) {

        // Resets the title to the "---" placeholder until amounts arrive. The UI lambda reads the
        // parameter, not the field. The range is then recomputed, and strings[0] and strings[1] go
        // into the URL unchanged.
        this.indexRadio = indexRadio;
        runOnUiThread(()-> {
            tvTitleRecorder.setText(String.format("%s 充值: %s" ,names[indexRadio] ,"---"));
        });

        //修改属性
        String[] strings = UtilsTime.caleCueDayMonthRang(indexRadio, true);
        beginTime = strings[0];
        endTime = strings[1];

    }

    @Override
    public View getTitleView() {
        // Header view supplied to the base class.
        return View.inflate(getMyActivity() ,R.layout.item_head_recorder_recharge ,null);
    }

    @Override
    public boolean isHadData(ReChargeRecorder reChargeRecorder) {

        //直接判空
        return reChargeRecorder.getData() != null;
    }

    @Override
    public void testSuccess2(ReChargeRecorder reChargeRecorder, String url, String json ,int layoutChangeWithNetTestType) {
        //创建数据
        if (totalDomains == null) {
            totalDomains = new ArrayList<>();
        }else {
            totalDomains.clear();
        }

        //计算所选月份的充值总额
        double todayRechargeMoney = 0;
        List<ReChargeRecorder.DataBean.AccDetailBean> accDetails = reChargeRecorder.getData().getAccDetail();
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        for (ReChargeRecorder.DataBean.AccDetailBean accDetailBean : accDetails) {
            try {
                todayRechargeMoney += Double.parseDouble(accDetailBean.getRechargeMoney());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            totalDomains.add(new ReChargeRecorderDomain(accDetailBean.getRechargeType() ,accDetailBean.getRechargeState() ,accDetailBean.getRechargeTime() ,accDetailBean.getRechargeMoney() ,accDetailBean.getAccountStatus() ,accDetailBean.getOrderNo()));
        }

        //最终结果
        double fTodayRecharge = todayRechargeMoney;
        runOnUiThread(()-> {
            // names[indexRadio] is read when the lambda runs on the UI thread.
            tvTitleRecorder.setText(String.format("%s 充值: %s" ,names[indexRadio] ,decimalFormat.format(fTodayRecharge)));
        });

    }

    @Override
    public void getDataFromNetSuccess2InitView() {
        super.getDataFromNetSuccess2InitView();

        //适配器未创建时就创建
        if (reChargeRecorderAdapter == null) {
            reChargeRecorderAdapter = new ReChargeRecorderAdapter(getMyActivity());
            xlvAll.setAdapter(reChargeRecorderAdapter);
        }

        //更新数据
        updateListView(reChargeRecorderAdapter,totalDomains ,getMyActivity());
    }


    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServerAddr) {

    }

    @Override
    protected void afterInitView() {
        super.afterInitView();

        // Binding runs after the base class has set up its views. The @BindView fields are null
        // until this line.
        ButterKnife.bind(this);
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

}
