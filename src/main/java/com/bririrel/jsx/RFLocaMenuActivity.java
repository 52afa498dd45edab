/*
 * Hosts the RF location menu screen by placing a MenuFragment_RFLoca into the activity's fl_all
 * container. The fragment is given a fixed domain list and the roster entry passed in by the
 * caller.
 */
package com.bririrel.jsx;

import android.os.Bundle;

import cn.com.zalrifen.utils.activity.BaseActivity;

import com.bririrel.jsx.fragments.MenuFragment_RFLoca;
import com.bririrel.jsx.interfaces.Const_StringArray;
import com.bririrel.jsx.jsxrfloca.domain.RFIDRoster;

public class RFLocaMenuActivity extends BaseActivity {
  @Override
  public void initView(Bundle savedInstanceState) {
    setContentView(R.layout.activity_rfloca);
  }

  @Override
  public void setOnclick() {
    // 添加MenuFragment
    MenuFragment_RFLoca menuFragment = new MenuFragment_RFLoca();
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("MINE_3_DOMAINS", Const_StringArray.MINE_3_DOMAINS_RFLOCA);
    // The roster is read and stored under the same key, its class's simple name; if the intent has
    // no such extra, null is passed on.
    RFIDRoster.RostersBean rosterBean = getIntent().getParcelableExtra(RFIDRoster.RostersBean.class.getSimpleName());
    bundle.putParcelable(RFIDRoster.RostersBean.class.getSimpleName(), rosterBean);

    menuFragment.setArguments(bundle);
    getSupportFragmentManager().beginTransaction().replace(R.id.fl_all, menuFragment).commit();

  }

  @Override
  public void onMySaveInstanceState(Bundle bundle) {

  }

  @Override
  public void childResume() {

  }
}
