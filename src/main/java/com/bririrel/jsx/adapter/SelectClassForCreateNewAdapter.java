/*
 * Shows a list of class groups split by heading rows. Each item tells through getType whether it
 * is a heading or a selectable class. Headings show a title; class rows show a checkbox that
 * reflects isChoice and the class name with its school name in brackets. The two row kinds use
 * separate layouts and holders, kept apart by the view type count.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsPic;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.UserGroupWithDivide;

public class SelectClassForCreateNewAdapter extends MyBaseAdapter<UserGroupWithDivide> {

    public SelectClassForCreateNewAdapter(Context context) {
        super(context);
        padding = UtilsPic.Dp2Px(context, 10);
    }

    /**
     * These are the values getType returns. They double as view type ids, so they must lie in 0 to
     * getViewTypeCount minus one.
     */
    public static final int SHOW_TITLE = 0;//显示标题
    public static final int SHOW_CLASS = 1;//显示班级
    private int padding;

    @Override
    public int getItemViewType(int position) {
        UserGroupWithDivide bean = list_Data.get(position);
        // The item's own type is used as the view type, so getType must yield 0 or 1 to match
        // getViewTypeCount.
        return bean.getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ViewHolder_title holder_title = null;
        UserGroupWithDivide bean = list_Data.get(position);
        int v_type = getItemViewType(position);
        switch (v_type) {
            case SHOW_TITLE:
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_adapter_title_selectclassforcreatenew, null);
                    holder_title = new ViewHolder_title(convertView);
                    convertView.setTag(holder_title);
                } else {
                    // Recycled views passed here come only from heading rows, since the view type
                    // separates them, so the tag cast to ViewHolder_title holds.
                    holder_title = (ViewHolder_title) convertView.getTag();
                }
                holder_title.tvTitleSelectclassnew.setText(bean.getTitle());
                break;
            case SHOW_CLASS:
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_adapter_selectclassfor, null);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    // Recycled views here come only from class rows, so the tag cast to ViewHolder
                    // holds.
                    holder = (ViewHolder) convertView.getTag();
                }
                // The checkbox state is set from the data on every call, so a reused row shows the
                // current item's choice.
                holder.cbSelectclassfor.setChecked(bean.getUserGroup().isChoice());
                // A class named "A" in school "B" reads "A(B)".
                holder.tvNameSelectclassfor.setText(bean.getUserGroup().getName() + "(" + bean.getUserGroup().getBelowSchoolName() + ")");
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    static class ViewHolder {
        @BindView(R.id.tv_name_selectclassfor)
        TextView tvNameSelectclassfor;
        @BindView(R.id.cb_selectclassfor)
        CheckBox cbSelectclassfor;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class ViewHolder_title {
        @BindView(R.id.tv_title_selectclassnew)
        TextView tvTitleSelectclassnew;

        ViewHolder_title(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
