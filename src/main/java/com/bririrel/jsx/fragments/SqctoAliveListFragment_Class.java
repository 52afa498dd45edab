/*
 * Deprecated subclass that lists user groups instead of broadcasts, keeping its own model in
 * aliveListClass. Its getNet fetches AllAliveList_Class directly, then replaces, prepends or
 * appends the groups before posting message 3. setData flags the group with the most broadcasts as
 * host and renders the groups with AliveListClassAdapter. Tapping a group opens AliveListActivity,
 * and any return from it triggers a full reload; pull gestures are turned off.
 */
package com.bririrel.jsx.fragments;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.AliveListActivity;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.adapter.AliveListClassAdapter;
import com.bririrel.jsx.domain.AliveList_Class;
import com.bririrel.jsx.domain.AllAliveList_Class;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.User2;

@Deprecated
public class SqctoAliveListFragment_Class extends SqctoAliveListFragment
{
	@Override
	protected void getNet(final String maxId, final String minId,final String selectTime)
	{
		Runnable rb = new Runnable()
		{
			@Override
			public void run()
			{
				// This getUrl throws no checked exception; it returns null when the user is
				// unusable.
				String url = getUrl(maxId, minId,selectTime);
				EMessage.obtain(parentHandler, 0);
				AllAliveList_Class allAliveList_Q = new ToolsObjectWithNet()
						.getObjectFromNetGson(getMyActivity(), url,
								AllAliveList_Class.class);
				// Messages 1 and 4 are posted before the result is checked.
				EMessage.obtain(parentHandler, 1);
				EMessage.obtain(parentHandler, 4);
				if (allAliveList_Q == null)// 网络异常
				{
					EMessage.obtain(parentHandler, 2);
					return;
				}
				if (allAliveList_Q.getResultCode(getMyActivity()) != 200)
				{
					EMessage.obtain(parentHandler, 2,
							allAliveList_Q.getMessage());
					return;
				}
				// With no held data or no paging ids, the result replaces the model; a maxId
				// prepends the new groups and a minId appends them.
				if (aliveListClass == null
						|| (TextUtils.isEmpty(maxId) && TextUtils.isEmpty(minId)))
				{
					aliveListClass = allAliveList_Q;
				} else if (!TextUtils.isEmpty(maxId))// 是顶部刷新，MAXID就是当前集合的第一个
				{
					aliveListClass.getUserGroups().addAll(0,
							allAliveList_Q.getUserGroups());
				} else if (!TextUtils.isEmpty(minId))// 是底部刷新，MINID就是当前集合的最后一个
				{
					aliveListClass.getUserGroups().addAll(
							allAliveList_Q.getUserGroups());
				}
				EMessage.obtain(parentHandler, 3);
			}
		};
		UtilsTheadPool.runThead(rb);
	}
	

	/**
	 * Separate from the base class's allAliveListDomain_main, which this subclass does not fill.
	 */
	private AllAliveList_Class aliveListClass;

	public void initValues()
	{
		super.initValues();
		// Turns off both pull gestures that the base initValues turned on.
		xlv_sqctoalive.setPullLoadEnable(false);
		xlv_sqctoalive.setPullRefreshEnable(false);
	}

	

	protected String getUrl(String maxId, String minId,String selectTime)
	{
		String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
				new String[] { "LiveApi", "Client", "UserGroupListWithLastLive" },
				new String[] { "ValidationToken" },
				new String[] { MyApplication.getUserToken()});
		StringBuilder sb = new StringBuilder(url);
		// maxId takes priority when both ids are given; selectTime is not used.
		if (maxId != null)
			sb.append("&MaxID=").append(maxId);
		else if (minId != null)
			sb.append("&MinID=").append(minId);
		CheckUser2 checkUser2 = MyApplication.checkUser2();
		if(!checkUser2.isCanUse())
			return null;
		User2 user2 = checkUser2.getUser2();
		if(!user2.isNotBelongSchools()){
			// SchoolID is added only when the user belongs to a school and the ID is positive.
			if(user2.getCurUserSchool().getUserSchool().getSchoolID()>0)
				sb.append("&SchoolID=").append(user2.getCurUserSchool().getUserSchool().getSchoolID());
		}
		return sb.toString();
	}

	@Override
	protected void setData()
	{
		if (adapter == null)
		{
			adapter = getAdapter();
			xlv_sqctoalive.setAdapter(adapter);
		}
		setHostClass();
		updateListView(adapter, aliveListClass.getUserGroups(),
				getMyActivity());
	}
	
	/**设置性能群是谁*/
	private void setHostClass()
	{
		// Picks the group with the largest live count, and because the comparison is strict the
		// first one wins on a tie: counts 3, 7, 7 give index 1; host flags set earlier are not
		// cleared.
		int maxIndex = 0;
		if (aliveListClass.getUserGroups().isEmpty())
			return;
		for (int i = 0; i < aliveListClass.getUserGroups().size(); i++)
		{
			if(aliveListClass.getUserGroups().get(i).getLiveCount()>aliveListClass.getUserGroups().get(maxIndex).getLiveCount())
			{
				maxIndex = i;
			}
		}
		aliveListClass.getUserGroups().get(maxIndex).setHost(true);
	}



	protected MyBaseAdapter getAdapter()
	{
		// The adapter gets the first value returned by UtilsPic.getwindwsWaH.
		return new AliveListClassAdapter(getMyActivity(), UtilsPic.getwindwsWaH(getMyActivity())[0]);
	}

	@Override
	public void setOnClick()
	{
		// Replaces the base setOnClick entirely, so no XListView listener or long-press handler is
		// set.
		xlv_sqctoalive.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Object item = xlv_sqctoalive.getAdapter().getItem(position);
				if (item != null && item instanceof AliveList_Class)
				{
					AliveList_Class alc = (AliveList_Class) item;
					Intent intent = new Intent(getMyActivity(),
							AliveListActivity.class);
					intent.putExtra("title", alc.getName());
					intent.putExtra("school_usergroup_id",
							alc.getUserGroupID());
					startActivityForResult(intent, 992);
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads after any result for request 992, including a cancel; the base handler runs
		// first and acts only on request 100.
		if(requestCode==992)//获取最新数据
		{
			getNet(null, null, null);
		}
	}

}
