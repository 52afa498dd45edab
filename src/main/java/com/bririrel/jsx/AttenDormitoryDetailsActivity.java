/*
 * Shows dormitory attendance for the current user's school through a chain of requests driven by
 * threadType. The chain fetches the dormitory count, then the check time range, and then the floor
 * list only when the school has more than 15 dormitories. Each request runs on a worker thread and
 * sets threadType before fetching, so isHadData and testSuccess2 read the reply as that stage's
 * type, and getDataFromNet repeats the current stage. Schools with at most 15 dormitories get one
 * AttenDormitoryFragment for the whole school. Larger schools get a floor Spinner whose choice,
 * routed through MyHandler, rebuilds a row of storey RadioButtons, each tied to its own fragment
 * in fl_all.
 */
package com.bririrel.jsx;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.WeakReferenceHandler;
import cn.com.zalrifen.utils.activity.BaseActivityWithGetNet;
import cn.com.zalrifen.utils.adapters.FragmentTabAdapter;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.domains.JustForResultCode;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.adapter.FloorsSpinnerAdapter;
import com.bririrel.jsx.domain.AttenDormitoryCheck;
import com.bririrel.jsx.domain.AttenDormitoryFloors;
import com.bririrel.jsx.domain.AttenDormitoryNum;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.DormitoryTime;
import com.bririrel.jsx.fragments.AttenDormitoryFragment;
import com.bririrel.jsx.tools.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AttenDormitoryDetailsActivity extends BaseActivityWithGetNet {
    /**
     * Message code for a floor choice. It must differ from INIT_LAYOUT, since MyHandler switches
     * on both.
     */
    private static final int _CHANGED = 1;

    @BindView(R.id.sp_year_bypost)
    Spinner sp_year_bypost;
    @BindView(R.id.hsl_msgpost)
    HorizontalScrollView hslMsgpost;
    @BindView(R.id.ll_main_bytime)
    LinearLayout ll_main_bytime;
    String curYear;

    protected MyHandler mHandler;
    protected static final int INIT_LAYOUT = 0x2;
    private int SchoolID;
    private String SchoolName;
    /**
     * True when the count reply is above 15, so 16 gives true and 15 gives false. It decides both
     * whether ll_main_bytime is shown and whether floors are fetched.
     */
    private boolean isDormitoryMore15;
    /**
     * The time range from the second request, handed unchanged to every fragment's arguments.
     */
    private DormitoryTime dormitoryTime;

    enum ThreadType {
        dormitoryTotalNum,
        dormitoryAndFloor,
        dormitoryTime
    }

    /**
     * Starts at the count stage, so the first getDataFromNet begins the chain.
     */
    private ThreadType threadType = ThreadType.dormitoryTotalNum;

    @Override
    public void childResume() {

    }

    @Override
    public void findID() {

    }

    @Override
    protected View initViewWithNet(Bundle savedInstanceState) {
        mHandler = new MyHandler(this);
        curYear = new SimpleDateFormat("yyyy").format(new Date());
        return View.inflate(this, R.layout.activity_bytime_getpost, null);
    }

    @Override
    public boolean isHadData(JustForResultCode jsxDefaultBean) {
        // For the count and time stages any non-null reply counts as data. For floors the reply is
        // cast and an empty list counts as no data.
        boolean hadData = false;
        switch (threadType){
            case dormitoryTotalNum:
            case dormitoryTime:
                hadData = jsxDefaultBean != null;
                break;
            case dormitoryAndFloor:
                hadData = ((AttenDormitoryFloors)jsxDefaultBean).getData().size() > 0;
                break;
        }
        return hadData;
    }

    @Override
    public void testSuccess2(JustForResultCode result, String url, String tag, int curpage) {
        switch (threadType){
            case dormitoryTotalNum:
                // The count decides the branch taken later, and the chain continues straight to
                // the time request.
                isDormitoryMore15 = ((AttenDormitoryNum)result).getDormCount() > 15;
                getNetCheckTime();
                break;
            case dormitoryTime:
                dormitoryTime = (DormitoryTime) result;
                // runOnUiThread keeps the visibility change on the main thread, whichever thread
                // delivers this callback.
                runOnUiThread(()->{
                    ll_main_bytime.setVisibility(isDormitoryMore15?View.VISIBLE:View.GONE);
                });
                if (isDormitoryMore15) {
                    getNetFloor();
                } else {
                    // Without floor selection the fragment gets -1 for both floor and storey IDs
                    // and replaces whatever fl_all holds.
                    Bundle mbundle = new Bundle();
                    mbundle.putParcelable(AttenDormitoryCheck.class.getSimpleName(), new AttenDormitoryCheck(SchoolID, -1, -1,SchoolName));
                    mbundle.putParcelable(DormitoryTime.class.getSimpleName(), dormitoryTime);
                    AttenDormitoryFragment fragment_upmsg_byaboutme = new AttenDormitoryFragment();
                    fragment_upmsg_byaboutme.setArguments(mbundle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_all, fragment_upmsg_byaboutme).commit();
                }
                break;
            case dormitoryAndFloor:
                AttenDormitoryFloors AttenDormitoryFloors1 = (AttenDormitoryFloors) result;
                // The floor list is posted to mHandler instead of building views here, so
                // initLayout runs from MyHandler's message handling.
                EMessage.obtain(mHandler, INIT_LAYOUT, AttenDormitoryFloors1.getData());
                break;
        }
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        ButterKnife.bind(this);
    }

    @Override
    protected boolean isNeed2GetFileServer() {
        return false;
    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServer) {

    }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();
        // Re-issues whichever request the chain last started, so a retry resumes at that stage
        // rather than from the count.
        switch (threadType){
            case dormitoryTime:
                getNetCheckTime();
                break;
            case dormitoryTotalNum:
                getNetTotalNum();
                break;
            case dormitoryAndFloor:
                getNetFloor();
                break;
        }
    }

    @Override
    public void initViewValuse() {
        super.initViewValuse();
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        // SchoolID and SchoolName stay 0 and null when the user is not usable. The three request
        // methods also return early in that case.
        if (checkUser2.isCanUse()) {
            SchoolID = checkUser2.getUser2().getCurUserSchool().getUserSchool().getSchoolID();
            SchoolName = checkUser2.getUser2().getCurUserSchool().getUserSchool().getDisplayName();
        }
    }

    @Override
    protected void setData(Object data) {
        super.setData(data);
        // data must be a Boolean, since unboxing null or another type throws. True scrolls the
        // storey row fully right and false fully left.
        if ((boolean)data) {
            hslMsgpost.fullScroll(View.FOCUS_RIGHT);
        } else {
            hslMsgpost.fullScroll(View.FOCUS_LEFT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending INIT_LAYOUT and _CHANGED messages so none of them reach views after
        // destruction.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }

    private void getNetTotalNum() {
        UtilsTheadPool.runThead(() -> {
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            if (!checkUser2.isCanUse()) return;
            // Set on the worker before the request so the reply is read as a count. The two
            // request methods below do the same for their own stages.
            threadType = ThreadType.dormitoryTotalNum;
            //获取信息
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "GetManagerDromCount"},
                    new String[]{"ValidationToken", "SchoolID"}, new String[]{checkUser2.getUser2().getProfile().getToken(), SchoolID + ""});
            ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();
            toolsObjectWithNet.getObjectFromNetGsonWithTest(getMyActivity(), url, AttenDormitoryNum.class, layoutChangeWithNetHelper);
        });
    }

    private void getNetFloor() {
        UtilsTheadPool.runThead(() -> {
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            if (!checkUser2.isCanUse()) return;
            threadType = ThreadType.dormitoryAndFloor;
            //获取信息
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "GetSchoolFloors"},
                    new String[]{"ValidationToken", "SchoolID"}, new String[]{checkUser2.getUser2().getProfile().getToken(), SchoolID + ""});
            ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();
            toolsObjectWithNet.getObjectFromNetGsonWithTest(getMyActivity(), url, AttenDormitoryFloors.class, layoutChangeWithNetHelper);
        });
    }

    private void getNetCheckTime() {
        UtilsTheadPool.runThead(() -> {
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            if (!checkUser2.isCanUse()) return;
            threadType = ThreadType.dormitoryTime;
            //获取信息
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "GetSchoolFloorTimeRange"},
                    new String[]{"ValidationToken", "SchoolID"}, new String[]{checkUser2.getUser2().getProfile().getToken(), SchoolID + ""});
            ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();
            toolsObjectWithNet.getObjectFromNetGsonWithTest(getMyActivity(), url, DormitoryTime.class, layoutChangeWithNetHelper);
        });
    }

    @Override
    public void setOnclick() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    /**
     * Needs at least one floor, because the last floor (index size - 1) is both preselected and
     * shown in the title; with three floors, index 2 is chosen. That floor is also posted as
     * _CHANGED directly, so its storeys are built without waiting for a selection callback.
     */
    private void initLayout(ArrayList<AttenDormitoryFloors.DataBean> data) {
        sp_year_bypost.setAdapter(new FloorsSpinnerAdapter(data, this));
        sp_year_bypost.setSelection(data.size() - 1, true);
        TextView tv_title_allactivity = (TextView) findViewById(R.id.tv_title_allactivity);
        runOnUiThread(() -> tv_title_allactivity.setText(data.get(data.size() - 1).getName()));
        sp_year_bypost.setPadding(0, 0, UtilsPic.Dp2Px(this, 10.0F), 0);
        sp_year_bypost.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Object itemAtPosition = parent.getAdapter().getItem(position);
                // Only DataBean items trigger a rebuild, and the rebuild is routed through the
                // handler as _CHANGED.
                if (itemAtPosition != null && itemAtPosition instanceof AttenDormitoryFloors.DataBean) {
                    AttenDormitoryFloors.DataBean dataBean = (AttenDormitoryFloors.DataBean) itemAtPosition;
                    EMessage.obtain(mHandler, _CHANGED, dataBean);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        AttenDormitoryFloors.DataBean dataBean = data.get(data.size() - 1);
        EMessage.obtain(mHandler, _CHANGED, dataBean);
    }

    /**
     * Rebuilds the storey row for one floor. It reuses the RadioGroup already inside hslMsgpost
     * after clearing its buttons, or adds a new one. It then empties fl_all and creates one
     * RadioButton and one fragment per storey.
     */
    private void initItems(AttenDormitoryFloors.DataBean dataBean) {

        RadioGroup rg = null;
        if (hslMsgpost.getChildCount() != 0) {
            rg = (RadioGroup) hslMsgpost.getChildAt(0);
            rg.removeAllViews();
        }

        int pleft = UtilsPic.Dp2Px(this, 20.0F);
        int ptop = UtilsPic.Dp2Px(this, 0.0F);

        RadioButton cur_rb_main_mail;
        if (rg == null) {
            rg = new RadioGroup(this);
            hslMsgpost.addView(rg);
        }

        FrameLayout fl_all = (FrameLayout) findViewById(R.id.fl_all);
        fl_all.removeAllViews();

        rg.setOrientation(LinearLayout.HORIZONTAL);

        List<AttenDormitoryFloors.DataBean.FloorStoriesBean> asList = dataBean.getFloorStories();
        ArrayList fragments = new ArrayList<>();
        for (int i = 0; i < asList.size(); i++) {
            cur_rb_main_mail = (RadioButton) View.inflate(this, R.layout.radiobutton_main_select, null);
            // The button ID equals the storey index and only index 0 starts checked, so the first
            // storey is the starting tab.
            cur_rb_main_mail.setId(i);
            cur_rb_main_mail.setText(String.format("%s", asList.get(i).getStoreyName()));
            cur_rb_main_mail.setPadding(pleft, ptop, pleft, ptop);
            cur_rb_main_mail.setChecked(i == 0);
            rg.addView(cur_rb_main_mail);

            Bundle mbundle = new Bundle();
            // Each fragment is keyed by school, this floor's ID and the storey's ID, and also gets
            // dormitoryTime.
            mbundle.putParcelable(AttenDormitoryCheck.class.getSimpleName(), new AttenDormitoryCheck(SchoolID, dataBean.getID(), asList.get(i).getStoreyID(),SchoolName));
            mbundle.putParcelable(DormitoryTime.class.getSimpleName(), dormitoryTime);
            AttenDormitoryFragment fragment_upmsg_byaboutme = new AttenDormitoryFragment();
            fragment_upmsg_byaboutme.setArguments(mbundle);
            fragments.add(fragment_upmsg_byaboutme);
        }
        EMessage.obtain(parentHandler, 0x7, false);
        // A floor with no storeys leaves the row and fl_all empty and sets up no tab adapter.
        if (fragments.size() != 0) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) hslMsgpost.getLayoutParams();
            linearParams.gravity = Gravity.CENTER;
            hslMsgpost.setLayoutParams(linearParams);
            Tools.setRadioButtonTextSizeByGroupWithOtherText(this,rg,"");
            // The adapter switches fragments in fl_all as radio buttons change. The listener
            // reapplies the text sizing after every change.
            FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, R.id.fl_all, rg, false);
            tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener(){
                @Override
                public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
                    super.OnRgsExtraCheckedChanged(radioGroup,checkedId,index);
                    Tools.setRadioButtonTextSizeByGroupWithOtherText(AttenDormitoryDetailsActivity.this,radioGroup,"");
                }
            });
        }

    }

    //弱引用的Handler
    private static class MyHandler extends WeakReferenceHandler<AttenDormitoryDetailsActivity> {
        public MyHandler(AttenDormitoryDetailsActivity reference) {
            super(reference);
        }

        @Override
        public void WeakReferenceHandleMessage(AttenDormitoryDetailsActivity reference, Message msg) {
            switch (msg.what) {
                case INIT_LAYOUT:
                    reference.initLayout((ArrayList<AttenDormitoryFloors.DataBean>) msg.obj);
                    break;
                case _CHANGED:
                    TextView tv_title_allactivity = (TextView) reference.findViewById(R.id.tv_title_allactivity);
                    AttenDormitoryFloors.DataBean dataBean = (AttenDormitoryFloors.DataBean) msg.obj;
                    reference.initItems(dataBean);
                    tv_title_allactivity.setText(dataBean.getName());
                    break;
            }
        }
    }
}
