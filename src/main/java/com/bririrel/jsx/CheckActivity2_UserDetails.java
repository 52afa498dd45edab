/*
 * Shows one roster member's card-swipe attendance as a paged month calendar and lists the swipes
 * for a selected day. `initViewWithNet` reads `reportTime` and `Roster2CheckDetails` from saved
 * state or the intent and computes `diffMonth` from the report month. `setOnclick` builds four
 * reusable `GridView` pages for `MyPagerAdapter`; selecting a page takes that page's date into
 * `time` and fetches that month. `testSuccess2` stores the `AttendanceDetails`, gives it to the
 * current page's `CalenderAdapter` and replays its selected day through `getClickDay`.
 * `getClickDay` rebuilds the list from that day's `ICStatus` and opens `AttendanceVideo` for a
 * tapped swipe. `time` and `curCalender` are shared by the page listener, the day callback, the
 * card-check receiver and the network callback.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivityWithGetNet;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.adapter.CalenderAdapter;
import com.bririrel.jsx.adapter.Check2UserListAdapter;
import com.bririrel.jsx.adapter.MyPagerAdapter;
import com.bririrel.jsx.domain.AttendanceDetails;
import com.bririrel.jsx.domain.AttendanceICCardCheck;
import com.bririrel.jsx.domain.ICStatus;
import com.bririrel.jsx.domain.Roster2CheckDetails;
import com.bririrel.jsx.receiver.New_CheckIDCardReceiver;
import com.bririrel.jsx.view.MyGridViewItemLine;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * 人员考勤情况详情
 */
public class CheckActivity2_UserDetails extends BaseActivityWithGetNet<AttendanceDetails> implements CalenderAdapter.OnCalenderDayClickListener, New_CheckIDCardReceiver.OnNew_CheckIDCardListener {


	/**
	 * Comes from saved state or intent extras; on a fresh start, a null value posts an error
	 * message and finishes the activity.
	 */
	private Roster2CheckDetails roster2CheckDetails;
	private TextView tv_leave_check2user;
	private TextView tv_arrived_check2user;

	private XListView xlv_checkuser;
	private ArrayList<GridView> gridViews;
	private TextView tv_time_check2user;
	private ViewPager vp_checkuser;
    /**
     * `yyyy-MM-dd` date: page selection replaces it whole, `getClickDay` replaces only its day
     * part.
     */
    private String time;
    /**
     * Months from the report month to the current month; a report from December of last year seen
     * in January gives 12*1+1-12 = 1.
     */
    private int diffMonth=0;//差月
    private AttendanceDetails attendanceDetails;
    private Calendar calendar;
    /**
     * Pager position of the page in use; `curCalender % 4` picks the matching `GridView`.
     */
    private int curCalender;

    @Override
    public void finish() {
		// Result code 997 is set on every finish, including the early finishes on missing data.
		setResult(997);
        super.finish();
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
        // Saved under the same keys `initViewWithNet` reads back after recreation.
        outState.putParcelable("Roster2CheckDetails", roster2CheckDetails);
        outState.putString("reportTime", time);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    private int getDiffMonth(String time) {
        // Expects numeric year and month fields at index 0 and 1; other text throws
        // `NumberFormatException`.
        String[] split = time.split("-");
        int year = Integer.parseInt(split[0]);
        int month = Integer.parseInt(split[1]);
        calendar=Calendar.getInstance();
        calendar.setTime(new Date());
        int cyear = calendar.get(Calendar.YEAR);
        int cmonth = calendar.get(Calendar.MONTH)+1;
        calendar.clear();
        calendar=null;

        return 12*(cyear-year)+cmonth-month;
    }

    /**
     * Returns null when `time` is null or unparsable; `setOnclick` then finishes the activity.
     */
    private Date getDate() {
        if(time!=null){
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                return format.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }

        return null;
    }
    @Override
    protected void setData() {
        super.setData();
        tv_time_check2user.setText(time);
    }

	private GridView initGridView() {
		GridView mGridView = new MyGridViewItemLine(this);
		// Seven columns, one per weekday.
		mGridView.setNumColumns(7);
		return mGridView;
	}


	@Override
	public void findID() {
		tv_leave_check2user = (TextView) findViewById(R.id.tv_leave_check2user);
		tv_arrived_check2user = (TextView) findViewById(R.id.tv_arrived_check2user);
		xlv_checkuser = (XListView) findViewById(R.id.xlv_checkuser);
		tv_time_check2user = (TextView) findViewById(R.id.tv_time_check2user);
		vp_checkuser = (ViewPager) findViewById(R.id.vp_checkuser);
	}

	private void initTextView() {
        // One 20dp square bounds rect is shared by both drawables; `setCompoundDrawables` needs
        // explicit bounds to draw them.
        Rect bounds = new Rect(0,0,UtilsPic.Dp2Px(this,20), UtilsPic.Dp2Px(this,20));
		Drawable d = getResources().getDrawable(R.drawable.check2_arrived);
		d.setBounds(bounds);
		tv_arrived_check2user.setCompoundDrawables(null, d, null, null);

		Drawable d2 = getResources().getDrawable(R.drawable.check2_leave);
		d2.setBounds(bounds);
		tv_leave_check2user.setCompoundDrawables(null, d2, null, null);
	}

    @Override
    public void initViewValuse() {
        super.initViewValuse();
        tv_time_check2user.setText(time);
        tv_arrived_check2user.setText("首次\n刷卡");
        tv_leave_check2user.setText("再次\n刷卡");

        curCalender=Integer.MAX_VALUE/2-diffMonth-1;
        // The receiver calls `getNewCheckIDCard`, which fetches the current month again.
        activityRegisterReceriver(new New_CheckIDCardReceiver(this));
    }

    @Override
	protected View initViewWithNet(Bundle savedInstanceState) {

        // Saved state takes priority over the launching intent.
        if(savedInstanceState!=null){
            time=savedInstanceState.getString("reportTime");
            roster2CheckDetails= savedInstanceState.getParcelable("Roster2CheckDetails");
        }else{
            time=getIntent().getStringExtra("reportTime");
            roster2CheckDetails= getIntent().getParcelableExtra("Roster2CheckDetails");
            if(roster2CheckDetails==null){
                EMessage.obtain(parentHandler,0,"请稍后重试");
                finish();
            }
        }
        // An empty or missing time leaves `diffMonth` at 0.
        if(!TextUtils.isEmpty(time)){
            diffMonth=getDiffMonth(time);
        }else{
            diffMonth=0;
        }
        return View.inflate(getMyActivity(), R.layout.activity_check2userdetails, null);
	}

	@Override
	public void setOnclick() {
		initTextView();
		// Four grids are recycled across the pager's positions, mapped by `position %
		// gridViews.size()`.
		gridViews = new ArrayList<GridView>();
		gridViews.add(initGridView());
		gridViews.add(initGridView());
		gridViews.add(initGridView());
		gridViews.add(initGridView());

        calendar=Calendar.getInstance();
        Date date = getDate();
        if(date==null){
            finish();
            return;
        }
        calendar.setTime(date);

        vp_checkuser.setAdapter(new MyPagerAdapter(this, gridViews,calendar, this));
        //设定开始日期

        vp_checkuser.setCurrentItem(Integer.MAX_VALUE-diffMonth-1);

        vp_checkuser.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Takes the date from the selected page's `CalenderAdapter`, records the
                        // position, fetches that month, and posts message 7.
                        time = (((CalenderAdapter) ((GridView) gridViews.get(position % gridViews.size())).getAdapter()).getYMD());
                        curCalender=position;
                        getNet(time);
                        EMessage.obtain(parentHandler,7);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
        xlv_checkuser.setPullRefreshEnable(false);
        xlv_checkuser.setPullLoadEnable(false);

	}

    /**
     * Gives the first or last day of `time`'s month: a February in a leap year yields "…-02-29"
     * for true and "…-02-01" for false.
     */
    private String getYM(String time, boolean isEndDay) {
        String[] split = time.split("-");
        int daysOfMonth = getDaysOfMonth(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
        return isEndDay?split[0]+"-"+split[1]+"-"+daysOfMonth:split[0]+"-"+split[1]+"-01";
    }

	@Override
	public void getDataFromNet() {
		super.getDataFromNet();
        getNet(time);
	}

    /**
     * Requests the whole month containing `dateString` (first day 00:00:00 to last day 23:59:59);
     * the roster's `SchoolID` is always appended.
     */
    private void getNet(String dateString) {
            UtilsTheadPool.runThead(()->{

                String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"ICApi", "Client", "GetICStatus"},
                        new String[]{"ValidationToken", "RosterID", "BeginTime", "EndTime"},
                        new String[]{MyApplication.getUserToken(), roster2CheckDetails.getRosterID()+"", getYM(dateString,false)+" 00:00:00", getYM(dateString,true)+" 23:59:59"})+"&SchoolID="+roster2CheckDetails.getSchoolsID();
                new ToolsObjectWithNet().getObjectFromNetGsonWithTest(getMyActivity(),
                        url, AttendanceDetails.class, layoutChangeWithNetHelper);
            });
    }

    /**
     * Century years are leap only when divisible by 400 (1900 no, 2000 yes); other years when
     * divisible by 4.
     */
    public boolean isLeapYear(int year){

        if(year%100==0){ //是否世纪闰年
            if(year%400==0){
                return true;
            }else{
                return false;
            }
        }else{
            if(year%4==0){
                return true;
            }else{
                return false;
            }
        }

    }

    public int getDaysOfMonth(int year,int month){

        // The non-short-circuit `|` gives the same result as `||` here; a month outside 1–12
        // returns 0.
        if(month==1|month==3|month==5|month==7|month==8|month==10|month==12){
            return 31;
        }else if(month==4|month==6|month==9|month==11){
            return 30;
        }else if(month==2){ //判断是否闰年

            if(isLeapYear(year)){

                return 29;
            }else{
                return 28;
            }

        }else{
            return 0;
        }
    }

    @Override
    public void getClickDay(String day) {
        // Redraws the current page's grid on the UI thread so the new selection shows.
        runOnUiThread(()->{
            ((CalenderAdapter) ((GridView) gridViews.get(curCalender%gridViews.size())).getAdapter()).notifyDataSetChanged();
        });

        // Keeps `time`'s year and month and appends the clicked day string exactly as the adapter
        // supplies it.
        String[] split = time.split("-");
        time=split[0]+"-"+split[1]+"-"+day;
        EMessage.obtain(parentHandler,7);

        // Before the first response arrives, only the date changes and no list is built.
        if(attendanceDetails==null) return;
        ICStatus icStatus = attendanceDetails.getICStatusByDay(day);
        // A new adapter is created on each click from that day's `ICStatus`, the roster and the
        // day at midnight.
        xlv_checkuser.setAdapter(new Check2UserListAdapter(this, icStatus, roster2CheckDetails,time+" 00:00:00"));
        ELog.i("setOnItemClickListener","setOnItemClickListener");
        xlv_checkuser.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            Object adapter = xlv_checkuser.getAdapter().getItem(position);
            ELog.i("setOnItemClickListener","setOnItemClickListener...:"+adapter);
            if(adapter!=null&&adapter instanceof AttendanceICCardCheck){
                ELog.i("setOnItemClickListener","setOnItemClickListener...1:"+adapter);

                AttendanceICCardCheck attendanceICCardCheck =(AttendanceICCardCheck) adapter;
                Intent intent = new Intent(CheckActivity2_UserDetails.this, AttendanceVideo.class);
                intent.putExtra("title","刷卡视频");
                // The single school ID is wrapped in an `ArrayList`, which is serializable as an
                // intent extra.
                intent.putExtra("product_belong_usergroupsID",new ArrayList<Integer>(Collections.singletonList(roster2CheckDetails.getSchoolsID())));
                intent.putExtra("AttendanceICCardCheck",attendanceICCardCheck);
                intent.putExtra("Rotser_ID",roster2CheckDetails.getRosterID());
                startActivity(intent);
                ELog.i("setOnItemClickListener","setOnItemClickListener...2:"+adapter);

            }
        });


    }



    @Override
    public void childResume() {

    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr addServer) {

    }

    @Override
    public void getNewCheckIDCard() {
        // A new card-check broadcast fetches the current `time`'s month again.
        getNet(time);
    }

    @Override
    public boolean isHadData(AttendanceDetails jsonObject) {
        // A response whose `IcStatus` is null counts as having no data.
        return jsonObject.getIcStatus()!=null;
    }

    @Override
    public void testSuccess2(AttendanceDetails jsonObject, String beginTime, String endTime, int type) {
        attendanceDetails=jsonObject;
        ELog.i("curCalender","curCalender="+curCalender+","+(curCalender%gridViews.size())+",diffMonth="+diffMonth);

            // Posted to the pager's queue so the adapter update runs on the UI thread; the
            // adapter's selected day is then replayed to fill the list.
            vp_checkuser.post(()->{
                CalenderAdapter adapter = (CalenderAdapter) ((GridView) gridViews.get(curCalender % gridViews.size())).getAdapter();
                if (adapter!=null){
                    adapter.setAttendanceDetails(jsonObject);
                    adapter.notifyDataSetChanged();
                    getClickDay(adapter.getSelectDay());
                }
            });

    }
}
