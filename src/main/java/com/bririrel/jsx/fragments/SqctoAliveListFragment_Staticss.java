/*
 * Lists the lives behind one report entry. It reads a Statisticss object, an optional begin/end
 * range and a list of class IDs from the activity intent, and builds a LiveReportLiveList request.
 * The intent must carry both the "Statisticss" and "group" extras. The searchBytime argument is
 * not used here, so this list has no time search.
 */
package com.bririrel.jsx.fragments;

import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.interfaces.ConstHost;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.adapter.SqctoAliveAdapter5;
import com.bririrel.jsx.domain.AliveListDomain;
import com.bririrel.jsx.domain.Statisticss;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SqctoAliveListFragment_Staticss extends SqctoAliveListFragment {

	@Override
	protected String getUrl(String max, String min, String searchBytime) throws UnsupportedEncodingException {
		// The entry's ID is sent as the UserID parameter.
		Statisticss statisticss = (Statisticss) getMyActivity().getIntent().getSerializableExtra("Statisticss");
		String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, 
				new String[]{"API","LiveReportLiveList"}, 
				new String[]{"ValidationToken","UserID","PullCount"}, 
				new String[]{MyApplication.getUserToken(),statisticss.getID()+"", "20"});
		StringBuilder builder = new StringBuilder(url);
		
		String beginTime = getMyActivity().getIntent().getStringExtra("BeginTime");
		String endTime = getMyActivity().getIntent().getStringExtra("EndTime");
		// The range is sent only when both ends are present; with just one of them, neither is
		// added.
		if (beginTime != null && endTime != null) {
			builder.append("&BeginTime=");
			builder.append(URLEncoder.encode(beginTime, "UTF-8"));
			builder.append("&EndTime=");
			builder.append(URLEncoder.encode(endTime, "UTF-8"));
		}
		ArrayList<Integer> groupIDs = getMyActivity().getIntent().getIntegerArrayListExtra("group");
		// Each class ID becomes its own repeated parameter, so [3, 7] appends
		// "&UserGroupIDs=3&UserGroupIDs=7".
		for (int count = 0; count < groupIDs.size(); count++) {
			builder.append("&UserGroupIDs=");
			builder.append(groupIDs.get(count));
		}
		// Paging bound: MaxID takes priority over MinID.
		if(max!=null) {
			builder.append("&MaxID=");
			builder.append(max);
		} else if(min!=null) {
			builder.append("&MinID=");
			builder.append(min);
		}
		return builder.toString();
	}
	@Override
	protected MyBaseAdapter<AliveListDomain> getAdapter() {
		return new SqctoAliveAdapter5(getMyActivity());
	}

}
