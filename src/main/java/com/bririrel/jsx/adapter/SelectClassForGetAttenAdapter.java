/*
 * Shows each class group as a row whose checkbox mirrors whether the group is set to receive
 * attendance messages. Rows are read from list_Data, and recycled views are reused through a
 * ViewHolder kept in the view tag. The checkbox only reflects isSetCanReceiveAtten, so toggling a
 * row must change that flag and refresh the adapter.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.zalrifen.utils.MyBaseAdapter;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.UserGroup;

/**
 * 选择接收刷卡消息的班级
 */
public class SelectClassForGetAttenAdapter extends MyBaseAdapter<UserGroup> {

    public SelectClassForGetAttenAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_adapter_selectclassforgetatten, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserGroup userGroup = list_Data.get(position);
        String schoolName = userGroup.getBelowSchoolName();
        // The school name is added in parentheses only when it is present; for example, "Class 3"
        // with school "East" shows "Class 3(East)", and without a school just "Class 3".
        holder.tvNameSelectclassforgetatten.setText(TextUtils.isEmpty(schoolName) ? userGroup.getName()
                : userGroup.getName() + "(" + schoolName + ")");
        // Set on every bind, so a recycled row never shows the previous group's state.
        holder.cbSelectclassforgetatten.setChecked(userGroup.isSetCanReceiveAtten());
        return convertView;
    }

    static class ViewHolder {
        TextView tvNameSelectclassforgetatten;
        CheckBox cbSelectclassforgetatten;

        ViewHolder(View view) {
            tvNameSelectclassforgetatten = (TextView) view.findViewById(R.id.tv_name_selectclassforgetatten);
            cbSelectclassforgetatten = (CheckBox) view.findViewById(R.id.cb_selectclassforgetatten);
        }
    }
}
