/*
 * Shows two contact tabs, the latest-message list and the contact list, which FragmentTabAdapter
 * switches into container fl_mycollect as rg_contact changes. Closing the screen by any call to
 * finish sets result code 999.
 */
package com.bririrel.jsx;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioGroup;

import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.fragments.BaseFragment;

import cn.com.zalrifen.utils.adapters.FragmentTabAdapter;
import com.bririrel.jsx.fragments.ContactLastMsgFragment;
import com.bririrel.jsx.fragments.ContactListFragment;

import java.util.ArrayList;

public class PrivateMessage extends BaseActivity {
    private ImageView back_onepro;
    //fragment
    private ArrayList<BaseFragment> fragments;
    private RadioGroup rg_contact;

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contact);
    }

    @Override
    public void findID() {
        back_onepro = (ImageView) findViewById(R.id.back_onepro);
        //1,拿到rg
        rg_contact = (RadioGroup) findViewById(R.id.rg_contact);

        //2，准备数据
        fragments = new ArrayList<>();
        // The fragments are handed to the adapter in this order, together with rg_contact.
        fragments.add(new ContactLastMsgFragment());
        fragments.add(new ContactListFragment());
        //3，adapter
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, R.id.fl_mycollect, rg_contact);

        // Registers a plain listener instance that overrides nothing.
        adapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener());
    }

    @Override
    public void finish() {
        // 设置结果，并进行传送
        this.setResult(999);
        super.finish();
    }

    @Override
    public void setOnclick() {
        // Routes the back image through the overridden finish so the 999 result is set.
        back_onepro.setOnClickListener(v -> finish());
    }

    @Override
    public void childResume() {
    }

}
