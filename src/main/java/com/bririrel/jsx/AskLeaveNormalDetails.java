/*
 * Shows one leave request passed in through the launching Intent, together with the name, phone
 * number and reply of its managing user, which are fetched from the server. initIntentValuse must
 * run before getDataFromNet, because the request URL reads the manager ID from leavesBean.
 * testSuccess2 stores the reply in teacherInfo. getDataFromNetSuccess2InitView then fills the six
 * bound TextViews from leavesBean and teacherInfo together, and renders nothing while teacherInfo
 * is still null.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivityWithGetNet;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.domain.AskLeaves;
import com.bririrel.jsx.domain.OneTeacherInfo;
import com.bririrel.jsx.server.AutoColorURLSpan;

public class AskLeaveNormalDetails extends BaseActivityWithGetNet<OneTeacherInfo> {
    @BindView(R.id.tv_leave_name_ask_normal)
    TextView tvLeaveNameAskNormal;
    @BindView(R.id.tv_reason_ask_normal)
    TextView tvReasonAskNormal;
    @BindView(R.id.tv_startime_ask_normal)
    TextView tvStartimeAskNormal;
    @BindView(R.id.tv_endtime_ask_normal)
    TextView tvEndtimeAskNormal;
    @BindView(R.id.tv_des_ask_normal)
    TextView tvDesAskNormal;
    @BindView(R.id.tv_teacher_idea_ask_normal)
    TextView tvTeacherIdeaAskNormal;

    private OneTeacherInfo teacherInfo;
    /**
     * Read from the Intent extra keyed by the simple class name of AskLeaves.LeavesBean. The
     * caller must use that same key, or this stays null and both building the URL and rendering
     * throw NullPointerException.
     */
    private AskLeaves.LeavesBean leavesBean;

    @Override
    protected View initViewWithNet(Bundle savedInstanceState) {
        return View.inflate(getMyActivity(),  R.layout.activity_askleave_normal, null);
    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServer) {
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        ButterKnife.bind(this);
    }

    @Override
    public void childResume() {

    }

    @Override
    public void getDataFromNetSuccess2InitView() {
        super.getDataFromNetSuccess2InitView();
        if (teacherInfo != null) {
            OneTeacherInfo.UserBean user = teacherInfo.getUser();
            // The heading reads "group roster(vacation)", for example "Class 3 Zhang(sick leave)".
            tvLeaveNameAskNormal.setText(String.format("%s %s(%s)"
                    , leavesBean.getRequestRoster().getUserGroupName()
                    , leavesBean.getRequestRoster().getRosterName()
                    , leavesBean.getVacationName()
            ));
            tvReasonAskNormal.setText(leavesBean.getRequestInfo());
            tvStartimeAskNormal.setText(leavesBean.getStartTimeWeek());
            String tempstr = leavesBean.getEndTimeWeek();
            tempstr = String.format("%s 共",tempstr);

            // The end line becomes the end time, a space, "共", the day count and "天". For a count
            // of 3 the result is "<end> 共3天". Only the "3" is coloured, because the span covers
            // 0..length of the number's own builder before that builder is appended.
            SpannableStringBuilder str = new SpannableStringBuilder(tempstr);

            SpannableStringBuilder tempspbu = new SpannableStringBuilder(leavesBean.getStart2EnddiffDayNum()+"");
            tempspbu.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button)), 0, tempspbu.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.append(tempspbu).append("天");

            tvEndtimeAskNormal.setText(str);
            tvTeacherIdeaAskNormal.setText(leavesBean.getReplyMessage());
            int replyStatus = leavesBean.getReplyStatus();
            tempspbu = new SpannableStringBuilder();
            // The status text below is appended directly after the name or the bracketed number,
            // with no separator.
            tempspbu.append("由 ").append(user.getName());

            // With no mobile number, no link span or movement method is added, so the line is just
            // "由 ", the name and the status.
            if (!TextUtils.isEmpty(user.getMobile())) {
                // With name "Li" and mobile "12345" the text is "由 Li(12345)", which has length
                // 11. The span therefore starts at 11 - 5 - 2 = 4, the "(", and ends at 11. The
                // movement method set next makes that part tappable.
                tempspbu.append("(").append(user.getMobile()).append(")");
                // the link covers "(mobile)"
                tempspbu.setSpan(new AutoColorURLSpan(getMyActivity(),"tel:" + user.getMobile()),tempspbu.length() - user.getMobile().length() - 2,tempspbu.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvDesAskNormal.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // Status 0, 1 and 2 append pending, approved and rejected text. Any other value
            // appends nothing.
            switch (replyStatus){
                case 0:
                    tempspbu.append("等待批准");
                    break;
                case 1:
                    tempspbu.append("同意申请");
                    break;
                case 2:
                    tempspbu.append("拒绝申请");
                    break;
            }
            tvDesAskNormal.setText(tempspbu);
        }
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void setOnclick() {

    }

    @Override
    public void initIntentValuse(Intent intent) {
        super.initIntentValuse(intent);
        // The key must match the one the launching screen used to put the parcel.
        leavesBean = intent.getParcelableExtra(AskLeaves.LeavesBean.class.getSimpleName());
    }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();
        UtilsTheadPool.runThead(() -> {
            // The manager ID is sent as the UserID, so the fetched user is the person who handles
            // the request, not the requester.
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "GetUserBaseInfo"}, new String[]{"ValidationToken", "UserID"}, new String[]{MyApplication.getUserToken(), leavesBean.getManagerID() + ""});
            ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();
            toolsObjectWithNet.getObjectFromNetGsonWithTest(getMyActivity(), url, OneTeacherInfo.class, layoutChangeWithNetHelper);
        });
    }

    /**
     * A reply counts as data only when it carries a user object.
     */
    @Override
    public boolean isHadData(OneTeacherInfo jsxDefaultBean2) {
        return jsxDefaultBean2.getUser() != null;
    }

    @Override
    public void testSuccess2(OneTeacherInfo result, String url, String tag, int curpage) {
        teacherInfo = result;
    }
}
