/*
 * Requests the GetReadedList live list and shows it with SqctoAliveAdapter5. It uses the same
 * paging as its sibling list fragments. When a ScaleMarkView finishes changing, the list is
 * fetched again up to the chosen time.
 */
package com.bririrel.jsx.fragments;

import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.interfaces.ConstHost;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.adapter.SqctoAliveAdapter5;
import com.bririrel.jsx.domain.AliveListDomain;
import com.bririrel.jsx.view.ScaleMarkView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SqctoAliveListFragment_Growth extends SqctoAliveListFragment {
	@Override
	protected String getUrl(String max, String min, String searchBytime) throws UnsupportedEncodingException {
		String result = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[] { "LiveApi",
				"Client", "GetReadedList" }, new String[] {
				"ValidationToken", "PullCount" }, new String[] {
				MyApplication.getUserToken(), "20" });
		StringBuilder builder = new StringBuilder(result);
		// MaxID takes priority over MinID, and neither is sent when both are null, which asks for
		// the first page.
		if (max != null) {
			builder.append("&MaxID=");
			builder.append(max);
		} else if (min != null) {
			builder.append("&MinID=");
			builder.append(min);
		}
		if (searchBytime != null) {
			builder.append("&EndTime=");
			builder.append(URLEncoder.encode(searchBytime, "UTF-8"));
		}
		return builder.toString();
	}
	@Override
	protected MyBaseAdapter<AliveListDomain> getAdapter() {
		return new SqctoAliveAdapter5(getMyActivity());
	}
	@Override
	public void onValueChangeComplete(ScaleMarkView v, String timeStamp) {
		// Fixing the current value as the scale's default keeps the picked point as its new
		// resting position. getNet then gets no ID bounds and only the time stamp.
		v.setDefaultValue(v.getCurrentValue());
		getNet(null,null,timeStamp);
	}
}
