/*
 * Shows a school's dormitory attendance: an overall rate, a list of dormitories and, for the
 * selected dormitory, a time table of each resident's check-ins drawn against the allowed time
 * windows. The fragment arguments give the school and floor selection and the weekly time windows.
 * getDataFromNet fetches the details on a worker thread, and testSuccess2 hands them to
 * parentHandler, after which setData fills the views. setData sets startT, endT and attenBounds
 * first, and setCurUserDetailsList relies on them to turn check times into seconds from the start
 * of the range. Touches on the resident list go both to a gesture detector, which decides whether
 * a tap counts as a click, and to the header scroll view, so the rows and the header scroll
 * together.
 */
package com.bririrel.jsx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.UtilsTime;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.fragments.BaseFragmentWithGetNet;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.CheckActivity2_UserDetails;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.R;
import com.bririrel.jsx.adapter.AttenDormitoryHeadAdapter;
import com.bririrel.jsx.adapter.AttenDormitoryUserDetailsAdapter;
import com.bririrel.jsx.adapter.AttenTableAdapter;
import com.bririrel.jsx.adapter.DormitoryHeadDomain;
import com.bririrel.jsx.domain.AttenBound;
import com.bririrel.jsx.domain.AttenDormitoryCheck;
import com.bririrel.jsx.domain.AttenDormitoryUserDetails;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.DormitoryTime;
import com.bririrel.jsx.domain.Roster2CheckDetails;
import com.bririrel.jsx.view.AttenTableViewTime;
import com.bririrel.jsx.view.InterceptScrollContainer;
import com.bririrel.jsx.view.MyHScrollView;
import com.bririrel.jsx.view.WaterWaveView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 考勤
 */

public class AttenDormitoryFragment extends BaseFragmentWithGetNet<AttenDormitoryUserDetails> {

    @BindView(R.id.tv_percent_attentable)
    TextView tvPercentAttentable;
    @BindView(R.id.headLayOut)
    RelativeLayout headLayOut;
    @BindView(R.id.mytime)
    AttenTableViewTime mytime;

    @BindView(R.id.msv_head_attentable)
    MyHScrollView msvHeadAttentable;
    @BindView(R.id.scroollContainter)
    InterceptScrollContainer scroollContainter;
    @BindView(R.id.lv_head_dormitory)
    ListView lvHeadDormitory;
    @BindView(R.id.wwv_total_dormitory)
    WaterWaveView wwv_total_dormitory;
    @BindView(R.id.lv_user_details_dormitory)
    ListView lv_user_details_dormitory;
    @BindView(R.id.tv_total_num_attentable)
    TextView tv_total_num_attentable;
    private GestureDetector gestureDetector;
    /**
     * Start and end of the searched range, as "yyyy-MM-dd HH:mm:ss" strings from the server; they
     * stay null until setData sees exactly two entries, and setCurUserDetailsList does nothing
     * while either is empty.
     */
    String startT, endT;
    /**
     * 选中宿舍的序号
     */
    private int curIndex = 0;

    /**
     * 判断列表上的手势是否为一次点击
     */
    class MyGesture implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Each new touch sequence starts as not-a-click, so a drag that ends over a row cannot
            // open the details screen.
            isClick.set(false);
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Only a release that the detector treats as a single tap marks the gesture as a
            // click; returning false leaves the event to the ListView.
            isClick.set(true);
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    /**
     * Parses both the range bounds and each check date, so both must use this exact pattern; a
     * mismatch throws ParseException, which the callers catch and print.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * 是否是一次完全的点击
     */
    private AtomicBoolean isClick = new AtomicBoolean(false);

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent and binds the annotated fields; the returned unbinder is
        // released in onDestroyView.
        View root = View.inflate(getMyActivity(), R.layout.fragment_attendormitory, null);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void setOnClick() {
        lv_user_details_dormitory.setOnItemClickListener((parent, view, position, id) -> {
            // Ignores item clicks unless the gesture detector saw a clean tap, because the same
            // list also carries horizontal swipes for the time table.
            if (!isClick.get()) return;
            Object itemObj = lv_user_details_dormitory.getAdapter().getItem(position);
            // Skips rows whose item is null or not a resident.
            if (itemObj == null || !(itemObj instanceof AttenDormitoryUserDetails.DataBean.DormRoster)) {
                return;
            }
            AttenDormitoryUserDetails.DataBean.DormRoster dormRoster = (AttenDormitoryUserDetails.DataBean.DormRoster) itemObj;
            Intent intent = new Intent(getMyActivity(), CheckActivity2_UserDetails.class);
            intent.putExtra("title", dormRoster.getRosterName());
            // Passes the resident's id and name, the school's id and name, and the avatar to the
            // details screen.
            Roster2CheckDetails roster2CheckDetails = new Roster2CheckDetails(dormRoster.getRosterID(), attenDormitoryCheck.getSchoolID()
                    , dormRoster.getRosterName(), attenDormitoryCheck.getSchoolName()
                    , dormRoster.getHeadUrl());
            intent.putExtra("Roster2CheckDetails", roster2CheckDetails);
            String reportTime;
            // reportTime is the first entry of the resident's checked days, each a "yyyy-MM-dd"
            // string taken in setCurUserDetailsList, or today's date in the same form when the
            // resident has none.
            if (dormRoster.getHadCheckDays().size() > 0) {
                reportTime = dormRoster.getHadCheckDays().first();
            } else {
                reportTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            }
            intent.putExtra("reportTime", reportTime);
            startActivity(intent);
        });
    }

    private AttenDormitoryCheck attenDormitoryCheck;
    private DormitoryTime dormitoryTime;

    @Override
    protected void initDataByArguments(Bundle bundle) {
        super.initDataByArguments(bundle);
        // attenDormitoryCheck supplies the school id, the floor and storey filters and the label
        // layout; when dormitoryTime is absent or empty, no time windows are built.
        attenDormitoryCheck = bundle.getParcelable("AttenDormitoryCheck");
        dormitoryTime = bundle.getParcelable("DormitoryTime");
    }

    @Override
    protected void getDataFromNet() {
        super.getDataFromNet();
        // Network work runs on the pool thread; the task returns without a request when the
        // current user is not usable.
        UtilsTheadPool.runThead(() -> {
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            if (!checkUser2.isCanUse()) {
                return;
            }
            // Builds the GetUserDormInfo URL with the user's token and the school id as query
            // values.
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "GetUserDormInfo"}
                    , new String[]{"ValidationToken", "SchoolID"}, new String[]{checkUser2.getUser2().getProfile().getToken(), attenDormitoryCheck.getSchoolID() + ""});
            StringBuilder stringBuilder = new StringBuilder(url);
            // Floor and storey filters are added only in this mode, the same flag that makes
            // getDormitoryHeadDomains leave the floor name out of the labels.
            if (attenDormitoryCheck.isDormitoryMore15()) {
                stringBuilder.append("&FloorID=");
                stringBuilder.append(attenDormitoryCheck.getFloorID());
                stringBuilder.append("&StoreyID=");
                stringBuilder.append(attenDormitoryCheck.getStoreyID());
            }
            // The response is parsed into AttenDormitoryUserDetails and reported through
            // layoutChangeWithNetHelper.
            new ToolsObjectWithNet().getObjectFromNetGsonWithTest(getMyActivity(), stringBuilder.toString(), AttenDormitoryUserDetails.class,
                    layoutChangeWithNetHelper);
        });
    }

    @Override
    public boolean isHadData(AttenDormitoryUserDetails attenDormitoryUserDetails) {
        // A response counts as having data whenever its data object is present, even if it lists
        // no dormitories.
        return attenDormitoryUserDetails.getData() != null;
    }

    @Override
    public void testSuccess2(AttenDormitoryUserDetails result, String isOnServerStr, String reasonStr, int serId) {
        // Passes the parsed result to parentHandler as message 3 instead of updating views here.
        EMessage.obtain(parentHandler, 3, result);
    }

    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings; the binding throws if unbind runs a second time.
        unbinder.unbind();
    }

    @Override
    protected void setData(Object result2) {
        super.setData(result2);
        AttenDormitoryUserDetails attenDormitoryUserDetails = (AttenDormitoryUserDetails) result2;
        AttenDormitoryUserDetails.DataBean data = attenDormitoryUserDetails.getData();
        double allInDormRosterRate = data.getAllInDormRosterRate();
        // The rate is a fraction: DecimalFormat("#%") multiplies it by 100 and rounds, so 0.856
        // shows as "86%".
        wwv_total_dormitory.setmWateLevel((float) allInDormRosterRate);
        tvPercentAttentable.setText(new DecimalFormat("#%").format(allInDormRosterRate));
        // Shows the in-dormitory count over the total, e.g. "42/50".
        tv_total_num_attentable.setText(String.format("%s/%s", data.getAllInDormRosterCount(), data.getAllDormRosterCount()));

        ArrayList<String> time = data.getSearchTimeRange();
        // Rebuilt on every setData so old bounds never carry over; it stays empty when the range
        // or the weekly windows are missing.
        attenBounds = new ArrayList<>();
        // Only a two-entry range updates startT and endT; otherwise they keep their earlier
        // values.
        if (time.size() == 2) {
            startT = time.get(0);
            endT = time.get(1);
            mytime.setTimeRangeStr(startT, endT);
            // 生成边界线集合
            if (dormitoryTime != null && dormitoryTime.getData().size() != 0) {
                try {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setFirstDayOfWeek(Calendar.MONDAY);
                    calendar.setTime(dateFormat.parse(startT));
                    // DAY_OF_WEEK runs from Sunday=1 to Saturday=7; subtracting 1 and mapping 0 to
                    // 7 gives Monday=1 to Sunday=7, so a Monday start uses index 0 of the sorted
                    // list below.
                    int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                    if (dayOfWeek == 0) {
                        dayOfWeek = 7;
                    }
                    List<DormitoryTime.DataBean> list = dormitoryTime.getData();
                    // Sorts by weekDay so that index 0 holds the lowest weekday and the array
                    // lines up with the day numbering above.
                    Collections.sort(list, (o1, o2) -> o1.getWeekDay() - o2.getWeekDay());
                    int len = list.size();
                    DormitoryTime.DataBean[] dataBeans = new DormitoryTime.DataBean[len];
                    for (int i = 0; i < list.size(); i++) {
                        dataBeans[i] = list.get(i);
                    }
                    // dif counts the days from start to end; the loop runs dif+1 times, one pass
                    // per day including both ends.
                    int dif = UtilsTime.getDiffDaysByStr(startT, endT);
                    Long startTime, endTime;
                    for (int i = 0, curWeek = 0; i <= dif; i++) {
                        // Walks the weekly list cyclically from the start day: with seven entries
                        // and a Wednesday start (3), day 0 uses index 2 and day 5 uses
                        // (3+5-1)%7=0, the Monday entry.
                        curWeek = (dayOfWeek + i - 1) % len;
                        // A day's windows are "HH:mm~HH:mm" pieces joined by "|"; pieces that do
                        // not split into exactly two parts on "~" are skipped.
                        String[] halfs = dataBeans[curWeek].getTimeRange().split("\\|");
                        // Offsets are seconds from midnight of the start day, the same scale as
                        // the check times computed in setCurUserDetailsList.
                        long base = i * 24 * 3600L;
                        for (String half : halfs) {
                            String[] tmps = half.split("~");
                            if (tmps.length != 2) continue;
                            String[] tmpStarts = tmps[0].split(":");
                            String[] tmpEnds = tmps[1].split(":");

                            // Example: "21:30~23:00" on day 1 gives start 86400+77400=163800 and
                            // end 86400+82800=169200.
                            startTime = base + Long.parseLong(tmpStarts[0]) * 3600 + Long.parseLong(tmpStarts[1]) * 60;
                            endTime = base + Long.parseLong(tmpEnds[0]) * 3600 + Long.parseLong(tmpEnds[1]) * 60;
                            attenBounds.add(new AttenBound(startTime, endTime, "startBounds", "endBounds"));
                        }
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        // A new head adapter is made on each setData, and the click handler below captures this
        // call's details and dormitory list.
        AttenDormitoryHeadAdapter attenDormitoryHeadAdapter = new AttenDormitoryHeadAdapter(getMyActivity());
        lvHeadDormitory.setAdapter(attenDormitoryHeadAdapter);
        ArrayList<DormitoryHeadDomain> headDorms = getDormitoryHeadDomains(attenDormitoryUserDetails);
        updateListView(attenDormitoryHeadAdapter, headDorms, getMyActivity());
        lvHeadDormitory.setOnItemClickListener((parent, view, position, id) -> {
            // Clicking the dormitory that is already selected does nothing.
            if (curIndex == position) return;
            Object itemObj = lvHeadDormitory.getAdapter().getItem(position);
            if (itemObj == null) {
                return;
            }
            curIndex = position;
            // Marks the row selected in the adapter and refreshes the head list so the highlight
            // moves.
            attenDormitoryHeadAdapter.setCurIndex(position);
            DormitoryHeadDomain curDormObj = (DormitoryHeadDomain) itemObj;
            updateListView(attenDormitoryHeadAdapter, headDorms, getMyActivity());

            // Looks up the residents by dormitory id; an id with no match yields null, which
            // setCurUserDetailsList ignores.
            ArrayList<AttenDormitoryUserDetails.DataBean.DormRoster> dormRosters = getCurDormitoryHeadRosters(attenDormitoryUserDetails, curDormObj);
            setCurUserDetailsList(dormRosters);
        });
        // Shows the first dormitory by default, matching the initial curIndex of 0.
        if (attenDormitoryUserDetails.getData().getDorms().size() != 0) {
            setCurUserDetailsList(attenDormitoryUserDetails.getData().getDorms().get(0).getRosters());
        }
    }

    /**
     * Window bounds in seconds from the start day; the same list instance is handed to every
     * resident.
     */
    private ArrayList<AttenBound> attenBounds;

    private void setCurUserDetailsList(ArrayList<AttenDormitoryUserDetails.DataBean.DormRoster> dormRosters) {
        // Needs the range from setData to compute offsets, and a null roster list means no
        // matching dormitory.
        if (TextUtils.isEmpty(startT) || TextUtils.isEmpty(endT) || dormRosters == null) return;
        // Resets the time view and scrolls the header back to the left before showing another
        // dormitory.
        mytime.initAllFinals();
        msvHeadAttentable.scrollTo(0, 0);
        AttenDormitoryUserDetailsAdapter attenDormitoryUserDetailsAdapter = new AttenDormitoryUserDetailsAdapter(getMyActivity(),
                msvHeadAttentable, startT, endT);
        for (AttenDormitoryUserDetails.DataBean.DormRoster dormRoster : dormRosters) {
            // Clears the derived lists first so that reselecting a dormitory does not append the
            // same check-ins twice; checksInt and outOrInType are filled in step, so their indexes
            // match.
            dormRoster.getChecksInt().clear();
            dormRoster.getOutOrInType().clear();
            for (AttenDormitoryUserDetails.DataBean.DormRosterCheck dormRosterCheck : dormRoster.getChecks()) {
                try {
                    String tmpStrTime = dormRosterCheck.getCheckDate();
                    if (tmpStrTime != null) {
                        // The first ten characters are the "yyyy-MM-dd" part of the check date.
                        dormRoster.getHadCheckDays().add(dormRosterCheck.getCheckDate().substring(0, 10));
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(dateFormat.parse(tmpStrTime));
                        // 打卡时间在当天内的秒数，再加上距开始日期的天数
                        long curTime = calendar.get(Calendar.HOUR_OF_DAY) * 3600
                                + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
                        // Example: a check at 22:15:30 one day after startT gives
                        // 22*3600+15*60+30=80130, plus 86400, so 166530.
                        int day = UtilsTime.getDiffDaysByStr(startT, tmpStrTime);
                        curTime += day * 3600L * 24;
                        dormRoster.getChecksInt().add(curTime);
                        dormRoster.getOutOrInType().add(dormRosterCheck.getTypeID());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            dormRoster.setAttenBounds(attenBounds);
        }
        // The adapter is attached before sorting; updateListView then fills it from the sorted
        // list.
        lv_user_details_dormitory.setAdapter(attenDormitoryUserDetailsAdapter);
        // Sorts the list in place by getIsNormal ascending, then by name, so lower values come
        // first.
        Collections.sort(dormRosters, (o1, o2) -> {
            if (o1.getIsNormal() == o2.getIsNormal())
                return o1.getRosterName().compareTo(o2.getRosterName());
            else {
                return o1.getIsNormal() - o2.getIsNormal();
            }
        });
        updateListView(attenDormitoryUserDetailsAdapter, dormRosters, getMyActivity());
    }

    @Override
    public void initValues() {
        super.initValues();
        // The detector feeds isClick, which the item click handler from setOnClick checks.
        gestureDetector = new GestureDetector(getMyActivity(), new MyGesture());
        ListViewAndHeadViewTouchListener mListViewAndHeadViewTouchListener = new ListViewAndHeadViewTouchListener();
        msvHeadAttentable.setFocusable(true);
        msvHeadAttentable.setClickable(true);
        msvHeadAttentable.setOnTouchListener(mListViewAndHeadViewTouchListener);

        // Sizes the head cell and the dormitory list to the time view's head width and row height
        // so they line up with the table.
        headLayOut.findViewById(R.id.headLayOut).getLayoutParams().width = mytime.getHead_width();
        headLayOut.findViewById(R.id.headLayOut).getLayoutParams().height = mytime.getItemHeight();
        lvHeadDormitory.getLayoutParams().width = mytime.getHead_width();
        // 解决ListView左右滑动时上下滑动的冲突
        lv_user_details_dormitory.setOnTouchListener(new ListViewTouchListener());
        msvHeadAttentable.AddOnScrollChangedListener(new AttenTableAdapter.OnScrollChangedListenerImp(msvHeadAttentable), mytime, mytime);
    }

    private ArrayList<AttenDormitoryUserDetails.DataBean.DormRoster> getCurDormitoryHeadRosters(AttenDormitoryUserDetails
                                                                                                        attenDormitoryUserDetails, DormitoryHeadDomain curDormObj) {
        for (AttenDormitoryUserDetails.DataBean.DormsBean dormsBean : attenDormitoryUserDetails.getData().getDorms()) {
            // Returns the rosters of the first dormitory with a matching id, or null when none
            // matches.
            if (dormsBean.getDormID() == curDormObj.getDormID()) return dormsBean.getRosters();
        }
        return null;
    }

    private ArrayList<DormitoryHeadDomain> getDormitoryHeadDomains(AttenDormitoryUserDetails attenDormitoryUserDetails) {
        ArrayList<DormitoryHeadDomain> dormitoryHeadDomains
                = new ArrayList<>();
        String str = null;
        boolean dormitoryMore15 = attenDormitoryCheck.isDormitoryMore15();
        for (AttenDormitoryUserDetails.DataBean.DormsBean dormsBean : attenDormitoryUserDetails.getData().getDorms()) {
            // Example labels: "301 5/6" in this mode; otherwise the floor name, a line break, then
            // "301 5/6".
            if (dormitoryMore15) {
                str = String.format("%s %s/%s", dormsBean.getDormNo(), dormsBean.getInDormRosterCount(),
                        dormsBean.getAllDormRosterCount());
            } else {
                str = String.format("%s\n%s %s/%s", dormsBean.getFloorName(), dormsBean.getDormNo(), dormsBean.getInDormRosterCount(),
                        dormsBean.getAllDormRosterCount());
            }
            dormitoryHeadDomains.add(new DormitoryHeadDomain(dormsBean.getDormID(), dormsBean.getInDormRosterRate(),
                    str)
            );
        }
        return dormitoryHeadDomains;
    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr url) {
    }

    /**
     * 解决ListView和头部HorizontalScrollView的滑动冲突问题
     */
    class ListViewAndHeadViewTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            msvHeadAttentable.onTouchEvent(event);
            return false;
        }

    }

    class ListViewTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The detector updates isClick before the ListView handles the event, because a view's
            // touch listener runs before its own onTouchEvent.
            gestureDetector.onTouchEvent(event);
            msvHeadAttentable.onTouchEvent(event);
            return false;
        }
    }

}
