/*
 * Assembles, when the activity is asked whether it may start, a flat list of each roster person
 * that has service modules, each person followed by one row per module carrying that module's open
 * state, and shows it in a list with pull-refresh and load-more turned off. isCanStartThisActivity
 * has to run before findID, because findID hands the objects list to the adapter. A pay-button row
 * is appended when the list is empty, or when client payment is enabled and some module is on
 * trial or expired.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.adapter.ShowServiceExpireAdapter;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.PayButton;
import com.bririrel.jsx.domain.RosterPerson;
import com.bririrel.jsx.domain.ServiceModule;
import com.bririrel.jsx.domain.ServiceModuleWithRoster;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.enums.OpenServiceModuleType;

import java.util.ArrayList;

/**
 * 显示过期的服务
 */
public class ShowServiceExpire extends BaseActivity{
	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_showserviceexpire);
	}
	/**
	 * Set once any person is on trial use, any module has a trial expiration time, or any module's
	 * state is EXPIRE; nothing here resets it to false.
	 */
	private boolean isInTryExpirationTime=false;
	@Override
	public boolean isCanStartThisActivity() {
		CheckUser2 checkUser2=MyApplication.checkUser2();
		if(!checkUser2.isCanUse()){
			return false;
		}
		User2 user=checkUser2.getUser2();
		integers=new ArrayList<Integer>();
		integers.add(user.getCurUserSchool().getUserSchool().getSchoolID());
		objects=new ArrayList<Object>();
		OpenServiceModuleType openModuleType;
		for(RosterPerson person:user.getCurUserSchool().getUserSchool().getRosters()){
			ArrayList<ServiceModule> serviceModules=person.getServiceModules();
			if(serviceModules==null||serviceModules.size()==0){
				continue;
			}
			objects.add(person);
			for(ServiceModule module:serviceModules){
				// The open state is looked up from the one-element school id list built above and
				// -1, together with the module id and roster id.
				openModuleType=user.getOpenModuleType(integers,-1, module.getServiceModuleID(), person.getRosterID());
				objects.add(new ServiceModuleWithRoster(person.getRosterID(), module,openModuleType));
				if(person.isTryUse()||module.getTryExpirationTime()!=null||openModuleType==OpenServiceModuleType.EXPIRE){
					isInTryExpirationTime=true;
				}
			}
		}
		boolean clientPayIsEnabled=checkUser2.getUser2().getCurUserSchool().getUserSchool().isClientPayIsEnabled();
		if(objects.size()==0||(clientPayIsEnabled&&isInTryExpirationTime)){
			objects.add(new PayButton());
		}
		if(objects.size()==0){
			EMessage.obtain(parentHandler, 2, "抱歉,您当前尚未开通任何服务");
			return false;
		}
		return super.isCanStartThisActivity();
	}
	private ArrayList<Integer> integers;
	@Override
	public void findID() {
		XListView xlv_showservice=(XListView) findViewById(R.id.xlv_showservice);//显示哪些服务已过期
		xlv_showservice.setPullRefreshEnable(false);
		xlv_showservice.setPullLoadEnable(false);
		ShowServiceExpireAdapter adapter=new ShowServiceExpireAdapter(this, viewClicked -> {
			Intent intent=new Intent(getMyActivity(), Bill_Item.class);
			intent.putExtra("title", "选择服务");
			startActivity(intent);
		});
		xlv_showservice.setAdapter(adapter);
		updateListView(adapter, objects, this);
	}
	ArrayList<Object> objects;
	@Override
	public void setOnclick() {
	}
	@Override
	public void onMySaveInstanceState(Bundle savedInstanceState) {
	}
	@Override
	public void childResume() {
	}
}
