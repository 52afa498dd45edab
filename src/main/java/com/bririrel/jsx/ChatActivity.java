/*
 * Hosts a ChatFragment declared in activity_chat, opens the current user's ContactDetails from the
 * add action, and calls the fragment's destorySer before finishing.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;

import cn.com.zalrifen.utils.activity.BaseActivity;

import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.fragments.ChatFragment;

public class ChatActivity extends BaseActivity {
    ChatFragment chatFragment;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
        // The fragment comes from the layout by id, not from a transaction; finish uses it, so it
        // must exist in activity_chat.
        chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.fg_chat);
    }

    @Override
    protected void addNewThis() {
        super.addNewThis();
        Intent intent = new Intent(this, ContactDetails.class);
        intent.putExtra("title", "个人信息");
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        // UserID is added only when the stored user is usable; otherwise ContactDetails starts
        // without it.
        if (checkUser2.isCanUse()) {
            intent.putExtra("UserID", checkUser2.getUser2().getCSID());
        }
        intent.putExtra("isNeedSend", false);
        startActivity(intent);
    }

    @Override
    public void onMySaveInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void findID() {

    }

    @Override
    public void childResume() {

    }

    @Override
    public void setOnclick() {

    }

    @Override
    public void finish() {
        // The fragment is told first, then the base finish runs.
        chatFragment.destorySer();
        super.finish();
    }
}
