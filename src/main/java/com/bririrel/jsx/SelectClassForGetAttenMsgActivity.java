/*
 * Lets an admin choose which managed classes receive attention messages. initViewValuse loads the
 * user's admin classes. getDataFromNet fetches on a pool thread the IDs already set as receivers,
 * and testSuccess2 flags the matching classes before the list is shown. Tapping a row flips a
 * class's flag. Confirm sends the flagged IDs as a comma-separated list and closes when the server
 * answers 200; Cancel just closes. While the confirm request runs, parentHandler gets message 0
 * before the call, 1 after it, and 2 with the server message if one parsed.
 */
package com.bririrel.jsx;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivityWithGetNet;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.adapter.SelectClassForGetAttenAdapter;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.ReciveUserGroup;
import com.bririrel.jsx.domain.SetReceiveAttenDomain;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.domain.UserGroup;

import java.util.ArrayList;
import java.util.List;

public class SelectClassForGetAttenMsgActivity extends BaseActivityWithGetNet<ReciveUserGroup> {

    /**
     * The current user's admin classes; their receive flags are the state this screen edits. Stays
     * null when no usable user exists.
     */
    ArrayList<UserGroup> allUserSchool;
    @BindView(R.id.xlv_selectclassfor)
    XListView xlvSelectclassfor;
    SelectClassForGetAttenAdapter attenAdapter;

    @Override
    protected View initViewWithNet(Bundle savedInstanceState) {
        // Inflated without a parent; ButterKnife binds in afterInitView, once this view has been
        // built.
        return View.inflate(getMyActivity(), R.layout.activity_selectclassforgetattenmsg, null);
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        ButterKnife.bind(this);
    }

    @Override
    public boolean isHadData(ReciveUserGroup feedBack) {
        // Any response counts as having data, so an empty ID list still shows the class list.
        return true;
    }

    @Override
    protected boolean isNeed2GetFileServer() {
        return false;
    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServerAddr) {

    }

    @Override
    public void initViewValuse() {
        super.initViewValuse();

        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse())
            return;
        User2 user2 = checkUser2.getUser2();
        allUserSchool= user2.getAllAdminUserGroup();
    }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();
        UtilsTheadPool.runThead(() -> {

            // The request URL is the host plus path API/GetReciveUserGroup, with the user token as
            // ValidationToken.
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "GetReciveUserGroup"},
                    new String[]{"ValidationToken"}, new String[]{MyApplication.getUserToken()});

            // The response is parsed into ReciveUserGroup on the pool thread, not the UI thread.
            new ToolsObjectWithNet().getObjectFromNetGsonWithTest(this, url, ReciveUserGroup.class, false, layoutChangeWithNetHelper);
        });
    }

    @Override
    public void getDataFromNetSuccess2InitView() {
        super.getDataFromNetSuccess2InitView();
        // The adapter is created once; later successes only refresh it with allUserSchool.
        if (attenAdapter==null){
            attenAdapter=new SelectClassForGetAttenAdapter(this);
            xlvSelectclassfor.setAdapter(attenAdapter);
        }
        updateListView(attenAdapter,allUserSchool,this);
    }

    @Override
    public void setOnclick() {
        xlvSelectclassfor.setPullLoadEnable(false);
        xlvSelectclassfor.setPullRefreshEnable(false);

        xlvSelectclassfor.setOnItemClickListener((parent,view,position,id)-> {
            Object adapterItem = xlvSelectclassfor.getAdapter().getItem(position);
            if (adapterItem!=null&&adapterItem instanceof UserGroup){
                UserGroup nowItem= (UserGroup) adapterItem;
                // The clicked row is matched to allUserSchool by ID, and only the first match's
                // flag flips.
                for (UserGroup one:allUserSchool){
                    if (one.getUserGroupID()==nowItem.getUserGroupID()){
                        one.setSetCanReceiveAtten(!one.isSetCanReceiveAtten());
                        break;
                    }
                }
                // The helper redraws the list so the changed flag shows.
                layoutChangeWithNetHelper.updataListView();
            }
        });


    }

    @Override
    public void childResume() {

    }

    @Override
    public void findID() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @OnClick({R.id.btn_sure_selectclassfor, R.id.btn_cancel_selectclassfor})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_sure_selectclassfor:
                setReceiveClass();
                break;
            case R.id.btn_cancel_selectclassfor:
                finishByUI();
                break;
        }
    }

    private void setReceiveClass() {
        // 设置接收内容的班级 API: /API/SetReciveUserGroup，参数 UserGroupIDs、ValidationToken
        UtilsTheadPool.runThead(()->{
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "SetReciveUserGroup"},
                    new String[]{"ValidationToken"}, new String[]{MyApplication.getUserToken()});

            EMessage.obtain(parentHandler, 0);

            StringBuilder paramsSb=new StringBuilder();
            // isSetCanReceiveAtten为true的班级拼接id
            for (UserGroup one:allUserSchool){
                if (one.isSetCanReceiveAtten()){
                    // Each flagged ID is prefixed with a comma. IDs 4 and 9 build ",4,9".
                    paramsSb.append(",");
                    paramsSb.append(one.getUserGroupID());
                }
            }

            // replaceFirst removes the leading comma, so ",4,9" becomes "4,9". With no flagged
            // class the parameter is an empty string.
            String params = paramsSb.toString().replaceFirst(",", "");
            url+="&UserGroupIDs="+params;
            ToolsObjectWithNet toolsObjectWithNet=new ToolsObjectWithNet();
            SetReceiveAttenDomain setReceiveAttenDomain = toolsObjectWithNet.getObjectFromNetGson(getMyActivity(),url, SetReceiveAttenDomain.class);
            EMessage.obtain(parentHandler,1);
            if (setReceiveAttenDomain==null)
                EMessage.obtain(parentHandler,2);
            else {
                EMessage.obtain(parentHandler,2, setReceiveAttenDomain.getMessage());
                // Only result code 200 closes the screen; any other code leaves it open after the
                // message is shown.
                if (setReceiveAttenDomain.getResultCode(this)==200)
                    finishByUI();
            }
        });

    }

    /**
     * 将已经是接收班级的item 的 isSetCanReceiveAtten() 改成true
     */
    @Override
    public void testSuccess2(ReciveUserGroup feedBack, String codeMessage, String codeTitle, int codeOK) {
        // Each returned ID flags the first admin class with that ID. IDs not among the admin
        // classes are ignored, and a null or empty list changes nothing.
        List<Integer> datas = feedBack.getDatas();
        if (datas!=null&&datas.size()!=0){
            for (Integer oneUGID:datas){
                for (UserGroup oneUG:allUserSchool){
                    if (oneUG.getUserGroupID()==oneUGID){
                        oneUG.setSetCanReceiveAtten(true);
                        break;
                    }
                }
            }
        }
    }
}
