package com.bririrel.jsx.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zalrifen.utils.UtilsSPWriteRead;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.domains.JustForResultCode;
import cn.com.zalrifen.utils.fragments.BaseFragmentWithGetNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.CheckActivity2_UserDetails;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.R;
import com.bririrel.jsx.adapter.MainAttenAdapter;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.MainActivity5DomainFromWeb;
import com.bririrel.jsx.domain.MainRoster;
import com.bririrel.jsx.domain.Roster2CheckDetails;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.receiver.MenuForWebChangeReceiver;
import com.bririrel.jsx.receiver.NewAttenCheckBackReceiver;
import com.bririrel.jsx.receiver.ReadNewAttenReceiver;
import com.bririrel.jsx.tools.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

public class MainAttenFragment extends BaseFragmentWithGetNet implements NewAttenCheckBackReceiver.OnNewAttenCheckBackListener, ReadNewAttenReceiver.OnReadNewAttenListener, MenuForWebChangeReceiver.OnMenuForWebChangeListener {
    @BindView(R.id.xlv_v_layout)
    XListView xlvVLayout;
    private ArrayList<MainRoster> newMainRosters = new ArrayList<>();
    ArrayList<MainRoster> mainRosters = new ArrayList<>();
    Unbinder unbinder;
    private MainAttenAdapter mainAttenAdapter;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_v_xlistview, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setOnClick() {
        xlvVLayout.setPullLoadEnable(false);
        xlvVLayout.setPullRefreshEnable(false);
        xlvVLayout.setOnItemClickListener((parent, view, position, id) -> {
            Object item = xlvVLayout.getAdapter().getItem(position);
            if (item == null) return;
            if (item instanceof MainRoster) {
                MainRoster mainRoster = (MainRoster) item;
                CheckUser2 checkUser2 = MyApplication.checkUser2();
                if (!checkUser2.isCanUse()) return;
                User2 user2 = checkUser2.getUser2();
                if (!user2.isNotBelongSchools()) {
                    UtilsSPWriteRead.wirteInfoToSP(getMyActivity(), user2.getCurUserSchool().getUserSchool().getROSTERCHECK(), mainRoster.getRosterID() + "", mainRoster.getICCardCheck().getICCardCheckID(), UtilsSPWriteRead.TYPE_SP_WRITE.INT);
                }
                if (mainRoster.getICCardCheck().isNew()) {
                    mainRoster.getICCardCheck().setNew(false);
                    Intent mIntent = new Intent(ReadNewAttenReceiver.class.getCanonicalName());
                    Tools.sendMyBroadCastReceiver(getMyActivity(), mIntent);
                    attenRead(mainRoster);
                }
                if (mainRoster.isMine()) {
                    Intent intent = new Intent(getMyActivity(), CheckActivity2_UserDetails.class);
                    intent.putExtra("title", mainRoster.getName());
                    intent.putExtra("reportTime", mainRoster.getICCardCheck().getCreationDate().split(" ")[0]);
                    Roster2CheckDetails roster2CheckDetails = new Roster2CheckDetails(mainRoster.getRosterID(), mainRoster.getSchool().getUserID(), mainRoster.getName(), mainRoster.getSchool().getDisplayName(), mainRoster.getHeadURL());
                    intent.putExtra("Roster2CheckDetails", roster2CheckDetails);
                    startActivity(intent);
                }
            }
        });
    }

    private void attenRead(MainRoster mainRoster) {
        for (MainRoster mRoster : newMainRosters) {
            if (mRoster.getICCardCheck().getICCardCheckID() == mainRoster.getICCardCheck().getICCardCheckID()) {
                newMainRosters.remove(mRoster);
                break;
            }
        }
        if (newMainRosters.size() == 0) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null && parentFragment instanceof MainMsgFragment)
                ((MainMsgFragment) parentFragment).readAllAttens();
        }
    }

    @Override
    public void initValues() {
        super.initValues();
        fragmentRegisterReceriver(new NewAttenCheckBackReceiver(this));
        fragmentRegisterReceriver(new ReadNewAttenReceiver(this));
        fragmentRegisterReceriver(new MenuForWebChangeReceiver(this));
    }

    private void judgeIsNew(ArrayList<MainRoster> mainRosters) {
        newMainRosters.clear();
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) return;
        User2 user2 = checkUser2.getUser2();
        if (user2.isNotBelongSchools()) return;
        for (int i = 0; i < mainRosters.size(); i++) {
            MainRoster roster = mainRosters.get(i);
            if (roster == null) continue;
            int preCkId = (int) UtilsSPWriteRead.readInfoFromSP(getMyActivity(), user2.getCurUserSchool().getUserSchool().getROSTERCHECK(), roster.getRosterID() + "", UtilsSPWriteRead.TYPE_SP_WRITE.INT);
            roster.getICCardCheck().setNew(roster.getICCardCheck().getICCardCheckID() > preCkId);
            if (roster.getICCardCheck().isNew()) {
                newMainRosters.add(roster);
            }
        }
    }

    private void init_Attendance() {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (checkUser2.isCanUse() && !checkUser2.getUser2().isNotBelongSchools()) {
            User2 user2 = checkUser2.getUser2();
            MainActivity5DomainFromWeb mainActivity5DomainFromWeb = user2.getCurUserSchool().getMainActivity5DomainFromWeb();
            MainActivity5DomainFromWeb mainActivity5DomainFromWebManger = user2.getCurUserSchool().getMainActivity5DomainFromWebManger();
            String todayStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            mainRosters.clear();
            if (mainActivity5DomainFromWeb != null) {
                ArrayList<MainRoster> rosters = mainActivity5DomainFromWeb.getRosters();
                for (int j = 0; j < rosters.size(); j++) {
                    MainRoster mainRoster = rosters.get(j);
                    if (mainRoster.getICCardCheck() != null) {
                        String creationDate = mainRoster.getICCardCheck().getCreationDate();
                        if (creationDate == null)
                            continue;
                        if (creationDate.startsWith(todayStr)) {
                            mainRoster.setMine(true);
                            mainRosters.add(mainRoster);
                        }
                    }
                }
            }
            if (mainActivity5DomainFromWebManger != null) {
                HashSet<Integer> rosterIDSet = user2.getCurUserSchool().getUserSchool().getRosterIDSet();
                ArrayList<MainRoster> rostersManager = mainActivity5DomainFromWebManger.getRosters();
                for (MainRoster mainRoster : rostersManager) {
                    if (mainRoster.getICCardCheck() != null) {
                        String creationDate = mainRoster.getICCardCheck().getCreationDate();
                        if (creationDate == null)
                            continue;
                        if (creationDate.startsWith(todayStr)) {
                            mainRoster.setMine(rosterIDSet.contains(mainRoster.getRosterID()));
                            if (!isHadContain(mainRoster))
                                mainRosters.add(mainRoster);
                        }
                    }
                }
            }
            judgeIsNew(mainRosters);
            layoutChangeWithNetHelper.testSuccessWithOutNet();
        }
    }

    private boolean isHadContain(MainRoster mainRoster) {
        for (MainRoster roster : mainRosters) {
            if (roster.getICCardCheck().getICCardCheckID() == mainRoster.getICCardCheck().getICCardCheckID())
                return true;
        }
        return false;
    }

    @Override
    public boolean isHadData(JustForResultCode resultCode) {
        return mainRosters.size() != 0;
    }

    @Override
    public void getDataFromNetSuccess2InitView() {
        if (mainAttenAdapter == null) {
            mainAttenAdapter = new MainAttenAdapter(getMyActivity());
            xlvVLayout.setAdapter(mainAttenAdapter);
        }
        if (mainRosters.size() != 0) {
            xlvVLayout.setBackgroundColor(Color.WHITE);
            updateListView(mainAttenAdapter, mainRosters, getMyActivity());
        }
    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr download) {
        if (mainAttenAdapter != null && mainRosters.size() != 0) {
            xlvVLayout.setBackgroundColor(Color.WHITE);
            updateListView(mainAttenAdapter, mainRosters, getMyActivity());
        }
    }

    @Override
    protected void getDataFromNet() {
        super.getDataFromNet();
        init_Attendance();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void newAttenBackNeedUpData() {
        init_Attendance();
    }

    @Override
    public void readOneAtten() {
        init_Attendance();
    }


    @Override
    public void menuMayChange() {
        init_Attendance();
    }

    @Override
    public void findID() {

    }

    @Override
    public void testSuccess2(JustForResultCode resultCode, String msg, String filePath, int serverVersion) {

    }
}
