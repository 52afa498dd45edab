/*
 * Shows where one location card was last seen, next to the holder's name and avatar. The card id,
 * name and avatar url arrive in the intent; without an id, message 8 is sent and the screen
 * finishes. The base class drives the steps: the request runs on a pool thread, testSuccess2 keeps
 * the first returned location, and getDataFromNetSuccess2InitView writes its address and time,
 * using a placeholder for any empty value.
 */
package com.bririrel.jsx.jsxrfloca;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivityWithGetNet;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.R;
import com.bririrel.jsx.jsxrfloca.domain.RFLocations;
import com.bririrel.jsx.jsxrfloca.interfaces.Const_RFloca;

import helper.ImageLoader;

/**
 * 定位卡最近一次出现的位置
 */
public class RFLastLocaActivity extends BaseActivityWithGetNet<RFLocations> {

    private SimpleDraweeView ivHeadRflastloca;
    private TextView tvNameRflastloca;
    private TextView tvAddressRflastloca;
    private TextView tvTimeRflastloca;

    private String rfID;
    private String name;
    private String headUrl;
    /**
     * Stays null until a successful response is received; the view step checks for that.
     */
    private RFLocations.LocationsBean lastLocation;

    @Override
    protected View initViewWithNet(Bundle savedInstanceState) {
        return View.inflate(getMyActivity(), R.layout.activity_rflastloca, null);
    }

    @Override
    public void initIntentValuse(Intent intent) {
        super.initIntentValuse(intent);
        rfID = intent.getStringExtra(Const_RFloca.RF_ID);
        name = intent.getStringExtra(Const_RFloca.CUR_USER_NAME);
        headUrl = intent.getStringExtra(Const_RFloca.CUR_USER_HEAD_URL);
        // A missing id sends message 8 to the parent handler and finishes; getDataFromNet checks
        // again in case it still runs.
        if (TextUtils.isEmpty(rfID)) {
            EMessage.obtain(parentHandler, 8);
            finishByUI();
        }
    }

    @Override
    public void findID() {
        ivHeadRflastloca = (SimpleDraweeView) findViewById(R.id.iv_head_rflastloca);
        tvNameRflastloca = (TextView) findViewById(R.id.tv_name_rflastloca);
        tvAddressRflastloca = (TextView) findViewById(R.id.tv_address_rflastloca);
        tvTimeRflastloca = (TextView) findViewById(R.id.tv_time_rflastloca);
    }

    @Override
    public void setOnclick() {
        // The header is filled from intent values, so it appears before the network call returns.
        tvNameRflastloca.setText(TextUtils.isEmpty(name) ? Const_RFloca.replace_str : name);
        ImageLoader.loadImage_Head_net(ivHeadRflastloca, headUrl);
    }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();
        if (TextUtils.isEmpty(rfID)) {
            return;
        }
        // The url is built from path segments API/GetRFIDLastLocation with the user token and card
        // id as parameters. The result is passed to the layout helper, which drives the callbacks
        // below.
        UtilsTheadPool.runThead(() -> {
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "GetRFIDLastLocation"},
                    new String[]{Const_RFloca.USERTOKEN, "RFID"},
                    new String[]{MyApplication.getUserToken(), rfID});
            new ToolsObjectWithNet().getObjectFromNetGsonWithTest(getMyActivity(), url, RFLocations.class, layoutChangeWithNetHelper);
        });
    }

    @Override
    public boolean isHadData(RFLocations rfLocations) {
        // An empty location list counts as having no data.
        return rfLocations.getLocations().size() != 0;
    }

    @Override
    public void testSuccess2(RFLocations rfLocations, String url, String type, int page) {
        // Only the first entry is kept; any later entries are dropped.
        lastLocation = rfLocations.getLocations().get(0);
    }

    @Override
    public void getDataFromNetSuccess2InitView() {
        super.getDataFromNetSuccess2InitView();
        // Nothing was stored, so the address and time views keep whatever they already show.
        if (lastLocation == null) {
            return;
        }
        String address = lastLocation.getAddress();
        String time = lastLocation.getCreationDate();
        tvAddressRflastloca.setText(String.format("位置: %s", TextUtils.isEmpty(address) ? Const_RFloca.replace_str : address));
        tvTimeRflastloca.setText(String.format("时间: %s", TextUtils.isEmpty(time) ? Const_RFloca.replace_str : time));
    }

    @Override
    protected boolean isNeed2GetFileServer() {
        // Tells the base class that no file-server address is needed, since the avatar url arrives
        // already complete.
        return false;
    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServerAddr) {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void childResume() {

    }
}
