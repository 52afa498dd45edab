/*
 * Shows one pickup check-in record with its photo and lets the user agree to or refuse it, sending
 * the choice to the server and handing the server's reply back to the caller. initView loads the
 * record and the reporting user from saved state or the intent, then decides whether this user may
 * answer. findID and setOnclick read that decision and the record to set up the buttons. A
 * successful answer is stored in a field that finish() turns into a HADDOIT result.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.domain.AttendancePickUp;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.OneAttendancePickUp;
import com.bririrel.jsx.domain.Report_user;
import com.bririrel.jsx.domain.RosterPerson;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.domain.UserSchool;

import helper.ImageLoader;

public class AttendancePickUpCheck extends BaseActivity {


    private SimpleDraweeView iv_pickupcheck;
    private Button btn_pass_pickupcheck;
    private Button btn_refuse_pickupcheck;
    /**
     * The record being shown. It comes from saved state or the intent under its simple class name.
     */
    AttendancePickUp attendancePickUp;
    /**
     * Stays null until the server accepts an answer; finish() returns a result only when it is
     * set.
     */
    OneAttendancePickUp oneAttendancePickUp;
    private LinearLayout ll_answer_pickupcheck;
    private Report_user report_user;
    /**
     * Computed in initView; findID reads it to show or hide the answer buttons.
     */
    private boolean isNeedMineCheck = false;
    /**
     * 带确认返回码
     */
    public static final int HADDOIT = 100;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pickupcheck);
        // Saved state is preferred over the intent. The keys are simple class names, the same ones
        // onMySaveInstanceState writes.
        if (savedInstanceState != null) {
            attendancePickUp = (AttendancePickUp) savedInstanceState.getSerializable(AttendancePickUp.class.getSimpleName());
            report_user = (Report_user) savedInstanceState.getSerializable(Report_user.class.getSimpleName());
        } else {
            attendancePickUp = (AttendancePickUp) getIntent().getSerializableExtra(AttendancePickUp.class.getSimpleName());
            report_user = (Report_user) getIntent().getSerializableExtra(Report_user.class.getSimpleName());
        }
        // Without a record there is nothing to show. finish() does not return from this method, so
        // isMineCheck below still runs.
        if (attendancePickUp == null) {
            finish();
        }
        isNeedMineCheck = isMineCheck();

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
        // Only non-null values are stored, so a restore finds exactly what was present.
        if (attendancePickUp != null) {
            outState.putSerializable(AttendancePickUp.class.getSimpleName(), attendancePickUp);
        }
        if (report_user != null) {
            outState.putSerializable(Report_user.class.getSimpleName(), report_user);
        }
    }

    @Override
    public void childResume() {


    }

    @Override
    public void finish() {
        // Only after a successful answer does the caller get result code HADDOIT, with the
        // server's pickup under the AttendancePickUp key; otherwise no result is set here.
        if (oneAttendancePickUp != null) {
            Intent data = new Intent();
            data.putExtra(AttendancePickUp.class.getSimpleName(), oneAttendancePickUp.getPickup());
            setResult(HADDOIT, data);
        }
        super.finish();

    }

    /**
     * 判断是否是自己确认的报到
     *
     * @return true
     */
    private boolean isMineCheck() {
        // Returns false if the current user is unusable or belongs to no school. Otherwise it
        // returns true on the first roster, in any school, whose rosterID equals the reporting
        // user's. Example: schools with rosters {3, 5} and {7}, and a report rosterID of 7, gives
        // true in the second school.
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse() || checkUser2.getUser2().isNotBelongSchools()) {
            return false;
        }
        User2 user2 = checkUser2.getUser2();
        //遍历所有学校
        for (int i = 0; i < user2.getSchools().size(); i++) {
            //判断报到确认学生的rosterID是否包括在列表中，只要其中一个匹配就可以
            for (RosterPerson rosterPerson : ((UserSchool) user2.getSchools().get(i)).getRosters()) {
                if (rosterPerson.getRosterID() == report_user.getRosterID()) {
                    return true;
                }

            }

        }
        return false;
    }

    @Override
    public void findID() {
        iv_pickupcheck = (SimpleDraweeView) findViewById(R.id.iv_pickupcheck);
        btn_pass_pickupcheck = (Button) findViewById(R.id.btn_pass_pickupcheck);
        btn_refuse_pickupcheck = (Button) findViewById(R.id.btn_refuse_pickupcheck);

        ll_answer_pickupcheck = (LinearLayout) findViewById(R.id.ll_answer_pickupcheck);

        ll_answer_pickupcheck.setVisibility(isNeedMineCheck ? View.VISIBLE : View.GONE);


    }

    @Override
    public void setOnclick() {
        // The same URL is passed as both the large and the small image array for the pager.
        iv_pickupcheck.setOnClickListener(v -> {
            Intent intent = new Intent(AttendancePickUpCheck.this, ProImagePagerActivity.class);
            intent.putExtra("urls_big", new String[]{attendancePickUp.getImageURL()});
            intent.putExtra("urls_small", new String[]{attendancePickUp.getImageURL()});
            startActivity(intent);
        });
        // The constructor arguments 1 and 2 are sent as FeedbackStatus: 1 agrees, 2 refuses.
        btn_pass_pickupcheck.setOnClickListener(new OnMyClick(1));
        btn_refuse_pickupcheck.setOnClickListener(new OnMyClick(2));

        ImageLoader.loadImage_Pic_net(iv_pickupcheck, attendancePickUp.getImageURL());
        // A status of 1 disables the agree button and hides refuse; a status of 2 does the
        // reverse; any other value leaves both buttons active.
        switch (attendancePickUp.getFeedbackStatus()) {
            case 1:
                btn_pass_pickupcheck.setText("已同意");
                btn_pass_pickupcheck.setEnabled(false);
                btn_refuse_pickupcheck.setVisibility(View.GONE);
                break;
            case 2:
                btn_refuse_pickupcheck.setText("已拒绝");
                btn_refuse_pickupcheck.setEnabled(false);
                btn_pass_pickupcheck.setVisibility(View.GONE);
                break;

        }

    }

    private class OnMyClick implements View.OnClickListener {
        /**
         * The FeedbackStatus value this button sends, 1 or 2.
         */
        private int requesCode;

        public OnMyClick(int requesCode) {
            this.requesCode = requesCode;
        }

        @Override
        public void onClick(View v) {
            // Runs the request on a pool thread. Handler message 0 is sent before the request and
            // 1 after it; every exit path then sends 2, with the server message when there is one.
            UtilsTheadPool.runThead(() -> {
                //反馈状态：1=同意，2=拒绝
                String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"ICApi", "Client", "PickupFeedback"},
                        new String[]{"ValidationToken", "PickupID", "FeedbackStatus"},
                        new String[]{MyApplication.getUserToken(), attendancePickUp.getPickupID() + "", requesCode + ""});
                EMessage.obtain(parentHandler, 0);
                ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();
                OneAttendancePickUp oneAttendancePickUp = toolsObjectWithNet.getObjectFromNetGson(getMyActivity(), url, OneAttendancePickUp.class);
                EMessage.obtain(parentHandler, 1);
                // A null reply or a non-200 code ends here and keeps the screen open. On success,
                // the reply is copied into the outer field (the local variable shadows it) before
                // finish(), so finish() can return it.
                if (oneAttendancePickUp == null) {
                    EMessage.obtain(parentHandler, 2);
                    return;
                }
                if (oneAttendancePickUp.getResultCode(AttendancePickUpCheck.this) != 200) {
                    EMessage.obtain(parentHandler, 2, oneAttendancePickUp.getMessage());
                    return;
                }
                EMessage.obtain(parentHandler, 2, oneAttendancePickUp.getMessage());
                AttendancePickUpCheck.this.oneAttendancePickUp = oneAttendancePickUp;
                finish();
            });
        }
    }
}
