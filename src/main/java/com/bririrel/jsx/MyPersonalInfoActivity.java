/*
 * Lets the signed-in user pick a teacher or manager roster entry of the current school, load that
 * person's birth date and gender, and save edits back. isCanStartThisActivity decides whether the
 * page may open at all. After the first window focus a roster chooser opens, and a choice stores
 * curRosterPerson and starts getRosterInfo on the thread pool. The response is shown by setData,
 * and addNewThis checks the edited views and posts the change. Both requests carry the user token
 * and curRosterPerson's RosterID, so curRosterPerson must be set before either runs, and prompts
 * and results reach the UI as EMessage posts to parentHandler.
 */
package com.bririrel.jsx;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.Utils;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.UtilsTime;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.domains.JustForResultCode;
import cn.com.zalrifen.utils.enums.TypePickView;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.OnePersonalInfo;
import com.bririrel.jsx.domain.RosterPerson;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.tools.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Typed with OnePersonalInfo, the response class fetched in getRosterInfo and checked by
 * isHadData.
 */
public class MyPersonalInfoActivity extends BaseActivityWithOutFitWindowsFalse<OnePersonalInfo> {

    @BindView(R.id.tv_curschool_personal)
    TextView tvCurschoolPersonal;
    @BindView(R.id.rb_sex_b_personal)
    RadioButton rbSexBPersonal;
    @BindView(R.id.rb_sex_g_personal)
    RadioButton rbSexGPersonal;

    @BindView(R.id.tv_brithday_baby)
    TextView tvBirthdayBaby;
    @BindView(R.id.tv_name_personal)
    TextView tvNamePersonal;

    /**
     * Root view built in initViewWithNet, kept so firstWindowFocusChangeDo can hand it to the
     * roster chooser.
     */
    private View inflate;

    //----------------------------数据储存-------------------------------------------------
    ArrayList<RosterPerson> rosterPeople = new ArrayList<>();
    /**
     * Roster entry picked in the chooser; it stays null until a pick is made, which both
     * firstWindowFocusChangeDo and updataPersonalInfo check.
     */
    private RosterPerson curRosterPerson;

    //----------------------------初始化------------------------------------------------------

    @Override
    protected View initViewWithNet(Bundle savedInstanceState) {
        return inflate = View.inflate(MyPersonalInfoActivity.this, R.layout.activity_mypersonalinfo, null);
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        // Binds the @BindView fields and the @OnClick handler after the base setup, so they are
        // set before setData or any click handler uses them.
        ButterKnife.bind(this);
    }

    @Override
    public void setOnclick() {

    }

    @Override
    public void onMySaveInstanceState(Bundle savedInstanceState) {

    }

    //----------------------------初始化------------------------------------------------------
    //----------------------------设置展示内容------------------------------------------------------

    @Override
    public boolean isCanStartThisActivity() {

        //检查登录
        CheckUser2 checkUser = MyApplication.checkUser2();
        // Without a usable login the page does not open.
        if (!checkUser.isCanUse()) {
            return false;
        }
        User2 user = checkUser.getUser2();

        //捞出教师和管理员
        for (RosterPerson roster : user.getCurUserSchool().getUserSchool().getRosters()) {
            if (user.isTeacherOrManager(roster.getRosterTypeID())) {
                rosterPeople.add(roster);
            }
        }
        // With no such entry the user gets a message and the page does not open; otherwise the
        // base class makes the final decision.
        if (rosterPeople.size() == 0) {
            EMessage.obtain(parentHandler, 2, "没有可以设置的人员");
            return false;
        }
        return super.isCanStartThisActivity();

    }

    @Override
    protected boolean isNeed2GetFileServer() {
        // No file server lookup is wanted, which is why upDataListByGetFileServerSuccess below
        // stays empty.
        return false;
    }


    @Override
    protected boolean isNeedLimitClick() {
        return true;
    }

    @Override
    protected void firstWindowFocusChangeDo() {
        super.firstWindowFocusChangeDo();
        // 弹出本校教师人员选择，未选择时关闭页面
        Tools.showCurSchoolTeacherRosterChoice(getMyActivity(), inflate, (rosterPerson -> {
            curRosterPerson = rosterPerson;
            getRosterInfo();
        }), () -> {
            if (curRosterPerson == null) {
                finishByUI();
            }
        });

    }

    private void getRosterInfo() {
        // Runs on the pool because the network call blocks; the parsed response goes to
        // layoutChangeWithNetHelper instead of being returned here.
        UtilsTheadPool.runThead(() -> {
            String url = UtilsCompleteNetUrl.completeUrl(
                    ConstHost.HOST_IP_WS, new String[]{"API", "GetRosterBirthDateAndGender"},
                    new String[]{"ValidationToken", "RosterID"},
                    new String[]{MyApplication.getUserToken(), curRosterPerson.getRosterID() + ""}
            );
            new ToolsObjectWithNet().getObjectFromNetGsonWithTest(MyPersonalInfoActivity.this, url, OnePersonalInfo.class, layoutChangeWithNetHelper);

        });
    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServerAddr) {

    }

    //----------------------------设置展示内容------------------------------------------------------
    //----------------------------数据请求和处理------------------------------------------------------
    // 检查是否可用
    @Override
    public boolean isHadData(OnePersonalInfo onePersonalInfo) {
        // A null response and a response with null Datas both count as having no data.
        return onePersonalInfo != null && onePersonalInfo.getDatas() != null;
    }

    //测试成功
    @Override
    public void testSuccess2(OnePersonalInfo onePersonalInfo, String tag, String msg, int testType) {
        EMessage.obtain(parentHandler, 7, onePersonalInfo);
    }

    //传递的数据存在时，被调用
    @Override
    protected void setData(Object data) {
        super.setData(data);
        OnePersonalInfo onePersonalInfo = (OnePersonalInfo) data;
        //检查登录
        CheckUser2 checkUser = MyApplication.checkUser2();
        // Returns before touching any view when the login is no longer usable.
        if (!checkUser.isCanUse()) {
            return;
        }
        User2 user = checkUser.getUser2();
        tvCurschoolPersonal.setText("学校 ：" + user.getCurUserSchool().getUserSchool().getDisplayName());
        // The name comes from the chosen roster entry, not from the response.
        tvNamePersonal.setText("姓名 ：" + curRosterPerson.getName());
        OnePersonalInfo.DatasBean datas = onePersonalInfo.getDatas();
        tvBirthdayBaby.setText(datas.getBirthDate());
        // Gender ID 1 checks rbSexBPersonal and 2 checks rbSexGPersonal, the same mapping
        // updataPersonalInfo sends back; any other value leaves both buttons as they were.
        if (datas.getGender() == 1) {
            rbSexBPersonal.setChecked(true);
        } else if (datas.getGender() == 2) {
            rbSexGPersonal.setChecked(true);
        }
    }

    //----------------------------数据请求和处理------------------------------------------------------
    //----------------------------改动后流程------------------------------------------------------

    @Override
    protected void addNewThis() {
        // Base handling runs first, then the edited fields are sent.
        super.addNewThis();
        //修改基本资料
        updataPersonalInfo();
    }

    //修改基本资料
    private void updataPersonalInfo() {
        // Nothing is sent until a roster person has been chosen.
        if (curRosterPerson == null) {
            return;
        }
        //依次判断直到完成状态
        UtilsTheadPool.runThead(() -> {
                    final String brithdayInit = tvBirthdayBaby.getText().toString().trim();
                    // Each failed check posts a message and stops, so no request goes out with a
                    // blank birthday or no gender.
                    if (TextUtils.isEmpty(brithdayInit)) {
                        EMessage.obtain(parentHandler, 2, "生日不能为空");
                        return;
                    }
                    // Maps the checked button to the GenderID sent: rbSexBPersonal gives 1 and
                    // rbSexGPersonal gives 2, matching setData.
                    int sex = 0;
                    if (rbSexBPersonal.isChecked()) {
                        sex = 1;
                    } else if (rbSexGPersonal.isChecked()) {
                        sex = 2;
                    } else {
                        EMessage.obtain(parentHandler, 2, "请选择一个性别");
                        return;
                    }

                    // The birthday text is sent as shown, in the yyyy-MM-dd form that
                    // choiceBirthday's picker writes.
                    String url = UtilsCompleteNetUrl.completeUrl(
                            ConstHost.HOST_IP_WS, new String[]{"API", "ChangeRosterInfo"},
                            new String[]{"ValidationToken", "RosterID", "GenderID", "BirthDate"},
                            new String[]{MyApplication.getUserToken(), curRosterPerson.getRosterID() + "", sex + "", brithdayInit}
                    );
                    // Messages 0 and 1 bracket the blocking request and are posted on every path,
                    // before any result is checked.
                    EMessage.obtain(parentHandler, 0);
                    JustForResultCode justForResultCode = new ToolsObjectWithNet().getObjectFromNetGson_JustForResultCode(getMyActivity(), url);
                    EMessage.obtain(parentHandler, 1);
                    // A null result posts message 2 with no text and keeps the page open.
                    if (justForResultCode == null) {
                        EMessage.obtain(parentHandler, 2);
                        return;
                    }
                    int resultCode = justForResultCode.getResultCode(this);
                    // Any code other than 200 shows the server message and keeps the page open for
                    // another try; 200 shows the message and closes the page.
                    if (resultCode != 200) {
                        EMessage.obtain(parentHandler, 2, justForResultCode.getMessage());
                        return;
                    } else {
                        EMessage.obtain(parentHandler, 2, justForResultCode.getMessage());
                        finishByUI();
                    }
                }
        );
    }
    //    点击事件
    @OnClick({R.id.tv_name_personal, R.id.ll_birthday_baby})
    public void onViewClicked(View view) {
        // Only ll_birthday_baby has a branch, so clicks on tv_name_personal match no case.
        switch (view.getId()) {
            case R.id.ll_birthday_baby:
                //选择生日
                choiceBirthday();
                break;
        }
    }

    private void choiceBirthday() {
        // The picker starts at the birthday currently shown, or at the current time when the text
        // is empty.
        String birthdayInit = tvBirthdayBaby.getText().toString().trim();
        Calendar calendar = Calendar.getInstance();
        if (Utils.isEmpty(birthdayInit)) {
            calendar.setTime(new Date());
        } else {
            // Parses the yyyy-MM-dd text: a string a-b-c sets year a, month b-1 because Calendar
            // months start at 0, and day c, so a middle part of 03 becomes month index 2.
            String[] split = birthdayInit.split("-");
            calendar.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
        }
        // The formatted pick is written back through runOnUiThread, so the TextView changes on the
        // UI thread, where updataPersonalInfo later reads it.
        UtilsTime.showTimeSelectPicker(getMyActivity(),
                TypePickView.YEAR_MONTH_DAY, new Date(), null, "yyyy-MM-dd",
                calendar.getTime(), (date, birthday) -> {
                    runOnUiThread(() -> tvBirthdayBaby.setText(birthday));
                });

    }


    //----------------------------改动后流程------------------------------------------------------

}
