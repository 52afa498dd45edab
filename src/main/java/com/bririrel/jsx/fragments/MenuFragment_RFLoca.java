/*
 * Shows the location menu for one roster entry. getItemValuse reads the RostersBean from the
 * arguments, keeps its RFID and name, and returns the "MINE_3_DOMAINS" items unfiltered. A click
 * opens the last-location or track activity with those values. headUrl comes from a sticky
 * FileServerAddr event; the subscription is registered in initValues and removed in onDestroy.
 */
package com.bririrel.jsx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.domains.FileServerAddr;

import com.bririrel.jsx.adapter.MenuAdapter;
import com.bririrel.jsx.adapter.MenuAdapter_RFLoca;
import com.bririrel.jsx.domain.MenuItem_RFLoca;
import com.bririrel.jsx.jsxrfloca.RFLastLocaActivity;
import com.bririrel.jsx.jsxrfloca.RFToDayActivity;
import com.bririrel.jsx.jsxrfloca.domain.RFIDRoster;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MenuFragment_RFLoca extends MenuFragment<MenuItem_RFLoca> {
    private String rfID;
    private String Name;
    private RFIDRoster.RostersBean rostersBean;
    private String headUrl;
    @Override
    public void initValues() {
        super.initValues();
        // Because the subscription is sticky, the last FileServerAddr posted before this call is
        // delivered right away on registration.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected MenuAdapter getMenuAdapter() {
        return new MenuAdapter_RFLoca(getMyActivity());
    }

    @Override
    protected ArrayList<MenuItem_RFLoca> getItemValuse(Bundle arguments) {
        rostersBean = arguments.getParcelable(RFIDRoster.RostersBean.class.getSimpleName());
        // Without a roster entry, messages 6 then 5 are posted. rfID and Name keep their earlier
        // values (null the first time), and the item list is still returned.
        if (rostersBean == null){
            EMessage.obtain(parentHandler, 6);
            EMessage.obtain(parentHandler, 5);
        }else{
            rfID = rostersBean.getRFID();
            Name = rostersBean.getName();
        }
        return arguments.getParcelableArrayList("MINE_3_DOMAINS");
    }

    @Override
    protected void OnItemClick(View view, MenuItem_RFLoca menuItem_rfLoca) {
        switch (menuItem_rfLoca.getMenuItemType_rfLoca()){

            case LastLoca:
                Intent lastLocaIntent = new Intent(getMyActivity(), RFLastLocaActivity.class);
                lastLocaIntent.putExtra("title","最近位置");
                lastLocaIntent.putExtra("RF_ID",rfID);
                // headUrl is null if no FileServerAddr event arrived while rostersBean was set.
                lastLocaIntent.putExtra("head_url",headUrl);
                lastLocaIntent.putExtra("name", Name);
                startActivity(lastLocaIntent);

                break;
            case HistoryLoca:
                Intent historyLocaIntent = new Intent(getMyActivity(), RFToDayActivity.class);
                historyLocaIntent.putExtra("title","轨迹");
                historyLocaIntent.putExtra("name",Name);
                historyLocaIntent.putExtra("RF_ID",rfID);
                startActivity(historyLocaIntent);
                break;
        }
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void todoEventBusForGetFileServer(FileServerAddr fileServerAddr) {
        // If the event arrives before getItemValuse has read rostersBean, it is ignored and
        // headUrl waits for a later post.
        if (rostersBean != null) {
            headUrl = rostersBean.getHeadUrl(fileServerAddr.getIpAddress());
        }
    }
}
