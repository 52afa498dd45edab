/*
 * Builds the request for the user's favorite live list, named GetFavoriteList, and leaves loading
 * and display to the parent list fragment. When the hosting activity's intent sets the isAdd2post
 * extra, tapping an item passes it to a selection listener instead of the parent's tap handling.
 * initValues must run first so the flag is read.
 */
package com.bririrel.jsx.fragments;

import android.content.Intent;

import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.interfaces.ConstHost;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.adapter.SqctoAliveAdapter5;
import com.bririrel.jsx.domain.AliveListDomain;
import com.bririrel.jsx.interfaces.OnGetSelectSelectListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SqctoAliveListFragment_Collect extends SqctoAliveListFragment {
	/**
	 * Intent extra key read in initValues; a caller sets it to true to open this list in pick
	 * mode.
	 */
	public static final String IS_ADD2POST = "isAdd2post";

	@Override
	protected String getUrl(String max, String min, String searchBytime) throws UnsupportedEncodingException {
		// 请求收藏的直播
		String result = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
				new String[] { "LiveApi", "Client", "GetFavoriteList" },
				new String[] { "ValidationToken", "PullCount" },
				new String[] { MyApplication.getUserToken(), "20" });
		StringBuilder builder = new StringBuilder(result);

		// 按 MaxID 或 MinID 分页
		if (max != null) {
			builder.append("&MaxID=");
			builder.append(max);
		} else if (min != null) {
			builder.append("&MinID=");
			builder.append(min);
		}
		if (searchBytime != null) {
			builder.append("&EndTime=");
			// The time text is URL-encoded as UTF-8 so that spaces or colons in it keep the query
			// string valid.
			builder.append(URLEncoder.encode(searchBytime, "UTF-8"));
		}
		return builder.toString();
	}

	@Override
	protected MyBaseAdapter<AliveListDomain> getAdapter() {
		return new SqctoAliveAdapter5(getMyActivity());
	}

	private boolean isAdd2post;

	@Override
	public void initValues() {
		super.initValues();
		Intent intent = getMyActivity().getIntent();
		// The flag defaults to false when the extra is absent, which keeps the parent's normal tap
		// behaviour.
		isAdd2post = intent.getBooleanExtra(IS_ADD2POST, false);
	}
	/** 获取选中的直播元素 */
	private OnGetSelectSelectListener onGetSelectVideo;

	public void setOnGetSelectVideo(OnGetSelectSelectListener onGetSelectVideo) {
		this.onGetSelectVideo = onGetSelectVideo;
	}

	@Override
	public void OnGetItem(AliveListDomain alive) {
		// In pick mode setOnGetSelectVideo must already have been called, since the listener is
		// used without a null check.
		if (isAdd2post) {
			onGetSelectVideo.getSelectItem(alive);
		} else {
			super.OnGetItem(alive);
		}
	};
}
