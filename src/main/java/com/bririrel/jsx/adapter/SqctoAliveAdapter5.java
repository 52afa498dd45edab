/*
 * Shows AliveListDomain items in PostAdapter's row layout. The setValues hook delegates to the
 * static initData, which fills the cover, play count, creation time, title and user name. Because
 * initData is static, other code can fill a PostAdapter.ViewHolder from an item without an
 * instance of this adapter.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;

import cn.com.zalrifen.utils.UtilsTime;

import com.bririrel.jsx.domain.AliveListDomain;
import com.bririrel.jsx.tools.Tools;

import helper.ImageLoader;

public class SqctoAliveAdapter5 extends  PostAdapter<AliveListDomain>{
	public SqctoAliveAdapter5(Context context) {
		super(context);
	}

	@Override
	protected void setValues(AliveListDomain subAliveList, PostAdapter.ViewHolder viewHolder_postlist3) {
		initData(subAliveList,viewHolder_postlist3);
	}

	/**
	 * The item's getUser() must be non-null. Fields not set here keep whatever a recycled holder
	 * last showed.
	 */
	public static void initData(AliveListDomain subAliveList, PostAdapter.ViewHolder viewHolder_postlist3){
		ImageLoader.loadImage_Pic_net(viewHolder_postlist3.ivCoverPostlist3, subAliveList.getCoverURL());

		viewHolder_postlist3.tvScannumPostlist3.setText(Tools.getBigInt2String(subAliveList.getPlayCount()));

		viewHolder_postlist3.tvTimePostlist3.setText(UtilsTime.showTimeWithWeek(subAliveList.getCreationDate()));

		viewHolder_postlist3.tvTitlePostlist3.setText(subAliveList.getTitle());

		viewHolder_postlist3.tvUsernamePostlist3.setText(subAliveList.getUser().getDisplayName());

	}
}
