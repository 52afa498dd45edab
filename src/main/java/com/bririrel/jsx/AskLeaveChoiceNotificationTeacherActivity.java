/*
 * Second step of agreeing to a leave: lists the teachers for a roster, lets each be ticked or
 * unticked by tapping, and sends the agree reply with the ticked teacher ids. The leave id, reply
 * and roster id come from the intent. getDataFromNet loads the list on a pool thread, and
 * testSuccess2 stores it and unticks teachers saved as unselected last time under key
 * sp_normal_key_no_select_leave_teacher_ID. After a successful reply, the current unselected ids
 * replace that saved value, result 987 is set and the screen closes, which also closes
 * AskLeave2TeacherDetails.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsSPWriteRead;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivityWithGetNet;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.adapter.AskLeaveChoiceTeacherAdapter;
import com.bririrel.jsx.domain.JustForResultCodeJSX;
import com.bririrel.jsx.domain.TeacherInfo;
import com.bririrel.jsx.domain.TeacherInfo.DatasBean;
import com.bririrel.jsx.receiver.AslLeaveHadDoReceiver;
import com.bririrel.jsx.tools.Tools;

import java.net.URLEncoder;
import java.util.ArrayList;

public class AskLeaveChoiceNotificationTeacherActivity extends BaseActivityWithGetNet<TeacherInfo> {
    @BindView(R.id.btn_back_askleavechoiceteacher)
    Button btnBackAskleavechoiceteacher;
    @BindView(R.id.btn_sure_askleavechoiceteacher)
    Button btnSureAskleavechoiceteacher;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.xlv_all)
    XListView xlvAll;

    private int leaveID;
    /**
     * Trimmed reply from the previous screen; null when none was entered.
     */
    private String msg;
    private AskLeaveChoiceTeacherAdapter askLeaveChoiceTeacherAdapter;
    /**
     * sendAgree reads each entry's choice flag from this list.
     */
    private TeacherInfo teacherInfo;
    /**
     * Roster id used to build the teacher-list URL; 0 if the extra is missing.
     */
    private int rosterID;


    @Override
    protected View initViewWithNet(Bundle savedInstanceState) {
        return View.inflate(getMyActivity(), R.layout.activity_askleavechoiceteacher,null);
    }

    @Override
    public void getDataFromNetSuccess2InitView() {
        super.getDataFromNetSuccess2InitView();
        // The adapter is created on the first load and reused on later ones.
        if(askLeaveChoiceTeacherAdapter == null){
            askLeaveChoiceTeacherAdapter =new AskLeaveChoiceTeacherAdapter(getMyActivity());
            xlvAll.setAdapter(askLeaveChoiceTeacherAdapter);
        }
        updateListView(askLeaveChoiceTeacherAdapter,teacherInfo.getDatas(),getMyActivity());
    }

    @Override
    public void setOnclick() {
        // Pull-to-refresh and load-more are both off, so the list is loaded only by
        // getDataFromNet.
        xlvAll.setPullLoadEnable(false);
        xlvAll.setPullRefreshEnable(false);
        xlvAll.setOnItemClickListener((parent, view, position, id) -> {
            // Taps on anything that is not a DatasBean are ignored; a teacher's entry flips its
            // choice flag and the list is redrawn.
            Object item = xlvAll.getAdapter().getItem(position);
            if(item != null && item instanceof DatasBean){
                DatasBean datasBean = (DatasBean) item;
                datasBean.setChoice(!datasBean.isChoice());
                layoutChangeWithNetHelper.updataListView();
            }
        });
    }


    @Override
    public boolean isHadData(TeacherInfo data) {
        // An empty teacher list counts as no data.
        return data.getDatas().size() != 0;
    }

    @Override
    public void testSuccess2(TeacherInfo o, String responeStr, String type, int responeCode) {
        teacherInfo = o;
        //记录不选中数据
        String noSelectDate = (String) UtilsSPWriteRead.readInfoFromSP(getMyActivity(), "sp_normal",
                "sp_normal_key_no_select_leave_teacher_ID", UtilsSPWriteRead.TYPE_SP_WRITE.STRING);
        // Saved ids are comma-separated, e.g. "12,15"; teachers with those ids start unticked, and
        // the others keep the flag they came with.
        if (!TextUtils.isEmpty(noSelectDate)) {
            String[] noSelectID = noSelectDate.split(",");
            for (DatasBean datasBean : o.getDatas()) {
                for (String ID : noSelectID) {
                    if(datasBean.getUserID() == Integer.parseInt(ID)){
                        datasBean.setChoice(false);
                    }
                }
            }
        }
    }

    @OnClick({R.id.btn_back_askleavechoiceteacher, R.id.btn_sure_askleavechoiceteacher})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back_askleavechoiceteacher://取消
                finishByUI();
                break;
            case R.id.btn_sure_askleavechoiceteacher://确定
                sendAgree();
                break;
        }
    }

    @Override
    public void initIntentValuse(Intent intent) {
        super.initIntentValuse(intent);
        // Both ints default to 0 if missing; the roster key must match the sender's spelling
        // "Rotser_ID".
        leaveID = intent.getIntExtra("leave_id",0);
        msg = intent.getStringExtra("leave_msg");
        rosterID = intent.getIntExtra("Rotser_ID",0);
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        ButterKnife.bind(this);
    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServerAddr) {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();
        UtilsTheadPool.runThead(() -> {
            // The list URL is built by Tools from the roster id.
            String CurUserGroupListUrlByRoster = Tools.getCurUserGroupListUrlByRoster(rosterID,2);
            ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();
            toolsObjectWithNet.getObjectFromNetGsonWithTest(getMyActivity(),CurUserGroupListUrlByRoster,TeacherInfo.class,layoutChangeWithNetHelper);
        });
    }

    /***
     * 同意请求
     */
    private void sendAgree(){
        UtilsTheadPool.runThead(() -> {
            // IsAgree is "1" for agreement; the optional reply is URL-encoded before it is
            // appended.
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"ICApi", "Client", "ReplyRosterLeave"},
                    new String[]{"ValidationToken", "LeaveID", "IsAgree"},
                    new String[]{MyApplication.getUserToken(), "" + leaveID, "1"});
            StringBuilder netUrl = new StringBuilder(url);

            if (!TextUtils.isEmpty(msg)) {
                netUrl.append("&ReplyMessage=");
                netUrl.append(URLEncoder.encode(msg));
            }
            ArrayList<DatasBean> selectTeacher = teacherInfo.getDatas();
            StringBuilder appendIDByTeacher = new StringBuilder();
            StringBuilder appendNoSelectIDByTeacher = new StringBuilder();
            // With teachers 12 ticked, 15 unticked and 20 ticked, the ids build as ",12,20" and
            // ",15"; replaceFirst removes the leading comma, so "12,20" is sent. With none ticked,
            // TeacherIDs is sent empty, and with an empty list it is omitted.
            if(selectTeacher.size() != 0){
                for (DatasBean datasBean : selectTeacher) {
                    if(datasBean.isChoice()){
                        appendIDByTeacher.append(",").append(datasBean.getUserID());
                    }else {
                        appendNoSelectIDByTeacher.append(",").append(datasBean.getUserID());
                    }
                }
                appendIDByTeacher = new StringBuilder(appendIDByTeacher.toString().replaceFirst(",",""));
                netUrl.append("&TeacherIDs=");
                netUrl.append(appendIDByTeacher);
            }
            // Message 0 is posted before the request and message 1 after it returns; failures post
            // message 2, with the server's text when a reply exists.
            EMessage.obtain(parentHandler, 0);
            ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();
            JustForResultCodeJSX allClass = toolsObjectWithNet.getObjectFromNetGson(getMyActivity(), netUrl.toString(),
                    JustForResultCodeJSX.class);
            EMessage.obtain(parentHandler, 1);
            if (allClass == null) {
                EMessage.obtain(parentHandler, 2);
            } else if (200 != (allClass.getResultCode(getMyActivity()))) {
                EMessage.obtain(parentHandler, 2, allClass.getMessage());
            } else {
                //请求完成发送广播更新试图
                Tools.sendMyBroadCastReceiver(getMyActivity(), AslLeaveHadDoReceiver.class);
                //不被选中的老师
                String appendNoSelectIDByTeacherStr = appendNoSelectIDByTeacher.toString().replaceFirst(",", "");
                // The saved unselected ids are overwritten only after success, so a failed request
                // keeps the earlier value.
                UtilsSPWriteRead.wirteInfoToSP(getMyActivity(),"sp_normal","sp_normal_key_no_select_leave_teacher_ID"
                        ,appendNoSelectIDByTeacherStr, UtilsSPWriteRead.TYPE_SP_WRITE.STRING);
                // 987 is the result code that AskLeave2TeacherDetails.onActivityResult waits for.
                setResult(987);
                finishByUI();
            }
        });
    }
}
