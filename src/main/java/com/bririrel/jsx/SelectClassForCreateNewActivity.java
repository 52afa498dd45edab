/*
 * Shows the current user's classes as a list split into titled sections, lets the user toggle
 * which ones are picked, and returns the picked ones. initViewValuse builds withDivideArrayList.
 * It puts managed classes first, then non-managed classes only when the user's permission for
 * posts or lives allows. Classes whose IDs arrive in the "UserGroup" extra are marked chosen, and
 * message 7 is posted to parentHandler. Row clicks flip a class's choice flag and post the same
 * message. setData binds the list to the adapter. addNewThis returns the chosen classes with
 * result code 100.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.adapter.SelectClassForCreateNewAdapter;
import com.bririrel.jsx.domain.AllUserGroupAdminOrNot;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.domain.UserGroup;
import com.bririrel.jsx.domain.UserGroupWithDivide;

import java.util.ArrayList;

public class SelectClassForCreateNewActivity extends BaseActivity {


    @BindView(R.id.xlv_v_layout)
    XListView xlvVLayout;
    private SelectClassForCreateNewAdapter selectClassForCreateNewAdapter;
    /**
     * Mixed list: type 1 entries wrap a class and other entries are section titles built from a
     * string. It starts empty so setData and addNewThis work even when initViewValuse returns
     * early.
     */
    ArrayList<UserGroupWithDivide> withDivideArrayList = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_xlv_title);
        ButterKnife.bind(this);
    }

    @Override
    public void setOnclick() {
        xlvVLayout.setPullRefreshEnable(false);
        xlvVLayout.setPullLoadEnable(false);
        // Pull-to-refresh and load-more are turned off because the whole list is built locally.
        xlvVLayout.setOnItemClickListener((parent,view,position,id)->{
                Object adapterItem = xlvVLayout.getAdapter().getItem(position);
                if (adapterItem!=null&&adapterItem instanceof UserGroupWithDivide){
                    UserGroupWithDivide nowItem= (UserGroupWithDivide) adapterItem;
                    // 类型1为班级条目，其余为分组标题
                    if (nowItem.getType()== 1 ){
                        // The entry is found by class ID, not by reference, and only the first
                        // type 1 match is toggled. Clicking class 12 flips the choice flag of the
                        // entry holding ID 12.
                        for (UserGroupWithDivide divide:withDivideArrayList){
                            if (divide.getType()==1&&
                                    nowItem.getUserGroup().getUserGroupID()==divide.getUserGroup().getUserGroupID()){
                                divide.getUserGroup().setChoice(!divide.getUserGroup().isChoice());
                                break;
                            }
                        }
                        EMessage.obtain(parentHandler,7);
                    }

                }

        });
    }

    @Override
    public void initViewValuse() {
        super.initViewValuse();

        CheckUser2 checkUser2 = MyApplication.checkUser2();
        // With no usable user the list stays empty and message 7 is not posted.
        if (!checkUser2.isCanUse())
            return;
        User2 user2 = checkUser2.getUser2();
        AllUserGroupAdminOrNot allUserGroupsDivide = user2.getAllUserGroupsDivide(false);

         withDivideArrayList = new ArrayList<>();
        ArrayList<UserGroup> adminUserGroups = allUserGroupsDivide.getAdminUserGroups();
        // A section title is added only when that section has at least one class.
        if (adminUserGroups.size()!=0){
            withDivideArrayList.add(new UserGroupWithDivide("我管理的班级"));
        }
        for (UserGroup one:adminUserGroups){
            UserGroupWithDivide userGroupWithDivide = new UserGroupWithDivide(one);
            withDivideArrayList.add(userGroupWithDivide);
        }
        Intent getIntent = getIntent();
        boolean isLive = getIntent.getBooleanExtra("isLive",false);
        // The "isLive" extra picks which permission applies: sending lives or sending posts as a
        // common user.
        boolean canShowAdminNotUserGroups=isLive?user2.isCanSendLiveByCommonUser():user2.isCanSendPostByCommonUser();
        if (canShowAdminNotUserGroups){
            ArrayList<UserGroup> adminNotUserGroups = allUserGroupsDivide.getAdminNotUserGroups();
            if (adminNotUserGroups.size()!=0){
                withDivideArrayList.add(new UserGroupWithDivide("非我管理的班级"));
            }
            for (UserGroup one:adminNotUserGroups){
                UserGroupWithDivide userGroupWithDivide = new UserGroupWithDivide(one);
                withDivideArrayList.add(userGroupWithDivide);
            }
            ELog.i("adminNotUserGroups","adminNotUserGroups="+adminNotUserGroups.hashCode()+",adminUserGroups="+adminUserGroups.hashCode());
        }

        // The caller must pass this extra, because the loop below iterates it directly.
        ArrayList<UserGroup> userGroups= (ArrayList<UserGroup>) getIntent().getSerializableExtra("UserGroup");
        for (UserGroupWithDivide one : withDivideArrayList){
            UserGroup oneUserGroup=one.getUserGroup();
            // Title entries are skipped, so only class entries are compared by ID.
            if (one.getType()!=1 ){
                continue;
            }
            for (UserGroup oneToChoice : userGroups){
                // For example, passed IDs {3, 7} set choice on entries 3 and 7. This only ever
                // sets true, so a flag already true on another class stays true.
                if (oneUserGroup.getUserGroupID()==oneToChoice.getUserGroupID()){
                    oneUserGroup.setChoice(true);
                    break;
                }
            }
        }
        EMessage.obtain(parentHandler,7);
    }

    @Override
    protected void addNewThis() {
        super.addNewThis();
        ArrayList<UserGroup> selectUserGroup=new ArrayList<>();
        // Managed classes come before non-managed ones, so the result keeps that order and leaves
        // out titles.
        for (UserGroupWithDivide one:withDivideArrayList){
            if (one.getType()!=1)
                continue;
            if (one.getUserGroup().isChoice())
                selectUserGroup.add(one.getUserGroup());
        }

        Intent intent = new Intent();
        intent.putExtra("UserGroup",selectUserGroup);
        setResult(100,intent);
        finish();
    }

    @Override
    protected void setData() {
        super.setData();
        // The adapter is created once on the first call; later calls only refresh its data.
        if (selectClassForCreateNewAdapter==null){
            selectClassForCreateNewAdapter=new SelectClassForCreateNewAdapter(this);
            xlvVLayout.setAdapter(selectClassForCreateNewAdapter);
        }
        updateListView(selectClassForCreateNewAdapter,withDivideArrayList,this);
    }

    @Override
    public void childResume() {

    }

    @Override
    public void findID() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }
}
