/*
 * Fills the shared post-list row for platform items. PostAdapter's getView first applies the
 * default sizes. Then setValues here asks the subclass to turn its item into a PlatFormDomainShows
 * and copies the cover, count, time, title, user name, pinned background and optional school name
 * onto the holder. The isLiveVideo flag is fixed at construction and decides the video icon for
 * every row of the adapter.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsTime;

import com.bririrel.jsx.R;
import com.bririrel.jsx.tools.Tools;

import helper.ImageLoader;

public abstract class PlatformItemAdapter2<T> extends PostAdapter<T> {

    /**
     * Returned by isShowVideoIcon, so PostAdapter.initValues shows the video icon on every row
     * when true, whatever the item.
     */
    private boolean isLiveVideo;

    PlatformItemAdapter2(Context context, boolean isLiveVideo) {
        super(context);
        this.isLiveVideo = isLiveVideo;
    }

    @Override
    protected boolean isShowVideoIcon() {
        return isLiveVideo;
    }

    @Override
    protected void setValues(T t, ViewHolder holder) {
        PlatFormDomainShows domain = getPlatFormDomainShows(t);
        ImageLoader.loadImage_Pic_net(holder.ivCoverPostlist3, domain.getConverUrl());
        holder.tvScannumPostlist3.setText(Tools.getBigInt2String(domain.getPlatCount()));
        holder.tvTimePostlist3.setText(UtilsTime.showTimeWithWeek(domain.getAuditTime()));
        holder.tvTitlePostlist3.setText(domain.getTitle());
        holder.tvUsernamePostlist3.setText(domain.getUserName());
        // The background is set in both branches, so a recycled row that was pinned goes back to
        // white.
        if (domain.isTop()) {
            holder.ll_main_postlist3.setBackgroundColor(context.getResources().getColor(R.color.post_is_top_bg));
        } else {
            holder.ll_main_postlist3.setBackgroundColor(context.getResources().getColor(android.R.color.white));
        }
        // Only a positive count shows the school views and raises both the cover and the text
        // block to UtilsPic.Dp2Px(context, 90), so the two line up. On the next bind, initValues
        // sets both heights back to their defaults before this method runs again.
        if (domain.getSchoolsNum() > 0) {
            holder.tvSchoolnamePostlist3.setVisibility(View.VISIBLE);
            holder.tv_null_schoolname_postlist3.setVisibility(View.VISIBLE);
            holder.tvSchoolnamePostlist3.setText(domain.getSchoolShowName());
            ViewGroup.LayoutParams params = holder.ivCoverPostlist3.getLayoutParams();
            params.height = UtilsPic.Dp2Px(context, 90);
            holder.ivCoverPostlist3.setLayoutParams(params);
            ViewGroup.LayoutParams params1 = holder.ll_txtmain_postlist3.getLayoutParams();
            params1.height = params.height;
            holder.ll_txtmain_postlist3.setLayoutParams(params1);
        }
    }


    /**
     * Called once per bind, and setValues reads the result without a null check, so it must not be
     * null.
     */
    protected abstract PlatFormDomainShows getPlatFormDomainShows(T t);

    /**
     * A non-static inner class, so it is created from an instance method of an adapter subclass;
     * it only carries the values shown in one row.
     */
    protected class PlatFormDomainShows {
        private String ConverUrl;//图片
        private int PlatCount;//观看人数
        private String AuditTime;//更新时间
        private String Title;//标题
        private String UserName;//用户名
        private boolean IsTop;//是否是置顶
        private String SchoolShowName;
        private int SchoolsNum;

        PlatFormDomainShows(String converUrl, int platCount, String auditTime, String title, String userName, boolean isTop, String schoolShowName, int schoolsNum) {
            ConverUrl = converUrl;
            PlatCount = platCount;
            AuditTime = auditTime;
            Title = title;
            UserName = userName;
            IsTop = isTop;
            SchoolShowName = schoolShowName;
            SchoolsNum = schoolsNum;

        }

        int getSchoolsNum() {
            return SchoolsNum;
        }

        String getConverUrl() {
            return ConverUrl;
        }

        int getPlatCount() {
            return PlatCount;
        }

        String getAuditTime() {
            return AuditTime;
        }

        public String getTitle() {
            return Title;
        }

        public String getUserName() {
            return UserName;
        }

        public boolean isTop() {
            return IsTop;
        }

        public String getSchoolShowName() {
            return SchoolShowName;
        }
    }

}
