/*
 * Shows statistics totals and a sortable detail list for either class groups or users, chosen by
 * the statisticsType extra. Inputs come from the intent or, after recreation, from the saved
 * bundle under the same keys. findID binds the views and marks the post column with the sort
 * arrow, and setOnclick fills the header totals and creates the adapter that setData fills.
 * Tapping a column header changes the sort column or flips its direction, and tapping a user row
 * with posts opens the post list or the live list depending on isPost.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.activity.BaseActivity;

import com.bririrel.jsx.adapter.Statistics_Details_AllAdapter;
import com.bririrel.jsx.domain.AllStatisticsClass;
import com.bririrel.jsx.domain.AllStatisticsUser;
import com.bririrel.jsx.domain.Statisticss;
import com.bririrel.jsx.enums.StatisticsSortType;
import com.bririrel.jsx.server.StatisticsComparator;

import java.util.Collections;

@Deprecated
public class Statistics_ClassDetails_Activity extends BaseActivity implements View.OnClickListener{
	/**
	 * Extra names read here and also used for the extras passed on to the activities started from
	 * a user row.
	 */
	public static final String STATISTICSTYPE="statisticsType";
	public static final String STATISTICS_CHIOCEGROUP="group";
	/**
	 * Values of the statisticsType extra: 1 reads allStatisticsClass and 2 reads
	 * allStatisticsUser; a missing extra falls back to class mode.
	 */
	public final static int STATISTICS_TYPE_CLASS=1;
	public final static int STATISTICS_TYPE_USER=2;
	private int statisticsTypeint=STATISTICS_TYPE_CLASS;
	AllStatisticsClass allStatisticsClass;
	AllStatisticsUser allStatisticsUser;
	private TextView tv_total_postnum_all_statistics,tv_total_goodnum_all_statistics,tv_total_collectnum_all_statistics,tv_total_scan_all_statistics;
	private TextView tv_postnum_all_statistics,tv_goodnum_all_statistics,tv_collectnum_all_statistics,tv_scan_all_statistics;
	private TextView tv_name_all_statistics;
	private ListView xlv_statistics;
	Statistics_Details_AllAdapter adapter;
	/**
	 * Current sort column and direction, starting with post count and isSortUP false, which shows
	 * the down arrow.
	 */
	private StatisticsSortType statisticsSortType=StatisticsSortType.POSTNUM;
	private boolean isSortUP=false;
	private boolean isPost;
	public static final String STATISTICS_BEGINTIME="BeginTime";
	public static final String STATISTICS_ENDTIME="EndTime";
	private String BeginTime,EndTime;
	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_statistics_all_details);
		// The restored keys mirror those written in onMySaveInstanceState, so renaming one means
		// renaming both.
		if(savedInstanceState!=null){
			allStatisticsClass=(AllStatisticsClass) savedInstanceState.getSerializable("AllStatisticsClass");
			statisticsTypeint=savedInstanceState.getInt(STATISTICSTYPE,STATISTICS_TYPE_CLASS);
			allStatisticsUser=(AllStatisticsUser)savedInstanceState.getSerializable("AllStatisticsUser");
			BeginTime=savedInstanceState.getString(STATISTICS_BEGINTIME);
			EndTime=savedInstanceState.getString(STATISTICS_ENDTIME);
			isPost=savedInstanceState.getBoolean("isPost", false);
		}else{
			allStatisticsClass=(AllStatisticsClass) getIntent().getSerializableExtra("AllStatisticsClass");
			statisticsTypeint=getIntent().getIntExtra(STATISTICSTYPE,STATISTICS_TYPE_CLASS);
			allStatisticsUser=(AllStatisticsUser)getIntent().getSerializableExtra("AllStatisticsUser");
			BeginTime=getIntent().getStringExtra(STATISTICS_BEGINTIME);
			EndTime=getIntent().getStringExtra(STATISTICS_ENDTIME);
			isPost=getIntent().getBooleanExtra("isPost", false);
		}
	}

	@Override
	public void onMySaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putSerializable("AllStatisticsClass", allStatisticsClass);
		savedInstanceState.putInt(STATISTICSTYPE, statisticsTypeint);
		savedInstanceState.putSerializable("AllStatisticsUser", allStatisticsUser);
		savedInstanceState.putString(STATISTICS_BEGINTIME, BeginTime);
		savedInstanceState.putString(STATISTICS_ENDTIME, EndTime);
		savedInstanceState.putBoolean("isPost", isPost);
	}

	@Override
	public void findID() {
		xlv_statistics=(ListView) findViewById(R.id.xlv_all_statistics);
		tv_total_postnum_all_statistics=(TextView) findViewById(R.id.tv_total_postnum_all_statistics);
		tv_total_goodnum_all_statistics=(TextView) findViewById(R.id.tv_total_goodnum_all_statistics);
		tv_total_collectnum_all_statistics=(TextView) findViewById(R.id.tv_total_collectnum_all_statistics);
		tv_total_scan_all_statistics=(TextView) findViewById(R.id.tv_total_scan_all_statistics);
		tv_name_all_statistics=(TextView) findViewById(R.id.tv_name_all_statistics);
		
		tv_goodnum_all_statistics=(TextView) findViewById(R.id.tv_goodnum_all_statistics);
		tv_collectnum_all_statistics=(TextView) findViewById(R.id.tv_collectnum_all_statistics);
		tv_scan_all_statistics=(TextView) findViewById(R.id.tv_scan_all_statistics);
		tv_postnum_all_statistics=(TextView) findViewById(R.id.tv_postnum_all_statistics);
		
		tv_collectnum_all_statistics.setOnClickListener(this);
		tv_goodnum_all_statistics.setOnClickListener(this);
		tv_postnum_all_statistics.setOnClickListener(this);
		tv_scan_all_statistics.setOnClickListener(this);
		
		// Puts the first arrow on the post column to match the default sort column POSTNUM.
		setDrawble2TextView(R.id.tv_postnum_all_statistics);
	}

	@Override
	public void setOnclick() {
		// isPost picks this label, 美文 or 直播, and later also picks which activity a user row opens.
		if(isPost){
			tv_postnum_all_statistics.setText("美文");
		}else{
			tv_postnum_all_statistics.setText("直播");
		}
		// Only the object that matches the statistics type is read for the four totals; any other
		// type value leaves the totals and the name label unset.
		switch (statisticsTypeint) {
		case STATISTICS_TYPE_CLASS:
			tv_name_all_statistics.setText("班级");
			tv_total_collectnum_all_statistics.setText(allStatisticsClass.getTotalNum(StatisticsSortType.COLLECTNUM)+"");
			tv_total_goodnum_all_statistics.setText(allStatisticsClass.getTotalNum(StatisticsSortType.GOODNUM)+"");
			tv_total_postnum_all_statistics.setText(allStatisticsClass.getTotalNum(StatisticsSortType.POSTNUM)+"");
			tv_total_scan_all_statistics.setText(allStatisticsClass.getTotalNum(StatisticsSortType.SCANNUM)+"");
			break;
		case STATISTICS_TYPE_USER:
			tv_name_all_statistics.setText("发布人");
			tv_total_collectnum_all_statistics.setText(allStatisticsUser.getTotalNum(StatisticsSortType.COLLECTNUM)+"");
			tv_total_goodnum_all_statistics.setText(allStatisticsUser.getTotalNum(StatisticsSortType.GOODNUM)+"");
			tv_total_postnum_all_statistics.setText(allStatisticsUser.getTotalNum(StatisticsSortType.POSTNUM)+"");
			tv_total_scan_all_statistics.setText(allStatisticsUser.getTotalNum(StatisticsSortType.SCANNUM)+"");
			break;
		default:
			break;
		}
		
		
		// setData passes this adapter to updateListView, so it has to exist before setData runs.
		adapter=new Statistics_Details_AllAdapter(this);
		xlv_statistics.setAdapter(adapter);

		EMessage.obtain(parentHandler, 7);
		xlv_statistics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// Only user mode reacts to row clicks, and only when the row is a Statisticss with
				// a post count above zero; the row's name becomes the next screen's title.
				if(statisticsTypeint==STATISTICS_TYPE_USER){
					Object object=xlv_statistics.getAdapter().getItem(position);
					// 美文统计点击发布人时跳转到美文二级列表页面
					if(object!=null&&object instanceof Statisticss){
						Statisticss statisticssU=(Statisticss) object;
						if(isPost){
							if(statisticssU.getPostCount()>0){
								Intent intent = new Intent(Statistics_ClassDetails_Activity.this, PostListActivity.class);
								intent.putExtra("Statisticss", statisticssU);
								intent.putExtra(STATISTICS_BEGINTIME, BeginTime);
								intent.putExtra(STATISTICS_ENDTIME, EndTime);
								intent.putExtra("title", statisticssU.getNames());
								// Only the post list is told that it was opened from statistics.
								intent.putExtra("isStatistics", true);
								startActivity(intent);  
							}
						}else{
							if(statisticssU.getPostCount()>0){
								Intent intent = new Intent(Statistics_ClassDetails_Activity.this, SqctoAliveList.class);
								intent.putExtra("Statisticss", statisticssU);
								intent.putExtra(STATISTICS_BEGINTIME, BeginTime);
								intent.putExtra(STATISTICS_ENDTIME, EndTime);
								// The group id list is passed through from the intent that started
								// this activity; it is not kept in the saved bundle.
								intent.putExtra(STATISTICS_CHIOCEGROUP, getIntent().getIntegerArrayListExtra(STATISTICS_CHIOCEGROUP));
								intent.putExtra("title", statisticssU.getNames());
								startActivity(intent); 
							}
						}
					}
				}
			}
		});
		
		
	}

	/**
	 * Sorts the shown list in place with StatisticsComparator for the current column and
	 * direction, then hands that same list to the adapter, so the new order stays inside
	 * allStatisticsClass or allStatisticsUser, which is also what gets saved.
	 */
	@Override
	protected void setData() {
		super.setData();
		switch (statisticsTypeint) {
		case STATISTICS_TYPE_CLASS:
			Collections.sort(allStatisticsClass.getUserGroups(), new StatisticsComparator(statisticsSortType, isSortUP));
			updateListView(adapter, allStatisticsClass.getUserGroups(), this);
			break;
		case STATISTICS_TYPE_USER:
			Collections.sort(allStatisticsUser.getUsers(), new StatisticsComparator(statisticsSortType, isSortUP));
			updateListView(adapter, allStatisticsUser.getUsers(), this);
			break;
		default:
			break;
		}
		
	}
	/**
	 * Clears the arrow from all four column headers, then sets one on the right of the view with
	 * the given id, up when isSortUP is true and down otherwise, so at most one header shows an
	 * arrow.
	 */
	private void setDrawble2TextView(int id){
		tv_collectnum_all_statistics.setCompoundDrawables(null, null, null, null);
		tv_goodnum_all_statistics.setCompoundDrawables(null, null, null, null);
		tv_postnum_all_statistics.setCompoundDrawables(null, null, null, null);
		tv_scan_all_statistics.setCompoundDrawables(null, null, null, null);
		Drawable drawable;
		if(isSortUP){
			drawable = getResources().getDrawable(R.drawable.statistics_arrow_up);
		}else{
			drawable = getResources().getDrawable(R.drawable.statistics_arrow_down);
		} 
		// setCompoundDrawables uses the drawable's own bounds, so they are set here to a 10dp
		// square converted to pixels.
		drawable.setBounds(0, 0, UtilsPic.Dp2Px(this, 10), UtilsPic.Dp2Px(this, 10));
		TextView textView=(TextView) findViewById(id);
		textView.setCompoundDrawables(null, null, drawable, null);
		// Sends the same message 7 that setOnclick sends after it creates the adapter.
		EMessage.obtain(parentHandler, 7);
	}
	/**
	 * Tapping the current sort column flips the direction, and tapping another column switches to
	 * it and resets isSortUP to false. Example: sorted by POSTNUM with isSortUP false, tapping the
	 * post header sets isSortUP true; tapping the good header next gives GOODNUM with isSortUP
	 * false.
	 */
	@Override
	public void onClick(View v) {
		StatisticsSortType type=StatisticsSortType.NONE;
		switch (v.getId()) {
		case R.id.tv_postnum_all_statistics:
			type=StatisticsSortType.POSTNUM;
			break;
		case R.id.tv_collectnum_all_statistics:
			type=StatisticsSortType.COLLECTNUM;
			break;
		case R.id.tv_goodnum_all_statistics:
			type=StatisticsSortType.GOODNUM;
			break;
		case R.id.tv_scan_all_statistics:
			type=StatisticsSortType.SCANNUM;
			break;

		default:
			break;
		}
		if(type==statisticsSortType){
			isSortUP=!isSortUP;
		}else{
			isSortUP=false;
			statisticsSortType=type;
		}
		setDrawble2TextView(v.getId());
	}

	@Override
	public void childResume() {
	}

}
