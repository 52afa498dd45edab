/*
 * Binds each exam in list_Data to a row showing its title, subject name and display time, and
 * reuses recycled rows through a ViewHolder kept in the view tag. The adapter only formats rows;
 * the list itself is supplied through the base adapter.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.zalrifen.utils.MyBaseAdapter;

import com.bririrel.jsx.R;
import com.bririrel.jsx.fragments.AllExamDomain;

/**
 * 成绩查询:一年中的考试列表
 */
public class ScoreInquiryAdapter extends MyBaseAdapter<AllExamDomain.ExamsBean> {

    public ScoreInquiryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates the row and caches its view lookups only for a new row; a recycled row reuses
        // the holder from its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_adapter_scoreinquiry, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AllExamDomain.ExamsBean exam = list_Data.get(position);
        holder.tvTitleScoreinquiry.setText(exam.getTitle());
        holder.tvSubjectScoreinquiry.setText(exam.getSubJectName());
        // The display time comes from the exam's getTime2Show, the same text the score details
        // header uses.
        holder.tvTimeScoreinquiry.setText(exam.getTime2Show());
        return convertView;
    }

    static class ViewHolder {
        TextView tvTitleScoreinquiry;
        TextView tvSubjectScoreinquiry;
        TextView tvTimeScoreinquiry;

        ViewHolder(View view) {
            tvTitleScoreinquiry = (TextView) view.findViewById(R.id.tv_title_scoreinquiry);
            tvSubjectScoreinquiry = (TextView) view.findViewById(R.id.tv_subject_scoreinquiry);
            tvTimeScoreinquiry = (TextView) view.findViewById(R.id.tv_time_scoreinquiry);
        }
    }
}
