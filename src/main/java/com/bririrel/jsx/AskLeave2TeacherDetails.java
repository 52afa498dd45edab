/*
 * Shows one leave request to a teacher and lets them agree or refuse it. The request comes in as a
 * Parcelable extra. getDataFromNet then fetches the requesting user's base info on a pool thread,
 * testSuccess2 stores it, and getDataFromNetSuccess2InitView fills the text views from both
 * objects. Agreeing opens AskLeaveChoiceNotificationTeacherActivity with request code 987, and
 * this screen closes when that screen returns result code 987. Refusing sends the reply from here,
 * and on result 200 it broadcasts to AslLeaveHadDoReceiver and finishes. Every one of these paths
 * reads leavesBean, so it must be non-null by then.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

import com.bririrel.jsx.domain.AskLeaves;
import com.bririrel.jsx.domain.JustForResultCodeJSX;
import com.bririrel.jsx.domain.OneTeacherInfo;
import com.bririrel.jsx.receiver.AslLeaveHadDoReceiver;
import com.bririrel.jsx.server.AutoColorURLSpan;
import com.bririrel.jsx.tools.Tools;

import java.net.URLEncoder;

public class AskLeave2TeacherDetails extends BaseActivityWithGetNet<OneTeacherInfo> {


    @BindView(R.id.tv_leave_name_do_teacher)
    TextView tvLeaveNameDoTeacher;
    @BindView(R.id.tv_ask_name_do_teacher)
    TextView tvAskNameDoTeacher;
    @BindView(R.id.tv_reason_do_teacher)
    TextView tvReasonDoTeacher;
    @BindView(R.id.tv_startime_do_teacher)
    TextView tvStartimeDoTeacher;
    @BindView(R.id.tv_endtime_do_teacher)
    TextView tvEndtimeDoTeacher;
    @BindView(R.id.et_do_teacher)
    EditText etDoTeacher;

    /**
     * Leave record from the intent; it supplies the names, times, reason, leave id and roster id
     * used by the view and both reply paths.
     */
    private AskLeaves.LeavesBean leavesBean;
    /**
     * Null until testSuccess2 runs; while it is null, getDataFromNetSuccess2InitView fills
     * nothing.
     */
    private OneTeacherInfo oneTeacherInfo;

    @Override
    protected View initViewWithNet(Bundle savedInstanceState) {
        // Inflated with no parent; the annotated fields are filled only later, by ButterKnife.bind
        // in afterInitView.
        return View.inflate(getMyActivity(), R.layout.activity_askleave_do_teacher,null);
    }

    @Override
    public void initIntentValuse(Intent intent) {
        super.initIntentValuse(intent);
        // The key is the simple class name "LeavesBean", so the sender must use the same key; if
        // the extra is absent, getParcelableExtra gives null.
        leavesBean = intent.getParcelableExtra(AskLeaves.LeavesBean.class.getSimpleName());
    }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();
        // The request runs off the UI thread, and its result comes back through
        // layoutChangeWithNetHelper rather than as a return value.
        UtilsTheadPool.runThead(() -> {
            // Builds path API/GetUserBaseInfo with the token and the requesting user's id, turned
            // into text by +"", so id 42 is sent as "42".
            String strUrl = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "GetUserBaseInfo"},
                    new String[]{"ValidationToken", "UserID"}, new String[]{MyApplication.getUserToken(),leavesBean.getRequestUser().getUserID()+""});
            ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();
            toolsObjectWithNet.getObjectFromNetGsonWithTest(getMyActivity(),strUrl,OneTeacherInfo.class,layoutChangeWithNetHelper);
        });
    }

    @Override
    public void getDataFromNetSuccess2InitView() {
        super.getDataFromNetSuccess2InitView();
        if(oneTeacherInfo != null){
            OneTeacherInfo.UserBean user = oneTeacherInfo.getUser();
            //设置请假班组
            tvLeaveNameDoTeacher.setText(String.format("%s %s(%s)",leavesBean.getRequestRoster().getUserGroupName(),leavesBean.getRequestRoster().getRosterName(),leavesBean.getVacationName()));
            //请假理由
            tvReasonDoTeacher.setText(leavesBean.getRequestInfo());
            //设置开始时间
            tvStartimeDoTeacher.setText(leavesBean.getStartTimeWeek());
            //设置结束时间
            String endTimeStr = String.format("%s 共",leavesBean.getEndTimeWeek());
            // Builds the end-time line. For end text X and a day count of 3, the line becomes "X
            // 共3天" with only "3" in the button color.
            SpannableStringBuilder endTimeSpannableStringBuilder = new SpannableStringBuilder(endTimeStr);
            SpannableStringBuilder dayNumSpannableStringBuilder = new SpannableStringBuilder(leavesBean.getStart2EnddiffDayNum()+"");
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to "天", which is appended
            // right after the span's end.
            dayNumSpannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button)),0,dayNumSpannableStringBuilder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            endTimeSpannableStringBuilder
                    .append(dayNumSpannableStringBuilder)
                    .append("天");
            tvEndtimeDoTeacher.setText(endTimeSpannableStringBuilder);
            //设置请假人信息
            SpannableStringBuilder askLeaverInfo = new SpannableStringBuilder(leavesBean.getRequestUser().getUserName());
            String mobile;
            // A phone number is appended only when it is non-empty, as "(number)" wrapped in a
            // tel: link span.
            if(!TextUtils.isEmpty(mobile = user.getMobile())){
                SpannableStringBuilder mobileSSP = new SpannableStringBuilder("(" + mobile +")");
                mobileSSP.setSpan(new AutoColorURLSpan(getMyActivity(), "tel:"+mobile),0,mobileSSP.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                askLeaverInfo.append(mobileSSP);
                // Without LinkMovementMethod, taps would not reach the link span; it is set only
                // when a link exists.
                tvAskNameDoTeacher.setMovementMethod(LinkMovementMethod.getInstance());
            }
            tvAskNameDoTeacher.setText(askLeaverInfo);
        }
    }

    @Override
    public boolean isHadData(OneTeacherInfo data) {
        // The reply counts as having data only when it carries a user object.
        return data.getUser() != null;
    }

    @Override
    public void setOnclick() {

    }

    @Override
    public void testSuccess2(OneTeacherInfo o, String responeStr, String type, int responeCode) {
        // Only stores the reply; the views are filled later from this field.
        oneTeacherInfo = o;
    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServerAddr) {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }
    @Override
    protected void afterInitView() {
        super.afterInitView();
        // Binding goes through AskLeave2TeacherDetails_ViewBinding, which sets the view fields and
        // routes both button clicks to onViewClicked.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_refused_do_teacher, R.id.btn_sure_do_teacher})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_sure_do_teacher://同意
                agreeLeave();
                break;
            case R.id.btn_refused_do_teacher://不同意
                disAgreeLeave();
                break;
        }
    }

    private void agreeLeave() {
        Intent intent = new Intent(getMyActivity(), AskLeaveChoiceNotificationTeacherActivity.class);
        intent.putExtra("title", "选择老师");
        // The leave id, roster id and optional reply go to the next screen, which sends the agree
        // request itself.
        intent.putExtra("leave_id", leavesBean.getLeaveID());
        String leaveMsg = etDoTeacher.getText().toString().trim();
        if (!TextUtils.isEmpty(leaveMsg)) {
            // The limit is checked on the trimmed text, so 101 characters posts message 2 with the
            // limit warning and the next screen is not opened.
            if (leaveMsg.length() > 100) {
                EMessage.obtain(parentHandler, 2, "回复消息不能超过100个字");
                return;
            }
            intent.putExtra("leave_msg", leaveMsg);
        }
        intent.putExtra("Rotser_ID", leavesBean.getRequestRoster().getRosterID());
        // Request code 987; onActivityResult checks the result code, not this one.
        startActivityForResult(intent, 987);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The teacher-choice screen sets result 987 after a successful agree, so this screen
        // closes too; its cancel button sets no result, so this screen stays open.
        if(resultCode == 987){
            finishByUI();
        }
    }

    /***
     * 不同意请求
     */
    private void disAgreeLeave() {
        UtilsTheadPool.runThead(() -> {
            // IsAgree is "2" here for a refusal; the teacher-choice screen sends "1".
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"ICApi", "Client", "ReplyRosterLeave"},
                            new String[]{"ValidationToken", "LeaveID", "IsAgree"},
                            new String[]{MyApplication.getUserToken(),"" + leavesBean.getLeaveID(), "2"});
            // Message 0 is posted before the reply text is checked.
            EMessage.obtain(parentHandler, 0);
            StringBuilder netUrl = new StringBuilder(url);

            String leaveMsg = etDoTeacher.getText().toString().trim();
            if (!TextUtils.isEmpty(leaveMsg)) {
                // The same 100-character limit applies to a refusal; on failure it posts message 2
                // with the warning and sends nothing.
                if (leaveMsg.length() > 100) {
                    EMessage.obtain(parentHandler, 2, "回复消息不能超过100个字");
                    return;
                }
                netUrl.append("&ReplyMessage=");
                // The reply is URL-encoded so spaces and non-ASCII text keep the query string
                // intact.
                netUrl.append(URLEncoder.encode(leaveMsg));
            }

            ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();
            JustForResultCodeJSX allClass = toolsObjectWithNet.getObjectFromNetGson(getMyActivity(), netUrl.toString(),
                    JustForResultCodeJSX.class);
            // Message 1 is posted once the request returns, before its result is examined.
            EMessage.obtain(parentHandler, 1);
            // A null reply posts message 2 with no text; a code other than 200 posts message 2
            // with the server's message.
            if (allClass == null) {
                EMessage.obtain(parentHandler, 2);
            } else if (200 != (allClass.getResultCode(getMyActivity()))) {
                EMessage.obtain(parentHandler, 2, allClass.getMessage());
            } else {
                //请求完成发送广播更新试图
                Tools.sendMyBroadCastReceiver(getMyActivity(), AslLeaveHadDoReceiver.class);
                finishByUI();
            }
        });

    }
}
