/*
 * Shows the current user's address book as an expandable group and child list, and opens a
 * contact's details when a child is tapped. findID looks up the list, setData creates the adapter
 * once from the user's contacts and afterwards only notifies it, and clicks resolve the tapped
 * entry by group and child index into those same contacts.
 */
package com.bririrel.jsx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.fragments.BaseFragment;

import com.bririrel.jsx.ContactDetails;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.R;
import com.bririrel.jsx.adapter.ContactListAdapter;
import com.bririrel.jsx.domain.AddrBook;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.SimpleUser;

/**
 * 通讯录列表
 */
public class ContactListFragment extends BaseFragment {
    private View layout;
    private ExpandableListView lv_contactlist;
    private ContactListAdapter adapter;

    @Override
    protected boolean isCanStartThisActivity() {
        // When the user is usable but has no contacts loaded, message 2 is posted with an error
        // text; the result always comes from the superclass either way.
        CheckUser2 user =  MyApplication.checkUser2();
        if (!user.isCanUse()){
            return super.isCanStartThisActivity();
        }
        if (user.getUser2().getAllContacts()==null) {
                EMessage.obtain(parentHandler, 2, "获取通讯录失败");
        }
        return super.isCanStartThisActivity();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_contactlist, container, false);
        return layout;
    }

    @Override
    public void setOnClick() {
        // Message 3 is posted to parentHandler each time click handling is set up.
        EMessage.obtain(parentHandler, 3);
        lv_contactlist.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            CheckUser2 user = MyApplication.checkUser2();
            if (user.isCanUse()) {
                // Group and child positions index the same AllContacts structure the adapter was
                // built from, so the two must stay in step.
                AddrBook addrBook = user.getUser2().getAllContacts().getContacts().get(groupPosition);
                SimpleUser user2 = addrBook.getUsers().get(childPosition);
                Intent intent = new Intent(getMyActivity(), ContactDetails.class);
                intent.putExtra("isNeedSend", true);
                intent.putExtra("UserID", user2.getUserID());
                intent.putExtra("title", "个人信息");
                startActivity(intent);
            }
            // Returns true even when the user is not usable, so every child click is treated as
            // handled.
            return true;
        });
    }

    @Override
    protected void setData() {
        super.setData();
        // lv_contactlist is assigned in findID, so this needs findID to have run; the adapter is
        // created only once, when a usable user exists, and later calls just notify it.
        if (adapter == null) {
            CheckUser2 user = MyApplication.checkUser2();
            if (user.isCanUse()) {
                adapter = new ContactListAdapter(getMyActivity(), user.getUser2().getAllContacts());
                lv_contactlist.setAdapter(adapter);
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void findID() {
        TextView tv_mine_contactlist = (TextView) layout.findViewById(R.id.tv_mine_contactlist);
        lv_contactlist = (ExpandableListView) layout.findViewById(R.id.lv_contactlist);
        tv_mine_contactlist.setVisibility(View.GONE);
    }
}
