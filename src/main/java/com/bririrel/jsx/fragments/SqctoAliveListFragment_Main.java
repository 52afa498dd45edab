/*
 * Loads the main live list from GetList, filtered by values read in initValues. These are the
 * platform flag and display group from the fragment arguments, plus the posting class and live
 * type from the activity intent, with the display group falling back to the intent. The adapter
 * depends on the host activity. Inside MainActivity2, two broadcast receivers trigger a reload or
 * refresh. A long press lets a manager of the posting class confirm a removal, which runs on a
 * pool thread, reports progress through parentHandler and removes the item from the local list on
 * success. initValues must run before getUrl so these filters are set.
 */
package com.bririrel.jsx.fragments;

import android.os.Bundle;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ShowWarningMsgBox;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.AliveListActivity;
import com.bririrel.jsx.MainActivity2;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.adapter.SqctoAliveAdapter4;
import com.bririrel.jsx.adapter.SqctoAliveAdapter5;
import com.bririrel.jsx.domain.AliveListDomain;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.JustForResultCodeJSX;
import com.bririrel.jsx.domain.LiveType;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.receiver.AliveStatusChangeReceiver;
import com.bririrel.jsx.receiver.New_AliveReceiver;
import com.bririrel.jsx.view.ScaleMarkView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SqctoAliveListFragment_Main extends SqctoAliveListFragment implements AliveStatusChangeReceiver.OnAliveStatusChangeListener, New_AliveReceiver.OnNew_AliveListener {
	
	/**
	 * Sent as the isPlatform query value. 0 also enables the school filter; 1 drops it.
	 */
	private int isPlatform = 0;
	/**
	 * Display group ID from the arguments or, when that gives 0, from the intent; 0 means the
	 * parameter is left out.
	 */
	private int showGroupID = 0;
	/**
	 * Posting class ID from the intent only. It filters the list and also decides who may remove a
	 * live on long press.
	 */
	private int UserGroupID = 0;
	/**
	 * Read from the intent's "LiveType" extra; when non-null, the live type and sharing flag are
	 * added to the query.
	 */
	protected LiveType liveType;
	@Override
	protected String getUrl(String max, String min, String searchBytime) throws UnsupportedEncodingException {
		CheckUser2 checkUser = MyApplication.checkUser2();
		// When checkUser2 reports the user as unusable, no URL is built and null is returned.
		if(!checkUser.isCanUse()) {
			return null;
		}
		User2 user2 = checkUser.getUser2();

		StringBuilder sb = new StringBuilder(
				UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
						new String[] { "LiveApi", "Client", "GetList" },
						new String[] { "ValidationToken", "PullCount",
								"isPlatform" }, new String[] {
								MyApplication.getUserToken(), "20", isPlatform + "" }));
		// 非平台模式且已绑定学校时带上学校ID
		if (isPlatform == 0 && !user2.isNotBelongSchools() && user2.getCurUserSchool().getUserSchool().getSchoolID() > 0)
		{
			// With isPlatform 1, no SchoolID is sent even when the user has a school.
			sb.append("&SchoolID=");
			sb.append(user2.getCurUserSchool().getUserSchool().getSchoolID());
		}
		// Paging bound: MaxID takes priority over MinID, and neither is sent when both are null.
		if (max != null) {
			sb.append("&MaxID=");
			sb.append(max);
		} else if (min != null) {
			sb.append("&MinID=");
			sb.append(min);
		}
		if (searchBytime != null) {
			sb.append("&EndTime=");
			sb.append(URLEncoder.encode(searchBytime, "UTF-8"));
		}
		if (liveType != null) {
			sb.append("&LiveTypeID=");
			sb.append(liveType.getLiveTypeID());
			sb.append("&IsShared=");
			// StringBuilder.append(boolean) writes "true" or "false"; the value defaults to false
			// when the intent lacks "is_share".
			sb.append(getMyActivity().getIntent().getBooleanExtra("is_share", false));
		}
		ELog.i("showGroupID", ".live.showGroupID="+showGroupID);
		if(showGroupID!=0) {
			// 以下是在“班级圈显示的班级ID”
			sb.append("&ShowGroupID=");
			sb.append(showGroupID);
		}
		if(UserGroupID!=0) {
			// 以下是在“直播是哪个班级发表的”
			sb.append("&UserGroupID=");
			sb.append(UserGroupID);
		}
		return sb.toString();
	}
	@Override
	protected MyBaseAdapter<AliveListDomain> getAdapter() {
		BaseActivity activity = getMyActivity();
		// Only MainActivity2 gets SqctoAliveAdapter4; every other host, AliveListActivity
		// included, gets SqctoAliveAdapter5.
		if(activity instanceof MainActivity2) {
			return new SqctoAliveAdapter4(activity);
		} else if(activity instanceof AliveListActivity) {
			return new SqctoAliveAdapter5(getMyActivity());
		}
		return new SqctoAliveAdapter5(activity);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void initValues() {
		super.initValues();
		// 注册广播
		if (getMyActivity() instanceof MainActivity2) {
			New_AliveReceiver newAliveReceiver=new New_AliveReceiver(this);
			fragmentRegisterReceriver(newAliveReceiver);
			AliveStatusChangeReceiver ac = new AliveStatusChangeReceiver(this);
			fragmentRegisterReceriver(ac);
		}
		Bundle bundle=getArguments();
		if(bundle!=null) {
			// getInt without a default yields 0 when the key is missing, which then triggers the
			// intent fallback below.
			showGroupID  = bundle.getInt("school_showgroup_id");
			isPlatform  = bundle.getInt("isPlatform",0);
		}
		if(showGroupID==0) {
			showGroupID = getMyActivity().getIntent().getIntExtra("school_showgroup_id", 0);
		}
		UserGroupID = getMyActivity().getIntent().getIntExtra("school_usergroup_id", 0);
		liveType = (LiveType) getMyActivity().getIntent().getSerializableExtra("LiveType");

		// The handler always returns true, so the long press is consumed on every path, including
		// ignored rows and non-managers.
		xlv_sqctoalive.setOnItemLongClickListener((parent, view, position, id)->{
			Object adapter = xlv_sqctoalive.getAdapter().getItem(position);

			// Rows whose item is null or not an AliveListDomain are skipped.
			if(adapter==null||!(adapter instanceof AliveListDomain))
				return true;
			AliveListDomain alive = (AliveListDomain)adapter;

			CheckUser2 checkUser = MyApplication.checkUser2();
			if(!checkUser.isCanUse()) {
				return true;
			}
			// 只有该班级的管理者可以移除直播
			if(checkUser.getUser2().isManager(UserGroupID)) {
				ShowRemoveBox(alive);
			}
			return true;
		});
	}
	
	@Override
	public void onValueChangeComplete(ScaleMarkView v, String timeStamp) {
		v.setDefaultValue(v.getCurrentValue());
		getNet(null, null, timeStamp);
	}

	/** 确认是否将直播从该班级移除 */
	private void ShowRemoveBox(AliveListDomain alive) {
		// The dialog is posted to the UI thread; only the confirm button's listener calls
		// removeAlive.
		getMyActivity().runOnUiThread(() ->
				ShowWarningMsgBox.show(getMyActivity(), "提示",
						"是否将这个节目从该班级移除?",
						"确定", "取消", (dialog, which) ->
								removeAlive(alive)
				)
		);
	}
	private void removeAlive(AliveListDomain alive) {
		// The request runs on a pool thread. parentHandler gets code 0 before the call, 1 after
		// it, and 2 on failure. The class ID is read again from the same intent extra that fills
		// UserGroupID.
		UtilsTheadPool.runThead(()->{
			String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[] { "LiveApi", "Client",
							"RemoveMyClassLive" }, new String[] {
							"ValidationToken", "LiveID", "UserGroupID" },
					new String[] { MyApplication.getUserToken(),
							alive.getLiveID() + "",getMyActivity().getIntent().getIntExtra("school_usergroup_id", 0) + "" });
			EMessage.obtain(parentHandler, 0);
			ToolsObjectWithNet netTools = new ToolsObjectWithNet();
			JustForResultCodeJSX jfrcj = netTools.getObjectFromNetGson(getMyActivity(), url, JustForResultCodeJSX.class);
			EMessage.obtain(parentHandler, 1);
			// A null response sends code 2 without a message and leaves the list unchanged.
			if (null == jfrcj) {
				EMessage.obtain(parentHandler, 2);
				return ;
			}
			// On result 200 the live is removed from the local list and the view is refreshed,
			// without reloading from the server.
			if (jfrcj.getResultCode(getMyActivity()) == 200) {
				ArrayList<AliveListDomain> lives = allAliveListDomain_main.getLives();
				for (int count = 0; count < lives.size(); count++) {
					AliveListDomain aliveListDomain = lives.get(count);
					// 只删除第一条匹配的直播
					if (aliveListDomain.getLiveID() == alive.getLiveID()) {
						lives.remove(count);
						layoutChangeWithNetHelper.updataListView();
						break;
					}
				}
				return;
			}
			// Any result other than 200 sends code 2 with the server's message.
			EMessage.obtain(parentHandler, 2, jfrcj.getMessage());
		});

	}

	@Override
	public void aliveStatusChange() {
		getNet(null, null, null);
	}
	@Override
	public void getNewAlive() {
		// A new-live broadcast calls reFresh(true).
		reFresh(true);
	}
}
