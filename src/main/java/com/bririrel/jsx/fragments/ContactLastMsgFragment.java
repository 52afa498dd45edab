/*
 * Shows the signed-in user's recent chat partners in a pull list and opens a chat when one is
 * tapped. findID sets the adapter, registers a new-message receiver and starts the recent-list
 * fetch. The getRecentStart, getRecentEnd and getRecentError callbacks report progress through
 * parentHandler. getRecentEnd then looks up, on a pool thread, any partners not in the address
 * book. Every redraw goes through upDateListView, which reads the current user's shared
 * recent-contact vector on the UI thread; on destroy, whether any partner still has new messages
 * is saved to preferences and broadcast.
 */
package com.bririrel.jsx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsSPWriteRead;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.fragments.BaseFragment;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.ChatActivity;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.R;
import com.bririrel.jsx.adapter.RecentAdapter;
import com.bririrel.jsx.domain.AllSimpleUser;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.RecentContact;
import com.bririrel.jsx.domain.SimpleUser;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.domain.UserOfChatRoom;
import com.bririrel.jsx.interfaces.OnGetChatLastMsgUpDataListener;
import com.bririrel.jsx.receiver.New_ChatMsgReceiver;
import com.bririrel.jsx.receiver.ShowMineRedPointReceiver;
import com.bririrel.jsx.tools.Tools;

import java.util.Vector;

public class  ContactLastMsgFragment extends BaseFragment implements XListView.IXListViewListener, OnGetChatLastMsgUpDataListener, New_ChatMsgReceiver.OnNewChatMsgListener {
    /**
     * Root view inflated in initView; findID looks up the list inside it, so initView must run
     * before findID.
     */
    View layout;
    private XListView lv_recent;
    private RecentAdapter adapter;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_contactrecord, container, false);
        return layout;
    }

    @Override
    public void setOnClick() {
        lv_recent.setXListViewListener(this);

        lv_recent.setOnItemClickListener((parent, view, position, id) -> {

            // Items are read through the list's own adapter, and anything that is not a
            // RecentContact is ignored.
            Object obj = lv_recent.getAdapter().getItem(position);
            if (obj != null && obj instanceof RecentContact) {
                RecentContact recentContact = (RecentContact) obj;
                CheckUser2 user = MyApplication.checkUser2();
                if (user.isCanUse()) {
                    User2 user2 = user.getUser2();
                    // Prepares the user's chat-room state for this partner, then adds two
                    // participants: the current user with flag true and the partner with flag
                    // false, each with display name and head URL.
                    user2.setChatRoomData(-1, recentContact.getToUserID(), 1);
                    user2.getUserOfChatRooms().add(new UserOfChatRoom(user2.getProfile().getUserID(), 0, 0, user2.getProfile().getDisplayName(), true, user2.getProfile().getHeadURL()));
                    user2.getUserOfChatRooms().add(new UserOfChatRoom(recentContact.getToUserID(), 0, 0,
                            recentContact.getName(), false, recentContact.getHeadPathServer()));

                    // Clearing this partner's domains before redrawing means onDestroy no longer
                    // counts it among partners with new messages.
                    recentContact.getDomains().clear();
                    upDateListView();

                    Intent intent = new Intent(getMyActivity(), ChatActivity.class);
                    intent.putExtra("doing", "个人信息");
                    intent.putExtra("title", recentContact.getName());
                    startActivity(intent);
                }

            }

        });
    }

    @Override
    public void onDestroy() {
        CheckUser2 user = MyApplication.checkUser2();
        if (user.isCanUse()){
            User2 user2 = user.getUser2();
            int newChat =0;
            // newChat counts partners with a non-empty domains list; only zero versus non-zero
            // matters below, e.g. 0 gives false and 3 gives true.
            for (RecentContact recentContact : user2.getRecentContacts()) {
                if (recentContact.getDomains().size()!=0){
                    newChat++;
                }
            }

            //写入sp,其它页面根据是否需求显示新的聊天消对息图标提示
            UtilsSPWriteRead.wirteInfoToSP(getMyActivity(), "sp_had_new_chat_msg",
                    "sp_had_new_chat_msg_key_"+user2.getProfile().getUserID(),newChat!=0, UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN);
            //通知我的页面刷新小红点
            Intent showMineRed = new Intent(ShowMineRedPointReceiver.class.getCanonicalName());
            // The same flag written to preferences is broadcast under "isShow", so the stored
            // value and the red-dot update agree.
            showMineRed.putExtra("isShow",newChat!=0);
            Tools.sendMyBroadCastReceiver(getMyActivity(),showMineRed);
        }
        super.onDestroy();
    }

    @Override
    public void findID() {
        adapter = new RecentAdapter(getMyActivity());
        lv_recent = (XListView) layout.findViewById(R.id.lv_contactsrecord);
        lv_recent.setAdapter(adapter);
        // Pull-to-load-more is disabled; pull-to-refresh stays on, but onRefresh only ends the
        // indicator.
        lv_recent.setPullLoadEnable(false);
        //接收新的聊天消息
        fragmentRegisterReceriver(new New_ChatMsgReceiver(this));

        // The fetch starts only after the adapter is set and the receiver registered, so both
        // results and new-message events have a list to update.
        getChatLastMsg();
    }

    /**
     * 获取不在通讯录中的联系人,并显示
     */
    private void getUserOutCurContact() {
        // Runs on a pool thread because the network lookup below blocks; UI changes are routed
        // through upDateListView.
        UtilsTheadPool.runThead(() -> {

            CheckUser2 user = MyApplication.checkUser2();
            if (user.isCanUse()) {
                //所有最近聊天对象
                Vector<RecentContact> recentContacts = user.getUser2().getRecentContacts();
                //UserIDs
                StringBuilder userIDs = new StringBuilder();
                // Builds a comma-led ID list from partners not found in the address book, e.g.
                // partners 5 and 9 give ",5,9".
                for (RecentContact recentContact : recentContacts) {
                    if (!recentContact.isFindInCurAddrBook()) {
                        userIDs.append(",").append(recentContact.getToUserID());
                    }
                }
                // When every partner is already known, no request is made and the list is just
                // redrawn.
                if (userIDs.length() == 0) {
                    upDateListView();
                    return;
                }
                // Drops the leading comma, so ",5,9" becomes "5,9".
                String uids = userIDs.toString().replaceFirst(",", "");
                String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "GetUserInfoBaseList"},
                        new String[]{"UserIDs"}, new String[]{uids});
                // Blocking Gson fetch of basic user info; a null result or a result code other
                // than 200 leaves the contacts unchanged.
                AllSimpleUser allSimpleUser = new ToolsObjectWithNet().getObjectFromNetGson(getMyActivity(), url, AllSimpleUser.class);
                if (allSimpleUser != null && allSimpleUser.getResultCode(getMyActivity()) == 200) {
                    // Returned users are also kept in the current user's temp contacts.
                    user.getUser2().getTempContact().addAll(allSimpleUser.getUsers());
                    // Each partner is matched to the returned users by ID; a match fills name and
                    // head URL, marks it found so later lookups skip it, and redraws the list once
                    // per match.
                    for (RecentContact recentContact : recentContacts) {
                        for (SimpleUser simpleUser : allSimpleUser.getUsers()) {
                            if (recentContact.getToUserID() == simpleUser.getUserID()) {
                                recentContact.setName(simpleUser.getDisplayName());
                                recentContact.setHeadPathServer(simpleUser.getHeadURL());
                                recentContact.setFindInCurAddrBook(true);
                                upDateListView();
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh fetches nothing; it only ends the XListView loading indicator, posted to the UI
        // thread.
        getMyActivity().runOnUiThread(() -> lv_recent.onLoad());
    }

    @Override
    public void onLoadMore() {
        getMyActivity().runOnUiThread(() -> lv_recent.onLoad());
    }

    /*********************************************
     * 获取聊天最后一条消息回掉
     ********************************************/
    @Override
    public void updataListViewEndChatLastMsg() {

    }

    /*********************************************
     * 更新数据
     ********************************************/
    private void upDateListView() {
        // Posted to the UI thread because it is called both from the pool thread in
        // getUserOutCurContact and from click handling.
        getMyActivity().runOnUiThread(() -> {
            CheckUser2 user = MyApplication.checkUser2();
            if (user.isCanUse()) {
                Vector<RecentContact> recentContacts = user.getUser2().getRecentContacts();
                updateListView(adapter, recentContacts, getMyActivity());
            }
        });
    }


    /*********************************************
     * 获取最近聊天列表
     ********************************************/
    private void getChatLastMsg() {
        Tools tools = new Tools();
        // The fetch reports back through this fragment's getRecentStart, getRecentEnd and
        // getRecentError callbacks.
        tools.getRecent(getMyActivity(), this, 1, false, -1, false, -1);
    }

    /**
     * 获取最近聊天列表出错回掉
     */
    @Override
    public void getRecentError() {
        EMessage.obtain(parentHandler, 1);
    }

    @Override
    public void getRecentEnd() {
        //获取不在通讯录中的联系人
        getUserOutCurContact();
        // The out-of-book lookup starts here, only after the recent list has arrived, and runs
        // asynchronously while message 1 is posted.
        EMessage.obtain(parentHandler, 1);
    }

    @Override
    public void getRecentStart() {
        EMessage.obtain(parentHandler, 0, "正在获取最近联系人列表");
    }

    /*********************************************
     * 接收到新消息
     ********************************************/
    @Override
    public void getNewChatMsg() {
        // A new chat message re-runs the full recent-list fetch.
        getChatLastMsg();
    }
}
