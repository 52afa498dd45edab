/*
 * Builds and handles the personal menu. getItemValuse filters the bundle's items by permission and
 * school settings into one list kept in a field. checkPlatMsg then marks the platform-message item
 * with the user's new-message flag. OnItemClick opens the activity for each item; opening platform
 * messages clears that flag through removePlatFormMsg, which reruns checkPlatMsg on the same list
 * so the marker goes away.
 */
package com.bririrel.jsx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.interfaces.DebugValuse;

import com.bririrel.jsx.ByTimeMixPostTypeActivity;
import com.bririrel.jsx.ClassNewestListMixActivity;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.PlatformCheckMsg;
import com.bririrel.jsx.ReChargeBalanceActivity;
import com.bririrel.jsx.ScoreInquiryAllActivity;
import com.bririrel.jsx.adapter.MenuAdapter;
import com.bririrel.jsx.adapter.MenuAdapter_Jsx;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.MenuItem_Jsx;
import com.bririrel.jsx.domain.PlatformCheckHadNewMsgDomain;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.enums.MenuItemType_Jsx;
import com.bririrel.jsx.tools.Tools;

import java.util.ArrayList;

public class MenuFragment_Jsx extends MenuFragment<MenuItem_Jsx> {
    /**
     * One list reused across calls: getItemValuse clears, refills and returns this same instance,
     * and removePlatFormMsg later marks items in it.
     */
    ArrayList<MenuItem_Jsx> menuItemJsxes;

    @Override
    protected MenuAdapter getMenuAdapter() {
        return new MenuAdapter_Jsx(getMyActivity());
    }

    @Override
    protected ArrayList<MenuItem_Jsx> getItemValuse(Bundle bundle) {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        boolean checkUser = checkUser2.isCanUse();
        User2 user2 = checkUser2.getUser2();
        // Card recharge is allowed when debug mode is on or the current school enables recharge on
        // the card.
        boolean option1 = DebugValuse.deBug || user2.getCurUserSchool().getUserSchool().isOpenOnCardReCharge();

        if(menuItemJsxes ==null)
            menuItemJsxes = new ArrayList<>();
        else
            menuItemJsxes.clear();

        // 1、过滤掉不显示一卡通充值的item
        ArrayList<MenuItem_Jsx> mine_2Domains = bundle.getParcelableArrayList("MINE_3_DOMAINS");
        // A missing list leaves the result empty, but checkPlatMsg still runs on it.
        if(mine_2Domains != null){
            ELog.i("MenuFragment_Jsx", mine_2Domains.toString());
            String menuTag;
            for (MenuItem_Jsx item : mine_2Domains){
                menuTag = item.getMenuItemType_jsx().getMenuTag();

                // && binds tighter than ||, so OneCardReCharge passes on option1 alone, while
                // every other item needs a usable user and judgeFuncMenu(menuTag). For example,
                // with debug on, the recharge item is kept even when the user lacks that menu
                // permission.
                if (item.getMenuItemType_jsx() == MenuItemType_Jsx.OneCardReCharge && option1
                    || (checkUser && (user2.judgeFuncMenu(menuTag)))) {
                    menuItemJsxes.add(item);
                }
            }
        }

        // 2、标记平台新消息
        checkPlatMsg(menuItemJsxes);

        return menuItemJsxes;
    }

    /**
     * Sets the new-message marker on the first CheckMsg item only: true when the user's list
     * reports a new post message, false otherwise. It then sends message 3 to parentHandler once;
     * with no CheckMsg item nothing is marked or sent.
     */
    private void checkPlatMsg(ArrayList<MenuItem_Jsx> mine_2Domains) {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) return;

        PlatformCheckHadNewMsgDomain.NewMsgList newMsgList = checkUser2.getUser2().getNewMsgList();
        for (MenuItem_Jsx item : mine_2Domains) {
            if (item.getMenuItemType_jsx() == MenuItemType_Jsx.SpriteLine) continue;
            if (item.getMenuItemType_jsx() != MenuItemType_Jsx.CheckMsg) continue;
            if (newMsgList != null && newMsgList.isHasNewPostMessage()){
                item.setHadNewMsg(true);
            }else{
                item.setHadNewMsg(false);
            }

            EMessage.obtain(parentHandler, 3);
            break;
        }
    }

    /**
     * Maps each item to its activity, each passing its own BY_TIME_TYPE value where one is set;
     * items without their own title get the item's title.
     */
    @Override
    protected void OnItemClick(View view, MenuItem_Jsx item) {
        Intent intent = null;
        switch (item.getMenuItemType_jsx()){
            case OneCardReCharge:
                intent = new Intent(getMyActivity(), ReChargeBalanceActivity.class);
                break;
            case Mine_Product:
                intent = new Intent(getMyActivity(), ByTimeMixPostTypeActivity.class);
                intent.putExtra("BY_TIME_TYPE", 4);
                break;
            case Class_Product:
                intent = new Intent(getMyActivity(), ClassNewestListMixActivity.class);
                intent.putExtra("BY_TIME_TYPE", 5);
                break;
            case Growth:
                intent = new Intent(getMyActivity(), ByTimeMixPostTypeActivity.class);
                intent.putExtra("BY_TIME_TYPE", 2);
                break;
            case Mine_Collect:
                intent = new Intent(getMyActivity(), ByTimeMixPostTypeActivity.class);
                intent.putExtra("BY_TIME_TYPE", 1);
                break;
            case CheckMsg:
                intent = new Intent(getMyActivity(), PlatformCheckMsg.class);
                intent.putExtra("doing", "从平台下线");
                // The flag is cleared before the activity starts, so the marker is already gone
                // when the user comes back.
                removePlatFormMsg();
                break;
            case ScoreInquiry:
                // Asks which roster of the current school to use, then opens scores only if
                // isCanCheckGrade allows that roster. The cancel callback does nothing, and the
                // method returns here because the picker starts the activity.
                Tools.showCurSchoolPersonRosterChoice(getMyActivity(), view, person -> {
                    CheckUser2 checkUser2 = MyApplication.checkUser2();
                    if(!checkUser2.isCanUse()) return;

                    if(checkUser2.getUser2().isCanCheckGrade(getMyActivity(), person.getRosterID())){
                        Intent intent2 = new Intent(getMyActivity(), ScoreInquiryAllActivity.class);
                        intent2.putExtra("title", person.getName());
                        intent2.putExtra("Rotser_ID", person.getRosterID());
                        intent2.putExtra("Rotser_name", person.getName());
                        startActivity(intent2);
                    }
                }, () -> {});
                return;
            default: break;
        }

        if(intent!=null){
            if(!intent.hasExtra("title")) {
                intent.putExtra("title", item.getTitle());
            }
            startActivity(intent);
        }
    }

    /**
     * Turns off the new-post flag, passing the activity, then reruns checkPlatMsg on the cached
     * list so the CheckMsg item loses its marker and parentHandler gets message 3. It expects
     * getItemValuse to have filled menuItemJsxes first.
     */
    private void removePlatFormMsg() {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) return;
        PlatformCheckHadNewMsgDomain.NewMsgList newMsgList = checkUser2.getUser2().getNewMsgList();
        if (newMsgList != null) {
            newMsgList.setHasNewPostMessage(getMyActivity(), false);
        }

        checkPlatMsg(menuItemJsxes);
    }
}
