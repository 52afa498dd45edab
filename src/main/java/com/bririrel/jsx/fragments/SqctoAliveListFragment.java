/*
 * Base fragment for a pull-to-refresh list of live broadcasts; subclasses supply the adapter and
 * the request URL. getNet builds the URL on a pool thread and hands the request to
 * ToolsObjectWithNet together with layoutChangeWithNetHelper. testSuccess2 merges or replaces the
 * result into allAliveListDomain_main, filters it by getDataType, and completeData sorts it and
 * refreshes the list. Receivers registered in initView, plus the worker runnables in closeAlive
 * and del, change that same shared list in place. Item taps open the play screen, with repeat taps
 * within one second ignored.
 */
package com.bririrel.jsx.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.domains.JustForResultCode;
import cn.com.zalrifen.utils.fragments.BaseFragmentWithGetNet;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.interfaces.OnPopMenuClickListener;
import cn.com.zalrifen.utils.services.ShowPopMenu_ListView;
import cn.com.zalrifen.utils.services.ShowWarningMsgBox;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.CreateNewAlive;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.MyShowActivity;
import com.bririrel.jsx.R;
import com.bririrel.jsx.SqctoAlivePlayActivity;
import com.bririrel.jsx.domain.AliveListDomain;
import com.bririrel.jsx.domain.AllAliveListDomain;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.enums.TypeAliveVideo;
import com.bririrel.jsx.interfaces.OnGetAliveItemClick;
import com.bririrel.jsx.interfaces.OnMyItemLongClickListener;
import com.bririrel.jsx.receiver.AlivePlayScanNumChangeReceiver;
import com.bririrel.jsx.receiver.SqctoAliveChangeReceiver;
import com.bririrel.jsx.server.AlivePassComparator;
import com.bririrel.jsx.view.ScaleMarkView;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * 直播列表页
 */
public abstract class SqctoAliveListFragment extends BaseFragmentWithGetNet<AllAliveListDomain> implements
		XListView.IXListViewListener, OnGetAliveItemClick, OnMyItemLongClickListener, SqctoAliveChangeReceiver.OnSqctoAliveChangeListener, ScaleMarkView.OnValueChangedListener, AlivePlayScanNumChangeReceiver.OnAlivePlayScanNumChangeListener
{

	/**
	 * Looked up in findID from the layout inflated in initView, so initView must have run before
	 * findID.
	 */
	protected XListView xlv_sqctoalive;
	MyBaseAdapter<AliveListDomain> adapter;
	private View layout;
	/**
	 * Shared list model: replaced or merged by load results, filtered by type, sorted, and changed
	 * in place by receivers and by background runnables.
	 */
	AllAliveListDomain allAliveListDomain_main;
	/**
	 * Holds the last selectTime passed to getNet, stored only after getUrl returns without
	 * throwing; when it is non-null, testSuccess2 replaces the list instead of merging.
	 */
	private String selectTime;
	/**
	 * getDataType returns one of these values, and getDataByType keeps only the lives whose
	 * TypeAliveVideo matches it.
	 */
	public enum AliveType{
		all, doing, future;//全部,正在直播,直播预告
	}

	@Override
	public void findID()
	{
		xlv_sqctoalive = (XListView) layout.findViewById(R.id.xlv_sqctoalive);
	}
	
	public void initValues()
	{
		super.initValues();
		xlv_sqctoalive.setPullLoadEnable(true);
		xlv_sqctoalive.setPullRefreshEnable(true);
	}
	

	@Override
	public boolean isHadData(AllAliveListDomain t)
	{
		// A null or empty lives list counts as no data.
		return t.getLives() != null && t.getLives().size()!=0;
	}

	@Override
	public void testSuccess2(AllAliveListDomain t, String fromNet, String type,
			int resultCode)
	{
		// Merge only when a list already exists and no time filter is active, appending entries
		// whose liveID is new; e.g. held IDs 5 and 4 plus a result of 6 and 5 appends only 6, and
		// completeData then sorts it into place.
		if(allAliveListDomain_main!=null&&selectTime==null)
		{
			for (int i = 0; i < t.getLives().size(); i++)
			{
				AliveListDomain vlt = t.getLives().get(i);
				if(!isContain(vlt))
					allAliveListDomain_main.getLives().add(vlt);
			}
		}else
			allAliveListDomain_main = t;
		// For doing or future, entries of other types are removed from the kept model itself, not
		// just hidden.
		getDataByType(allAliveListDomain_main.getLives());
		completeData();//这里回去更新数据
	}
	
	@Override
	protected void getDataFromNet()
	{
		super.getDataFromNet();
		// No ids and no time filter means a first-page load.
		getNet(null, null, null);
	}


	/**最新和最旧*/
	protected void getNet(final String maxId,final  String minId,final String selectTime)
	{
		// Runs on a worker thread through UtilsTheadPool.
		Runnable rb = new Runnable()
		{
			
			@Override
			public void run()
			{
				
				String url = null;
				try
				{
					url = getUrl(maxId, minId, selectTime);
					SqctoAliveListFragment.this.selectTime = selectTime;
				} catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				// A null or empty URL from getUrl, including after a caught encoding exception,
				// ends the load without posting any handler message.
				if(TextUtils.isEmpty(url))return;
				// 开始获取资源文件
				EMessage.obtain(parentHandler, 0);
				new ToolsObjectWithNet().getObjectFromNetGsonWithTest_Max_Min(getMyActivity(),
						url, maxId, minId, AllAliveListDomain.class,
						layoutChangeWithNetHelper);
				EMessage.obtain(parentHandler, 4);
			}
			
		};
		UtilsTheadPool.runThead(rb);
	}
	
	private void getDataByType(ArrayList<AliveListDomain>list)
	{
		AliveType type = getDataType();
		// Guards against a missing model so setLives has a target.
		if(allAliveListDomain_main==null)
			allAliveListDomain_main = new AllAliveListDomain();
		if(type!=AliveType.all){
			ArrayList<AliveListDomain> lives = new ArrayList<AliveListDomain>();
			if(type==AliveType.doing)
			{
				for (AliveListDomain alive : list)
				{
					TypeAliveVideo typeAliveVideo = alive.getTypeAliveVideo();
					if(typeAliveVideo==TypeAliveVideo.DOING)
						lives.add(alive);
				}
			}else if(type==AliveType.future)
			{
				for (AliveListDomain alive : list)
				{
					TypeAliveVideo typeAliveVideo = alive.getTypeAliveVideo();
					if(typeAliveVideo==TypeAliveVideo.FUTURE)
						lives.add(alive);
				}
			}
			allAliveListDomain_main.setLives(lives);
		}else
			allAliveListDomain_main.setLives(list);
	}

	
	//是否包含
	private boolean isContain(AliveListDomain vlt)
	{
		// Linear scan by liveID, so merging m new items into n held ones costs about n times m
		// comparisons.
		for (int i = 0; i < allAliveListDomain_main.getLives().size(); i++)
		{
			AliveListDomain alive_my = allAliveListDomain_main.getLives().get(i);
			if(alive_my.getLiveID()==vlt.getLiveID())
				return true;
		}
		return false;
	}

	protected void completeData()
	{
		//排序
		if(allAliveListDomain_main!=null&&allAliveListDomain_main.getLives()!=null){
			// Sorts in place, then asks the helper to redraw; skipped when there is no model or
			// lives is null.
			Collections.sort(allAliveListDomain_main.getLives(), new AlivePassComparator());//从新排序
			layoutChangeWithNetHelper.updataListView();//更新数据
		}
	}

	@Override
	protected void setImage()
	{
		super.setImage();
		// After the base work, stops the XListView refresh or load-more indicator.
		xlv_sqctoalive.onLoad();
	}
	
	public void getDataFromNetSuccess2InitView()
	{
		// The adapter is created once from the subclass and reused on later updates.
		if (adapter == null)
		{
			adapter = getAdapter();
			xlv_sqctoalive.setAdapter(adapter);
		}
		// An empty or missing list turns off load-more because there is no last item to page from;
		// an empty list is still pushed to the adapter so old rows are cleared.
		if (allAliveListDomain_main == null||allAliveListDomain_main.getLives().size() == 0)
		{
			xlv_sqctoalive.setPullLoadEnable(false);
			if(allAliveListDomain_main!=null)
				updateListView(adapter, allAliveListDomain_main.getLives(), getMyActivity());
		} else
		{
			xlv_sqctoalive.setBackgroundColor(Color.WHITE);
			xlv_sqctoalive.setPullLoadEnable(true);
			updateListView(adapter, allAliveListDomain_main.getLives(), getMyActivity());
		}

	}
	
	
	@Override
	protected void upDataListByGetFileServerSuccess(FileServerAddr addr)
	{
		// Redraws once the file server address arrives, but only if the adapter and the data
		// already exist.
		if(adapter!=null&&allAliveListDomain_main!=null)
			updateListView(adapter, allAliveListDomain_main.getLives(), getMyActivity());
	}
	
	public void setOnClick()
	{
		xlv_sqctoalive.setXListViewListener(this);
		xlv_sqctoalive.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Reads the item through the list view's own adapter, and ignores anything that is
				// not an AliveListDomain.
				Object item = xlv_sqctoalive.getAdapter().getItem(position);
				if(item!=null&&item instanceof AliveListDomain){
					OnGetItem((AliveListDomain) item);
				}
			}
		});
		xlv_sqctoalive.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				// Casts without a type check, and returns true so the long press is consumed.
				OnMyItemLongClick((AliveListDomain) xlv_sqctoalive.getAdapter().getItem(position), arg1);//调用
				return true;
			}
		});
	}
	
	/**
	 * Time of the last play-screen launch, used to drop repeated taps.
	 */
	private long startT = 0;//开始的时间
	/**跳转到一般直播*/
	private void getAliveWithNoChat(AliveListDomain item)
	{
		if(item==null)
			return;
		long currentTimeMillis = System.currentTimeMillis();
		// Taps within 1000 ms of the last launch are ignored; e.g. with startT 10000, a tap at
		// 10600 is dropped and one at 11000 opens; startT only moves after a launch.
		if(currentTimeMillis-startT<1000)
			return;
		Intent intent = new Intent(getMyActivity(), SqctoAlivePlayActivity.class);//跳转到播放界面
		Bundle arguments = getArguments();
		if(arguments!=null){
            // Passes whereIn2FeeModel on from the fragment arguments, defaulting to 0.
            int whereIn2FeeModel = arguments.getInt("whereIn2FeeModel",0);
            intent.putExtra("whereIn2FeeModel",whereIn2FeeModel);
		}
		intent.putExtra("AliveListDomain", item);
		intent.putExtra("title", "视频");
		// isMine is set only when the host activity is a MyShowActivity.
		if(getMyActivity() instanceof MyShowActivity)
			intent.putExtra("isMine", true);
		intent.putExtra("isJustNeedPlay", true);
		startActivity(intent);
		startT = currentTimeMillis;
	}
	
	/**新建直播*/
	protected void addNewThis()
	{
		Intent intent = new Intent(getMyActivity(), CreateNewAlive.class);
		intent.putExtra("title", "发布直播");
		intent.putExtra("doing", "发送");
		// Request code 100 is what onActivityResult matches for a new or edited broadcast.
		startActivityForResult(intent, 100);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 0 is Activity.RESULT_CANCELED, so nothing is changed.
		if (resultCode == 0) // 取消
			return;
		if (requestCode == 100 && data != null && data.hasExtra("AllAliveListDomain")) // 添加或编辑新建
		{
			// Replaces the whole model with the returned one and re-sorts it, without applying the
			// type filter.
			allAliveListDomain_main = (AllAliveListDomain) data.getSerializableExtra("AllAliveListDomain");
			completeData();//更新数据，从新放
			return;
		}
	}

	/**刷新*/
	protected void reFresh(boolean isTop)
	{
		// If nothing is loaded yet, a full first-page load is done instead of paging.
		if (allAliveListDomain_main == null||allAliveListDomain_main.getLives()==null||allAliveListDomain_main.getLives().size()<=0)
		{
			getNet(null, null, null);
			return;
		}
		// A pull-down sends the first item's liveID as maxId, and a load-more sends the last
		// item's liveID as minId; e.g. for IDs 30, 20, 10 these are "30" and "10".
		int curIndex = isTop ? 0 : allAliveListDomain_main.getLives().size() - 1;
		AliveListDomain alive = allAliveListDomain_main.getLives().get(curIndex);
		int liveID = alive.getLiveID();
		if(isTop)
			getNet(liveID+"", null,null);//上刷新
		else getNet(null, liveID+"",null);//下刷新
	}

	/**刷新*/
	@Override
	public void onRefresh()
	{
		reFresh(true);
	}
	
	/**加载*/
	@Override
	public void onLoadMore()
	{
		reFresh(false);
	}

	
	/**
	 * getUrl may return null to skip a load.
	 */
	protected abstract MyBaseAdapter<AliveListDomain> getAdapter();
	protected abstract  String getUrl(String maxId,String minId,String selectTime) throws UnsupportedEncodingException;


	/**
	 * Does nothing here, so a long press has no effect unless a subclass overrides this.
	 */
	@Override
	public void OnMyItemLongClick(AliveListDomain item, View view)
	{
	}

	@Override
	public void OnGetItem(AliveListDomain item)
	{
		getAliveWithNoChat(item);
	}
	
	/**
	 * Builds a menu only when the item belongs to the current user: a live broadcast offers early
	 * end, any other offers edit, and both offer delete; for other users the list stays empty and
	 * no menu is shown.
	 */
	@Deprecated
	private void itemLongClick(final AliveListDomain item, View arg1)
	{
		ShowPopMenu_ListView spm = new ShowPopMenu_ListView<String>();
		ArrayList<String>list = new ArrayList<String>();
		CheckUser2 user2_ck = MyApplication.checkUser2();
		// No menu when the current user check reports the account unusable.
		if(!user2_ck.isCanUse())
			return;
		User2 user2 = user2_ck.getUser2();
		if(item.getUser().getUserID()==user2.getProfile().getUserID())
		{
			if(item.getTypeAliveVideo()==TypeAliveVideo.DOING){
				list.add("提前结束");
			}else
				list.add("编辑");//编辑只有未开始的才能用
			list.add("删除");
			spm.setOnPopMenuClickListener(new OnPopMenuClickListener<String>()
			{
				
				@Override
				public void onclickPosition(String name, int position, int index)
				{
					if("编辑".equals(name)){
						Intent intent = new Intent(getMyActivity(), CreateNewAlive.class);
						intent.putExtra("title", "编辑\""+item.getTitle()+"\"");
						intent.putExtra("titleButton",2);
						intent.putExtra("AliveListDomain", item);
						// Reuses request code 100, so the returned model replaces the list in
						// onActivityResult.
						startActivityForResult(intent, 100);
					}else if("删除".equals(name)){
						ShowWarningMsgBox.show(getMyActivity(), "提示", "是否删除这个视频?", "确定", "取消", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface arg0, int arg1)
							{
								del(item);//删除
							}
						});
					}else if("提前结束".equals(name)){
						closeAlive(item);//提前结束
					}
				}
			});
		}
		if(list.size()>0)
			spm.showPop(getMyActivity(), arg1, list, null,false);
	}
	
	protected void closeAlive(final AliveListDomain item)
	{
		
		Runnable rb = new Runnable()
		{
			public void run()
			{
				// Completion request carries the user token and the item's LiveID.
				String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"LiveApi","Device","Complete"}, new String[]{"ValidationToken","LiveID"}, new String[]{MyApplication.getUserToken(),""+item.getLiveID()});
				EMessage.obtain(parentHandler, 0);
				JustForResultCode just = new ToolsObjectWithNet().getObjectFromNetGson_JustForResultCode(getMyActivity(), url);
				// Messages 0 and 1 bracket the request; message 2 reports failure, with the server
				// message when there is one.
				EMessage.obtain(parentHandler, 1);
				if(just==null)
				{
					EMessage.obtain(parentHandler, 2);
					return;
				}
				if(just.getResultCode(getMyActivity())!=200){
					EMessage.obtain(parentHandler, 2,just.getMessage());
					return;
				}
				// On success, sets the matching entry's end time to the current time in this
				// format, changing the shared list from the worker thread.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				for (int i = 0; i < allAliveListDomain_main.getLives().size(); i++)
				{
					if(allAliveListDomain_main.getLives().get(i).getLiveID()==item.getLiveID()){
						allAliveListDomain_main.getLives().get(i).setEndTime(sdf.format(new Date()));
						layoutChangeWithNetHelper.updataListView();//更新数据
						break;
					}
				}
				
			}
		};
		UtilsTheadPool.runThead(rb);
	}

	protected void del(final AliveListDomain item)
	{
		
		Runnable rb = new Runnable()
		{
			public void run()
			{
				String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"LiveApi","Device","Remove"}, new String[]{"ValidationToken","LiveID"}, new String[]{MyApplication.getUserToken(),""+item.getLiveID()});
				JustForResultCode just = new ToolsObjectWithNet().getObjectFromNetGson_JustForResultCode(getMyActivity(), url);
				if(just==null)
				{
					EMessage.obtain(parentHandler, 2);
					return;
				}
				if(just.getResultCode(getMyActivity())!=200){
					EMessage.obtain(parentHandler, 2,just.getMessage());
					return;
				}
				// Removes only the first entry with the same liveID, then re-sorts and redraws.
				for (int i = 0; i < allAliveListDomain_main.getLives().size(); i++)
				{
					if(allAliveListDomain_main.getLives().get(i).getLiveID()==item.getLiveID()){
						allAliveListDomain_main.getLives().remove(i);//删除
						completeData();//更新
						break;
					}
				}
				
			}
		};
		UtilsTheadPool.runThead(rb);
	}

	/**
	 * Default shows every type; subclasses override this to filter.
	 */
	protected AliveType getDataType()
	{
		return AliveType.all;
	}

	@Override
	public View initView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2)
	{
		layout = arg0.inflate(R.layout.fragment_sqctoalivelist, arg1,false);
		// Both receivers are registered through the base class helper so they can report changes
		// back to this fragment.
		fragmentRegisterReceriver(new SqctoAliveChangeReceiver(this));
		fragmentRegisterReceriver(new AlivePlayScanNumChangeReceiver(this));
		return layout;
	}

	@Override
	public void sqctoAliveChange(AliveListDomain alive, int type)
	{
		// Type 1 copies the edited fields onto the entry with the same liveID; type 2 inserts at
		// the top; any other type only redraws.
		if(type==1&&allAliveListDomain_main!=null){//更新数据
			for (int i = 0; i < allAliveListDomain_main.getLives().size(); i++)
			{
				AliveListDomain item = allAliveListDomain_main.getLives().get(i);
				if(item.getLiveID()==alive.getLiveID()){//更新数据
					item.setBeginTime(alive.getBeginTime(false));
					item.setCoverURL(alive.getCoverURL());
					item.setEndTime(alive.getEndTime());
					item.setTitle(alive.getTitle());
					item.setUserGroups(alive.getUserGroups());
					item.setIsShared(alive.isIsShared());
					item.setLiveType(alive.getLiveType());
					break;
				}
			}
		}else if(type==2){//添加数据
			if(allAliveListDomain_main==null)
				allAliveListDomain_main = new AllAliveListDomain();
			// Added at index 0 without a duplicate check or a re-sort.
			allAliveListDomain_main.getLives().add(0,alive);
		}
		// The redraw runs for every change type.
		layoutChangeWithNetHelper.updataListView();
			
	}

	@Override
	public void onValueChangeComplete(ScaleMarkView scaleMarkView, String oldValue)
	{
	}

	@Override
	public void onValueChanged(ScaleMarkView scaleMarkView, BigDecimal oldValue, BigDecimal newValue)
	{
	}


	@Override
	public void getScanChangeNum(AliveListDomain alive, int num)
	{
		// Sets the play count on the first entry with a matching liveID, then completeData
		// re-sorts and redraws.
		if(allAliveListDomain_main!=null)
			for (int i = 0; i < allAliveListDomain_main.getLives().size(); i++)
		{
			if(alive.getLiveID()==allAliveListDomain_main.getLives().get(i).getLiveID()){
				allAliveListDomain_main.getLives().get(i).setPlayCount(num);//更新观看人数
				completeData();//更新直播
				break;
			}
		}
	}

	@Override
	public void onMyItemClick(AliveListDomain item, View view, int index)
	{
		// Goes through the same debounced launch as a normal tap.
		getAliveWithNoChat(item);
	}
}
