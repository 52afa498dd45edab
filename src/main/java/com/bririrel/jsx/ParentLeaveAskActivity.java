/*
 * Lets a parent file a leave request for one of the current school's students with a chosen
 * teacher over a date range. initViewValuse checks the user, sets both dates to today and selects
 * the first student. Selecting a student triggers a background fetch of that student's teachers,
 * which is cached per roster ID in teacherInfoMap, and the first teacher is then selected. Date
 * and teacher state changes are applied on the UI thread through runOnUiThread. On submit, a
 * worker thread builds a LeaveV2 request URL from the current student, teacher, dates, type and
 * free text, and on a 200 result it broadcasts to AslLeaveHadDoReceiver and closes the screen.
 */
package com.bririrel.jsx;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.UtilsTime;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.domains.JustForResultCode;
import cn.com.zalrifen.utils.enums.TypePickView;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.interfaces.OnPopMenuClickListener;
import cn.com.zalrifen.utils.services.ShowPopMenu_ListView;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.RosterPerson;
import com.bririrel.jsx.domain.TeacherInfo;
import com.bririrel.jsx.receiver.AslLeaveHadDoReceiver;
import com.bririrel.jsx.server.AutoColorURLSpan;
import com.bririrel.jsx.tools.Tools;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ParentLeaveAskActivity extends BaseActivity {
    /**
     * Down-arrow icon shared by the student, teacher and date fields; it is shown on the student
     * and teacher fields only when there is more than one choice.
     */
    private Drawable drawableArrow;


    @BindView(R.id.tv_leave_name_parentleaveask)
    TextView tvLeaveNameParentleaveask;
    /**
     * Selected student; null until changeCurRoster first runs, and uploadAskFor refuses to submit
     * while it is null.
     */
    private RosterPerson curRosterPerson;

    @BindView(R.id.tv_teacher_parentleaveask)
    TextView tvTeacherParentleaveask;

    @BindView(R.id.et_parentleaveask)
    EditText etParentleaveask;
    @BindView(R.id.tv_starttime_parentleaveask)
    TextView tvStarttimeParentleaveask;
    @BindView(R.id.tv_endtime_parentleaveask)
    TextView tvEndtimeParentleaveask;

    @BindView(R.id.rg_parentleaveask)
    RadioGroup rg_parentleaveask;

    @BindView(R.id.tv_1_parentleaveask)
    TextView tv_1_parentleaveask;
    @BindView(R.id.tv_2_parentleaveask)
    TextView tv_2_parentleaveask;

    /**
     * Moment the screen was initialised; it becomes the default for both dates and is passed to
     * every date picker.
     */
    private Date nowDate;
    private Date curStartDate;
    private Date curEndDate;

    /**
     * Opens the roster chooser and routes the picked person into changeCurRoster, which ignores
     * re-picking the current student; the dismiss callback does nothing.
     */
    private View.OnClickListener changeRosterClickListener = (v) -> Tools.showCurSchoolPersonRosterChoice(getMyActivity(), v,
            this::changeCurRoster,
            () -> {
            });

    /**
     * Only attached by changeTeacher when the cached list for the student has more than one
     * teacher.
     */
    private View.OnClickListener changeTeacherClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (curRosterPerson == null) return;

            int rosterID = curRosterPerson.getRosterID();
            // No cache entry means the fetch has not finished or failed, so the tap does nothing.
            if (!teacherInfoMap.containsKey(rosterID)) return;
            TeacherInfo teacherInfo = teacherInfoMap.get(rosterID);
            if (teacherInfo != null) {
                ShowPopMenu_ListView showPopMenu_listView = new ShowPopMenu_ListView();
                // Picking a row goes through uploadTeacherInfo, which only redraws when the user
                // ID differs from the current teacher.
                showPopMenu_listView.setOnPopMenuClickListener((OnPopMenuClickListener<TeacherInfo.DatasBean>) (T, position, anchor)
                        -> uploadTeacherInfo(T));
                showPopMenu_listView.showPop(getMyActivity(), v, teacherInfo.getDatas(), "选择老师", false);
            } else {
                // Reached only for a key mapped to a null value, in which case the list is
                // requested again.
                getCurUserGroupTeacher(curRosterPerson);
            }
        }
    };
    /**
     * Selected teacher; cleared on each student change so the first teacher of the new student is
     * always accepted.
     */
    private TeacherInfo.DatasBean teacherDatasBean;

    @Override
    public void setOnclick() {
        // Both pickers open at the field's current date and feed the picked date back through the
        // setters, which keep start and end ordered.
        tvStarttimeParentleaveask.setOnClickListener((v) -> UtilsTime.showTimeSelectPicker(getMyActivity(),
                TypePickView.YEAR_MONTH_DAY, null, nowDate,
                "yyyy-MM-dd", curStartDate, (date, dateText) -> setStartTimeText(date)));

        tvEndtimeParentleaveask.setOnClickListener((v) -> UtilsTime.showTimeSelectPicker(getMyActivity(),
                TypePickView.YEAR_MONTH_DAY, null, nowDate,
                "yyyy-MM-dd", curEndDate, (date, dateText) -> setEndTimeText(date)));
    }

    @OnClick({R.id.btn_upload_paretleaveask})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_upload_paretleaveask) {
            upload();
        }
    }

    /**
     * Starting at 0 makes the first tap always pass the check, because the current time is far
     * more than 5000 ms past the epoch.
     */
    private long startClickTime = 0;

    // Ignores repeated taps within 5 seconds of the previous one
    private void upload() {

        long nowClickTime = System.currentTimeMillis();
        if (nowClickTime - startClickTime > 5 * 1000) {
            uploadAskFor();
        }

        // Updated on every tap, including ignored ones, so steady tapping keeps the lock: taps at
        // 0 s, 3 s and 7 s send only once, since 7 − 3 = 4 s is still under the limit.
        startClickTime = nowClickTime;
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void initViewValuse() {
        super.initViewValuse();
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        // A user that cannot be used closes the screen before any views are filled.
        if (!checkUser2.isCanUse()) {
            finishByUI();
            return;
        }

        drawableArrow = getResources().getDrawable(R.drawable.arrow_down_black);
        int pxSize = UtilsPic.Dp2Px(getMyActivity(), 20.0F);
        // setCompoundDrawables draws using the drawable's bounds, so a 20dp square has to be set
        // here or the arrow would not have a usable size.
        drawableArrow.setBounds(0, 0, pxSize, pxSize);

        nowDate = new Date();
        setStartTimeText(nowDate);
        // The start setter runs first while curEndDate is still null, so only the end setter
        // computes the day count, giving 1 day for today to today.
        setEndTimeText(nowDate);
        tvStarttimeParentleaveask.setCompoundDrawables(null, null, drawableArrow, null);
        tvEndtimeParentleaveask.setCompoundDrawables(null, null, drawableArrow, null);

        ArrayList<RosterPerson> rosterPeople = checkUser2.getUser2().getCurSchoolRosters(Tools.ChoiceType.person);
        // With no students the message is posted under code 2 and the screen closes, so
        // changeCurRoster never sees an empty list.
        if (rosterPeople.size() == 0) {
            EMessage.obtain(parentHandler, 2, "当前账户下没有学生可用");
            finishByUI();
            return;
        }
        // The student field becomes tappable only when there is a real choice; with a single
        // student the arrow and listeners are cleared.
        if (rosterPeople.size() > 1) {
            tvLeaveNameParentleaveask.setCompoundDrawables(null, null, drawableArrow, null);
            tvLeaveNameParentleaveask.setOnClickListener(changeRosterClickListener);
            tv_1_parentleaveask.setOnClickListener(changeRosterClickListener);
        } else {
            tvLeaveNameParentleaveask.setCompoundDrawables(null, null, null, null);
            tvLeaveNameParentleaveask.setOnClickListener(null);
            tv_1_parentleaveask.setOnClickListener(null);
        }

        changeCurRoster(rosterPeople.get(0));
    }

    /**
     * These formatters are used only inside runOnUiThread blocks; "EEE" adds the short weekday
     * name for the default locale, giving text like "yyyy-MM-dd(weekday)".
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateFormat1 = new SimpleDateFormat("EEE");

    private void setStartTimeText(Date date) {
        runOnUiThread(() -> {
            curStartDate = date;
            // The end field is always re-rendered because its day count depends on the start; an
            // end earlier than the new start is pulled forward to the start.
            if (curEndDate != null) {
                if (curEndDate.getTime() < curStartDate.getTime()) {
                    setEndTimeText(curStartDate);
                } else {
                    setEndTimeText(curEndDate);
                }
            }
            String text = String.format("%s(%s)", dateFormat.format(curStartDate), dateFormat1.format(curStartDate));
            tvStarttimeParentleaveask.setText(text);

        });
    }

    /**
     * Stores the end date, keeps it at or after the start, and renders the end date followed by
     * the inclusive number of days.
     */
    private void setEndTimeText(Date date) {
        runOnUiThread(() -> {
            curEndDate = date;
            if (curStartDate != null) {
                // An end before the start moves the start to the same day; the start setter then
                // calls back here with equal dates, so the recursion stops after one round.
                if (date.getTime() < curStartDate.getTime()) {
                    setStartTimeText(curEndDate);
                }
            }

            // getDiffDays counts boundaries between the dates, so 1 is added below to count both
            // ends: the same day gives 0 + 1 = 1 and consecutive days give 2.
            int dayCounts = UtilsTime.getDiffDays(curStartDate, curEndDate);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(dateFormat.format(curEndDate))
                    .append("(")
                    .append(dateFormat1.format(curEndDate))
                    .append(") 共");

            SpannableStringBuilder back = new SpannableStringBuilder(""
                    + (dayCounts + 1));
            // Only the number is coloured; the surrounding text keeps the view's own colour.
            back.setSpan(new ForegroundColorSpan(getResources()
                            .getColor(R.color.button)), 0,
                    back.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(back).append("天");

            tvEndtimeParentleaveask.setText(spannableStringBuilder);
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_parentleaveask);
        ButterKnife.bind(this);
    }

    @Override
    public void childResume() {

    }


    /**
     * Teacher lists cached by student roster ID. Entries are added only after a successful
     * non-empty fetch, so failures are retried on the next selection.
     */
    private Map<Integer, TeacherInfo> teacherInfoMap = new HashMap<>();

    private void changeCurRoster(RosterPerson roster) {
        // Choosing the student already shown is a no-op, which avoids a refetch and keeps the
        // teacher selection.
        if (curRosterPerson != null && curRosterPerson.getRosterID() == roster.getRosterID()) {
            return;
        }
        updataCurRoster(roster);
        teacherDatasBean = null;
        getCurUserGroupTeacher(roster);
    }

    private void updataCurRoster(RosterPerson roster) {
        runOnUiThread(() -> {
            curRosterPerson = roster;
            tvLeaveNameParentleaveask.setText(curRosterPerson.getName());
        });
    }

    /**
     * Serves cached teachers straight away; otherwise it fetches on the thread pool and posts code
     * 2, with the server message or a fixed text, when the response is missing, not 200 or has no
     * teachers.
     */
    private void getCurUserGroupTeacher(RosterPerson roster) {
        if (!teacherInfoMap.containsKey(roster.getRosterID())) {
            UtilsTheadPool.runThead(() -> {
                String curUserGroupUrl = Tools.getCurUserGroupListUrlByRoster(roster.getRosterID(), 1);
                ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();
                TeacherInfo teacherInfo = toolsObjectWithNet
                        .getObjectFromNetGson(getMyActivity(), curUserGroupUrl, TeacherInfo.class);
                // Code 1 is posted after every request, whether it succeeded or failed, before the
                // result is checked.
                EMessage.obtain(parentHandler, 1);
                if (teacherInfo == null) {
                    EMessage.obtain(parentHandler, 2);
                    return;
                } else if (teacherInfo.getResultCode(getMyActivity()) != 200) {
                    EMessage.obtain(parentHandler, 2, teacherInfo.getMessage());
                    return;
                }

                if (teacherInfo.getDatas().size() == 0) {
                    EMessage.obtain(parentHandler, 2, "没有可以请假的老师");
                    return;
                }

                changeTeacher(roster, teacherInfo);
            });
        } else {
            changeTeacher(roster, teacherInfoMap.get(roster.getRosterID()));
        }
    }

    /**
     * Can run on the worker thread: the view changes are posted to the UI thread, but the cache
     * write and the selection of the first teacher happen on the calling thread.
     */
    private void changeTeacher(RosterPerson roster, TeacherInfo teacherInfo) {
        runOnUiThread(() -> {
            if (teacherInfo.getDatas().size() > 1) {
                tvTeacherParentleaveask.setCompoundDrawables(null, null, drawableArrow, null);
                tvTeacherParentleaveask.setOnClickListener(changeTeacherClickListener);
                tv_2_parentleaveask.setOnClickListener(changeTeacherClickListener);
            } else {
                tvTeacherParentleaveask.setCompoundDrawables(null, null, null, null);
                tvTeacherParentleaveask.setOnClickListener(null);
                tv_2_parentleaveask.setOnClickListener(null);
            }
        });
        teacherInfoMap.put(roster.getRosterID(), teacherInfo);
        // The first teacher in the list becomes the default choice.
        uploadTeacherInfo(teacherInfo.getDatas().get(0));
    }

    private void uploadTeacherInfo(TeacherInfo.DatasBean teacher) {
        runOnUiThread(() -> {
            // Redraws only when no teacher is set or the user ID changes, so reselecting the same
            // teacher leaves the view untouched.
            if (teacherDatasBean == null || teacher.getUserID() != teacherDatasBean.getUserID()) {
                teacherDatasBean = teacher;
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

                spannableStringBuilder.append(teacherDatasBean.getName());
                if (!TextUtils.isEmpty(teacherDatasBean.getMobile())) {
                    spannableStringBuilder.append("(")
                            .append(teacherDatasBean.getMobile())
                            .append(")");

                    // Offsets cover the mobile number wrapped in parentheses
                    int endIndex = spannableStringBuilder.length();
                    // The text is name + "(" + mobile + ")". For a 2-character name and an
                    // 11-digit number the length is 15, so endIndex is 15 and startIndex is 15 −
                    // 11 − 1 = 3, the first digit.
                    int startIndex = endIndex - teacherDatasBean.getMobile().length() - 1;
                    int teacherPhoneColor = getResources()
                            .getColor(R.color.button);
                    // One position earlier, at the "(", so the colour also covers both
                    // parentheses: 2 to 15 in the example.
                    int i1 = startIndex - 1;
                    spannableStringBuilder
                            .setSpan(
                                    new ForegroundColorSpan(
                                            teacherPhoneColor), i1,
                                    endIndex,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Underline and dial link cover only the digits, 3 to 14 in the example, which
                    // leaves the closing ")" out.
                    spannableStringBuilder
                            .setSpan(new UnderlineSpan(),
                                    startIndex,
                                    endIndex - 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder
                            .setSpan(
                                    new AutoColorURLSpan(getMyActivity(),
                                            "tel:"
                                                    + teacherDatasBean
                                                    .getMobile()),
                                    startIndex, endIndex - 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Without LinkMovementMethod the tel: span would be drawn but taps on it would
                    // not reach it.
                    tvTeacherParentleaveask
                            .setMovementMethod(LinkMovementMethod.getInstance());
                }
                tvTeacherParentleaveask.setText(spannableStringBuilder);
            }
        });
    }

    /**
     * Runs entirely on the thread pool. It checks that a student and a teacher are chosen, sends
     * one request and reports the outcome through parentHandler.
     */
    private void uploadAskFor() {
        UtilsTheadPool.runThead(() -> {
            if (curRosterPerson == null) {
                EMessage.obtain(parentHandler, 2, "请选择学生");
                return;
            }
            if (teacherDatasBean == null) {
                EMessage.obtain(parentHandler, 2, "请选择老师");
                return;
            }

            // Type 2 unless the rb_shijia_parentleaveask button is checked, in which case it is 1.
            int typeId = 2;

            int checkedRadioButtonId = rg_parentleaveask.getCheckedRadioButtonId();
            if (checkedRadioButtonId == R.id.rb_shijia_parentleaveask) {
                typeId = 1;
            }

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Start is sent as the first second of its day and end as the last second of its own
            // day, so both whole days are covered.
            String startTimeStr = simpleDateFormat.format(curStartDate) + " 00:00:00";
            String endTimeStr = simpleDateFormat.format(curEndDate) + " 23:59:59";
            String uploadUrl = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                    new String[]{"ICApi", "Client", "LeaveV2"},
                    new String[]{"ValidationToken", "TypeID", "RosterID", "ManagerID", "ManagerName", "BeginTime", "EndTime"},
                    new String[]{MyApplication.getUserToken(), typeId + "", curRosterPerson.getRosterID() + "",
                            teacherDatasBean.getUserID() + "", teacherDatasBean.getName(), startTimeStr, endTimeStr});

            StringBuilder stringBuilder = new StringBuilder(uploadUrl);
            String requestInfo = etParentleaveask.getText().toString().trim();
            // The free-text reason is URL-encoded here and appended after the URL that completeUrl
            // built from the fixed parameters.
            stringBuilder.append("&RequestInfo=")
                    .append(URLEncoder.encode(requestInfo));
            // Code 0 is posted before the request and code 1 after it, bracketing the network
            // call.
            EMessage.obtain(parentHandler, 0);
            ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();
            JustForResultCode forResultCode = toolsObjectWithNet.getObjectFromNetGson_JustForResultCode(getMyActivity(), stringBuilder.toString());
            EMessage.obtain(parentHandler, 1);
            if (forResultCode == null) {
                EMessage.obtain(parentHandler, 2);
                return;
            }

            // Any parsed response posts its message under code 2 with the extra value 10, whether
            // or not it succeeded.
            EMessage.obtain(parentHandler, 2, 10, forResultCode.getMessage());
            if (forResultCode.getResultCode(getMyActivity()) == 200) {
                // Only a 200 result notifies AslLeaveHadDoReceiver and closes the screen; other
                // codes keep the form open so the user can resend.
                Tools.sendMyBroadCastReceiver(getMyActivity(), AslLeaveHadDoReceiver.class);
                finishByUI();
            }
        });
    }
}
