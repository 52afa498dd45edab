/*
 * Hosts one menu fragment chosen from a parcelable list of MenuItem passed under MINE_3_DOMAINS.
 * The list, and the fragment when it exists, are written to the saved state. On recreation,
 * initView takes the fragment back and sets isInitByBundle so initIntentValuse skips building it,
 * while onRestoreInstanceState clears the back stack and reattaches from the saved list. A missing
 * or empty list, or a first item of an unknown type, shows an error and finishes the activity.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.activity.BaseActivity;

import com.bririrel.jsx.domain.MenuItem;
import com.bririrel.jsx.domain.MenuItem_Atten;
import com.bririrel.jsx.domain.MenuItem_Jsx;
import com.bririrel.jsx.domain.MenuItem_Private;
import com.bririrel.jsx.fragments.MenuFragment;
import com.bririrel.jsx.fragments.MenuFragment_Atten;
import com.bririrel.jsx.fragments.MenuFragment_Jsx;
import com.bririrel.jsx.fragments.MenuFragment_Private;

import java.util.ArrayList;

public class MenuActivity extends BaseActivity {
    private ArrayList<MenuItem> menuItems;
    private MenuFragment menuFragment;
    /**
     * Set in initView and read in initIntentValuse, so it only prevents a second initFragment if
     * initView runs first.
     */
    private boolean isInitByBundle = false;
    public MenuActivity() {

    }

    @Override
    public void childResume() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isInitByBundle = true;
            // Restores the fragment instance saved under MenuFragment, so initFragment reuses it
            // instead of creating a new one.
            menuFragment = (MenuFragment) getSupportFragmentManager().getFragment(savedInstanceState, "MenuFragment");
        }
        setContentView(R.layout.activity_menu);
    }

    @Override
    public void initIntentValuse(Intent activityIntent) {
        ELog.i("MenuActivity", "initIntentValuse");
        super.initIntentValuse(activityIntent);
        menuItems = activityIntent.getParcelableArrayListExtra("MINE_3_DOMAINS");
        // Null and empty are both rejected, because initFragment reads element 0.
        if (menuItems == null || menuItems.size() == 0) {
            EMessage.obtain(parentHandler, 2, "参数错误");
            finishByUI();
        } else {
            if (!isInitByBundle) {
                initFragment(menuItems);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // 1 = pop inclusive
        getSupportFragmentManager().popBackStackImmediate(null, 1);
        // Takes the list from the saved state rather than the intent and rebuilds the fragment
        // from it.
        menuItems = savedInstanceState.getParcelableArrayList("MINE_3_DOMAINS");
        ELog.i("MenuActivity", "onRestoreInstanceState。。。" + menuItems);
        initFragment(menuItems);
    }

    @Override
    public void findID() {

    }

    @Override
    public void setOnclick() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
        // The list is always written so onRestoreInstanceState has it; the fragment is saved only
        // once it exists.
        outState.putParcelableArrayList("MINE_3_DOMAINS", menuItems);
        if (menuFragment != null)
            getSupportFragmentManager().putFragment(outState, "MenuFragment", menuFragment);
    }

    private void initFragment(ArrayList<MenuItem> menuItems) {
        // Only the first item's class picks the fragment subclass; a list starting with a
        // MenuItem_Atten gets MenuFragment_Atten whatever follows it.
        MenuItem menuItem = menuItems.get(0);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("MINE_3_DOMAINS", menuItems);
        ELog.i("MenuActivity", "initFragment。。。" + menuFragment + ",menuItems:" + menuItems);
        // A fragment restored from saved state is kept and only gets new arguments.
        if (menuFragment == null) {
            if (menuItem instanceof MenuItem_Jsx) {
                menuFragment = new MenuFragment_Jsx();
            } else if (menuItem instanceof MenuItem_Atten) {
                menuFragment = new MenuFragment_Atten();
            } else if (menuItem instanceof MenuItem_Private) {
                menuFragment = new MenuFragment_Private();
            } else {
                EMessage.obtain(parentHandler, 2, "参数错误");
                finishByUI();
                // Returning here skips the transaction, since menuFragment is still null.
                return;
            }
        }

        menuFragment.setArguments(bundle);
        // replace with tag MenuFragment swaps out whatever fragment is in fl_all.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_all, menuFragment,
                        "MenuFragment")
                .commit();
    }
}
