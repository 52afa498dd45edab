/*
 * Shows one row per teacher score, with an avatar, a name and a text progress bar whose maximum is
 * the maxScore passed in. Depending on the isShowSchollName flag, the row shows either the first
 * school's name or the live and post counts. The arrow appears only when isCanClickIn is set. The
 * views are bound once per inflated row by ButterKnife in ViewHolder, and recycled rows reuse them
 * through the tag.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.MyBaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.AllTeacherScore;
import com.bririrel.jsx.domain.SchoolInfo;
import com.bririrel.jsx.view.ProgressBarWithText;

import helper.ImageLoader;

public class AllTeacherScoreAdapter extends MyBaseAdapter<AllTeacherScore.TeacherScore> {

    // 最大的进度数
    private int maxScore = 0;
    //是否显示学校名
    private boolean isShowSchollName;
    //是否可以点击查看更多
    private boolean isCanClickIn = false;

    // 文字大小
    private float textSize;

    public AllTeacherScoreAdapter(Context context, int maxScore, boolean isCanClickIn, boolean isShowSchollName) {
        super(context);
        this.isShowSchollName = isShowSchollName;
        this.maxScore = maxScore;
        this.isCanClickIn = isCanClickIn;
        // Resolved once as a pixel value from the dimension resource and applied to every row's
        // bar text.
        this.textSize = context.getResources().getDimension(R.dimen.textsize_ps_28);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_adapter_teacherscore, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AllTeacherScore.TeacherScore data = list_Data.get(position);
        // Set on every row because recycled rows keep the previous maximum; the score is also
        // shown as the bar's text.
        holder.pbItemScore.setProgressMax(maxScore);
        holder.pbItemScore.setProgress(data.getScore());
        holder.pbItemScore.setText(data.getScore() + "");

        holder.tvNameScore.setText(data.getDisplayName());
        holder.pbItemScore.setTextSize(textSize);

        ImageLoader.loadImage_Head_net(holder.ivHeadScore, data.getHeadUrl(), true);

        if (isShowSchollName) {

            // A null or empty school list shows "---"; otherwise only the first school is shown.
            List<SchoolInfo> schoollList = data.getSchool();
            if (schoollList == null || schoollList.size() == 0) {
                holder.tvSchoolnameScore.setText("---");
            } else {
                String schoolName = schoollList.get(0).getDisplayName();
                holder.tvSchoolnameScore.setText(schoolName);
            }

            // Each branch sets all three visibilities, so a recycled row from the other mode shows
            // no stale views.
            holder.tv_livenum_score.setVisibility(View.GONE);
            holder.tv_postnum_score.setVisibility(View.GONE);
            holder.tvSchoolnameScore.setVisibility(View.VISIBLE);

        } else {
            holder.tv_livenum_score.setVisibility(View.VISIBLE);
            holder.tv_postnum_score.setVisibility(View.VISIBLE);
            holder.tvSchoolnameScore.setVisibility(View.GONE);


            holder.tv_livenum_score.setText("节目 " + data.getLiveCount());
            holder.tv_postnum_score.setText("美文 " + data.getPostCount());
        }

        // The arrow follows the constructor flag and is set on every row.
        if (isCanClickIn) {
            holder.iv_arrow_score.setVisibility(View.VISIBLE);
        } else {
            holder.iv_arrow_score.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.pb_item_score)
        ProgressBarWithText pbItemScore;
        @BindView(R.id.tv_name_score)
        TextView tvNameScore;
        @BindView(R.id.tv_schoolname_score)
        TextView tvSchoolnameScore;
        @BindView(R.id.iv_head_score)
        SimpleDraweeView ivHeadScore;

        @BindView(R.id.iv_arrow_score)
        ImageView iv_arrow_score;
        @BindView(R.id.tv_postnum_score)
        TextView tv_postnum_score;
        @BindView(R.id.tv_livenum_score)
        TextView tv_livenum_score;

        /**
         * Fills the annotated fields from the given row view, and throws if a required view is
         * missing.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
