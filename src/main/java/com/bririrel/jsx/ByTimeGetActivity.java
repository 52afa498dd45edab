/*
 * Shows posts grouped by year and month for one listing type, chosen by the BY_TIME_TYPE intent
 * extra. A subclass fetches the available year-and-month conditions in getTimes and hands the list
 * to mHandler as INIT_LAYOUT. initLayout fills the year spinner and dispatches the last year as
 * _CHANGED, and initItems then rebuilds one radio button and one fragment per month of that year
 * inside fl_all. The subclasses' network callbacks reach the views only through mHandler, so
 * initViewWithNet must create mHandler and afterInitView must bind the views before those messages
 * arrive.
 */
package com.bririrel.jsx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.activity.BaseActivityWithGetNet;
import cn.com.zalrifen.utils.adapters.FragmentTabAdapter;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.domains.JustForResultCode;

import com.bririrel.jsx.adapter.MySpinnerAdapter;
import com.bririrel.jsx.domain.PostAndLiveMixDomains;
import com.bririrel.jsx.domain.TimeOfPost;
import com.bririrel.jsx.fragments.ByTimeGetFragment;
import com.bririrel.jsx.fragments.ByTimeGetPostWithClassFragment;
import com.bririrel.jsx.fragments.ByTime_GetPostAlive_Collect_Fragment;
import com.bririrel.jsx.fragments.ByTime_GetPostAlive_MyProduct_Fragment;
import com.bririrel.jsx.fragments.ByTime_GetPostAlive_Read_Fragment;
import com.bririrel.jsx.fragments.ByTime_GetPostAlive_RedHeart_Fragment;
import com.bririrel.jsx.tools.Tools;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * T is the response type passed to the base class's network helpers; every subclass here uses
 * TimeOfPost.
 */
public abstract class ByTimeGetActivity<T extends JustForResultCode>
        extends BaseActivityWithGetNet<T> {

    @BindView(R.id.sp_year_bypost)
    Spinner sp_year_bypost;

    @BindView(R.id.hsl_msgpost)
    HorizontalScrollView hslMsgpost;

    /**
     * Created in initViewWithNet; subclasses post INIT_LAYOUT to it from testSuccess2.
     */
    protected MyHandler mHandler;
    /**
     * _CHANGED stays private because only the spinner listener and initLayout send it, while
     * INIT_LAYOUT is protected so subclasses can send it.
     */
    private static final int _CHANGED = 1;
    protected static final int INIT_LAYOUT = 2;
    String curYear;

    @Override
    protected View initViewWithNet(Bundle savedInstanceState) {
        mHandler = new MyHandler(this);
        curYear = new SimpleDateFormat("yyyy").format(new Date());
        return View.inflate(this, R.layout.activity_bytime_getpost, null);
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();

        // Until this bind runs, sp_year_bypost and hslMsgpost are null, and initLayout and
        // initItems both use them.
        ButterKnife.bind(this);
    }

    @Override
    protected boolean isNeed2GetFileServer() {
        // This activity opts out of the file-server lookup, and the matching callback below does
        // nothing.
        return false;
    }

    @Override
    public void setOnclick() {
    }

    @Override
    public void getDataFromNet() {
        // The base fetch runs first, then the subclass's month query.
        super.getDataFromNet();
        getTimes();
    }

    /**
     * Implementations start the request for year-and-month conditions and, on success, post the
     * list to mHandler as INIT_LAYOUT.
     */
    public abstract void getTimes();

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr addr) {

    }

    /**
     * Precondition: datas is non-empty, since both the selection index and the final get use
     * datas.size() - 1, and an empty list gives -1. Example: with three years the spinner selects
     * index 2, and that year's months are laid out.
     */
    private void initLayout(ArrayList<TimeOfPost.ConditionBean> datas) {
        MySpinnerAdapter mySpinnerAdapter = new MySpinnerAdapter(datas, this);
        sp_year_bypost.setAdapter(mySpinnerAdapter);
        sp_year_bypost.setSelection(datas.size() - 1, true);
        sp_year_bypost.setPadding(0, 0, UtilsPic.Dp2Px(this, 10), 0);
        // User picks go through mHandler as _CHANGED; items that are not ConditionBean are
        // ignored.
        sp_year_bypost.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Object item = adapterView.getAdapter().getItem(position);
                if (item != null && item instanceof TimeOfPost.ConditionBean) {
                    EMessage.obtain(mHandler, _CHANGED, item);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The initial year is dispatched explicitly here rather than left to the listener.
        TimeOfPost.ConditionBean conditionBean = datas.get(datas.size() - 1);
        EMessage.obtain(mHandler, _CHANGED, conditionBean);
    }

    /**
     * Rebuilds the month strip for one year. Example: months [3, 4, 5] give buttons with ids 0, 1
     * and 2, labelled 3, 4 and 5, with id 0 checked, plus three fragments in the same order.
     */
    private void initItems(TimeOfPost.ConditionBean datas) {
        ELog.i("initItems", "conditionBean=" + datas + "," + "isCurYear=false");
        RadioGroup rgs;
        // The scroll view holds at most this one RadioGroup; clearing its buttons lets the ids
        // restart at 0 for the new year.
        if (hslMsgpost.getChildCount() != 0) {
            rgs = (RadioGroup) hslMsgpost.getChildAt(0);
            rgs.removeAllViews();
        } else {
            rgs = null;
        }
        int padding = UtilsPic.Dp2Px(this, 20);
        int paddingtop = UtilsPic.Dp2Px(this, 0);
        if (rgs == null) {
            rgs = new RadioGroup(this);
            hslMsgpost.addView(rgs);
        }
        ((FrameLayout) findViewById(R.id.fl_all)).removeAllViews();
        rgs.setOrientation(LinearLayout.HORIZONTAL);
        List<Integer> times = datas.getMonth();
        ArrayList<ByTimeGetFragment<PostAndLiveMixDomains>> fragments1 = new ArrayList<>();
        for (int i = 0; i < times.size(); i++) {
            RadioButton radioButton = (RadioButton) View.inflate(this, R.layout.radiobutton_main_select, null);
            // Ids equal list indexes, and because BY_TIME_TYPE is the same for every month, either
            // each month gets a fragment or none does, which keeps buttons and fragments in step.
            radioButton.setId(i);
            radioButton.setText(String.format("%s", times.get(i)));
            radioButton.setPadding(padding, paddingtop, padding, paddingtop);
            radioButton.setChecked(i == 0);
            rgs.addView(radioButton);
            ByTimeGetFragment<PostAndLiveMixDomains> fg1 = null;
            Bundle bundle = new Bundle();
            // Each fragment receives its own year and month under the simple class name of
            // ConditionBeanOneMonth.
            bundle.putSerializable(TimeOfPost.ConditionBeanOneMonth.class.getSimpleName(),
                    new TimeOfPost.ConditionBeanOneMonth(datas.getYear(), times.get(i)));
            int intExtra = getIntent().getIntExtra("BY_TIME_TYPE", -1);
            // Types 5 and 6 also pass the group or teacher id, which arrives as 0 when missing.
            // Any other value, including 3 or a missing extra, reports an error and finishes,
            // leaving fragments1 empty.
            switch (intExtra) {
                case 1:
                    //显示收藏的
                    fg1 = new ByTime_GetPostAlive_Collect_Fragment();
                    break;
                case 2:
                    //显示已读消息
                    fg1 = new ByTime_GetPostAlive_Read_Fragment();
                    break;
                case 4:
                    //显示我发布的帖子
                    fg1 = new ByTime_GetPostAlive_MyProduct_Fragment();
                    break;
                case 5:
                    //分班---新建的帖子(UserGroup_id)
                    fg1 = new ByTimeGetPostWithClassFragment();
                    bundle.putInt("UserGroup_id", getIntent().getIntExtra("UserGroup_id", 0));
                    break;
                case 6:
                    //点红心(teacherID)
                    fg1 = new ByTime_GetPostAlive_RedHeart_Fragment();
                    bundle.putInt("teacherID", getIntent().getIntExtra("teacherID", 0));
                    break;
                default:
                    EMessage.obtain(parentHandler, 2, "BY_TIME_TYPE is error " + intExtra);
                    finishByUI();
                    break;
            }
            if (fg1 != null) {
                fg1.setArguments(bundle);
                fragments1.add(fg1);
            }
        }
        EMessage.obtain(parentHandler, 7, false);
        // With no fragments, no adapter is created and the strip's layout params stay as they
        // were.
        if (fragments1.size() != 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hslMsgpost.getLayoutParams();
            params.gravity = Gravity.CENTER;
            hslMsgpost.setLayoutParams(params);
            Tools.setRadioButtonTextSizeByGroupWithOtherText(this, rgs, "月");
            FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter<>(getSupportFragmentManager(), fragments1, R.id.fl_all, rgs, false);
            // The text-size helper runs again after each month change, with the same suffix as the
            // first layout.
            fragmentTabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
                @Override
                public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int oldCheckedId) {
                    super.OnRgsExtraCheckedChanged(radioGroup, checkedId, oldCheckedId);
                    Tools.setRadioButtonTextSizeByGroupWithOtherText(ByTimeGetActivity.this, radioGroup, "月");
                }
            });
        }
    }

    @Override
    protected void setData(Object datas) {
        super.setData(datas);
        // The argument must be a Boolean, or the cast throws; false scrolls the month strip to its
        // left edge and true to its right edge.
        boolean b = (boolean) datas;
        if (!b) {
            hslMsgpost.fullScroll(View.FOCUS_LEFT);
        } else {
            hslMsgpost.fullScroll(View.FOCUS_RIGHT);
        }
    }

    @Override
    public void onMySaveInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void findID() {

    }

    @Override
    public void childResume() {
    }

    /**
     * Holds the activity only weakly, so a queued message cannot keep a finished activity alive;
     * once the activity is collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ByTimeGetActivity> weakReference;

        MyHandler(ByTimeGetActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ByTimeGetActivity byTimeGetActivity = weakReference.get();
            if (byTimeGetActivity == null) return;
            switch (msg.what) {
                case INIT_LAYOUT:
                    // INIT_LAYOUT carries the whole condition list, while _CHANGED carries a
                    // single year's ConditionBean.
                    ArrayList<TimeOfPost.ConditionBean> obj2 = (ArrayList<TimeOfPost.ConditionBean>) msg.obj;
                    byTimeGetActivity.initLayout(obj2);
                    break;
                case _CHANGED:
                    TimeOfPost.ConditionBean obj4 = (TimeOfPost.ConditionBean) msg.obj;
                    byTimeGetActivity.initItems(obj4);
                    break;
                default:
                    break;
            }
        }
    }
}
