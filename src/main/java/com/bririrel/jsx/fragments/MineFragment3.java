/*
 * Builds the "mine" tab: a pull-to-refresh XListView whose header shows the user's avatar, names
 * and red-heart score, whose footer holds app name and version, an update badge, the current
 * school and share and battery-whitelist buttons, and whose rows are menu entries filtered by the
 * user's permissions and separated by sprite divider rows. initView registers eight receivers that
 * call back into this fragment. initValues either requests permissions for the current school or
 * posts INIT_ITEMS at once. MyHandler then rebuilds the rows through initItems2 and re-evaluates
 * the private-message, class-audit and platform badges. Each badge is written into its row and
 * mirrored to MainActivity2 through updateBvShowMine, and row changes are followed by posting
 * message 3 to parentHandler. findID must run before initValues and setOnClick, which dereference
 * the views it assigns.
 */
package com.bririrel.jsx.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsAboutSystem;
import cn.com.zalrifen.utils.UtilsAboutSystemBattery;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsSPWriteRead;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.fragments.BaseFragment;
import cn.com.zalrifen.utils.services.ShowPopMenu_ListView;
import cn.com.zalrifen.utils.services.ShowWarningMsgBox;
import cn.com.zalrifen.utils.views.XListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.AllRedHeartActivity;
import com.bririrel.jsx.ClassProductAuditActivity;
import com.bririrel.jsx.KindergartenShowMixActivity;
import com.bririrel.jsx.MainActivity2;
import com.bririrel.jsx.MenuActivity;
import com.bririrel.jsx.MyAccountInfoMod;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.PrivateMessageActivity;
import com.bririrel.jsx.R;
import com.bririrel.jsx.ShowServiceExpire;
import com.bririrel.jsx.SqctoPlayActivity;
import com.bririrel.jsx.adapter.MenuAdapter_Mine;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.Mine3Domain;
import com.bririrel.jsx.domain.Mine3Domain_Sprite;
import com.bririrel.jsx.domain.PlatformCheckHadNewMsgDomain;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.domain.UserBaseInfo;
import com.bririrel.jsx.domain.UserSchool;
import com.bririrel.jsx.domain.VisitorPermission;
import com.bririrel.jsx.enums.MenuItemType_Atten;
import com.bririrel.jsx.enums.MenuItemType_Jsx;
import com.bririrel.jsx.enums.Mine3ItemType;
import com.bririrel.jsx.interfaces.Const_StringArray;
import com.bririrel.jsx.interfaces.OnChangeSchoolResultListener;
import com.bririrel.jsx.interfaces.OnPlatformCheckListener;
import com.bririrel.jsx.interfaces.OnWeiXinPayResultListener;
import com.bririrel.jsx.receiver.CurSchoolChangeReceiver;
import com.bririrel.jsx.receiver.DisPlayNameChangeReceiver;
import com.bririrel.jsx.receiver.GetPerMissionReceiver;
import com.bririrel.jsx.receiver.HeadChangeReceiver;
import com.bririrel.jsx.receiver.New_ClassAuditReceiver;
import com.bririrel.jsx.receiver.PlatformCheckMsgReceiver;
import com.bririrel.jsx.receiver.ShowMineRedPointReceiver;
import com.bririrel.jsx.receiver.WeiXinPayResultReceiver;
import com.bririrel.jsx.server.Share;
import com.bririrel.jsx.service.ProductTools;
import com.bririrel.jsx.tools.Tools;
import com.bririrel.jsx.tools.Tools_GetNet;
import com.bririrel.jsx.view.BadgeView;

import helper.ImageLoader;
import helper.listener.IDownloadResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment3 extends BaseFragment implements HeadChangeReceiver.OnHeadChangeListener,
        DisPlayNameChangeReceiver.OnDisPlayNameChangeListener, CurSchoolChangeReceiver.OnCurSchoolChangeListener,
        OnWeiXinPayResultListener, OnChangeSchoolResultListener, ShowMineRedPointReceiver.OnShowMineRedPointListener,
        GetPerMissionReceiver.OnGetPerMissionListener, XListView.IXListViewListener,
        New_ClassAuditReceiver.OnNew_ClassAuditListener, OnPlatformCheckListener {
    /**
     * Message code handled only by MyHandler, which rebuilds the rows, refreshes the school label
     * and runs the three badge checks. It is posted from initValues when the user has no school,
     * from getPerMissions and from changeResultComplete.
     */
    private static final int INIT_ITEMS = 11;
    /**
     * Holds this fragment only weakly, so a queued INIT_ITEMS cannot keep a destroyed fragment
     * alive. It is created first in initView, before any receiver or initValues can post to it.
     */
    private MyHandler mHandler;
    private View layout;

    /**
     * Rows shown between header and footer. The list is null until the first INIT_ITEMS, then
     * reused and cleared on each rebuild. Divider rows are Mine3Domain_Sprite entries mixed in
     * with the real entries, and the badge checks skip them by their SpriteLine type.
     */
    private ArrayList<Mine3Domain> mine3Domains;
    private XListView xlvAll;
    private MenuAdapter_Mine adapter;

    private SimpleDraweeView iv_head_mine2;
    private TextView tv_displayname_mine2;
    private TextView tv_username_mine2;
    private TextView tv_redheart_mine2;
    private TextView tv_curschoolname_mine2;
    private ImageView iv_shareqq_mine2, iv_sharewx_mine2;
    private TextView tv_version_mine2;
    private BadgeView bv_updata;
    private TextView tv_push_mine;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mHandler = new MyHandler(this);

        layout = inflater.inflate(R.layout.item_xlv_all, container, false);

        // Each receiver calls back into this fragment through the listener interface it
        // implements: avatar, pay result, permissions, class audit, platform message, red point,
        // school change and display name.
        this.fragmentRegisterReceriver(new HeadChangeReceiver(this));
        this.fragmentRegisterReceriver(new WeiXinPayResultReceiver(this));
        this.fragmentRegisterReceriver(new GetPerMissionReceiver(this));
        this.fragmentRegisterReceriver(new New_ClassAuditReceiver(this));
        this.fragmentRegisterReceriver(new PlatformCheckMsgReceiver(this));
        this.fragmentRegisterReceriver(new ShowMineRedPointReceiver(this));
        this.fragmentRegisterReceriver(new CurSchoolChangeReceiver(this));
        this.fragmentRegisterReceriver(new DisPlayNameChangeReceiver(this));

        layout.setBackgroundColor(getResources().getColor(R.color.mine2_bg));
        return layout;
    }

    @Override
    public void initValues() {
        super.initValues();

        // Unregistered in onDestroy. Because the subscription is sticky, a FileServerAddr posted
        // before this call is delivered right away and runs getUserHead a second time.
        EventBus.getDefault().register(this);

        // Only pull-to-refresh is enabled, which is why onLoadMore is empty.
        xlvAll.setPullRefreshEnable(true);
        xlvAll.setPullLoadEnable(false);
        xlvAll.setXListViewListener(this);
        // setCompoundDrawables draws with the drawable's own bounds, so the arrow is given a 15dp
        // square here before it is used for the school label.
        Drawable img_left_expand = getResources().getDrawable(R.drawable.arrow_top_green);
        img_left_expand.setBounds(0, 0, UtilsPic.Dp2Px(getMyActivity(), 15f), UtilsPic.Dp2Px(getMyActivity(), 15f));

        CheckUser2 checkUser2 = MyApplication.checkUser2();
        // With no usable user the method stops here, and neither the rows nor the header and
        // footer texts are filled.
        if (!checkUser2.isCanUse()) return;
        User2 user2 = checkUser2.getUser2();

        // The arrow appears only when the user has more than one school, the same condition under
        // which the school label's click handler opens the picker.
        if (user2.getSchools().size() > 1) {
            tv_curschoolname_mine2.setCompoundDrawables(null, null, img_left_expand, null);
        }

        // A user attached to a school gets that school's permissions requested, with this fragment
        // passed as the listener. Without a school there is nothing to request, so the rows are
        // built immediately through INIT_ITEMS.
        if (!user2.isNotBelongSchools()) {
            Tools_GetNet.getNet_show(getMyActivity(), user2.getCurUserSchool().getUserSchool().getSchoolID(),
                    this);
            ELog.i("judgeClassPermission", "initValues..1");
        } else {
            EMessage.obtain(mHandler, INIT_ITEMS);
            ELog.i("judgeClassPermission", "initValues");
        }
        getUserHead();

        UserBaseInfo profile = user2.getProfile();
        String versionName = UtilsAboutSystem.getVersionName(getMyActivity());
        String dispalyName;
        if (!user2.isNotBelongSchools()) {
            dispalyName = user2.getCurUserSchool().getUserSchool().getAppName();
        } else {
            dispalyName = "";
        }
        // When the product's app name equals this literal it replaces the school's app name.
        // Otherwise the footer shows the school's app name, or an empty name for a user without a
        // school.
        dispalyName = "宝宝优服".equals(ProductTools.Companion.getInstance().getAppName()) ? "宝宝优服" : dispalyName;
        tv_version_mine2.setText(String.format("%s \n%s", dispalyName, versionName));
        String needUpdateVersion = user2.getServerVersionName();
        // 是否出现更新标注
        if (needUpdateVersion != null) {
            // Any difference shows the badge, because equals is used and not an ordering. For
            // example, installed "2.1.0" against server "2.2.0" shows "NEW 2.2.0", and so would a
            // server value lower than the installed one.
            if (!versionName.equals(needUpdateVersion)) {
                bv_updata.setVisibility(View.VISIBLE);
                bv_updata.setText(String.format("NEW %s", needUpdateVersion));
            } else {
                bv_updata.setVisibility(View.GONE);
            }
        } else {
            bv_updata.setVisibility(View.GONE);
        }
        tv_displayname_mine2.setText(profile.getDisplayName());
        // The check looks at getUsername, but the label shows getValidationUsername. When the
        // username is empty, the label keeps its layout text.
        if (!TextUtils.isEmpty(profile.getUsername())) {
            tv_username_mine2.setText(String.format("用户名:%s", profile.getValidationUsername()));
        }
        // 设置教师红心
        tv_redheart_mine2.setText(String.format("%s", profile.getScore()));
        if (!user2.isNotBelongSchools()) {
            tv_curschoolname_mine2.setText(user2.getCurUserSchool().getUserSchool().getDisplayName());
        } else {
            tv_curschoolname_mine2.setText("---");
        }
    }

    /**
     * Rebuilds the rows in up to four groups, and each non-empty group gets a sprite divider at
     * its start. splineCount, splineCount2 and splineCount3 hold each group's size including its
     * divider, so every divider is inserted at the sum of the earlier group sizes. Example:
     * RedHeart, PrivateMsg, the attendance and app menus, MyService and Statement allowed, no
     * camera, gives [S,RedHeart,PrivateMsg,S,AboutAtten,Jsx,S,MyService,S,Statement,S].
     */
    private void initItems2() {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) return;
        User2 user2 = checkUser2.getUser2();
        if (mine3Domains == null) {
            mine3Domains = new ArrayList<>();
        } else {
            mine3Domains.clear();
        }
        // 精灵线内容
        int splineCount = 0;
        if (user2.judgeFuncMenu(Mine3ItemType.RedHeart.getMenuTag())) {
            mine3Domains.add(new Mine3Domain(R.drawable.mine_redheart, "教师红榜", Mine3ItemType.RedHeart, false));
            splineCount++;
        }
        if (user2.judgeFuncMenu(Mine3ItemType.PrivateMsg.getMenuTag())) {
            mine3Domains.add(new Mine3Domain(R.drawable.mine_privatemsg, "我的私信", Mine3ItemType.PrivateMsg, false,
                    false));
            splineCount++;

        }
        if (user2.isOpenClassCamera()) {
            mine3Domains.add(new Mine3Domain(R.drawable.mine_classlive, "教室直播", Mine3ItemType.AliveClass, false));
            splineCount++;
        }

        if (splineCount != 0) {
            // Group one's items were appended to an empty list, so its divider goes to index 0.
            // The increment makes splineCount the group's full size, which is the index where
            // group two starts.
            mine3Domains.add(0, new Mine3Domain_Sprite());
            splineCount++;
        }
        // 精灵线1区间[0,splineCount];

        boolean can = false;
        int splineCount2 = 0;

        // The attendance row is shown if any one of these five attendance menu tags is granted.
        // The loop stops at the first match.
        for (String s : new String[]{
                MenuItemType_Atten.BabyInfo.getMenuTag(), MenuItemType_Atten.PartAtten.getMenuTag(),
                MenuItemType_Atten.AllAtten.getMenuTag(), MenuItemType_Atten.SchoolCars.getMenuTag(),
                MenuItemType_Atten.AttenVoiceSetting.getMenuTag()}) {
            if (user2.judgeFuncMenu(s)) {
                can = true;
                break;
            }
        }
        if (can) {
            mine3Domains.add(new Mine3Domain(R.drawable.mine_aboutatten, "考勤接送", Mine3ItemType.AboutAtten, false));
            splineCount2++;
        }
        can = false;

        for (String s : new String[]{
                MenuItemType_Jsx.Class_Product.getMenuTag(), MenuItemType_Jsx.Mine_Product.getMenuTag(),
                MenuItemType_Jsx.Mine_Collect.getMenuTag(), MenuItemType_Jsx.Growth.getMenuTag(),
                MenuItemType_Jsx.CheckMsg.getMenuTag()}) {
            if (user2.judgeFuncMenu(s)) {
                can = true;
                break;
            }
        }
        if (can) {
            mine3Domains.add(new Mine3Domain(R.drawable.mine_jsx, ProductTools.Companion.getInstance().getAppName(),
                    Mine3ItemType.Jsx, false));
            splineCount2++;
        }

        if (splineCount2 != 0) {
            // Inserted after group one's splineCount rows, which is ahead of group two's items
            // appended above. If group one is empty, splineCount is 0 and this divider goes to the
            // top.
            mine3Domains.add(splineCount, new Mine3Domain_Sprite());
            splineCount2++;

        }

        can = false;
        int splineCount3 = 0;
        if (user2.judgeFuncMenu(Mine3ItemType.ClassCheckMsg.getMenuTag())) {
            // The row's initial badge comes from the user's needCheckPost flag. checkClassAudit
            // later sets it again from the same flag.
            mine3Domains.add(new Mine3Domain(R.drawable.mine_class_productcheck, "班级作品审核",
                    Mine3ItemType.ClassCheckMsg, false, user2.getNewMsgList().isNeedCheckPost(),
                    "家长发到班级的美文需要您的审核才可通过。"));
            can = true;
            splineCount3++;
        }

        // The garden-show row needs a school with a non-zero show group ID as well as the menu
        // permission. Its click handler passes that ID on.
        if (!user2.isNotBelongSchools() && user2.getCurUserSchool().getUserSchool().getShowGroupID() != 0) {
            if (user2.judgeFuncMenu(Mine3ItemType.GardenShow.getMenuTag())) {
                mine3Domains.add(new Mine3Domain(R.drawable.mine_gradentshow, "园区展示", Mine3ItemType.GardenShow, false));
                can = true;
                splineCount3++;
            }
        }
        if (user2.judgeFuncMenu(Mine3ItemType.MyService.getMenuTag())) {
            mine3Domains.add(new Mine3Domain(R.drawable.mine_service, "我的服务", Mine3ItemType.MyService, false));
            can = true;
            splineCount3++;
        }

        // can is true only if a group-three row was added. Its divider is placed after groups one
        // and two, which is the start of group three.
        if (can) {
            // 精灵线2区间[splineCount,splineCount+splineCount2]
            mine3Domains.add(splineCount + splineCount2, new Mine3Domain_Sprite());
            splineCount3++;
        }

        if (user2.judgeFuncMenu(Mine3ItemType.Statement.getMenuTag())) {
            mine3Domains.add(new Mine3Domain_Sprite());
            mine3Domains.add(new Mine3Domain(R.drawable.mine_statement, "隐私", Mine3ItemType.Statement, false));
            // 精灵线3区间[splineCount+splineCount2+splineCount3,splineCount+splineCount2+splineCount3+2];
            mine3Domains.add(splineCount + splineCount2 + splineCount3 + 2, new Mine3Domain_Sprite());
        }
        // The same message every badge change posts after modifying rows.
        EMessage.obtain(parentHandler, 3);
    }

    @Override
    protected void setData() {
        super.setData();
        // The adapter is created and attached once and reused on later calls. mine3Domains is
        // passed as it is and can still be null if no rows have been built.
        if (adapter == null) {
            adapter = new MenuAdapter_Mine(getMyActivity());
            xlvAll.setAdapter(adapter);
        }
        updateListView(adapter, mine3Domains, getMyActivity());
    }

    private void findID_FootView(View view) {
        tv_version_mine2 = view.findViewById(R.id.tv_version_mine2);
        tv_curschoolname_mine2 = view.findViewById(R.id.tv_curschoolname_mine2);
        iv_shareqq_mine2 = view.findViewById(R.id.iv_shareqq_mine2);
        iv_sharewx_mine2 = view.findViewById(R.id.iv_sharewx_mine2);
        bv_updata = view.findViewById(R.id.bv_updata);
        tv_push_mine = view.findViewById(R.id.tv_push_mine);
    }

    private void finiID_HeadView(View view) {
        iv_head_mine2 = view.findViewById(R.id.iv_head_mine2);
        tv_displayname_mine2 = view.findViewById(R.id.tv_displayname_mine2);
        tv_username_mine2 = view.findViewById(R.id.tv_username_mine2);
        tv_redheart_mine2 = view.findViewById(R.id.tv_redheart_mine2);

        // Red-heart icon: 10dp square, with 5dp padding, to the left of the score. Its bounds are
        // set for the same reason as the arrow in initValues.
        Drawable img_left = getResources().getDrawable(R.drawable.redheart_teacher_score);
        img_left.setBounds(0, 0, UtilsPic.Dp2Px(getMyActivity(), 10f), UtilsPic.Dp2Px(getMyActivity(), 10f));
        tv_redheart_mine2.setCompoundDrawablePadding(UtilsPic.Dp2Px(getMyActivity(), 5f));
        tv_redheart_mine2.setCompoundDrawables(img_left, null, null, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Re-runs the avatar download whenever a file server address is posted, including one
     * delivered on registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void todo2GetFileServer(FileServerAddr fileServerAddr) {
        getUserHead();
    }

    @Override
    public void setOnClick() {
        // The whitelist button is shown only on API 23 and above. The dialog's positive action
        // checks the version again before adding the app to battery optimizations.
        tv_push_mine.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? View.VISIBLE : View.GONE);
        tv_push_mine.setOnClickListener(
                v -> ShowWarningMsgBox.show(getMyActivity(), "提示",
                        "将把应用添加到白名单,可能会增加手机的电量消耗", "添加白名单", "取消",
                        (dialog, which) -> {
                            UtilsAboutSystemBattery utilsAboutSystemBattery = new UtilsAboutSystemBattery();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                utilsAboutSystemBattery.add2BatteryOptimizations(getMyActivity());
                            }
                        }));
        // Picking a school only passes its ID to setCurSchoolMayChange. This handler does not
        // touch the label or the rows.
        tv_curschoolname_mine2.setOnClickListener(v -> {
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            if (!checkUser2.isCanUse()) return;
            User2 user2 = checkUser2.getUser2();
            ArrayList<UserSchool> schools = user2.getSchools();
            if (schools.size() > 1) {
                ShowPopMenu_ListView<UserSchool> showPopMenu_listView = new ShowPopMenu_ListView<>();
                showPopMenu_listView.setOnPopMenuClickListener((item, positon, view) -> {
                    user2.setCurSchoolMayChange(getMyActivity(), item.getSchoolID());
                });
                showPopMenu_listView.showPop(getMyActivity(), v, schools, null, false);
            }
        });

        // 检查更新
        bv_updata.setOnClickListener(v -> {
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            if (!checkUser2.isCanUse()) return;
            Tools.checkAppUpdate(getMyActivity(), false, "",
                    checkUser2.getUser2().getProfile().getToken());
        });

        iv_shareqq_mine2.setOnClickListener(v -> {
            // Both share buttons first check the same visitor permission code, then
            // Share.isCanUseShare, before sharing the app name, a fixed slogan, the product share
            // URL and a local icon path.
            if (!VisitorPermission.isVisitorCanDo(getMyActivity(), 10006)) {
                return;
            }
            // 分享
            // 判断是否能使用分享
            if (!Share.isCanUseShare(getMyActivity())) return;
            Share share = new Share(getMyActivity());
            // loadICON2SDCard returns null when writing the icon fails, and that null is what gets
            // passed as the image path.
            share.shareToQQ(getResources().getString(R.string.app_name), "为传承而记录",
                    ProductTools.Companion.getInstance().getShareAppUrl(), loadICON2SDCard());
        });

        iv_sharewx_mine2.setOnClickListener(v -> {
            if (!VisitorPermission.isVisitorCanDo(getMyActivity(), 10006)) {
                return;
            }
            // 分享
            // 判断是否能使用分享
            if (!Share.isCanUseShare(getMyActivity())) return;
            Share share = new Share(getMyActivity());
            share.shareToWeiXin(getResources().getString(R.string.app_name), "为传承而记录",
                    ProductTools.Companion.getInstance().getShareAppUrl(), loadICON2SDCard());
        });

        // 个人信息
        iv_head_mine2.setOnClickListener(v -> {
            // A visitor without this permission code can't open the avatar change. Otherwise
            // Tools.changeHead is given parentHandler.
            if (!VisitorPermission.isVisitorCanDo(getMyActivity(), 10011)) return;
            Tools tools = new Tools();
            tools.changeHead(getMyActivity(), parentHandler);
        });

        xlvAll.setOnItemClickListener((adapterView, view, i, l) -> {
            ELog.i("onItemClick", "i=" + i);
            // getItem goes through the list's own adapter, so i counts header rows too. Sprite
            // rows are non-null items whose type matches no case, so tapping them starts nothing.
            Mine3Domain curItem = (Mine3Domain) xlvAll.getAdapter().getItem(i);
            if (curItem == null) {
                // A row with no item is a header or footer row. Only position 1 does anything,
                // opening the account screen. Every other itemless row is ignored.
                if (i == 1) {
                    Intent intent = new Intent(getMyActivity(), MyAccountInfoMod.class);
                    intent.putExtra("title", "我的账户");
                    startActivity(intent);
                    return;
                }
                return;
            }
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            if (!checkUser2.isCanUse()) return;
            User2 user2 = checkUser2.getUser2();
            Intent intent = null;
            switch (curItem.getItemType()) {
                case Jsx:
                    intent = new Intent(getMyActivity(), MenuActivity.class);
                    intent.putExtra("MINE_3_DOMAINS",
                            Const_StringArray.MINE_3_DOMAINS_JSX);
                    break;
                case ClassCheckMsg:
                    intent = new Intent(getMyActivity(), ClassProductAuditActivity.class);
                    // The audit badge is cleared as soon as the row is tapped, before the audit
                    // screen opens, and message 3 is posted only if the badge was set.
                    if (curItem.isHadNewMsg()) {
                        curItem.setHadNewMsg(false);
                        EMessage.obtain(parentHandler, 3);
                    }
                    break;
                case AboutAtten:
                    intent = new Intent(getMyActivity(), MenuActivity.class);
                    intent.putExtra("MINE_3_DOMAINS",
                            Const_StringArray.MINE_3_DOMAINS_ATTEN);
                    break;
                case RedHeart:
                    intent = new Intent(getMyActivity(), AllRedHeartActivity.class);
                    break;
                case PrivateMsg:
                    intent = new Intent(getMyActivity(), PrivateMessageActivity.class);
                    break;
                case MyService:
                    intent = new Intent(getMyActivity(), ShowServiceExpire.class);
                    break;
                case AliveClass:
                    // When the camera check fails, the handler returns without starting any
                    // screen.
                    if (!user2.isCanSeeClassCamera(getMyActivity())) {
                        return;
                    }
                    intent = new Intent(getMyActivity(), SqctoPlayActivity.class);
                    break;
                case GardenShow:
                    intent = new Intent(getMyActivity(), KindergartenShowMixActivity.class);
                    if (!user2.isNotBelongSchools()) {
                        intent.putExtra("school_showgroup_id",
                                user2.getCurUserSchool().getUserSchool().getShowGroupID());
                    }
                    break;

                case Statement:
                    intent = new Intent(getMyActivity(), MenuActivity.class);
                    intent.putExtra("MINE_3_DOMAINS",
                            Const_StringArray.MINE_3_DOMAINS_PRIVATE);
                    break;
            }

            if (intent != null) {
                // Every screen started here gets the tapped row's title as "title". The three
                // MenuActivity cases differ only in the string array they pass.
                intent.putExtra("title", curItem.getTitle());
                startActivity(intent);
            }
        });
    }

    /**
     * 加载缩略图到本地
     */
    private String loadICON2SDCard() {
        try {
            String filename = Environment.getExternalStorageDirectory().getAbsolutePath() + "/icon_share.jpg";
            File file = new File(filename);
            if (file.exists()) {
                file.delete();
            }
            Bitmap orinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share);
            FileOutputStream out = new FileOutputStream(file);
            orinBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            out.flush();
            out.close();
            // The bitmap is needed only to produce the file, so it is recycled once it has been
            // compressed and written.
            if (!orinBitmap.isRecycled()) {
                orinBitmap.recycle();
            }
            return file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取用户头像
     */
    private void getUserHead() {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) return;
        User2 user2 = checkUser2.getUser2();
        final UserBaseInfo profile = user2.getProfile();
        ImageLoader.downloadImage(getMyActivity(), profile.getHeadURL(), new IDownloadResult(getMyActivity()) {
            @Override
            public void onResult(String imagePath) {
                profile.setHeadURL_Location(MineFragment3.this.getMyActivity(), imagePath);
            }
        });
    }

    @Override
    public void findID() {
        xlvAll = layout.findViewById(R.id.xlv_all);
        // Header and footer are inflated without a parent, and their fields are assigned before
        // the views are added to the list.
        View headView = View.inflate(getMyActivity(), R.layout.item_head_mine3, null);
        View footView = View.inflate(getMyActivity(), R.layout.item_foot_mine3, null);

        finiID_HeadView(headView);
        findID_FootView(footView);
        xlvAll.addHeaderView(headView);
        xlvAll.addFooterView(footView);
    }

    @Override
    public void onHeadChange() {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) return;
        User2 user2 = checkUser2.getUser2();
        // Draws the avatar from the locally stored path, not from the remote URL.
        ImageLoader.loadImage_Head_loca(iv_head_mine2, user2.getProfile().getHeadURL_Location());
    }

    @Override
    public void curPreSchoolChanged(int schoolID) {
        // A school switch requests permissions again for the new school ID, with this fragment as
        // the listener, in the same way as initValues.
        Tools_GetNet.getNet_show(getMyActivity(), schoolID, this);
    }

    @Override
    public void disPlayNameChange() {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) return;
        User2 user2 = checkUser2.getUser2();
        tv_displayname_mine2.setText(user2.getProfile().getDisplayName());
    }

    @Override
    public void showOrHiddenMineRedPoint(boolean has) {
        changeChatMsg(has);
    }

    /**
     * Sets the badge on the first PrivateMsg row, skipping null entries and dividers, and posts
     * message 3 only when such a row exists. MainActivity2 is told to add or remove badge key "15"
     * in either case.
     */
    private void changeChatMsg(boolean has) {
        if (mine3Domains != null) {
            for (Mine3Domain mine3Domain : mine3Domains) {
                if (mine3Domain == null) continue;
                if (mine3Domain.getItemType() == Mine3ItemType.SpriteLine) continue;
                if (mine3Domain.getItemType() == Mine3ItemType.PrivateMsg) {
                    mine3Domain.setHadNewMsg(has);
                    EMessage.obtain(parentHandler, 3);
                    break;
                }
            }
        }

        if (getMyActivity() instanceof MainActivity2) {
            ((MainActivity2) getMyActivity()).updateBvShowMine("15",
                    has ? MainActivity2.TYPE_ADDNEWJ.ADD : MainActivity2.TYPE_ADDNEWJ.REMOVE);
        }
    }

    /**
     * 获取微信支付返回值
     */
    @Override
    public void getWeiXinPayResultCode(int resCode) {
        // Only result code 0 is handled. It shows the success text through message 2 and forces a
        // new login. Any other code is ignored.
        if (resCode == 0) {
            EMessage.obtain(parentHandler, 2, "付款成功，请重新登陆");
            Tools.needReLoginByPay(getMyActivity());
        }
    }

    @Override
    public void getPerMissions() {
        // The permission broadcast triggers a full rebuild of the rows.
        EMessage.obtain(mHandler, INIT_ITEMS);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only posts message 4 to parentHandler. The list's onLoad is called from
        // setImage, not here.
        EMessage.obtain(parentHandler, 4);
    }

    @Override
    protected void setImage() {
        super.setImage();
        xlvAll.onLoad();
    }

    @Override
    public void getNewProductNeedAudit() {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) return;
        User2 user2 = checkUser2.getUser2();
        // The flag is set on the shared user object before the check, so the audit badge turns on
        // right away.
        user2.getNewMsgList().setNeedCheckPost(true);
        checkClassAudit();
    }

    @Override
    public void changeResultSuccess() {
    }

    @Override
    public void OnGetPlatformCheckMsg() {
        checkPlatNewMsg();
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Uses the no-argument Handler constructor, so it binds to the looper of the thread that runs
     * initView. It handles only INIT_ITEMS.
     */
    private static class MyHandler extends Handler {
        private WeakReference<MineFragment3> weakReference;

        MyHandler(MineFragment3 taskFragment) {
            super();
            weakReference = new WeakReference<>(taskFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MineFragment3 mineFragment = weakReference.get();
            if (mineFragment == null) {
                return;
            }
            switch (msg.what) {
                case INIT_ITEMS:
                    // initItems2 must run first so that the three checks below find and mark the
                    // rows of the freshly built list.
                    mineFragment.initItems2();
                    CheckUser2 checkUser2 = MyApplication.checkUser2();
                    if (!checkUser2.isCanUse()) return;
                    User2 user2 = checkUser2.getUser2();
                    if (!user2.isNotBelongSchools()) {
                        mineFragment.tv_curschoolname_mine2.setText(user2.getCurUserSchool().getUserSchool().getDisplayName());
                    } else {
                        // For a user without a school the label is hidden here, whereas initValues
                        // writes "---" into it.
                        mineFragment.tv_curschoolname_mine2.setVisibility(View.GONE);
                    }
                    mineFragment.checkNewChatMsg();
                    mineFragment.checkPlatNewMsg();
                    mineFragment.checkClassAudit();
                    break;
            }
        }
    }

    /**
     * 检测是否有聊天消息
     */
    private void checkNewChatMsg() {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) return;
        int userID = checkUser2.getUser2().getProfile().getUserID();
        // The flag is stored per user, in the "sp_had_new_chat_msg" preferences under a key ending
        // in the user ID. Only true changes anything. False leaves the current badge as it is.
        boolean b = (boolean) UtilsSPWriteRead.readInfoFromSP(getMyActivity(), "sp_had_new_chat_msg", "sp_had_new_chat_msg_key_" + userID,
                UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN);
        if (b) {
            changeChatMsg(true);
        }
    }

    /**
     * 检测是否新的幼儿作品
     */
    private void checkClassAudit() {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) return;
        PlatformCheckHadNewMsgDomain.NewMsgList needCheckPost = checkUser2.getUser2().getNewMsgList();
        boolean hasNew = false;
        if (mine3Domains != null) {
            for (Mine3Domain mine3Domain : mine3Domains) {
                if (mine3Domain.getItemType() == Mine3ItemType.SpriteLine) continue;
                if (mine3Domain.getItemType() != Mine3ItemType.ClassCheckMsg) continue;
                if (needCheckPost != null && needCheckPost.isNeedCheckPost()) {
                    mine3Domain.setHadNewMsg(true);
                    hasNew = true;
                } else {
                    mine3Domain.setHadNewMsg(false);
                }
                EMessage.obtain(parentHandler, 3);
                break;
            }
        }
        if (getMyActivity() instanceof MainActivity2) {
            ((MainActivity2) getMyActivity()).updateBvShowMine("3",
                    hasNew ? MainActivity2.TYPE_ADDNEWJ.ADD : MainActivity2.TYPE_ADDNEWJ.REMOVE);
        }

    }

    /**
     * Sets the Jsx row's badge from hasNewPostMessage. Unlike checkClassAudit, the MainActivity2
     * key "10000" follows the flag directly, so it is added even when no Jsx row exists.
     */
    private void checkPlatNewMsg() {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) return;
        PlatformCheckHadNewMsgDomain.NewMsgList hasNewPostMessage = checkUser2.getUser2().getNewMsgList();
        if (mine3Domains != null) {
            for (Mine3Domain mine3Domain : mine3Domains) {
                if (mine3Domain.getItemType() == Mine3ItemType.SpriteLine) continue;
                if (mine3Domain.getItemType() != Mine3ItemType.Jsx) continue;
                if (hasNewPostMessage != null && hasNewPostMessage.isHasNewPostMessage()) {
                    mine3Domain.setHadNewMsg(true);
                } else {
                    mine3Domain.setHadNewMsg(false);
                }
                EMessage.obtain(parentHandler, 3);
                break;
            }
        }
        if (getMyActivity() instanceof MainActivity2) {
            ((MainActivity2) getMyActivity()).updateBvShowMine("10000",
                    hasNewPostMessage != null && hasNewPostMessage.isHasNewPostMessage()
                            ? MainActivity2.TYPE_ADDNEWJ.ADD
                            : MainActivity2.TYPE_ADDNEWJ.REMOVE);
        }

    }

    @Override
    public void changeResultComplete() {
        // Once a school change completes, the rows and badges are rebuilt through INIT_ITEMS.
        EMessage.obtain(mHandler, INIT_ITEMS);
    }
}
