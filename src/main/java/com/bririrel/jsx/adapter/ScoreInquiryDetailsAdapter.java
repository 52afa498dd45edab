/*
 * Lists score details under a header row that holds the user's name. The count is one more than
 * the data size. Position 0 shows userName with the score hidden, and each later position shows
 * the entry one index earlier. Rows alternate between two background colours by position.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.MyBaseAdapter;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.ScoreUserDetails;

public class ScoreInquiryDetailsAdapter extends MyBaseAdapter<ScoreUserDetails.ScoreUserDetailsDomain>{
    private String userName;
    /**
     * Index 0 is a gray from resources and index 1 is white, so even positions get gray and odd
     * positions get white.
     */
    private final int[] colors;
    public ScoreInquiryDetailsAdapter(Context context,String userName) {
        super(context);
        this.userName=userName;
        colors=new int[]{context.getResources().getColor(R.color.score_details_gray), Color.WHITE};
    }

    @Override
    public int getCount() {
        // Adds the header row: three entries give a count of four, and an empty list still gives
        // one.
        return super.getCount()+1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_adapter_score_details, null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        if(position==0){
            holder.tvNameScoredetails.setText(userName);
            holder.tvScoreScoredetails.setVisibility(View.GONE);
        }else{
            // Shifts back by one for the header, so position 2 reads list_Data index 1.
            ScoreUserDetails.ScoreUserDetailsDomain domain = list_Data.get(position - 1);
            holder.tvNameScoredetails.setText(domain.getName());
            holder.tvScoreScoredetails.setText(domain.getScore());
            // The score view is made visible again because a recycled header row may have left it
            // gone.
            holder.tvScoreScoredetails.setVisibility(View.VISIBLE);
        }
        holder.llMainScoredetails.setBackgroundColor(colors[position%colors.length]);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_name_scoredetails)
        TextView tvNameScoredetails;
        @BindView(R.id.tv_score_scoredetails)
        TextView tvScoreScoredetails;
        @BindView(R.id.ll_main_scoredetails)
        LinearLayout llMainScoredetails;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
