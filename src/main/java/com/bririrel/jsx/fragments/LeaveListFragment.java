/*
 * Base for paged leave-request lists, where subclasses supply the fetch (getNet), the adapter and
 * the item click handler. Each fetched page is turned into date and description text and merged
 * into one stored list, with page 1 replacing it and other pages appended. Every item is tagged
 * with the page index it came from; onRefresh and onLoadMore read that index back from the first
 * and last items to choose the page to fetch. Broadcasts for new or handled requests both trigger
 * onRefresh.
 */
package com.bririrel.jsx.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsTime;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.fragments.BaseFragmentWithGetNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.R;
import com.bririrel.jsx.adapter.AskLeaveAdapter;
import com.bririrel.jsx.domain.AskLeaves;
import com.bririrel.jsx.receiver.AslLeaveHadDoReceiver;
import com.bririrel.jsx.receiver.New_AskLeaveReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public abstract class LeaveListFragment extends BaseFragmentWithGetNet<AskLeaves> implements XListView.IXListViewListener, AslLeaveHadDoReceiver.OnAslLeaveHadDoListener, New_AskLeaveReceiver.OnNew_AskLeaveListener {
    @BindView(R.id.xlv_all)
    XListView xlvAll;
    Unbinder unbinder;
    /**
     * Merged list of all loaded pages; null until the first page arrives and replaced whenever
     * page 1 is loaded.
     */
    protected AskLeaves askLeaves;
    private AskLeaveAdapter askLeaveAdapter;
    /**
     * Begin and end times are parsed with this pattern; dateFormatWeek yields the short weekday
     * name in the default locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat dateFormatWeek = new SimpleDateFormat("EEE");
    protected abstract void getNet(int index);


    /*********************************************
     * 请假消息接收器
     ********************************************/
    @Override
    public void New_AskLeave2Do() {
        onRefresh();
    }

    /**
     * 请假已审核
     */
    @Override
    public void AslLeaveHadDo2Do() {
        onRefresh();
    }

    /**
     * 提供列表适配器
     */
    protected abstract AskLeaveAdapter getAskLeaveAdapter();

    /**
     * 待审核时显示的信息
     */
    protected String getPendingMsg(AskLeaves.LeavesBean leavesBean) {
        return leavesBean.getRequestInfo();
    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServerAddr) {
        if (askLeaveAdapter != null && askLeaves != null) {
            updateListView(askLeaveAdapter, askLeaves.getLeaves(), getMyActivity());
        }
    }


    /**
     * 更新相关日期显示
     */
    @Override
    public void testSuccess2(AskLeaves asks, String url, String today, int index) {
        ArrayList<AskLeaves.LeavesBean> dataList = asks.getLeaves();
        for (AskLeaves.LeavesBean leavesBean : dataList) {
            // Stores the page index on every item so paging can be derived from the list contents.
            leavesBean.setIndex(index);
            String[] diffInfo = getTimeWithWeek(leavesBean.getBeginTime(), leavesBean.getEndTime());
            // Null means the times failed to parse, and the date fields are then left unset.
            if (diffInfo != null) {
                leavesBean.setStartTimeWeek(diffInfo[0]);//格式化起始时间
                leavesBean.setEndTimeWeek(diffInfo[1]);//格式化结束时间
                leavesBean.setStart2EnddiffDayNum(Integer.parseInt(diffInfo[2]));//开始-结束 天数
            }
            //详细信息数据源
            String askInfo = null;
            // Reply status picks the description: 0 uses the overridable getPendingMsg, 1 builds a
            // period summary and 2 shows the reply message; any other value, or status 1 with
            // unparsable times, leaves it null.
            int isReaded = leavesBean.getReplyStatus();
            switch (isReaded) {
                case 0:
                    askInfo = getPendingMsg(leavesBean);
                    break;
                case 1:
                    //请假时间：起始--结束 共几天
                    if (diffInfo != null) {
                        String[] askInfoFinal = {"请假时间：" + diffInfo[0] + "--" + diffInfo[1] + " 共" + diffInfo[2] + "天"};
                        askInfo = askInfoFinal[0];
                        // Only status 1 sets the leave-state text and the days-to-end count.
                        leavesBean.setAskLeaveInfo(diffInfo[3]);
                        leavesBean.setNow2EndDiffDayNum(Integer.parseInt(diffInfo[4]));
                    }
                    break;
                case 2:
                    askInfo = "回复：" + leavesBean.getReplyMessage();
                    break;
            }


            leavesBean.setAskLeaveDes(askInfo);
        }

        //第一页清空旧数据,其余追加到后面
        if (index == 1) {
            // For page 1 the old list is emptied before being dropped, so the new page replaces it
            // instead of being appended.
            if (this.askLeaves != null) {
                this.askLeaves.getLeaves().clear();
            }
            this.askLeaves = null;

        }
        //替换或追加
        if (this.askLeaves == null) {
            this.askLeaves = asks;
        } else {
            // Later pages are appended in the order they arrive.
            this.askLeaves.getLeaves().addAll(dataList);
        }


    }

    /**
     * 子类跟网络连接相关处理
     */
    @Override
    protected void getDataFromNet() {
        super.getDataFromNet();
        // Every initial load asks for page 1.
        getNet(1);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.item_xlv_all, container, false);
        // Binds xlvAll; the unbinder is released in onDestroyView, and both receivers are
        // registered alongside the view.
        unbinder = ButterKnife.bind(this, view);
        //请假已处理的广播接收器
        fragmentRegisterReceriver(new AslLeaveHadDoReceiver(this));
        //有新请假的广播接收器
        fragmentRegisterReceriver(new New_AskLeaveReceiver(this));
        return view;
    }

    /**
     * 请假说明
     * 返回数组:
     * 0：起始日期+星期
     * 1：结束日期+星期
     * 2：开始结束天数/共几天
     * 3：假期状态(未开始、已开始 剩余、已结束)
     * 4：当前距结束的天数
     * 解析失败返回null
     */
    String[] getTimeWithWeek(String startTime, String endTime) {
        try {
            StringBuilder askStr = new StringBuilder();
            // Either parse throws ParseException on bad input, which makes the method return null.
            Date startDate = dateFormat.parse(startTime);
            Date endDate = dateFormat.parse(endTime);
            Date now = new Date();

            // State relative to now: before start is not started, after end is ended, otherwise
            // started with days remaining.
            if (now.before(startDate)) {
                //未开始
                askStr.append("假期未开始");
            } else if (now.after(endDate)) {
                //假期已结束
                askStr.append("假期已结束");
            } else {
                //假期已开始
                askStr.append("假期已开始 剩余");
            }


            // Day counts are inclusive: if getDiffDays gives 2 between start and end, element 2 is
            // "3"; element 4 likewise adds 1 to the days from now to the end.
            int dayDiff = UtilsTime.getDiffDays(startDate, endDate);
            // Elements 0 and 1 take the first 10 characters of each input, the date part, followed
            // by the weekday name.
            return new String[]{
                    startTime.substring(0, 10) + dateFormatWeek.format(startDate),
                    endTime.substring(0, 10) + dateFormatWeek.format(endDate),
                    (dayDiff + 1) + "",
                    askStr.toString(),

                    (UtilsTime.getDiffDays(now,endDate) + 1)+""
                    };

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void getDataFromNetSuccess2InitView() {
        super.getDataFromNetSuccess2InitView();
        // The adapter comes from the subclass once and is then reused; askLeaves must already be
        // filled when this runs.
        if (askLeaveAdapter == null) {
            askLeaveAdapter = getAskLeaveAdapter();
            xlvAll.setAdapter(askLeaveAdapter);
        }
        updateListView(askLeaveAdapter, askLeaves.getLeaves(), getMyActivity());
    }

    @Override
    public boolean isHadData(AskLeaves data) {
        // A page counts as data only if its list is non-null and non-empty.
        return data.getLeaves() != null && data.getLeaves().size() != 0;
    }

    protected abstract AdapterView.OnItemClickListener getOnItemClickListener();

    @Override
    public void setOnClick() {
        xlvAll.setPullRefreshEnable(true);
        xlvAll.setPullLoadEnable(true);
        xlvAll.setXListViewListener(this);
        xlvAll.setOnItemClickListener(getOnItemClickListener());
    }

    @Override
    public void onRefresh() {
        // With nothing loaded, refresh starts from page 1.
        if (askLeaves == null || askLeaves.getLeaves().size() == 0) {
            getNet(1);
            return;
        }

        // Refresh steps one page back from the first item's page, e.g. index 3 fetches page 2;
        // index 1 reloads page 1, and an index below 1 posts message 4 instead.
        int number = askLeaves.getLeaves().get(0).getIndex();
        if (number > 1){
            getNet(number-1);
        }else if (number == 1){
            getNet(1);
        }else {
            EMessage.obtain(parentHandler, 4);
        }
    }

    @Override
    protected void setImage() {
        super.setImage();
        if (xlvAll != null) {
            // Also closes the XListView refresh and load indicators.
            xlvAll.onLoad();
        }
    }

    @Override
    public void onLoadMore() {
        // With nothing loaded, load-more posts message 4 and fetches nothing.
        if (askLeaves == null || askLeaves.getLeaves().size() == 0) {
            EMessage.obtain(parentHandler, 4);
            return;
        }
        // Next page is the last item's index plus one, e.g. a last item from page 2 fetches page
        // 3.
        getNet(askLeaves.getLeaves().get(askLeaves.getLeaves().size() - 1).getIndex() + 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in initView.
        unbinder.unbind();
    }
}
