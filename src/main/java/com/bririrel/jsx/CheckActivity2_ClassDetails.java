/*
 * Shows one class's per-person card-check results for a single day, for teachers or for students
 * depending on the isTeacher flag. initViewWithNet restores the date, the ClassReport and the flag
 * from saved state or the launching intent, and registers a card-swipe receiver. findID binds the
 * views, and getNet then fetches an AllReport_user on a pool thread. The result is stored by
 * testSuccess2 and turned into counts and a grid by getDataFromNetSuccess2InitView. The day
 * arrows, any change to the date label and each card-swipe broadcast all lead back into getNet,
 * and isTeacher picks the endpoint, the roster type and which legends are shown.
 */
package com.bririrel.jsx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivityWithGetNet;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.adapter.CheckClassDetailsAdapter;
import com.bririrel.jsx.domain.AllReport_user;
import com.bririrel.jsx.domain.ClassReport;
import com.bririrel.jsx.domain.Report_user;
import com.bririrel.jsx.receiver.New_CheckIDCardReceiver;
import com.bririrel.jsx.tools.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;

@Deprecated
public class CheckActivity2_ClassDetails extends BaseActivityWithGetNet<AllReport_user> implements New_CheckIDCardReceiver.OnNew_CheckIDCardListener {

    private TextView tv_time_checkclass;
    private TextView tv_precent_checkclass;
    private GridView gd_check2class;

    private TextView tv_legend_1_check2class;
    private TextView tv_legend_2_check2class;
    private TextView tv_legend_4_check2class;
    private TextView tv_legend_5_check2class;
    private TextView tv_legend_6_check2class;
    private TextView tv_legend_7_check2class;
    private TextView tv_legend_8_check2class;

    private RecyclerView rlv_check2class;
    CheckClassDetailsAdapter adapter;
    private ImageView iv_left_checkclass;
    private ImageView iv_right_checkclass;
    private String time;
    ClassReport classReport;
    AllReport_user allReport_user;
    private boolean isTeacher;


    @Override
    protected View initViewWithNet(Bundle savedInstanceState) {
        // Saved state is read first so that a day reached with the arrows survives recreation
        // instead of falling back to the intent's launch date; the keys must match those written
        // in onMySaveInstanceState.
        if (savedInstanceState != null) {
            time = savedInstanceState.getString("reportTime");
            classReport = (ClassReport) savedInstanceState.getSerializable(ClassReport.class.getSimpleName());
            isTeacher = savedInstanceState.getBoolean("isTeacher");
        } else {
            time = getIntent().getStringExtra("reportTime");
            classReport = (ClassReport) getIntent().getSerializableExtra(ClassReport.class.getSimpleName());
            isTeacher = getIntent().getBooleanExtra("isTeacher", false);
        }
        //刷卡广播接收到后更新
        activityRegisterReceriver(new New_CheckIDCardReceiver(this));
        return View.inflate(this, R.layout.activity_check2classdetails,null);
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
        // These keys mirror the ones read in initViewWithNet; renaming one side alone loses that
        // value on recreation.
        outState.putString("reportTime", time);
        outState.putSerializable(ClassReport.class.getSimpleName(), classReport);
        outState.putBoolean("isTeacher", isTeacher);

    }


    @Override
    public void getDataFromNetSuccess2InitView() {
        super.getDataFromNetSuccess2InitView();
        //根据数据库刷新表格,人数按取回的名单计算
        int checkedCount = 0;
        // A person counts as checked when ICCardCheckCount is above zero, so the stored counts
        // come from the fetched list rather than from the ClassReport passed in. For example, 12
        // checked out of 30 gives 12 and 30.
        for (Report_user user : allReport_user.getRosters()) {
            if (user.getICCardCheckCount() > 0) checkedCount++;
        }
        classReport.setCheckedRosterCount(checkedCount);
        classReport.setRosterCount(allReport_user.getRosters().size());
        // Integer percentage that truncates: 12 of 30 gives 1200 / 30 = 40, and 7 of 30 gives 700
        // / 30 = 23. If getRosterCount(false) is zero the divisor becomes 1, so nothing divides by
        // zero; the displayed total uses getRosterCount(true) instead.
        tv_precent_checkclass.setText(classReport.getCheckedRosterCount() + " / " + classReport.getRosterCount(true) + "  " + (classReport.getCheckedRosterCount() * 100) / (classReport.getRosterCount(false) != 0 ? classReport.getRosterCount(false) : 1) + " %");
        updateListView(adapter, allReport_user.getRosters(), this);
    }

    @Override
    public boolean isHadData(AllReport_user allReport_user) {
        if (allReport_user.getRosters().size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void testSuccess2(AllReport_user t, String message, String version, int failedReleaseCause) {
        // Only stores the parsed result; getDataFromNetSuccess2InitView reads this field, so it
        // must be set before that method runs.
        allReport_user = t;
    }

    /**
     * 初始化必要的信息
     */
    @Override
    public void findID() {
        // Legends 4, 5 and 6 are bound before initTextView, which sets drawables on them. The
        // adapter receives isTeacher, so initViewWithNet must already have set the flag. Teachers
        // see legends 7 and 8 and not 4 to 6; everyone else sees the reverse.
        tv_time_checkclass = (TextView) findViewById(R.id.tv_time_checkclass);
        tv_precent_checkclass = (TextView) findViewById(R.id.tv_precent_checkclass);

        tv_legend_1_check2class = (TextView) findViewById(R.id.tv_legend_1_check2class);
        tv_legend_2_check2class = (TextView) findViewById(R.id.tv_legend_2_check2class);
        tv_legend_7_check2class = (TextView) findViewById(R.id.tv_legend_7_check2class);
        tv_legend_8_check2class = (TextView) findViewById(R.id.tv_legend_8_check2class);
        gd_check2class = (GridView) findViewById(R.id.gd_check2class);
        {//老师

            tv_legend_4_check2class = (TextView) findViewById(R.id.tv_legend_4_check2class);
            tv_legend_5_check2class = (TextView) findViewById(R.id.tv_legend_5_check2class);
            tv_legend_6_check2class = (TextView) findViewById(R.id.tv_legend_6_check2class);
        }
        initTextView();
        adapter = new CheckClassDetailsAdapter(this, gd_check2class,isTeacher);
        gd_check2class.setAdapter(adapter);
        iv_left_checkclass = (ImageView) findViewById(R.id.iv_left_checkclass);
        iv_right_checkclass = (ImageView) findViewById(R.id.iv_right_checkclass);
        tv_time_checkclass.setText(time);
        if (isTeacher) {
            tv_legend_4_check2class.setVisibility(View.GONE);
            tv_legend_5_check2class.setVisibility(View.GONE);
            tv_legend_6_check2class.setVisibility(View.GONE);
            tv_legend_8_check2class.setVisibility(View.VISIBLE);
            tv_legend_7_check2class.setVisibility(View.VISIBLE);
        } else {
            tv_legend_8_check2class.setVisibility(View.GONE);
            tv_legend_7_check2class.setVisibility(View.GONE);
            tv_legend_4_check2class.setVisibility(View.VISIBLE);
            tv_legend_5_check2class.setVisibility(View.VISIBLE);
            tv_legend_6_check2class.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();
        // Passes false, so this first load posts no loading messages 0 and 1.
        getNet(false);
    }

    private void initTextView() {
        {//老师
            // setCompoundDrawables uses the drawable's own bounds, so each icon gets the same 20dp
            // square Rect; without bounds the icon would not show at the intended size.
            Drawable drawable = getResources().getDrawable(R.drawable.check2_dj_tongyi_1);
            int dp2Px = UtilsPic.Dp2Px(this, 20);
            Rect rect = new Rect(0, 0, dp2Px, dp2Px);
            drawable.setBounds(rect);
            tv_legend_4_check2class.setCompoundDrawables(drawable, null, null, null);
            Drawable drawable2 = getResources().getDrawable(R.drawable.check2_dj_shenghe_1);
            drawable2.setBounds(rect);
            tv_legend_5_check2class.setCompoundDrawables(drawable2, null, null, null);
            Drawable drawable3 = getResources().getDrawable(R.drawable.check2_dj_jujie_1);
            drawable3.setBounds(rect);
            tv_legend_6_check2class.setCompoundDrawables(drawable3, null, null, null);
        }


        Drawable drawable = getResources().getDrawable(R.drawable.check2_arrived);
        int dp2Px = UtilsPic.Dp2Px(this, 20);
        Rect rect = new Rect(0, 0, dp2Px, dp2Px);
        drawable.setBounds(rect);
        tv_legend_1_check2class.setCompoundDrawables(drawable, null, null, null);
        Drawable drawable2 = getResources().getDrawable(R.drawable.check2_leave);
        drawable2.setBounds(rect);
        tv_legend_2_check2class.setCompoundDrawables(drawable2, null, null, null);
        Drawable drawable3 = getResources().getDrawable(R.drawable.check2_arrived_late);
        drawable3.setBounds(rect);
        tv_legend_7_check2class.setCompoundDrawables(drawable3, null, null, null);
        Drawable drawable4 = getResources().getDrawable(R.drawable.check2_leave_early);
        drawable4.setBounds(rect);
        tv_legend_8_check2class.setCompoundDrawables(drawable4, null, null, null);
    }

    /**
     * @param isMe 是否显示加载状态
     */
    private void getNet(boolean isMe) {
        // The request runs off the main thread. It does nothing while time is null, so no request
        // is made without a date.
        UtilsTheadPool.runThead(() -> {
            if (time == null) {
                return;
            }
            // Messages 0 and 1 to parentHandler bracket the request only when isMe is true.
            if (isMe) {
                EMessage.obtain(parentHandler, 0);
            }

            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"ICApi", "Manager", isTeacher ? "GetRosterListWithICStatus" : "GetRosterListWithICStatusV2"},
                new String[]{"ValidationToken","UserGroupID","BeginTime","EndTime","RosterTypeID"},
                    new String[]{MyApplication.getUserToken(),classReport.getUserGroupID()+"",time + " 00:00:00",time + " 23:59:59",(isTeacher?1:2)+""});

            ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();
            // Hands over this activity, the target class AllReport_user and the layout helper for
            // the blocking network call on this pool thread.
            toolsObjectWithNet.getObjectFromNetGsonWithTest(this, url, AllReport_user.class, layoutChangeWithNetHelper);
            if (isMe) {
                EMessage.obtain(parentHandler, 1);
            }
        });
    }

    @Override
    protected void setImage() {
        super.setImage();
        // Rewrites the date label from time; because of the TextWatcher added in setOnclick, any
        // change to that text also triggers a reload.
        tv_time_checkclass.setText(time);
    }

    @Override
    public void setOnclick() {
        //老师时显示两个备选图例
        if (isTeacher) {
            tv_legend_7_check2class.setVisibility(View.VISIBLE);
            tv_legend_8_check2class.setVisibility(View.VISIBLE);
            tv_legend_1_check2class.setText("正常\n到校");
            tv_legend_2_check2class.setText("正常\n离校");
        } else {
            tv_legend_7_check2class.setVisibility(View.GONE);
            tv_legend_8_check2class.setVisibility(View.GONE);
            tv_legend_1_check2class.setText("首次\n刷卡");
            tv_legend_2_check2class.setText("再次\n刷卡");
        }

        // Only onTextChanged does work. Each change to the date label starts getNet(true), so the
        // date label doubles as the reload trigger after an arrow press.
        tv_time_checkclass.addTextChangedListener(new TextWatcher() {
            /**
             * 输入文本之前的的状态
             */
            @Override
            public void beforeTextChanged(CharSequence charSequence, int startIndex, int oldTextLength, int newTextLength) {

            }

            /**
             * 输入文本中的状态
             */
            @Override
            public void onTextChanged(CharSequence charSequence, int startIndex, int oldTextLength, int newTextLength) {
                getNet(true);
            }

            /**
             * 输入文本之后的状态
             */
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        iv_right_checkclass.setOnClickListener(new View.OnClickListener() {

            @Override
            @SuppressLint("SimpleDateFormat")
            public void onClick(View v) {
                // Forward movement stops only when the label text, trimmed, equals today's date
                // formatted as yyyy-MM-dd. This assumes the label uses that same format; any other
                // text passes the check.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                String currentDate = simpleDateFormat.format(date);
                if (currentDate.equals(tv_time_checkclass.getText().toString().trim()))
                    return;
                // time is updated first and message 6 posted afterwards, so whatever the handler
                // does with message 6 sees the new day.
                time = Tools.getDay(true, tv_time_checkclass.getText().toString());
                EMessage.obtain(parentHandler, 6);
            }
        });
        iv_left_checkclass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Backward movement has no limit check, unlike the right arrow.
                time = Tools.getDay(false, tv_time_checkclass.getText().toString());
                EMessage.obtain(parentHandler, 6);
            }
        });

        gd_check2class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //学生列表
                Report_user report_user = (Report_user) gd_check2class.getItemAtPosition(i);
                report_user.setRosterTypeID(isTeacher ? 1 : 2);
                Intent intent = new Intent(CheckActivity2_ClassDetails.this, CheckActivity2_UserDetails.class);
                intent.putExtra("pickupsend",true);
                intent.putExtra("isTeacher",isTeacher);
                intent.putExtra("title", report_user.getName());
                intent.putExtra(Report_user.class.getSimpleName(), report_user);
                intent.putExtra("reportTime", time);
                startActivity(intent);
            }
        });


    }

    @Override
    public void childResume() {

    }

    @Override
    public void getNewCheckIDCard() {
        // Called through New_CheckIDCardReceiver; reloads the current day with loading messages so
        // new swipes appear in the grid.
        getNet(true);
    }
}
