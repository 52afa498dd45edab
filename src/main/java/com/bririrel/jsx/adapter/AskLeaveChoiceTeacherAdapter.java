/*
 * Lists teachers as rows of a name and a checkbox for choosing whom to notify, reading each row
 * from the base adapter's list_Data. Rows reuse recycled views through a ViewHolder kept in the
 * view tag. The checkbox only mirrors the teacher's isChoice flag, so changing a selection means
 * updating the flag and refreshing the adapter.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.zalrifen.utils.MyBaseAdapter;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.TeacherInfo;

/**
 * 同意请假时,选择要通知的老师
 */
public class AskLeaveChoiceTeacherAdapter extends MyBaseAdapter<TeacherInfo.DatasBean> {

    public AskLeaveChoiceTeacherAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when none is recycled; otherwise the holder in its tag saves
        // repeated view lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_adapter_askleavechoiceteacher, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TeacherInfo.DatasBean teacher = list_Data.get(position);
        holder.tvNameAskleavechoiceteacher.setText(teacher.getName());
        // The check state is set on every bind, so a recycled row never keeps the previous
        // teacher's state.
        holder.cbChoiceAskleavechoiceteacher.setChecked(teacher.isChoice());
        return convertView;
    }

    static class ViewHolder {
        TextView tvNameAskleavechoiceteacher;
        CheckBox cbChoiceAskleavechoiceteacher;

        ViewHolder(View view) {
            tvNameAskleavechoiceteacher = (TextView) view.findViewById(R.id.tv_name_askleavechoiceteacher);
            cbChoiceAskleavechoiceteacher = (CheckBox) view.findViewById(R.id.cb_choice_askleavechoiceteacher);
        }
    }
}
