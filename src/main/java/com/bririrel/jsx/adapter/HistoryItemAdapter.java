/*
 * Lists saved questionnaire groups, one row per group, each showing a 1-based index, the titles of
 * its items joined with " , ", and a delete icon. The icon is hidden for the group named
 * "builtIn". For any other group, a new OnQuestionnairGroupDelClick bound to that group forwards
 * the tap to the listener given to the constructor.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalrifen.utils.MyBaseAdapter;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.QuestionnaireItem;
import com.bririrel.jsx.domain.QuestionnaireItems;
import com.bririrel.jsx.interfaces.OnQuestionnairDelListener;
import com.bririrel.jsx.interfaces.OnQuestionnairGroupDelClick;

/**
 * 问卷组历史列表
 *
 */
public class HistoryItemAdapter extends MyBaseAdapter<QuestionnaireItems> {
    private OnQuestionnairDelListener delListener;

    public HistoryItemAdapter(Context context, OnQuestionnairDelListener delListener) {
        super(context);
        this.delListener = delListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_adapter_history, null);
            // Tagging before the lookups works because the tag holds the same holder object that
            // the next lines fill in.
            convertView.setTag(holder);
            holder.tv_pos_history = (TextView) convertView.findViewById(R.id.tv_pos_history);
            holder.tv_name_history = (TextView) convertView.findViewById(R.id.tv_name_history);
            holder.iv_del_history = (ImageView) convertView.findViewById(R.id.iv_del_history);
        }

        QuestionnaireItems groupItem = list_Data.get(position);
        // Position 0 is shown as "1 :".
        holder.tv_pos_history.setText((position + 1) + " :");
        StringBuilder sb = new StringBuilder();
        // The separator goes before every title except the first, so titles "A" and "B" give "A ,
        // B", and an empty group gives an empty string.
        for (int i = 0; i < groupItem.getQuestionnaireItems().size(); i++) {
            if (i != 0) sb.append(" , ");
            // Each element is cast to QuestionnaireItem, so the group's list must hold only that
            // type.
            sb.append(((QuestionnaireItem) groupItem.getQuestionnaireItems().get(i)).getPostItemTitle());
        }
        holder.tv_name_history.setText(sb.toString());
        // name = builtIn 是内置的，不删除
        if ("builtIn".equals(groupItem.getName())) {
            holder.iv_del_history.setVisibility(View.GONE);
        } else {
            holder.iv_del_history.setVisibility(View.VISIBLE);
            // A fresh listener on each bind keeps a recycled row from deleting the group it showed
            // earlier.
            holder.iv_del_history.setOnClickListener(new OnQuestionnairGroupDelClick(groupItem, delListener));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_pos_history;
        TextView tv_name_history;
        ImageView iv_del_history;
    }
}
