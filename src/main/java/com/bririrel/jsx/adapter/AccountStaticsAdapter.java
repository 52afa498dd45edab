/*
 * Binds one AccountStatics per row, showing the activated-account count against a total, a
 * percentage and a progress bar. setTeacher chooses whether teacher or guardian figures are read.
 * It applies to every row bound after the call.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.zalrifen.utils.MyBaseAdapter;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.AccountStatics;

public class AccountStaticsAdapter extends MyBaseAdapter<AccountStatics> {
    private boolean isTeacher;

    public AccountStaticsAdapter(Context context) {
        super(context);
    }

    public void setTeacher(boolean teacher) {
        isTeacher = teacher;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Recycled rows reuse the holder stored in the tag. New rows inflate the layout and look
        // up their views once.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.item_adapter_check2, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.item_pb_check2 = (ProgressBar) convertView.findViewById(R.id.item_pb_check2);
            viewHolder.item_tv_name_check2 = (TextView) convertView.findViewById(R.id.item_tv_name_check2);
            viewHolder.item_tv_name_total_check2 =
                (TextView) convertView.findViewById(R.id.item_tv_name_total_check2);
            viewHolder.item_tv_precent_check2 =
                (TextView) convertView.findViewById(R.id.item_tv_precent_check2);
        }
        AccountStatics accountStatics = list_Data.get(position);
        viewHolder.item_tv_name_check2.setText(accountStatics.getName());
        int checkCount = 0, taskCount = 0, percent = 0;
        // The activated count is the progress value. The count fetched with false becomes the
        // bar's maximum, while the one fetched with true is shown as the denominator.
        if (isTeacher) {
            checkCount = accountStatics.getTeacherAccountActivedCount();
            taskCount = accountStatics.getTeacherAccountCount(false);
            percent = accountStatics.getPercent(true);
        } else {
            checkCount = accountStatics.getGuardianAccountActivedCount();
            taskCount = accountStatics.getGuardianAccountCount(false);
            percent = accountStatics.getPercent(false);
        }
        int allCount = 0;
        if (isTeacher) {
            allCount = accountStatics.getTeacherAccountCount(true);
        } else {
            allCount = accountStatics.getGuardianAccountCount(true);
        }
        // For example, 3 activated out of a total of 10 reads "3 / 10".
        viewHolder.item_tv_name_total_check2.setText(checkCount + " / " + allCount);
        viewHolder.item_tv_precent_check2.setText(percent + " %");
        // The drawable and the background are set on every bind, so recycled rows also get the
        // green style.
        viewHolder.item_pb_check2
            .setProgressDrawable(context.getResources().getDrawable(R.drawable.report_progress_green));
        viewHolder.item_pb_check2.setBackgroundColor(context.getResources().getColor(android.R.color.white));
        // Max is set before progress so that progress is bounded by the new maximum rather than
        // one left over from a recycled row.
        viewHolder.item_pb_check2.setMax(taskCount);
        viewHolder.item_pb_check2.setProgress(checkCount);
        return convertView;
    }

    static class ViewHolder {
        TextView item_tv_name_check2;
        TextView item_tv_name_total_check2;
        ProgressBar item_pb_check2;
        TextView item_tv_precent_check2;
    }
}
