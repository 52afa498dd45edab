/*
 * Lists AliveListDomain items as rows with a thumbnail held to a fixed aspect ratio, plus the
 * creator's name and head image, creation time, play count and title. A marker is shown only while
 * the item's type is DOING. The constructor computes the thumbnail height once and prepares the
 * view-count drawable that every row shares. getView reuses rows through a holder kept in the view
 * tag.
 */
package com.bririrel.jsx.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsTime;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.AliveListDomain;
import com.bririrel.jsx.enums.TypeAliveVideo;
import com.bririrel.jsx.tools.Tools;

import helper.ImageLoader;

public class SqctoAliveAdapter4 extends MyBaseAdapter<AliveListDomain>{
	/**
	 * This is the divisor that turns the available width into the thumbnail height.
	 */
	private final float be2 = 1.7225434f;
	int itemH_pic;
	private Drawable drawable_scannum;
	public SqctoAliveAdapter4(Context context) {
		super(context);
		// setCompoundDrawables draws using the drawable's own bounds, so a 15dp square is set here
		// once.
		drawable_scannum =context.getResources().getDrawable(R.drawable.alive_scannum);
		drawable_scannum.setBounds(0, 0, (int)(UtilsPic.Dp2Px(context,15)), (int)UtilsPic.Dp2Px(context,15));
		// The context must be an Activity, or this cast throws.
		int[] windowHW = UtilsPic.getwindwsWaH((Activity) context);
		// Example: with windowHW[0] = 1080, the dimension at 60 px and 20dp at 60 px, (1080 - 60 -
		// 60) / 1.7225434 ≈ 557.3, which the cast truncates to 557.
		itemH_pic = (int) ((windowHW[0] - context.getResources().getDimension(R.dimen.postdetails_goodandaollectWH_30) - UtilsPic.Dp2Px(context, 20)) / be2);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_adapter_sqctoalive4, null);

			viewHolder.tv_time_sqctoalive4 = (TextView) convertView.findViewById(R.id.tv_time_sqctoalive4);
			viewHolder.tv_name_sqctoalive4 = (TextView) convertView.findViewById(R.id.tv_name_sqctoalive4);
			viewHolder.ll_main_sqctoalive4 = (LinearLayout)convertView.findViewById(R.id.ll_main_sqctoalive4);
			viewHolder.tv_des_sqctoalive4 = (TextView) convertView.findViewById(R.id.tv_des_sqctoalive4);
			viewHolder.tv_scannum_sqctoalive4 = (TextView) convertView.findViewById(R.id.tv_scannum_sqctoalive4);
			viewHolder.iv_thumb_sqctoalive4 = (SimpleDraweeView) convertView.findViewById(R.id.iv_thum_sqctoalive4);
			viewHolder.iv_head_sqctoalive4 = (SimpleDraweeView) convertView.findViewById(R.id.iv_head_sqctoalive4);
			viewHolder.tv_alive_sqctoalive4 = (TextView) convertView.findViewById(R.id.tv_alive_sqctoalive4);

			// Sizing happens only when a row is inflated, because recycled rows keep these layout
			// params.
			ViewGroup.LayoutParams layoutParams = viewHolder.iv_thumb_sqctoalive4.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = itemH_pic;
			viewHolder.iv_thumb_sqctoalive4.setLayoutParams(layoutParams);
			
			convertView.setTag(viewHolder);
		}
		AliveListDomain subAliveList = list_Data.get(position);
		// A null item returns the row untouched, so a recycled view keeps the previous item's
		// content.
		if(subAliveList == null){
			return convertView;
		}
		
		// Visibility is set in both branches because a recycled row may carry the other state.
		if(subAliveList.getTypeAliveVideo() == TypeAliveVideo.DOING){
			viewHolder.tv_alive_sqctoalive4.setVisibility(View.VISIBLE);
		}else{
			viewHolder.tv_alive_sqctoalive4.setVisibility(View.GONE);
		}
		viewHolder.tv_time_sqctoalive4.setText(UtilsTime.showTimeWithWeek(subAliveList.getCreationDate()));
		// The one drawable instance from the constructor is shared by every row.
		viewHolder.tv_scannum_sqctoalive4.setCompoundDrawables(drawable_scannum,null,null,null);
		viewHolder.tv_scannum_sqctoalive4.setText(Tools.getBigInt2String(subAliveList.getPlayCount()));
		// getUser() must be non-null here and again for the head image.
		viewHolder.tv_name_sqctoalive4.setText(subAliveList.getUser().getDisplayName());
		
		ImageLoader.loadImage_Head_net(viewHolder.iv_head_sqctoalive4, subAliveList.getUser().getHeadURL());
		
		ImageLoader.loadImage_Pic_net(viewHolder.iv_thumb_sqctoalive4, subAliveList.getCoverURL());
		
		viewHolder.tv_des_sqctoalive4.setText(subAliveList.getTitle());
		
		return convertView;
	}
	static class ViewHolder{

		TextView tv_time_sqctoalive4;
		
		TextView tv_name_sqctoalive4;
		
		LinearLayout ll_main_sqctoalive4;
		
		TextView tv_des_sqctoalive4;
		
		TextView tv_scannum_sqctoalive4;
		
		SimpleDraweeView iv_thumb_sqctoalive4;

		SimpleDraweeView iv_head_sqctoalive4;
		
		TextView tv_alive_sqctoalive4;

	}
}
