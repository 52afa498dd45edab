/*
 * Lists the places one location card passed on a single day, chosen as today, yesterday, the day
 * before, or a date from a picker. Radio buttons are built from the label array and tagged with
 * their index. Choosing index N sets the range to the day N days ago and reloads, while the "more"
 * label opens a date picker instead. Each load sends start and end times covering one whole day,
 * and the results become "time, newline, address" lines in a plain list.
 */
package com.bririrel.jsx.jsxrfloca;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivityWithGetNet;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.R;
import com.bririrel.jsx.jsxrfloca.domain.RFLocations;
import com.bririrel.jsx.jsxrfloca.interfaces.Const_RFloca;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 定位卡的历史轨迹:今天、昨天、前天或者选择的某一天经过的位置
 */
public class RFToDayActivity extends BaseActivityWithGetNet<RFLocations> {

    private RadioGroup rgTimeRftoday;
    private TextView tvRangeRftoday;
    private XListView xlvRftoday;

    private String rfID;
    private String name;
    /**查询的开始和结束时间*/
    private String startTime;
    private String endTime;
    /**
     * Replaced as a whole on each load rather than changed in place; it is guarded by this
     * activity's lock.
     */
    private ArrayList<String> locations = new ArrayList<>();

    @Override
    protected View initViewWithNet(Bundle savedInstanceState) {
        return View.inflate(getMyActivity(), R.layout.activity_rftoday, null);
    }

    @Override
    public void initIntentValuse(Intent intent) {
        super.initIntentValuse(intent);
        rfID = intent.getStringExtra(Const_RFloca.RF_ID);
        name = intent.getStringExtra(Const_RFloca.CUR_USER_NAME);
        // Without a card id, message 8 is sent and the screen finishes; getDataFromNet also skips
        // when the id is empty.
        if (TextUtils.isEmpty(rfID)) {
            EMessage.obtain(parentHandler, 8);
            finishByUI();
        }
    }

    @Override
    public void findID() {
        rgTimeRftoday = (RadioGroup) findViewById(R.id.rg_time_rftoday);
        tvRangeRftoday = (TextView) findViewById(R.id.tv_range_rftoday);
        xlvRftoday = (XListView) findViewById(R.id.xlv_rftoday);
    }

    @Override
    public void setOnclick() {
        // Pull-to-refresh and load-more are off because one request returns a whole day.
        xlvRftoday.setPullRefreshEnable(false);
        xlvRftoday.setPullLoadEnable(false);
        // 今天 昨天 前天 更多时间
        for (int i = 0; i < Const_RFloca.LOCA_PRE_STR.length; i++) {
            // The tag holds the label index, which the checked listener turns into a day offset;
            // weight 1 with zero width splits the row equally.
            RadioButton radioButton = new RadioButton(getMyActivity());
            // Generated ids keep the buttons distinct, so group.findViewById(checkedId) finds the
            // right one.
            radioButton.setId(View.generateViewId());
            radioButton.setTag(i);
            radioButton.setText(Const_RFloca.LOCA_PRE_STR[i]);
            radioButton.setLayoutParams(new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1));
            rgTimeRftoday.addView(radioButton);
            // A click listener is used here because re-checking a button that is already checked
            // fires no checked-change event, so picking another date would otherwise not be
            // possible.
            if (Const_RFloca.TIMES_MORE.equals(Const_RFloca.LOCA_PRE_STR[i])) {
                // 再次点击"更多时间"也可以重新选择日期
                radioButton.setOnClickListener(v -> showChoiceDay());
            }
        }
        // The range is set to today and the first button is checked before the listener is
        // attached, so this first check starts no request from the listener.
        changeDay(0);
        ((RadioButton) rgTimeRftoday.getChildAt(0)).setChecked(true);
        // Example: the button with tag 2 calls changeDay(-2), giving the day before yesterday, and
        // then reloads.
        rgTimeRftoday.setOnCheckedChangeListener((group, checkedId) -> {
            View checked = group.findViewById(checkedId);
            if (checked == null) {
                return;
            }
            int index = (int) checked.getTag();
            // The "more" button is skipped here; its click listener opens the picker and reloads
            // after a date is set.
            if (!Const_RFloca.TIMES_MORE.equals(Const_RFloca.LOCA_PRE_STR[index])) {
                changeDay(-index);
                getDataFromNet();
            }
        });
    }

    /**
     * 选择更早的某一天
     */
    private void showChoiceDay() {
        Calendar calendar = Calendar.getInstance();
        // The picker starts on today. DatePickerDialog and Calendar both count months from zero,
        // so the values are passed straight through.
        new DatePickerDialog(getMyActivity(), (view, year, month, dayOfMonth) -> {
            Calendar day = Calendar.getInstance();
            // set leaves the current time of day in place, but setDay formats only the date, so
            // the time has no effect.
            day.set(year, month, dayOfMonth);
            setDay(day);
            getDataFromNet();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * @param dayOffset 相对今天的天数,0今天 -1昨天
     */
    private void changeDay(int dayOffset) {
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls across month and year boundaries, so an offset of -1 on the first of
        // a month gives the last day of the previous month.
        day.add(Calendar.DAY_OF_MONTH, dayOffset);
        setDay(day);
    }

    /**
     * 查询范围设为某一天的 00:00:00 到 23:59:59
     */
    @SuppressLint("SimpleDateFormat")
    private void setDay(Calendar day) {
        // Start and end are the day string followed by 00:00:00 and 23:59:59, covering the whole
        // calendar day in the device's time zone.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dayStr = dayFormat.format(day.getTime());
        startTime = dayStr + " 00:00:00";
        endTime = dayStr + " 23:59:59";
        // The date is shown alone when there is no name, otherwise after the name.
        tvRangeRftoday.setText(TextUtils.isEmpty(name) ? dayStr : String.format("%s  %s", name, dayStr));
    }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();
        // Skips until setDay has produced a range.
        if (TextUtils.isEmpty(rfID) || startTime == null) {
            return;
        }
        // Copies into finals so the worker thread queries the range in effect when the call was
        // made, even if another day is picked before it runs.
        final String start = startTime;
        final String end = endTime;
        UtilsTheadPool.runThead(() -> {
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "GetRFIDLocations"},
                    new String[]{Const_RFloca.USERTOKEN, "RFID", "BeginTime", "EndTime"},
                    new String[]{MyApplication.getUserToken(), rfID, start, end});
            new ToolsObjectWithNet().getObjectFromNetGsonWithTest(getMyActivity(), url, RFLocations.class, layoutChangeWithNetHelper);
        });
    }

    @Override
    public boolean isHadData(RFLocations rfLocations) {
        return rfLocations.getLocations().size() != 0;
    }

    @Override
    public void testSuccess2(RFLocations rfLocations, String url, String type, int page) {
        ArrayList<String> items = new ArrayList<>();
        for (RFLocations.LocationsBean location : rfLocations.getLocations()) {
            String address = location.getAddress();
            String time = location.getCreationDate();
            // Empty times or addresses become the placeholder string, so each row always has two
            // lines.
            items.add(String.format("%s\n%s", TextUtils.isEmpty(time) ? Const_RFloca.replace_str : time,
                    TextUtils.isEmpty(address) ? Const_RFloca.replace_str : address));
        }
        // Swapping the reference under the lock pairs with the locked read in the view step, so
        // the view always sees one complete list.
        synchronized (this) {
            locations = items;
        }
    }

    @Override
    public void getDataFromNetSuccess2InitView() {
        super.getDataFromNetSuccess2InitView();
        ArrayList<String> items;
        synchronized (this) {
            items = locations;
        }
        // A new adapter is set on every load, replacing rows from the previous day.
        xlvRftoday.setAdapter(new ArrayAdapter<>(getMyActivity(), android.R.layout.simple_list_item_1, items));
    }

    @Override
    protected boolean isNeed2GetFileServer() {
        return false;
    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServerAddr) {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void childResume() {

    }
}
