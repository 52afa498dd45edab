/*
 * Builds and handles the attendance menu. getItemValuse filters the bundle's menu items by the
 * current user's permissions and school settings, getMenuAdapter forwards the voice switch to
 * parentHandler, and OnItemClick opens the screen for each item. Most paths first read the shared
 * user from MyApplication.checkUser2() and stop when isCanUse() is false. The part-attendance and
 * location items look up IC-card or RFID rosters, and when there is more than one they show a
 * pop-up list so the user picks one before the detail activity starts. RFID rosters are downloaded
 * on a pool thread and cached on the current school, and the UI work is posted back with
 * runOnUiThread.
 */
package com.bririrel.jsx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsSPWriteRead;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.interfaces.OnPopMenuClickListener;
import cn.com.zalrifen.utils.services.ShowPopMenu_ListView;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.AttenDormitoryDetailsActivity;
import com.bririrel.jsx.BabyInfo;
import com.bririrel.jsx.CheckActivity2_Total;
import com.bririrel.jsx.CheckActivity2_UserDetails;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.RFLocaMenuActivity;
import com.bririrel.jsx.SchoolCarMapBaidu;
import com.bririrel.jsx.SelectClassForGetAttenMsgActivity;
import com.bririrel.jsx.adapter.MenuAdapter;
import com.bririrel.jsx.adapter.MenuAdapter_Atten;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.MainActivity5DomainFromWeb;
import com.bririrel.jsx.domain.MainRoster;
import com.bririrel.jsx.domain.MenuItem_Atten;
import com.bririrel.jsx.domain.Roster2CheckDetails;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.enums.MenuItemType_Atten;
import com.bririrel.jsx.interfaces.OnMyCheckChangeListener;
import com.bririrel.jsx.jsxrfloca.domain.RFIDRoster;
import com.bririrel.jsx.receiver.AttenVoiceOpenedReceiver;
import com.bririrel.jsx.tools.Tools;

import java.util.ArrayList;

public class MenuFragment_Atten extends MenuFragment<MenuItem_Atten> {

    @Override
    protected MenuAdapter getMenuAdapter() {
        MenuAdapter_Atten adapter = new MenuAdapter_Atten(getMyActivity());
        // The switch on a menu item changes no settings here; it only sends the new checked state
        // b to parentHandler as message 4.
        adapter.setOnCheckedChangeListener(new OnMyCheckChangeListener<MenuItem_Atten>() {
            @Override
            public void onCheckedChanged(boolean b, MenuItem_Atten item) {
                ELog.i("MenuFragment_Atten", "b=" + b);

                EMessage.obtain(parentHandler, 4, b);
            }
        });
        return adapter;
    }

    /**
     * Calls the base class's no-argument setImage first, then stops when no usable user is logged
     * in. The argument must be a Boolean: the cast below unboxes it, so any other type throws a
     * ClassCastException and null throws a NullPointerException.
     */
    @Override
    protected void setImage(Object ignore) {
        super.setImage();
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) return;
        boolean b = (boolean) ignore;

        // The key ends with the user ID, so each account that logs in on the device keeps its own
        // voice setting; for example, user 42 is stored under open_speak_key_42.
        UtilsSPWriteRead.wirteInfoToSP(getMyActivity(), "open_speak", "open_speak_key_" + checkUser2.getUser2().getProfile().getUserID(), b, UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN);
        // 更新当前用户的语音设置
        checkUser2.getUser2().setOpenAttenVoice(b);
        // 通知其他广播接收器
        Intent intent = new Intent(AttenVoiceOpenedReceiver.class.getCanonicalName());
        // The state is sent as a string, "1" when turned on and "2" when turned off, so receivers
        // must compare against these strings.
        intent.putExtra("openAttenVoice", b ? "1" : "2");
        Tools.sendMyBroadCastReceiver(getMyActivity(), intent);
    }

    /**
     * True only for the CollectStudentFace item, and only when the current school's
     * IsEnableSamplingFace flag equals 1; any other value, or no usable user, gives false.
     */
    private boolean isCanOpenCollectFace(MenuItemType_Atten myItem) {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) return false;

        User2 user2 = checkUser2.getUser2();
        if (myItem == MenuItemType_Atten.CollectStudentFace && user2.getCurUserSchool().getUserSchool().getIsEnableSamplingFace() == 1)
            return true;

        return false;
    }

    /**
     * Admits two items without the function-menu permission. AttenDormitory is admitted when the
     * school's web data exists, dorm checks are enabled and the user is a group manager in the
     * current school. LocaQuery is admitted when the user belongs to schools and RFID is on for
     * the current school. Everything else returns false.
     */
    private boolean isCanOpenLoca(MenuItemType_Atten myItem) {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) return false;

        User2 user2 = checkUser2.getUser2();
        MainActivity5DomainFromWeb md = user2.getCurUserSchool().getMainActivity5DomainFromWeb();
        if (md != null && md.getIsEnableDormCheck() &&
            myItem == MenuItemType_Atten.AttenDormitory &&
            user2.isUserGroupManagerInCurSchools()) {
            return true;
        }else if(!user2.isNotBelongSchools() &&
                   myItem == MenuItemType_Atten.LocaQuery && user2.getCurUserSchool().getUserSchool().isOpenRFID()) {
            return true;
        }

        return false;
    }

    /**
     * Returns, in bundle order, the items the current user may see. An item is a candidate if
     * either special check above or judgeFuncMenu on its menu tag allows it, and the rules below
     * can still drop it. The bundle must hold a list under MINE_3_DOMAINS, because a missing list
     * makes the loop throw.
     */
    @Override
    protected ArrayList<MenuItem_Atten> getItemValuse(Bundle bundle) {
        ArrayList<MenuItem_Atten> mine_2Domains = bundle.getParcelableArrayList("MINE_3_DOMAINS");
        ArrayList<MenuItem_Atten> menuItem_attens = new ArrayList<>();
        boolean flag;

        CheckUser2 checkUser2 = MyApplication.checkUser2();
        // No usable user gives an empty menu rather than null.
        if (!checkUser2.isCanUse()) return new ArrayList<>();
        User2 user2 = checkUser2.getUser2();

        for (MenuItem_Atten item: mine_2Domains){
            MenuItemType_Atten myItem = item.getMenuItemType_atten();
            if(isCanOpenCollectFace(myItem) || isCanOpenLoca(myItem) || user2.judgeFuncMenu(myItem.getMenuTag())) {
                flag = user2.isTeacherInCurSchool();
                // The voice-setting item is kept only for users who are teachers in the current
                // school.
                if (myItem == MenuItemType_Atten.AttenVoiceSetting && !flag) continue;
                // The bundle's items are changed in place: the voice item becomes a switch that
                // shows the user's current voice setting.
                if (myItem == MenuItemType_Atten.AttenVoice_open_loca) {
                    item.setSwitchButton(true);
                    item.setSwitchButtonChecked(user2.isOpenAttenVoice());
                }
                if (myItem == MenuItemType_Atten.PartAtten || myItem == MenuItemType_Atten.AllAtten) {
                    // Whole and partial attendance entries are dropped when the user has no
                    // attendance.
                    if (!user2.isHaveAtten()) continue;
                } else if (myItem == MenuItemType_Atten.SchoolCars) {
                    MainActivity5DomainFromWeb md = user2.getCurUserSchool().getMainActivity5DomainFromWeb();
                    // SchoolCars is dropped only when the web data is present and reports no
                    // school bus; when the web data is null the item stays.
                    if(md!=null && !md.isHasSchoolBus()) continue;
                }

                menuItem_attens.add(item);
            }
        }

        return menuItem_attens;
    }

    /**
     * 获取当前学校下IC卡考勤的学生信息
     */
    private ArrayList<MainRoster> getCurSchoolsMainRosters(MainActivity5DomainFromWeb mainActivity5DomainFromWeb){
        // Keeps, in list order, the rosters whose IC-card check is non-null. It returns an empty
        // list, not null, when the web data is missing.
        ArrayList<MainRoster> mainRosters = new ArrayList<>();
        if(mainActivity5DomainFromWeb==null) return mainRosters;

        MainRoster r;
        for(int i=0;i<mainActivity5DomainFromWeb.getRosters().size();i++){
            r = mainActivity5DomainFromWeb.getRosters().get(i);
            if(r.getICCardCheck()!=null)
                mainRosters.add(r);
        }

        return mainRosters;
    }

    /**
     * Shows the IC-card rosters in a pop-up list; tapping one opens CheckActivity2_UserDetails
     * with the same extras that OnItemClick builds for a single roster.
     */
    private void showMultipleRosterIDCardCheckMenu(View view, ArrayList<MainRoster> mainRosters){
        ShowPopMenu_ListView<MainRoster> showPopMenu_listView = new ShowPopMenu_ListView<>();
        showPopMenu_listView.setOnPopMenuClickListener((mainRoster, position, id) -> {
            Intent intent = new Intent(getMyActivity(), CheckActivity2_UserDetails.class);
            intent.putExtra("title", mainRoster.getName());
            // Only the text before the first space of the creation date is passed as reportTime; a
            // value with no space is passed whole.
            intent.putExtra("reportTime", mainRoster.getICCardCheck().getCreationDate().split(" ")[0]);
            intent.putExtra("Roster2CheckDetails", new Roster2CheckDetails(mainRoster.getRosterID(),
                    mainRoster.getSchool().getUserID(),
                    mainRoster.getName(),
                    mainRoster.getSchool().getDisplayName(),
                    mainRoster.getHeadURL()));
            startActivity(intent);
        });

        showPopMenu_listView.showPop(getMyActivity(), view, mainRosters, null, false);
    }

    /**
     * Maps each menu item to an activity. Items that set their own title keep it, and the rest get
     * the item's title at the end. PartAtten and LocaQuery can return early because they show a
     * choice or a message, or start the activity themselves.
     */
    @Override
    protected void OnItemClick(View view, MenuItem_Atten item) {
        Intent intent = null;
        CheckUser2 checkUser2 = MyApplication.checkUser2();

        switch (item.getMenuItemType_atten()){
            case SchoolCars:
                intent = new Intent(getMyActivity(), SchoolCarMapBaidu.class);
                intent.putExtra("doing", "校车列表");
                break;
            case AttenVoiceSetting:
                intent = new Intent(getMyActivity(), SelectClassForGetAttenMsgActivity.class);
                intent.putExtra("title", "选择接收班级");
                break;
            case AllAtten:
                intent = new Intent(getMyActivity(), CheckActivity2_Total.class);
                break;
            case PartAtten:
                if(!checkUser2.isCanUse()) return;

                // IC卡考勤
                ArrayList<MainRoster> mainRosters = getCurSchoolsMainRosters(checkUser2.getUser2().getCurUserSchool().getMainActivity5DomainFromWeb());
                MainRoster r;
                if(mainRosters!=null) {
                    // Branches on the number of IC-card rosters: more than one shows the pop-up
                    // and returns, exactly one opens its details directly, and zero sends message
                    // 2 with text to parentHandler instead.
                    if (mainRosters.size() > 1) {
                        showMultipleRosterIDCardCheckMenu(view, mainRosters);
                        return;
                    } else if (mainRosters.size() == 1) {
                        r = mainRosters.get(0);
                        intent = new Intent(getMyActivity(), CheckActivity2_UserDetails.class);
                        intent.putExtra("title", r.getName());
                        intent.putExtra("reportTime", r.getICCardCheck().getCreationDate().split(" ")[0]);
                        intent.putExtra("Roster2CheckDetails", new Roster2CheckDetails(r.getRosterID(),
                                r.getSchool().getUserID(),
                                r.getName(),
                                r.getSchool().getDisplayName(),
                                r.getHeadURL()));
                    }else{
                        EMessage.obtain(parentHandler, 2, "暂无刷卡信息");
                        return;
                    }
                }else {
                    EMessage.obtain(parentHandler, 2, "暂无刷卡信息");
                    return;
                }
                break;
            case AttenDormitory:
                intent = new Intent(getMyActivity(), AttenDormitoryDetailsActivity.class);
                intent.putExtra("title", "查寝");
                break;
            case LocaQuery:
                // RFID定位卡位置查询
                getRFIDRoster(view);
                return;
            case BabyInfo:
                intent = new Intent(getMyActivity(), BabyInfo.class);
                break;
            default: break;
        }

        if(intent!=null){
            if(!intent.hasExtra("title"))
                intent.putExtra("title", item.getTitle());
            startActivity(intent);
        }
    }

    /**
     * Uses the RFID roster cached on the current school when there is one; otherwise it downloads
     * it on a pool thread with the user's token and school ID. Messages 0 and 1 to parentHandler
     * bracket the request. A null response, a result code other than 200, or an empty roster list
     * each send message 2 instead of navigating.
     */
    private void getRFIDRoster(View view) {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if(!checkUser2.isCanUse() || checkUser2.getUser2().isNotBelongSchools()) return;

        User2 user2 = checkUser2.getUser2();

        if(user2.getCurUserSchool().getRfidRoster() == null) {
            UtilsTheadPool.runThead(() -> {
                EMessage.obtain(parentHandler, 0);
                String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                        new String[]{"API", "GetRFIDRosters"},
                        new String[]{"ValidationToken", "SchoolID"},
                        new String[]{user2.getProfile().getToken(),
                                user2.getCurUserSchool().getUserSchool().getSchoolID() + ""});

                final RFIDRoster rfidRoster = new ToolsObjectWithNet()
                        .getObjectFromNetGson(getMyActivity(), url, RFIDRoster.class);

                EMessage.obtain(parentHandler, 1);

                if (rfidRoster == null) {
                    EMessage.obtain(parentHandler, 2);
                } else if (rfidRoster.getResultCode(getMyActivity()) != 200) {
                    EMessage.obtain(parentHandler, 2, rfidRoster.getMessage());
                } else if (rfidRoster.getRosters().size() == 0) {
                    EMessage.obtain(parentHandler, 2, "没有配置定位卡,无法使用该功能");
                } else {
                    // Only a successful, non-empty result is cached, so a failed or empty lookup
                    // is tried again on the next tap.
                    user2.getCurUserSchool().setRfidRoster(rfidRoster);

                    choiceRFRoster(view, user2.getCurUserSchool().getRfidRoster());
                }
            });
        }else{
            choiceRFRoster(view, user2.getCurUserSchool().getRfidRoster());
        }
    }

    /**
     * Exactly one roster opens RFLocaMenuActivity with it directly; otherwise a pop-up lets the
     * user pick. Both paths post to the UI thread because getRFIDRoster can call this from a pool
     * thread.
     */
    private void choiceRFRoster(View view, RFIDRoster rfidRoster) {
        if(rfidRoster.getRosters().size()==1){
            getMyActivity().runOnUiThread(() -> {
                Intent intent = new Intent(getMyActivity(), RFLocaMenuActivity.class);
                intent.putExtra("title", "位置查询");
                intent.putExtra(RFIDRoster.RostersBean.class.getSimpleName(), (Parcelable) rfidRoster.getRosters().get(0));
                startActivity(intent);
            });
        }else{
            getMyActivity().runOnUiThread(() -> {
                ShowPopMenu_ListView<RFIDRoster.RostersBean> showPopMenu_listView = new ShowPopMenu_ListView<>();
                showPopMenu_listView.setOnPopMenuClickListener((rostersBean, position, id) -> {
                    Intent intent = new Intent(getMyActivity(), RFLocaMenuActivity.class);
                    intent.putExtra("title", "位置查询");
                    intent.putExtra(RFIDRoster.RostersBean.class.getSimpleName(), rostersBean);
                    startActivity(intent);
                });
                showPopMenu_listView.showPop(getMyActivity(), view, rfidRoster.getRosters(), null, false);
            });
        }
    }
}
