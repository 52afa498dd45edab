/*
 * Loads the current user's contacts from the server and then shows two tabs, recent messages and
 * the contact list. getDataFromNet disables the tab buttons and builds the GetContacts URL on a
 * pool thread, using the token and an optional school id. It hands the request to the network
 * helper. testSuccess2 re-enables the buttons, stores the contacts on the user, fills in name,
 * head image and in-book flag for recent contacts, and creates the tab adapter. curIndex records
 * the selected tab and survives recreation through saved state, and finish always sets result 999.
 */
package com.bririrel.jsx;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivityWithGetNet;
import cn.com.zalrifen.utils.adapters.FragmentTabAdapter;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.domain.AllAddrBook;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.RecentContact;
import com.bririrel.jsx.domain.SimpleUser;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.enums.ContactType;
import com.bririrel.jsx.fragments.ContactLastMsgFragment;
import com.bririrel.jsx.fragments.ContactListFragment;
import com.bririrel.jsx.interfaces.OnContactUpDataCompleteListener;

import java.util.ArrayList;

public class PrivateMessageActivity extends BaseActivityWithGetNet<AllAddrBook> implements OnContactUpDataCompleteListener {
    private ImageView back_onepro; // 返回
    private RadioGroup rg_contact;//切换消息和通讯录的按钮
    private int curIndex = 0;

    @Override
    protected View initViewWithNet(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the last selected tab, defaulting to 0 (recent messages).
            curIndex = savedInstanceState.getInt("saveIndex", 0);
        }
        return View.inflate(getMyActivity(), R.layout.activity_contact, null);
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
        outState.putInt("saveIndex", curIndex);
    }

    @Override
    public void findID() {
        back_onepro = (ImageView) findViewById(R.id.back_onepro);
    }

    @Override
    public void childResume() {
    }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();
        rg_contact = (RadioGroup) findViewById(R.id.rg_contact);
        // Tabs stay disabled until contacts arrive and the fragments exist; if the user check
        // below fails they are never re-enabled.
        for (int i = 0; i < rg_contact.getChildCount(); i++) {
            rg_contact.getChildAt(i).setEnabled(false);
        }
        UtilsTheadPool.runThead(() -> {
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            if (!checkUser2.isCanUse()) {
                return;
            }
            User2 user2 = checkUser2.getUser2();
            int schoolID = user2.getCurUserSchool().getUserSchool().getSchoolID();
            StringBuilder stringBuilder = new StringBuilder(UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "GetContacts"}, new String[]{"ValidationToken"}, new String[]{user2.getProfile().getToken()}));
            // A school id of 0 adds nothing to the URL, while 37 appends "&schoolID=37" after the
            // token parameter.
            if (schoolID != 0) {
                stringBuilder.append("&schoolID=").append(schoolID);
            }
            new ToolsObjectWithNet().getObjectFromNetGsonWithTest(getMyActivity(), stringBuilder.toString(), AllAddrBook.class, layoutChangeWithNetHelper);
        });
    }

    @Override
    public void finish() {
        // The result code is set before super.finish so the caller receives 999 on every exit path
        // that goes through finish.
        setResult(999);
        super.finish();
    }
    @Override
    public void setOnclick() {
        back_onepro.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public boolean isHadData(AllAddrBook obj) {
        // A response counts as data only when it and its contacts list are both non-null; an empty
        // list still counts.
        return obj != null && obj.getContacts() != null;
    }

    @Override
    public View getTitleView() {
        return View.inflate(getMyActivity(), R.layout.title_contactlist, null);
    }

    @Override
    public void testSuccess2(AllAddrBook obj, String stringExtra, String stringExtra2,
                             int intExtra) {
        // Buttons are re-enabled through runOnUiThread before the user check, so they turn on even
        // if that check fails.
        runOnUiThread(() -> {
            for (int i = 0; i < rg_contact.getChildCount(); i++) {
                rg_contact.getChildAt(i).setEnabled(true);
            }
        });
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) {
            return;
        }
        User2 user2 = checkUser2.getUser2();
        // Contacts must be stored before completeRecentInfo, which looks each recent contact up
        // among them.
        user2.setAllContacts(ContactType.formNetSuccess, obj);
        //调整最近联系人中的名字，头像，是否在通讯录中
        completeRecentInfo();
        ArrayList fragmentList = new ArrayList<>();
        fragmentList.add(new ContactLastMsgFragment());
        fragmentList.add(new ContactListFragment());
        // The adapter opens on curIndex, and the listener keeps curIndex current so a saved state
        // restores the tab last chosen.
        new FragmentTabAdapter<>(getSupportFragmentManager(), fragmentList, R.id.fl_mycollect, rg_contact,
                curIndex).setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
                super.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
                curIndex = index;
            }
        });
    }

    private void completeRecentInfo() {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) {
            return;
        }
        User2 user2 = checkUser2.getUser2();
        // Each recent contact is matched by its target user id, and the loop uses the lookup
        // result without a null check. A match with user type NONE is marked as not in the address
        // book.
        for (RecentContact recentContact : user2.getRecentContacts()) {

            SimpleUser contactByUserID = user2.getContactByUserID(recentContact.getToUserID());
            recentContact.setName(contactByUserID.getDisplayName());
            recentContact.setHeadPathServer(contactByUserID.getHeadURL());
            //设定是否在通讯录中
            recentContact.setFindInCurAddrBook(contactByUserID.getUserType() != SimpleUser.USERTYPE.NONE);
        }
    }

    @Override
    public void getContactSuccess() {

    }

    @Override
    public void getContactError() {
    }

    @Override
    protected boolean isNeed2GetFileServer() {
        return false;
    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr addr) {
    }
}
