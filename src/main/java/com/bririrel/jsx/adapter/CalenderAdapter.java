/*
 * Renders a Sunday-first month grid of 42 cells for the month of the Calendar passed in, leaving
 * cells before the 1st and after the last day blank. Each day cell shows its number and a click
 * handler. Sunday-column numbers are grayed, and so is the Saturday in the same row when its
 * Sunday shows a day. Tapping a day stores it in selectDay, rebinds the grid on the UI thread and
 * calls the listener; the cell whose text equals selectDay gets the selected background. When
 * AttendanceDetails is set, each day's IC check number picks the number's background and whether
 * the leave icon shows.
 */
package com.bririrel.jsx.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.AttendanceDetails;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalenderAdapter extends BaseAdapter {
    private Context context;
    /**
     * Calendar.DAY_OF_WEEK of the 1st, from 1 (Sunday) to 7 (Saturday); the 1st sits at position
     * first_day_week-1, so a month starting on Wednesday (4) puts it at position 3.
     */
    private int first_day_week;     //第一天是星期几
    private int curMonthMaxDays;    //存放一个月有多少天
    /**
     * Day of month as text with no leading zero, compared directly with each cell's text.
     */
    private String selectDay;   //选择日期
    /**
     * Position that getView grays besides the Sunday column; it carries state from one getView
     * call to the next, so the result depends on cells being bound in ascending order from
     * position 0.
     */
    private int grayPos = 0;    //首先要灰掉的位置
    private int year;
    private int month;
    /**
     * Always 1, because the constructor moves the calendar to the 1st before reading it.
     */
    private int day;
    private AttendanceDetails attendanceDetails;

    public void setAttendanceDetails(AttendanceDetails attendanceDetails) {
        this.attendanceDetails = attendanceDetails;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }
    public String getYMD(){
        // Pads month and day to two digits, so month 3 gives a "-03-01" suffix.
        return year+"-"+(month<10?("0"+month):month)+"-"+(day<10?("0"+day):day);
    }

    public String getSelectDay() {
        return selectDay;
    }

    static class ViewHolder{
        TextView tv_num_calender;
        ImageView iv_leave_calender;
        RelativeLayout rl_main_calender;

    }
    //监听器接口
    public interface OnCalenderDayClickListener{
        void getClickDay(String day);
    }

    private OnCalenderDayClickListener onCalenderDayClickListener;
    void setOnCalenderDayClickListener(OnCalenderDayClickListener onCalenderDayClickListener){
        this.onCalenderDayClickListener=onCalenderDayClickListener;
    }

    /**
     *
     * @param calendar 要获取日历的实例
     * @param date 用于确定初始选择的日期
     */
    CalenderAdapter(Context context, Calendar calendar,Date date){

        this.context = context;

        calendar.set(Calendar.DATE, 1);//把日期设置为当月第一天
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);    //设置每个星期的第一天从星期几开始
        curMonthMaxDays = calendar.getActualMaximum(Calendar.DATE);       //获得当月最大天数（按Calendar）

        first_day_week = calendar.get(Calendar.DAY_OF_WEEK);        //获取当月第一天是星期几

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Format "d" gives no leading zero, matching the cell text "7" rather than "07".
        selectDay = new SimpleDateFormat("d").format(date);

    }

    @Override
    public int getCount() {
        /*
        * 一共42个格子
        * */
        return 42;
    }

    @Override
    public Object getItem(int position) {
        // Cells are not backed by item objects; getView derives every cell from its position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView!=null){
            holder = (ViewHolder) convertView.getTag();
        }else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_adapter_calender, null);
            convertView.setTag(holder);
            holder.tv_num_calender = (TextView) convertView.findViewById(R.id.tv_num_calender);
            holder.iv_leave_calender = (ImageView) convertView.findViewById(R.id.iv_leave_calender);
            holder.rl_main_calender = (RelativeLayout) convertView.findViewById(R.id.rl_main_calender);
        }

        // Clears the gray marker left over from the previous pass through the grid.
        if(position==0){
            grayPos=0;
        }

        int index = position+1;
        // With first_day_week 4 and 30 days, positions 0-2 are blank, position 3 shows 1, position
        // 32 shows 30 and position 33 onward is blank.
        if(index < first_day_week || (index - first_day_week) >= curMonthMaxDays){ //如果没有显示
            holder.tv_num_calender.setText("");
        }else {  //当前日历格子显示日期

            if(first_day_week==index){  //第一天位置，设置选中背景
                holder.rl_main_calender.setBackgroundResource(R.drawable.calender_select);
            }

            // Day number is position+2-first_day_week, e.g. position 3 with first_day_week 4 gives
            // 1.
            holder.tv_num_calender.setText((position+2-first_day_week)+"");

            //添加点击事件，记录点击的日期并回调监听器
            holder.rl_main_calender.setOnClickListener(new OnMyClick((position+2-first_day_week)+""){
                @Override
                public void onClick(View v, String day) {
                    selectDay = day;
                    ((Activity)context).runOnUiThread(() -> notifyDataSetChanged());
                    if(onCalenderDayClickListener!=null){
                        onCalenderDayClickListener.getClickDay(day);
                    }
                }
            });

            //颜色
            if((position%7)==0 || position==grayPos){
                holder.tv_num_calender.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
                if((position%7)==0){    //下周就是灰掉的
                    grayPos=position+6;
                }
            }else {
                holder.tv_num_calender.setTextColor(context.getResources().getColor(android.R.color.black));
            }

            if(selectDay != null && selectDay.equals(holder.tv_num_calender.getText().toString().trim())){
                holder.rl_main_calender.setBackgroundResource(R.drawable.calender_select);
            }else {
                holder.rl_main_calender.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            }
            /**
             * 根据IC状态显示背景及图标
             * 默认背景白色
             * 如果IC卡签到为1，那么对应的背景为check2_dj_tongyi颜色
             * 其他非0值，背景同上且显示图标
             *
             */
            if(attendanceDetails!=null && attendanceDetails.getIcStatus()!=null) {
                // The trimmed day text is the key for that day's IC card check number.
                int icCardCheckNum = attendanceDetails.getIcStatus().getICCardCheckNum(holder.tv_num_calender.getText().toString().trim());
                if(icCardCheckNum == 0) {
                    holder.tv_num_calender.setBackgroundColor(context.getResources().getColor(android.R.color.white));
                    holder.iv_leave_calender.setVisibility(View.GONE);
                }else if(icCardCheckNum == 1) {
                    holder.tv_num_calender.setBackgroundColor(context.getResources().getColor(R.color.check2_dj_tongyi));
                    holder.iv_leave_calender.setVisibility(View.GONE);
                }else {
                    holder.tv_num_calender.setBackgroundColor(context.getResources().getColor(R.color.check2_dj_tongyi));
                    holder.iv_leave_calender.setVisibility(View.VISIBLE);
                }
            }else {
                holder.tv_num_calender.setBackgroundColor(context.getResources().getColor(android.R.color.white));
                holder.iv_leave_calender.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * 为每个日期设置监听器，同时记住每个item的日期
     */
    public abstract class OnMyClick implements View.OnClickListener{
        private String day;

        public OnMyClick(String day) {
            this.day = day;
        }

        @Override
        public void onClick(View view) {
            onClick(view,day);
        }

        public abstract void onClick(View v, String day);
    }
}
