/*
 * Pages through a calendar month by month in a practically endless pager, reusing a fixed list of
 * GridViews by taking the position modulo the list size. Each page that is instantiated gets a new
 * CalenderAdapter built from the shared Calendar. Before that, the Calendar is moved by the
 * distance from the previous page, with prePos carrying that position between calls.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MyPagerAdapter extends PagerAdapter {
    private ArrayList<GridView> gridViews;
    private Calendar calendar;
    private Context context;
    private CalenderAdapter.OnCalenderDayClickListener onCalenderDayClickListener;
    //上一个位置
    private int prePos;
    public MyPagerAdapter(Context context, ArrayList<GridView> gridViews, Calendar  calendar,CalenderAdapter.OnCalenderDayClickListener onCalenderDayClickListener) {
        this.onCalenderDayClickListener=onCalenderDayClickListener;
        this.context=context;
        this.gridViews = gridViews;
        this.calendar = calendar;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With three grids, positions 0, 3 and 6 all reuse the first GridView.
        GridView gridView = gridViews.get(position % gridViews.size());
        Date initDate = calendar.getTime();
        // shift the month by the page distance; jumps of more than 10 pages keep the month
        int month = calendar.get(Calendar.MONTH);
        // For example, with prePos 5, position 6 adds one month, while position 4 subtracts one.
        calendar.set(Calendar.MONTH, month + (position-prePos > 10 ? 0 : position-prePos));
        CalenderAdapter calenderAdapter = new CalenderAdapter(context, calendar, initDate);
        calenderAdapter.setOnCalenderDayClickListener(onCalenderDayClickListener);
        gridView.setAdapter(calenderAdapter);
        container.addView(gridView);
        prePos=position;
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((GridView) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }


    // 返回总页数
    @Override
    public int getCount() {
        // Integer.MAX_VALUE pages let the user swipe without a practical end.
        return Integer.MAX_VALUE;
    }
}
