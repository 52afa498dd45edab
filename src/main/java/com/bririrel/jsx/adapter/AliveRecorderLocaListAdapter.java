/*
 * Binds each locally recorded video to a list row, showing its thumbnail, title, size, duration,
 * cut flag, upload percent, export progress and a wave-style upload gauge. Each action view gets
 * an OnLocaVideoListClickListener built with the row's domain, and its onClick forwards that
 * domain to the callback listener given at construction, which does the actual export, delete,
 * pause, upload, mix or play. getView first resets the views shared by all statuses, then switches
 * on the domain status to choose which buttons and texts appear. The pauseView and uploadView
 * helpers supply the two common button layouts. Rows are recycled through a ViewHolder tag, so any
 * view a status branch leaves untouched keeps the defaults set just before the switch.
 */
package com.bririrel.jsx.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.vedio.domian.AliveLocaVideoDomain;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;
import com.bririrel.jsx.interfaces.OnLocaVideoListCallBackListener;
import com.bririrel.jsx.interfaces.OnLocaVideoListClickListener;
import com.bririrel.jsx.view.WaterWaveView;

import helper.ImageLoader;

public class AliveRecorderLocaListAdapter extends MyBaseAdapter<AliveLocaVideoDomain> {

    //图片截取宽度=屏幕宽/2-10个dp
    private int imagePicW;

    /**
     * The context is cast to Activity to read the screen size, so passing any other Context type
     * throws ClassCastException. For example, a 1080 px wide screen at density 3 gives 1080 / 2 -
     * 30 = 510 px.
     */
    public AliveRecorderLocaListAdapter(Context context, OnLocaVideoListCallBackListener backListener) {
        super(context);
        this.backListener = backListener;
        this.imagePicW = UtilsPic.getScreenWAH((Activity) context)[0] / 2 - UtilsPic.Dp2Px(context, 10.0f);
    }

    /**
     * May be null; every click handler checks it before forwarding, so a null listener makes the
     * buttons do nothing.
     */
    private OnLocaVideoListCallBackListener backListener;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
        // run only once per inflated row.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_adapter_aliverecoderloca, null);
            convertView.setTag(holder);
            holder.iv_item_videoloca = ((SimpleDraweeView) convertView.findViewById(R.id.iv_item_videoloca));
            holder.tv_title_videoloca = ((TextView) convertView.findViewById(R.id.tv_title_videoloca));
            holder.tv_time_videoloca = ((TextView) convertView.findViewById(R.id.tv_time_videoloca));
            holder.tv_cut_videoloca = ((TextView) convertView.findViewById(R.id.tv_cut_videoloca));
            holder.tv_size_videoloca = ((TextView) convertView.findViewById(R.id.tv_size_videoloca));
            holder.tv_leadout_videoloca = ((TextView) convertView.findViewById(R.id.tv_leadout_videoloca));
            holder.tv_mix_videoloca = ((TextView) convertView.findViewById(R.id.tv_mix_videoloca));
            holder.tv_del_videoloca = ((TextView) convertView.findViewById(R.id.tv_del_videoloca));
            holder.tv_pause_videoloca = ((TextView) convertView.findViewById(R.id.tv_pause_videoloca));
            holder.rl_uploadpercent_videoloca = ((RelativeLayout) convertView.findViewById(R.id.rl_uploadpercent_videoloca));
            holder.tv_uploadpercent_videoloca = ((TextView) convertView.findViewById(R.id.tv_uploadpercent_videoloca));
            holder.tv_upload_videoloca = ((TextView) convertView.findViewById(R.id.tv_upload_videoloca));
            holder.wwv_progress_videoloca = ((WaterWaveView) convertView.findViewById(R.id.wwv_progress_videoloca));
            holder.ll_main_item_videoloca = ((LinearLayout) convertView.findViewById(R.id.ll_main_item_videoloca));
            holder.tv_uploaddate_videoloca = ((TextView) convertView.findViewById(R.id.tv_uploaddate_videoloca));
            holder.pb_leadout_videoloca = ((ProgressBar) convertView.findViewById(R.id.pb_leadout_videoloca));
        }

        // Height is 9/16 of the width, so a 510 px width gives Math.round(286.875) = 287 px.
        ViewGroup.LayoutParams layoutParams = holder.iv_item_videoloca.getLayoutParams();
        layoutParams.width = imagePicW;
        layoutParams.height = Math.round(imagePicW / 16.0f * 9.0f);
        holder.iv_item_videoloca.setLayoutParams(layoutParams);

        // Shown by default here; the export-status check below decides the final visibility.
        holder.tv_leadout_videoloca.setVisibility(View.VISIBLE);

        final AliveLocaVideoDomain domain = list_Data.get(position);

        //ico
        ImageLoader.loadImage_Alive_Loca(holder.iv_item_videoloca, domain.getVideoShotPath());


        //name
        holder.tv_title_videoloca.setText(domain.getShowTitle());

        //len
        holder.tv_size_videoloca.setText(domain.getLen2M());

        //isCut
        holder.tv_cut_videoloca.setVisibility(domain.isCut() ? View.VISIBLE : View.GONE);

        //time
        holder.tv_time_videoloca.setText(domain.getTime2Sec());

        //tv_uploadpercent_videoloca->int
        holder.tv_uploadpercent_videoloca.setText((int) (domain.getHadUpload() * 100) + " %");
        //pb_leadout_videoloca
        //note:导出进度为0时要求progressbar无显示，getHadOutProgress：0-100
        if (domain.getHadOutProgress() == 0) {
            // An export progress of 0 hides the bar entirely rather than showing an empty bar.
            holder.pb_leadout_videoloca.setVisibility(View.GONE);
        } else {
            // Progress values run from 0 to 100, so the maximum is fixed at 100.
            holder.pb_leadout_videoloca.setMax(100);
            holder.pb_leadout_videoloca.setProgress(domain.getHadOutProgress());
            holder.pb_leadout_videoloca.setVisibility(View.VISIBLE);
            holder.tv_leadout_videoloca.setVisibility(View.VISIBLE);
        }

        // The export button is hidden only while the export status is doing; every other status
        // shows it.
        if (domain.getLeadMp4Status() == AliveLocaVideoDomain.LeadMp4Status.doing) {
            holder.tv_leadout_videoloca.setVisibility(View.GONE);
        } else {
            holder.tv_leadout_videoloca.setVisibility(View.VISIBLE);
        }
        //wwv_progress_videoloca
        holder.wwv_progress_videoloca.setmWateLevel(domain.getHadUpload());


        //导出监听
        holder.tv_leadout_videoloca.setOnClickListener(new OnLocaVideoListClickListener(domain) {
            // The listener is built with this row's domain and hands it back in onClick, so a
            // click reports the item bound at the time the row was drawn.
            @Override
            public void onClick(View v, AliveLocaVideoDomain domain) {
                // Only forwards; the listener owns the export work.
                if (backListener != null) backListener.locaLeadOut(domain);
            }
        });
        //删除监听
        holder.tv_del_videoloca.setOnClickListener(new OnLocaVideoListClickListener(domain) {
            @Override
            public void onClick(View v, AliveLocaVideoDomain domain) {
                if (backListener != null) backListener.locaDel(domain);
            }
        });
        //暂停监听(控制status,会影响进度的动态展示)
        holder.tv_pause_videoloca.setOnClickListener(new OnLocaVideoListClickListener(domain) {
            @Override
            public void onClick(View v, AliveLocaVideoDomain domain) {
                if (backListener != null) backListener.locaPause(domain);
            }
        });
        //上传监听(也就是续传)
        holder.tv_upload_videoloca.setOnClickListener(new OnLocaVideoListClickListener(domain) {
            @Override
            public void onClick(View v, AliveLocaVideoDomain domain) {
                if (backListener != null) backListener.locaUpload(domain);
            }
        });
        //混流监听
        holder.tv_mix_videoloca.setOnClickListener(new OnLocaVideoListClickListener(domain) {
            @Override
            public void onClick(View v, AliveLocaVideoDomain domain) {
                if (backListener != null) backListener.locaMix(domain);
            }
        });
        //播放监听
        holder.iv_item_videoloca.setOnClickListener(new OnLocaVideoListClickListener(domain) {
            @Override
            public void onClick(View v, AliveLocaVideoDomain domain) {
                if (backListener != null) backListener.locaPlay(domain);
            }
        });
        //stop
        holder.wwv_progress_videoloca.stopWave();
        // These defaults are applied before the switch because recycled rows keep the previous
        // item's state: the percent box is visible, the wave uses the normal colour and mix is
        // hidden. The wave is stopped just above and only status 2 restarts it.
        holder.rl_uploadpercent_videoloca.setVisibility(View.VISIBLE);
        holder.wwv_progress_videoloca.setWaterColor(R.color.check2_dj_tongyi);
        holder.tv_mix_videoloca.setVisibility(View.GONE);
        // A status outside 1 to 8 matches no case and keeps only the defaults above.
        switch (domain.getStatus()) {
            // The only status that hides the percent box and shows the mix button.
            case 1:
                //初始状态
                holder.tv_pause_videoloca.setVisibility(View.GONE);
                holder.rl_uploadpercent_videoloca.setVisibility(View.GONE);
                holder.tv_upload_videoloca.setVisibility(View.VISIBLE);
                holder.tv_del_videoloca.setVisibility(View.VISIBLE);
                holder.tv_uploaddate_videoloca.setText(" 0 KB");
                holder.tv_upload_videoloca.setText("上传");
                holder.tv_mix_videoloca.setVisibility(View.VISIBLE);
                break;
            case 2:
                //开始上传
                uploadView(holder);
                holder.wwv_progress_videoloca.startWave();
                String rateStr;
                // Rates above 1024 KB are shown in MB, truncated to one decimal: 2560 gives
                // floor(25.0) / 10 = 2.5 MB, while exactly 1024 still shows as 1024 KB.
                if (domain.getRate() > 1024) {
                    rateStr = Math.floor(domain.getRate() * 10 / 1024.0f) / 10.0 + " MB";
                } else {
                    rateStr = domain.getRate() + " KB";
                }
                holder.tv_uploaddate_videoloca.setVisibility(View.VISIBLE);
                holder.tv_uploaddate_videoloca.setText(rateStr);
                break;
            // Only delete stays actionable; pause, upload and the rate text are hidden.
            case 3:
                //仅保留删除按钮
                holder.tv_pause_videoloca.setVisibility(View.GONE);
                holder.tv_uploaddate_videoloca.setVisibility(View.GONE);
                holder.tv_upload_videoloca.setVisibility(View.GONE);
                holder.tv_del_videoloca.setVisibility(View.VISIBLE);
                holder.tv_uploaddate_videoloca.setText(" 0 KB");
                break;
            // Uses the paused layout and relabels the upload button so that it resumes the upload.
            case 4:

                pauseView(holder);
                //tv_uploaddate_videoloca->int
                holder.tv_uploaddate_videoloca.setVisibility(View.VISIBLE);
                holder.tv_uploaddate_videoloca.setText(" 0 KB");
                holder.tv_upload_videoloca.setVisibility(View.VISIBLE);
                holder.tv_upload_videoloca.setText("续传");
                break;
            // The percent text is replaced by a connection-failure message while the paused button
            // layout is kept.
            case 5:
                //连接失败
                pauseView(holder);
                holder.tv_uploadpercent_videoloca.setText("连接失败");
                holder.tv_uploaddate_videoloca.setVisibility(View.VISIBLE);
                holder.tv_uploaddate_videoloca.setText(" 0 KB");
                break;
            // Shares the uploading button layout with status 2 but does not start the wave, and it
            // rewrites the percent text in the same way as before the switch.
            case 6:
                //正在上传
                uploadView(holder);
                //tv_uploadpercent_videoloca->int
                holder.tv_uploadpercent_videoloca.setText((int) (domain.getHadUpload() * 100) + " %");
                //tv_uploaddate_videoloca->int
                holder.tv_uploaddate_videoloca.setVisibility(View.VISIBLE);
                holder.tv_uploaddate_videoloca.setText(" 0 KB");
                holder.tv_upload_videoloca.setText("---");
                break;
            // No helper is called, so the wave keeps the default colour set before the switch.
            case 7:
                //文件损坏
                holder.tv_pause_videoloca.setVisibility(View.GONE);
                holder.tv_upload_videoloca.setVisibility(View.GONE);
                holder.tv_del_videoloca.setVisibility(View.VISIBLE);
                holder.tv_uploadpercent_videoloca.setText("文件损坏");
                holder.tv_uploaddate_videoloca.setVisibility(View.VISIBLE);
                holder.tv_uploaddate_videoloca.setText(" 0 KB");
                break;
            // The error code is placed on its own line under the error label.
            case 8:
                pauseView(holder);
                //ErrorCompleteResultCode
                holder.tv_uploadpercent_videoloca.setText("完成错误\n" + domain.getErrorCompleteResultCode());
                holder.tv_uploaddate_videoloca.setVisibility(View.VISIBLE);
                holder.tv_uploaddate_videoloca.setText(" 0 KB");
                break;
        }
        return convertView;
    }

    /**
     * 暂停视图
     */
    private void pauseView(ViewHolder holder) {
        // Used by statuses 4, 5 and 8; callers set their texts after calling it, so the helper
        // only handles buttons and wave colour.
        holder.tv_pause_videoloca.setVisibility(View.GONE);
        holder.tv_upload_videoloca.setVisibility(View.VISIBLE);
        holder.tv_del_videoloca.setVisibility(View.VISIBLE);

        holder.wwv_progress_videoloca.setWaterColor(R.color.water_pause);
    }

    /**
     * 上传中视图
     */
    private void uploadView(ViewHolder holder) {
        // Used by statuses 2 and 6; the upload button is hidden and pause shown while uploading.
        holder.tv_pause_videoloca.setVisibility(View.VISIBLE);
        holder.tv_upload_videoloca.setVisibility(View.GONE);
        holder.tv_del_videoloca.setVisibility(View.VISIBLE);

        holder.wwv_progress_videoloca.setWaterColor(R.color.check2_dj_tongyi);
    }


    /**
     * Caches the row's child views so that recycled rows skip the lookups.
     */
    static class ViewHolder {
        SimpleDraweeView iv_item_videoloca;
        TextView tv_title_videoloca;
        TextView tv_time_videoloca;
        TextView tv_cut_videoloca;
        TextView tv_size_videoloca;
        TextView tv_leadout_videoloca;
        TextView tv_mix_videoloca;
        TextView tv_del_videoloca;
        TextView tv_pause_videoloca;
        RelativeLayout rl_uploadpercent_videoloca;
        TextView tv_uploadpercent_videoloca;
        TextView tv_upload_videoloca;
        WaterWaveView wwv_progress_videoloca;
        LinearLayout ll_main_item_videoloca;
        TextView tv_uploaddate_videoloca;
        ProgressBar pb_leadout_videoloca;
    }

}
