/*
 * Shows a one-day attendance summary with two wave panels and a per-group list, switching between
 * the non-teacher data (left panel) and the teacher data (right panel) through `isTeacher`.
 * `getDataFromNet` puts today's date in the date label and calls `getNet`, which builds a
 * day-range request on a pool thread. `testSuccess2` stores the `AllReport_class` in `allReport`,
 * and `clickChanged` then refreshes the highlight and calls
 * `layoutChangeWithNetHelper.updataListView()`. `getDataFromNetSuccess2InitView` reads the
 * summaries and group list for the current mode from `allReport`. The today and arrow buttons
 * store a date in `day` and post message 6; `setImage` copies `day` into the label. The label's
 * text watcher fetches again on every change.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivityWithGetNet;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.adapter.CheckAdapter2;
import com.bririrel.jsx.domain.AllReport_class;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.ClassReport;
import com.bririrel.jsx.domain.ClassReportComparator;
import com.bririrel.jsx.domain.Report_classNum;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.tools.Tools;
import com.bririrel.jsx.view.WaterWaveView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * 考勤统计
 *
 */
public class CheckActivity2_Total extends BaseActivityWithGetNet<AllReport_class> {

	/**
	 * Intent extra key under which the item click passes the displayed `yyyy-MM-dd` date to
	 * `AttenTableActivity`.
	 */
	public static final String REPORT_TIME="reportTime";
	/**
	 * False selects the left panel, `getSummary` and `getUserGroups`; true selects the right
	 * panel, `getTeacherSummary` and `getTeacherUserGroups`. Only `clickChanged(true)` flips it.
	 */
	private boolean isTeacher = false;

	private TextView tv_l_num_chack2;
	private TextView tv_precent_l_chack2;
	private TextView tv_r_num_chack2;
	private TextView tv_precent_r_chack2;
	private com.bririrel.jsx.view.WaterWaveView wwv_r_chack2;
	private com.bririrel.jsx.view.WaterWaveView wwv_l_chack2;
	private RadioButton rb_1_check2;
	private TextView tv_time_chack2;


	private ImageView iv_left_chack2;
	private ImageView iv_right_chack2;
	private XListView xlv_check2;

	CheckAdapter2 adapter2;
    AllReport_class allReport;
    /**
     * Date chosen by the today or arrow buttons, held until `setImage` writes it into the date
     * label.
     */
    String day;

    @Override
	protected View initViewWithNet(Bundle savedInstanceState) {
		return View.inflate(this, R.layout.activity_check2, null);
	}

    @Override
    protected boolean isNeed2GetFileServer() {
        return false;
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr addServer) {

    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the wave animations started in `findID`.
		wwv_l_chack2.stopWave();
        wwv_r_chack2.stopWave();
	}

	@Override
	public void findID() {
		tv_l_num_chack2 = (TextView) findViewById(R.id.tv_l_num_chack2);
		tv_precent_l_chack2 = (TextView) findViewById(R.id.tv_precent_l_chack2);
		tv_r_num_chack2 = (TextView) findViewById(R.id.tv_r_num_chack2);
		tv_precent_r_chack2 = (TextView) findViewById(R.id.tv_precent_r_chack2);
		wwv_r_chack2 = (com.bririrel.jsx.view.WaterWaveView) findViewById(R.id.wwv_r_chack2);
		wwv_l_chack2 = (com.bririrel.jsx.view.WaterWaveView) findViewById(R.id.wwv_l_chack2);
		// The waves animate from the moment the views are found until `onDestroy`.
		wwv_l_chack2.startWave();
		wwv_r_chack2.startWave();

		rb_1_check2 = (RadioButton) findViewById(R.id.rb_1_check2);
		tv_time_chack2 = (TextView) findViewById(R.id.tv_time_chack2);
		iv_left_chack2 = (ImageView) findViewById(R.id.iv_left_chack2);
		iv_right_chack2 = (ImageView) findViewById(R.id.iv_right_chack2);

		xlv_check2 = (XListView) findViewById(R.id.xlv_check2);
		// The list shows a fixed per-day set of groups, so pull-to-refresh and load-more are both
		// turned off.
		xlv_check2.setPullLoadEnable(false);
		xlv_check2.setPullRefreshEnable(false);
		adapter2 = new CheckAdapter2(this);
		xlv_check2.setAdapter(adapter2);
	}

	@Override
	public void getDataFromNet() {
		super.getDataFromNet();
        // The `yyyy-MM-dd` pattern matches the strings compared in the arrow and text-watcher code
        // and used to build the request range.
        String format = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		tv_time_chack2.setText(format);
        // `isShow` false means no 0/1 messages are posted around this first request.
        getNet(format,false);
	}

    @Override
    public boolean isHadData(AllReport_class jsonObject) {
        // A response whose report body is null counts as having no data.
        return jsonObject.getReport()!=null;
    }

    @Override
    public void testSuccess2(AllReport_class jsonObject, String beginTime, String endTime, int type) {
        this.allReport=jsonObject;
        // False keeps the current panel selection and only refreshes highlight and list with the
        // new report.
        clickChanged(false);
    }

    private void getNet(final String day, final boolean isShow){
        // Runs off the UI thread and returns without a request when `isCanUse()` is false.
        UtilsTheadPool.runThead(()->{
            final CheckUser2 user2 = MyApplication.checkUser2();
            if(!user2.isCanUse()){
                return;
            }
            final User2 user = user2.getUser2();
            // Covers the whole day: `day + " 00:00:00"` through `day + " 23:59:59"`.
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"ICApi", "Manager", "GetICStatusReport"},
                    new String[]{"ValidationToken", "BeginTime","EndTime"},
                    new String[]{MyApplication.getUserToken(), day+" 00:00:00",day+" 23:59:59"});


                StringBuilder builder = new StringBuilder(url);

                // With `isShow` true, message 0 is posted before the request and message 1 after
                // it; only the date-label watcher passes true.
                if(isShow){
                    EMessage.obtain(parentHandler, 0);
                }

                // `SchoolID` is appended only when the user belongs to schools and the current
                // school ID is positive; otherwise the URL has no school filter.
                if(!user.isNotBelongSchools()&&user.getCurUserSchool().getUserSchool().getSchoolID()>0){
                    builder.append("&SchoolID=");
                    builder.append(user.getCurUserSchool().getUserSchool().getSchoolID());
                }

                new ToolsObjectWithNet().getObjectFromNetGsonWithTest(this,
                        builder.toString(), AllReport_class.class,
                        layoutChangeWithNetHelper);

                if(isShow){
                    EMessage.obtain(parentHandler,1);
        }
        });
    }

	@Override
	public void getDataFromNetSuccess2InitView() {
		super.getDataFromNetSuccess2InitView();
        // Nothing is rendered until a response has been stored by `testSuccess2`.
        if(allReport==null){
            return;
        }
		Report_classNum sum = allReport.getReport().getSummary();
		Report_classNum sum2 = allReport.getReport().getTeacherSummary();
		tv_l_num_chack2.setText(String.format("%s / %s", sum.getCheckedRosterCount(), sum.getRosterCount(true)));
		tv_r_num_chack2.setText(String.format("%s / %s", sum2.getCheckedRosterCount(),sum2.getRosterCount(true)));

		// Integer arithmetic truncates: 7 checked with a denominator of 30 gives 700 / 30 = 23,
		// shown as "23 %" (`%%` prints a literal percent sign).
		tv_precent_l_chack2.setText(String.format("%s %%", sum.getCheckedRosterCount() * 100 / sum.getRosterCount(false)));
		tv_precent_r_chack2.setText(String.format("%s %%", sum2.getCheckedRosterCount() * 100 / sum2.getRosterCount(false)));

		// The float cast keeps the fraction, so 7 / 30 gives about 0.233 as the water level
		// instead of integer 0.
		wwv_l_chack2.setmWateLevel((float) sum.getCheckedRosterCount() / sum.getRosterCount(false));
		wwv_r_chack2.setmWateLevel((float) sum2.getCheckedRosterCount() / sum2.getRosterCount(false));

		//添加全部
        removeContainAll();
        if (isTeacher) {
            // The list is sorted first and the "全部" row is inserted at index 0 afterwards, so it
            // stays on top regardless of the comparator.
            Collections.sort(allReport.getReport().getTeacherUserGroups(),new ClassReportComparator());
            allReport.getReport().getTeacherUserGroups().add(0, new ClassReport(-1, "全部",sum2.getRosterCount(true),sum2.getCheckedRosterCount()));
            updateListView(adapter2, allReport.getReport().getTeacherUserGroups(), this);
        } else {
            Collections.sort(allReport.getReport().getUserGroups(),new ClassReportComparator());
            allReport.getReport().getUserGroups().add(0,new ClassReport(-1,"全部",sum.getRosterCount(true),sum.getCheckedRosterCount()));
            updateListView(adapter2, allReport.getReport().getUserGroups(), this);
		}

	}

    /**
     * Works only on the list that belongs to the current mode.
     */
    private void removeContainAll() {
	    ArrayList<ClassReport> arrayList=isTeacher?allReport.getReport().getTeacherUserGroups():allReport.getReport().getUserGroups();
	    for (int i = 0; i < arrayList.size(); i++) {
	        if(arrayList.get(i).getUserGroupID()==-1){
	            arrayList.remove(i);
            }
        }
    }

    /**
     * The body is posted to the UI thread so the network callback can call it; true flips the mode
     * before the views are updated.
     */
    private void clickChanged(boolean isNeedChange){
        runOnUiThread(()->{
            if(isNeedChange){
                isTeacher=!isTeacher;
            }
			// The active side gets true, and its percent text gets `account_selected` while the
			// other side gets `account_noselect`.
			wwv_l_chack2.setOnClick(!isTeacher);
			wwv_r_chack2.setOnClick(isTeacher);
			tv_precent_l_chack2.setTextColor(isTeacher ? getResources().getColor(R.color.account_noselect) : getResources().getColor(R.color.account_selected));
			tv_precent_r_chack2.setTextColor(!isTeacher ? getResources().getColor(R.color.account_noselect) : getResources().getColor(R.color.account_selected));

			// Re-renders through the helper so the counts and list follow the new mode.
			layoutChangeWithNetHelper.updataListView();
		});
	}

	@Override
	public void setOnclick() {
		// Tapping the panel that is already active does nothing; only the inactive panel switches
		// mode.
		wwv_l_chack2.setOnClickListener(v -> {
			if(isTeacher){
				clickChanged(true);
			}
		});
		wwv_r_chack2.setOnClickListener(v -> {
			if(!isTeacher){
				clickChanged(true);
			}
		});
		//今天
		rb_1_check2.setOnClickListener(v -> {
                // Stores today in `day` for `setImage` and posts message 6.
                String format = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                day=format;
            EMessage.obtain(parentHandler,6);
		});
		//点击条目
		xlv_check2.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
			Object adapter = xlv_check2.getAdapter().getItem(position);
			if (adapter != null && adapter instanceof ClassReport) {
                ClassReport classReport=(ClassReport) adapter;
                // The synthetic "全部" row (ID -1) opens no detail screen.
                if(classReport.getUserGroupID()==-1){
                    return;
                }
				Intent intent = new Intent(this, AttenTableActivity.class);
				intent.putExtra("title", classReport.getName());

				intent.putExtra("ClassReport", classReport);
				intent.putExtra("isTeacher", isTeacher);
				intent.putExtra(REPORT_TIME,tv_time_chack2.getText().toString().trim());
				startActivity(intent);
			}
		});

		iv_left_chack2.setOnClickListener(v -> {
            // Takes a day from the label text via `Tools.getDay` with false; the right arrow uses
            // true.
            day= Tools.getDay(false,tv_time_chack2.getText().toString().trim());
            EMessage.obtain(parentHandler,6);
        });
		//左右
		iv_right_chack2.setOnClickListener(v -> {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String curTime = simpleDateFormat.format(new Date());
            // The right arrow does nothing while the label already shows today.
            if (curTime.equals(tv_time_chack2.getText().toString().trim())){
                return;
            }
            day= Tools.getDay(true,tv_time_chack2.getText().toString().trim());
            EMessage.obtain(parentHandler,6);
        });

        tv_time_chack2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // The today radio button is checked exactly when the label equals today's date.
                rb_1_check2.setChecked(simpleDateFormat.format(new Date()).equals(tv_time_chack2.getText().toString().trim()));
                // Every label change fetches that date with `isShow` true.
                getNet(tv_time_chack2.getText().toString().trim(),true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
	}

    @Override
    protected void setImage() {
        super.setImage();
        // Writing `day` into the label fires the text watcher, which fetches the report for it.
        tv_time_chack2.setText(day);
    }
}
