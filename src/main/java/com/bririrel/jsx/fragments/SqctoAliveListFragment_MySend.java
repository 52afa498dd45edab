/*
 * Deprecated list that requests GetMyList with the shared MaxID/MinID paging and an optional
 * EndTime. It shows the results with SqctoAliveAdapter5.
 */
package com.bririrel.jsx.fragments;

import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.interfaces.ConstHost;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.adapter.SqctoAliveAdapter5;
import com.bririrel.jsx.domain.AliveListDomain;

import java.net.URLEncoder;

@Deprecated
public class SqctoAliveListFragment_MySend extends SqctoAliveListFragment{

	@Override
	protected String getUrl(String max, String min, String searchBytime) {
		String result = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"LiveApi","Client","GetMyList"},new String[]{"ValidationToken","PullCount"}, new String[]{MyApplication.getUserToken(), "20"});
		StringBuilder builder = new StringBuilder(result);
		
		// 按 MaxID 或 MinID 分页
		if(max!=null) {
			builder.append("&MaxID=");
			builder.append(max);
		}else if(min!=null) {
			builder.append("&MinID=");
			builder.append(min);
		} 
		if(searchBytime!=null) {
			builder.append("&EndTime=");
			// The one-argument URLEncoder.encode uses the platform default charset rather than an
			// explicit UTF-8. That is also why getUrl here declares no
			// UnsupportedEncodingException.
			builder.append(URLEncoder.encode(searchBytime));
		}
		return builder.toString();
	}
	@Override
	protected MyBaseAdapter<AliveListDomain> getAdapter() {
		return new SqctoAliveAdapter5(getMyActivity());
	}
}
