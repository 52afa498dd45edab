/*
 * Loads one day's IC card check records for a class roster and shows them as a horizontally
 * scrolling time table, with a header showing how many members checked in. initIntentValuse reads
 * the teacher flag, the day and the ClassReport; getDataFromNet queries the whole day on a pool
 * thread, and testSuccess2 stores the reply, derives the hour span of the checks and builds one
 * UserAtten row per roster. getDataFromNetSuccess2InitView creates the adapter once, sorts and
 * shows the rows, and requests the school's check-time windows, which setData turns into bounds
 * and a final hour range shared by the adapter and the header time view. List touches are
 * forwarded to the header scroll view and to a gesture detector whose single-tap flag gates item
 * clicks.
 */
package com.bririrel.jsx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsText;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.UtilsTime;
import cn.com.zalrifen.utils.activity.BaseActivityWithGetNet;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.enums.TypePickView;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.adapter.AttenTableAdapter;
import com.bririrel.jsx.domain.AllReport_user;
import com.bririrel.jsx.domain.AttenBound;
import com.bririrel.jsx.domain.AttendanceICCardCheck;
import com.bririrel.jsx.domain.ClassReport;
import com.bririrel.jsx.domain.Report_user;
import com.bririrel.jsx.domain.Roster2CheckDetails;
import com.bririrel.jsx.domain.TeacherCheckTimes;
import com.bririrel.jsx.domain.UserAtten;
import com.bririrel.jsx.view.AttenTableViewTime;
import com.bririrel.jsx.view.MyDottedLinearLayout;
import com.bririrel.jsx.view.MyDottedTextView;
import com.bririrel.jsx.view.MyHScrollView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 考勤情况
 *
 */
public class AttenTableActivity extends BaseActivityWithGetNet<AllReport_user> {
	/**
	 * Source of the UserGroupID sent with the roster check query.
	 */
	private ClassReport classReport;
	private boolean isTeacher;
	private int SchoolID;
	/**
	 * Selected day, expected as yyyy-MM-dd: the query appends " 00:00:00" and " 23:59:59", and
	 * substring(5) drops the year and its dash.
	 */
	private String time;
//	计算百分比
	DecimalFormat df = new DecimalFormat("## %");
//	判断是否是单击事件
	private AtomicBoolean isClick = new AtomicBoolean(false);
	private int[] Colors = new int[] { Color.BLUE, Color.GREEN, Color.YELLOW };
	private RelativeLayout head_attentable;
	private MyHScrollView headScrollView;
	private MyDottedTextView myDottedTextView;
	private MyDottedLinearLayout myDottedLinearLayout;
	private ImageView iv_calender_head;
	private AttenTableViewTime myViewTime;
	private ListViewAndHeadViewTouchListener onTouchListener;
	private TextView tv_percent_attentable;
	private AttenTableAdapter attenTableAdapter;
	/**
	 * Rows given to the adapter; initUserAttens clears and refills this same list rather than
	 * replacing it.
	 */
	private ArrayList<UserAtten> userAttens;
//	打卡记录的起止小时
	int[] startEndDrawTimeAtten;
	private ListView lv_attentable;
	private GestureDetector gestureDetector;
	private LinearLayout ll_background_attentable;
	/**
	 * Latest server reply, read by getRosterByID and getPercent.
	 */
	private AllReport_user allReport_user;


	@SuppressWarnings("deprecation")
	@SuppressLint("ClickableViewAccessibility") @Override
	protected View initViewWithNet(Bundle savedInstanceState) {
		View view=View.inflate(this, R.layout.activity_attentable, null);
		return view;
	}



	@Override
	public void findID() {
		super.findID();
		head_attentable = (RelativeLayout) findViewById(R.id.head_attentable);
		onTouchListener= new ListViewAndHeadViewTouchListener();
	    myViewTime = (AttenTableViewTime) head_attentable.findViewById(R.id.mytime);
	    headScrollView = (MyHScrollView) head_attentable.findViewById(R.id.msv_head_attentable);
		tv_percent_attentable = (TextView) head_attentable.findViewById(R.id.tv_percent_attentable);
		View headLayOunt =  head_attentable.findViewById(R.id.headLayOut);
		// The fixed header cell takes the time view's head width and item height so it lines up
		// with the time view.
		headLayOunt.getLayoutParams().width=myViewTime.getHead_width();
		headLayOunt.getLayoutParams().height=myViewTime.getItemHeight();
		myDottedTextView = (MyDottedTextView) findViewById(R.id.dt_main_attentable);
		myDottedLinearLayout = (MyDottedLinearLayout) findViewById(R.id.dtl_main_attentable);
		iv_calender_head = (ImageView) head_attentable.findViewById(R.id.iv_calender_head);
		ll_background_attentable = (LinearLayout) findViewById(R.id.ll_background_attentable);
		ll_background_attentable.getLayoutParams().width=myViewTime.getHead_width();
	}

	@Override
	public void setOnclick() {
  // The detector is fed only by ListViewTouchListener; MyGesture records whether the last touch
  // was a single tap.
  gestureDetector = new GestureDetector(AttenTableActivity.this, new MyGesture());
  iv_calender_head.setOnClickListener(v -> {
	  showCalenderBox();
  });
		// Relies on initViewValuse having already assigned lv_attentable before this listener is
		// attached.
		lv_attentable.setOnItemClickListener((parent, view, position, id) -> {
			// A touch that scrolled instead of tapping leaves isClick false, so dragging over a
			// row does not open its details.
			if (!isClick.get())
				return;
			UserAtten userAtten = (UserAtten) lv_attentable.getItemAtPosition(position);
			// Looks the row up in the latest reply by roster ID; returns quietly if that roster is
			// no longer there.
			Report_user report_user=getRosterByID(userAtten.getRosterID());
			if (report_user==null){
				return;
			}
			Intent intent=new Intent(this,CheckActivity2_UserDetails.class);
			intent.putExtra("isTeacher",isTeacher);
			intent.putExtra("title",report_user.getName());
			intent.putExtra("Roster2CheckDetails",
					new Roster2CheckDetails(report_user.getRosterID(),report_user.getSchool().getUserID(),
							report_user.getName(), report_user.getSchool().getDisplayName(), report_user.getHeadURL()));
			intent.putExtra("reportTime",time);
			startActivity(intent);
		});
	}

	@Override
	public void initViewValuse() {
		super.initViewValuse();
		head_attentable.setFocusable(true);
		head_attentable.setClickable(true);
		// Touches on the header go to headScrollView too, so dragging the header scrolls the time
		// columns.
		head_attentable.setOnTouchListener(onTouchListener);
		headScrollView.setHorizontalFadingEdgeEnabled(false);
		headScrollView.scrollTo(0, 0);


		lv_attentable = (ListView) findViewById(R.id.lv_attentable);
		headScrollView.AddOnScrollChangedListener(new AttenTableAdapter.OnScrollChangedListenerImp(
				headScrollView), myViewTime, myViewTime);
		// List touches feed both the gesture detector and headScrollView; the listener returns
		// false so the list still scrolls vertically.
		lv_attentable.setOnTouchListener(new ListViewTouchListener());
		myViewTime.setOnScrollTimeChangeListener(myDottedTextView);
		myViewTime.setHadMove(0);
		myDottedTextView.setOnTouchListener(onTouchListener);
		// 修改View中虚线点的的宽度
		int[] screenWH = UtilsPic.getScreenWAH(this);
		ViewGroup.LayoutParams param = myDottedLinearLayout.getLayoutParams();
//		通过计算判定每格时间在屏幕的宽度
		param.width = (screenWH[0] / 2 - myViewTime.getHead_width()) * 2;
		myDottedLinearLayout.setLayoutParams(param);
		myDottedTextView.setOnTouchListener(onTouchListener);
		myViewTime.setTextTime(time.substring(5));
	}

	private void showCalenderBox() {
		// The picker opens on the current date with format yyyy-MM-dd, and the picked string goes
		// to changeTime.
		UtilsTime.showTimeSelectPicker(AttenTableActivity.this, TypePickView.YEAR_MONTH_DAY,new Date(),
				null,"yyyy-MM-dd",null,(date, time)->{
			changeTime(time);
		});
	}

	@Override
	public void initIntentValuse(Intent intent) {
		super.initIntentValuse(intent);
		isTeacher = intent.getBooleanExtra("isTeacher",false);
		// reportTime must be present, since initViewValuse substrings it and getDataFromNet
		// appends to it.
		time=intent.getStringExtra("reportTime");
		classReport=(ClassReport) intent.getSerializableExtra("ClassReport");
	}

	@Override
	public void getDataFromNet() {
		super.getDataFromNet();
		// Runs on a pool thread. RosterTypeID is 1 for teachers and 2 otherwise, the range covers
		// the selected day, and the reply goes to layoutChangeWithNetHelper.
		UtilsTheadPool.runThead(()->{
			String s = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
					new String[]{"ICApi", "Manager", "GetRosterICCardCheckList"},
					new String[]{"ValidationToken", "RosterTypeID", "UserGroupID", "BeginTime", "EndTime"},
					new String[]{MyApplication.getUserToken(), "" + (isTeacher?1:2), classReport.getUserGroupID() + "", time + " 00:00:00", time + " 23:59:59"});
			new ToolsObjectWithNet().getObjectFromNetGsonWithTest(this,s,AllReport_user.class,layoutChangeWithNetHelper);
		});
	}

	/**
	 * 切换时间
	 * @param time
	 */
	private void changeTime(String time) {
		if (UtilsText.isCommentStrIncludeNull(this.time,time)){
			return;
		}
		// A day in the current year is shown without its "yyyy-" prefix; a day in another year is
		// shown in full.
		if (time.startsWith(new SimpleDateFormat("yyyy").format(new Date()))){
            myViewTime.setTextTime(time.substring(5));
		}else{
			myViewTime.setTextTime(time);
		}


		// Stored before the reload because getDataFromNet builds its query from this field.
		this.time=time;
		getDataFromNet();
	}

	@Override
	public boolean isHadData(AllReport_user file) {
		// A reply with an empty roster list counts as having no data.
		return file.getRosters().size()==0?false:true;
	}

	@Override
	public void testSuccess2(AllReport_user allReport_user,  String success, String info, int type) {
		// The school ID comes from the first roster and is used for the check-time request.
		Report_user bean = allReport_user.getRosters().get(0);
		SchoolID=bean.getSchool().getUserID();
		this.allReport_user=allReport_user;
		// Must run before initUserAttens: it sorts each roster's checks by creation date, which
		// makes the last check the latest one.
		startEndDrawTimeAtten=getStartEndDrawTimeAtten(allReport_user);
		initUserAttens(allReport_user);
		// On the first load the adapter is still null and the check-time request is made from
		// getDataFromNetSuccess2InitView; on later reloads it is made here.
		if(attenTableAdapter!=null){
			getNet_GetCheckTime(SchoolID);
		}
	}

	private void initUserAttens(AllReport_user allReport_user) {
		if (userAttens==null){
			userAttens=new ArrayList();
		}else{
			userAttens.clear();
		}
		for (Report_user bean:allReport_user.getRosters()) {
			ArrayList<String> attenTimes=new ArrayList<>();
			ArrayList<AttendanceICCardCheck> atteds = bean.getICCardChecks();
			for (AttendanceICCardCheck attened : atteds) {
				attenTimes.add(attened.getCreationDate());
			}
			// Status type comes from the latest check, or -1 when the roster has none; the count
			// and time list come from the same sorted checks.
			userAttens.add(new UserAtten(bean.getRosterID(), bean.getHeadURL(), bean.getName(), atteds.size()>0?atteds.get(atteds.size()-1).getTypeID():-1,atteds.size(),attenTimes));
		}

	}

	/**
	 * Linear search returning the first roster with a matching ID, or null before any reply has
	 * arrived.
	 */
	private Report_user getRosterByID(int rosterID){
       if (allReport_user!=null){
		   for (Report_user r_user:allReport_user.getRosters()) {
			   if (r_user.getRosterID()==rosterID){
			   	    return r_user;
			   }
		   }
	   }

	   return null;
	}

	@Override
	public void getDataFromNetSuccess2InitView() {
		super.getDataFromNetSuccess2InitView();
		// The adapter and the first check-time request happen only once; later days reuse the
		// adapter.
		if(attenTableAdapter==null){
			attenTableAdapter = new AttenTableAdapter(this, R.layout.item_adapter_atten_table, headScrollView);
			lv_attentable.setAdapter(attenTableAdapter);
			getNet_GetCheckTime(SchoolID);
		}
		tv_percent_attentable.setText(getPercent());
		// Orders rows by check count descending, ties by name descending; a row with 3 checks
		// comes before one with 1, and among equal counts "b" comes before "a".
		Collections.sort(userAttens,(o1,o2)->{
			int result=-(o1.getAttenDatas().size()-o2.getAttenDatas().size());
			return result==0?-(o1.getName().compareTo(o2.getName())):result;
		});
		updateListView(attenTableAdapter,userAttens,this);
	}

	@Override
	protected void upDataListByGetFileServerSuccess(FileServerAddr fileServerAddr) {
		// Redraws the existing rows with unchanged data once the file server address is known.
		if(attenTableAdapter!=null&&userAttens!=null){
			updateListView(attenTableAdapter,userAttens,this);
		}

	}

	/**
	 * Counts rosters with at least one check. For 3 of 4 it returns "3 / 4" and, on the next line,
	 * "75 %" because the "%" pattern multiplies by 100. With no rosters the divisor becomes 1,
	 * giving "0 %".
	 */
	private String getPercent() {
		ArrayList<Report_user> list = allReport_user.getRosters();
        int b=0;
		for (Report_user bean:list) {
			if(bean.getICCardChecks()!=null&&bean.getICCardChecks().size()!=0){
				b++;
			}

		}
		return b+" / "+list.size()+ "\n"+df.format(b*1.0f/(list.size()==0?1:list.size()));
	}


	/**
	 * On a pool thread; result code 200 posts message 7 with the check-time list, any other code
	 * posts message 2 with the server message, and a null reply posts nothing.
	 */
	private void getNet_GetCheckTime(int SchoolID) {
	UtilsTheadPool.runThead(()->{
		String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
				new String[]{"ICApi", "Manager", "GetTeacherCheckTime"},
				new String[]{"ValidationToken", "SchoolID"},
				new String[]{MyApplication.getUserToken(), SchoolID + ""});
		TeacherCheckTimes teacherCheckTimes = (TeacherCheckTimes) new ToolsObjectWithNet().getObjectFromNetGson(getMyActivity(), url, TeacherCheckTimes.class);
		if (teacherCheckTimes != null) {
			if (teacherCheckTimes.getResultCode(this) == 200)
				EMessage.obtain(parentHandler, 7,teacherCheckTimes.getCheckTimes());
			else
				EMessage.obtain(parentHandler, 2, teacherCheckTimes.getMessage());
		}
	});
	}

	@Override
	protected void setData(Object result) {
		super.setData(result);
		// Expects the check-time list produced by getNet_GetCheckTime.
		ArrayList<TeacherCheckTimes.CheckTimesBean> checkTimes= (ArrayList<TeacherCheckTimes.CheckTimesBean>) result;
		ArrayList<AttenBound> attenBounds=new ArrayList<>();
	for (int i=0;i<checkTimes.size();i++){
		TeacherCheckTimes.CheckTimesBean bean = checkTimes.get(i);
		int beginHours = bean.getBeginHours();
		int beginMins = bean.getBeginMins();
		int endHours = bean.getEndHours();
		int endMins = bean.getEndMins();
		// Seconds since midnight; the 3600L literal makes the arithmetic long. For 07:05 this is
		// 25200 + 300 = 25500.
		Long beginLong=beginHours*3600L+beginMins*60;
		Long endLong=endHours*3600L+endMins*60;
		// Pads single digits, so 7 and 5 become "07:05".
		String beginText=new StringBuilder().append(beginHours > 9 ? beginHours + "" : "0" + beginHours).append(":").append(beginMins > 9 ? beginMins + "" : "0" + beginMins).toString();
		String endText=new StringBuilder().append(endHours > 9 ? endHours + "" : "0" + endHours).append(":").append(endMins > 9 ? endMins + "" : "0" + endMins).toString();
		attenBounds.add(new AttenBound(beginLong,endLong,beginText,endText));
	}

	   // Adapter and header receive the same bounds list.
	   attenTableAdapter.setAttenBounds(attenBounds);
	   myViewTime.setAttenBounds(attenBounds);
	   int [] drawRangeInt=getStarEndtDrawTime(checkTimes);
//	   综合考勤按钮的起始点，和考勤时间设置的起始点得到列表最终需要展示的起始点
		int minH;
		int maxH;
		// -1 means no roster had a check, so only the configured windows decide the range.
		if(startEndDrawTimeAtten[0]==-1){
			minH=drawRangeInt[0];
			maxH=drawRangeInt[1];
		}else{
			minH=Math.min(drawRangeInt[0],startEndDrawTimeAtten[0]);
			maxH=Math.max(drawRangeInt[1],startEndDrawTimeAtten[1]);
		}
		// Clamps to 0..24. An empty or inverted range falls back to the whole day, for example
		// when there are no windows ({0,0}) and no checks.
		if(minH<0) {
			minH=0;
		}
		if(maxH>24) {
			maxH=24;
		}
		if(minH>=maxH){
			minH=0;
			maxH=24;
		}
		attenTableAdapter.setRangeTime(minH,maxH);
		myViewTime.setRangeTimeInt(minH,maxH);
		// Redraws the list with the new bounds and hour range.
		layoutChangeWithNetHelper.updataListView();
	}

	/**
	 * Returns the earliest begin hour and the latest end hour plus one, so the hour holding the
	 * last end is drawn; minutes are ignored. Windows 7–9 and 16–17 give {7, 18}, and no windows
	 * give {0, 0}.
	 */
	private int[] getStarEndtDrawTime(ArrayList<TeacherCheckTimes.CheckTimesBean> checkTimes) {
		if(checkTimes.size()==0){
			return new int[]{0,0};
		}
		int minIndex=0;
		int maxIndex=0;
		for (int i=0;i<checkTimes.size();i++){
          int nowMin=checkTimes.get(i).getBeginHours();
          if(checkTimes.get(minIndex).getBeginHours()>nowMin){
			  minIndex=i;
		  }

			int nowMax=checkTimes.get(i).getEndHours();
			if(checkTimes.get(maxIndex).getEndHours()<nowMax){
				maxIndex=i;
			}
		}

		int min=checkTimes.get(minIndex).getBeginHours();
		int max=checkTimes.get(maxIndex).getEndHours();
		return new int[]{min,max+1};
	}

	/**
	 * Sorts each roster's checks in place by creation-date string, which matches time order only
	 * for fixed-width text such as yyyy-MM-dd HH:mm:ss. Then takes the earliest first check and
	 * the latest last check across rosters.
	 */
	private int[] getStartEndDrawTimeAtten(AllReport_user allReport_user) {
		ArrayList<Report_user> rosters = allReport_user.getRosters();
		for (int i=0;i<rosters.size();i++){
			ArrayList<AttendanceICCardCheck> checks = rosters.get(i).getICCardChecks();
		    Collections.sort(checks,(o1,o2)->o1.getCreationDate().compareTo(o2.getCreationDate()));
		}

		TreeSet<String> starTime = new TreeSet<>((o1, o2) -> o1.compareTo(o2));
		TreeSet<String> endTime = new TreeSet<>((o1, o2) -> o1.compareTo(o2));
		int size=rosters.size();
		for (int i=0;i<size;i++){
			ArrayList<AttendanceICCardCheck> checks = rosters.get(i).getICCardChecks();
			if(checks.size()>0){
				endTime.add(checks.get(checks.size()-1).getCreationDate());
				starTime.add(checks.get(0).getCreationDate());
			}
		}
		// Both sets are filled together, so checking endTime's size covers starTime as well.
		String stTime = endTime.size()>0?starTime.first():null;
		String eTime = endTime.size()>0?endTime.last():null;
		int start=-1;
		int end=-1;
		// First check 07:40 and last 17:10 give {7, 18}. An unparseable start becomes 0 and an
		// unparseable end becomes 24; with no checks both stay -1.
		if(!TextUtils.isEmpty(stTime)){
			start=getHours(stTime);
//			如果返回-1 创建数据转换转换失败 设置0点开始
			start=start==-1?0:start;
		}

		if(!TextUtils.isEmpty(eTime)){
			end=getHours(eTime);
//      如果返回-1 创建数据转换转换失败 设置24点结束  否则返回结束时间+1
			end=end==-1?24:end+1;
		}
		return new int[]{start,end};
	}



	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone and returns the hour of day, or -1 if
	 * parsing fails.
	 */
	private int getHours(String birthdayTime) {
		int b = -1;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date dateTime = sdf.parse(birthdayTime);
			Calendar c = Calendar.getInstance();
			c.setTime(dateTime);
			b = c.get(Calendar.HOUR_OF_DAY);// 获得小时
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return b;
	}


	@Override
	public void childResume() {

	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}

	class ListViewTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			gestureDetector.onTouchEvent(event);
			headScrollView.onTouchEvent(event);
			return false;
		}
	}

	/**
	 * Header and dotted view touches are mirrored to headScrollView; returning false leaves the
	 * view's own handling in place.
	 */
	class ListViewAndHeadViewTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			headScrollView.onTouchEvent(event);
			return false;
		}
	}

	/**
	 * 
	 * @ClassName: MyGesture
	 * @Description: 判断是否是单击事件
	 *
	 */
	public class MyGesture implements GestureDetector.OnGestureListener {

		/**
		 * Each new touch clears the flag, and only a recognised single tap sets it again for the
		 * item-click listener to read; every callback returns false.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			isClick.set(false);
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			isClick.set(true);
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
								float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
							   float velocityX, float velocityY) {
			return false;
		}
	}



}
