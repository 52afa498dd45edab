/*
 * Startup screen that waits for a delay taken from ProductTools, decides where the app goes next,
 * then finishes. On the timer thread it loads the locally saved user, and three stored boolean
 * flags can drop that user to force a fresh login. Each flag is written back so it does not fire
 * again until it is set anew. A user with a profile and a token is set on MyApplication and sent
 * to change a missing avatar, then a weak password, or else to MainActivity2. Separately,
 * setOnclick builds the guide pager when testIsNeedGuide asks for it.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsAboutSystem;
import cn.com.zalrifen.utils.UtilsSPWriteRead;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.interfaces.DebugValuse;

import com.bririrel.jsx.adapter.MyGuideAdapter;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.domain.UserBaseInfo;
import com.bririrel.jsx.service.ProductTools;
import com.bririrel.jsx.tools.Tools;
import com.bririrel.jsx.view.MyIndicateLinealayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 欢迎界面和引导界面，测试是否需要引导
 */
public class ShowGuidActivity extends BaseActivity {
    private RelativeLayout rl_start;
    private ViewPager vp_start;
    private ArrayList<ImageView> imageViews;
    /**
     * One guide page per drawable. Its length sets the indicator count and the number of
     * ImageViews made in showGuid.
     */
    private int[] guide_res = new int[]{
            R.drawable.start_1, R.drawable.start_2, R.drawable.start_3, R.drawable.start_4
    };
    private MyIndicateLinealayout mil_start;
    /**
     * SP key of the guide-seen flag, stored in the SP file named after the guide version "2.4.5".
     */
    private final String KEY_GUIDE = "guide";// 返回boolean值

    @Override
    protected void setData() {
        super.setData();
        rl_start.setVisibility(View.GONE);
        //启动界面显示一段时间，然后到达真正的界面
        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                User2 user = Tools.loginByLocation(ShowGuidActivity.this);
                // When DebugValuse.deBug_modHeadPwd is true, nowNotTest is false, and every
                // logged-in user is sent to the avatar screen below.
                boolean nowNotTest = !DebugValuse.deBug_modHeadPwd;
                boolean showOldToast = (boolean) UtilsSPWriteRead.readInfoFromSP(ShowGuidActivity.this, "weixinpaymark", "weixinpaymark_key", UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN);
                boolean isNeedReloginThisVersion = (boolean) UtilsSPWriteRead.readInfoFromSP(getMyActivity(), "sp_normal", "sp_normal_key_isNeed_relogin_this_version_1", UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN);
                // When this stored flag reads false, the saved user is dropped and true is
                // written, so it forces a login once and later launches skip it.
                if (!isNeedReloginThisVersion) {
                    isNeedReloginThisVersion = true;
                    user = null;
                    UtilsSPWriteRead.wirteInfoToSP(ShowGuidActivity.this, "sp_normal", "sp_normal_key_isNeed_relogin_this_version_1", isNeedReloginThisVersion, UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN);
                }

                boolean mustReloginKey = (boolean) UtilsSPWriteRead.readInfoFromSP(ShowGuidActivity.this, "must_relogin", "must_relogin_key", UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN);
                // The next two flags work the other way: a stored true drops the user and is reset
                // to false, so each forces one login per time it is set.
                if (showOldToast) {
                    showOldToast = false;
                    UtilsSPWriteRead.wirteInfoToSP(ShowGuidActivity.this, "weixinpaymark", "weixinpaymark_key", showOldToast, UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN);
                    user = null;
                }
                if (mustReloginKey) {
                    mustReloginKey = false;
                    UtilsSPWriteRead.wirteInfoToSP(ShowGuidActivity.this, "must_relogin", "must_relogin_key", mustReloginKey, UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN);
                    user = null;
                }
                // A missing user, profile or token sends the user to LoginActivity.
                if (user == null || user.getProfile() == null || TextUtils.isEmpty(MyApplication.getUserToken())) {
                    // 跳转到登录界面
                    Intent intent = new Intent(ShowGuidActivity.this,
                            LoginActivity.class);
                    startActivity(intent);

                } else {
                    UserBaseInfo info = user.getProfile();
                    MyApplication.setUser(user);
                    // The avatar check runs before the password check, so a user failing both sees
                    // the avatar screen first.
                    if (!nowNotTest || (TextUtils.isEmpty(info.getHeadURL()) //头像缺失
                    )) {
                        EMessage.obtain(parentHandler, 2, "请修改头像");
                        Intent intent = new Intent(ShowGuidActivity.this, Login_ModHead.class);
                        intent.putExtra("title", "修改头像");
                        startActivity(intent);
                    } else {
                        // 如果用户设置的密码小于6位或者为123456，就跳转到修改密码界面
                        if (!nowNotTest || info.getValidationPassword() != null && (info.getValidationPassword().length() < 6 || "123456"
                                .equals(info.getValidationPassword()))) {
                            // 如果用户的密码不安全，就跳转到修改密码界面
                            EMessage.obtain(parentHandler, 2,
                                    "密码长度不允许小于6位或者为初始密码,请修改");
                            // A password counts as weak when it is non-null and either shorter
                            // than 6 characters or equal to "123456". For example, "12345" and
                            // "123456" land here, while a null password goes on to MainActivity2.
                            // The isTooSimaple extra tells ModPwd why it was opened.
                            Intent intent = new Intent(ShowGuidActivity.this,
                                    ModPwd.class);
                            // 标题
                            intent.putExtra("title", "修改密码");
                            intent.putExtra("isTooSimaple", true);
                            startActivity(intent);
                        } else {
                            // 否则就跳转到首页
                            Intent intent = new Intent(ShowGuidActivity.this,
                                    MainActivity2.class);
                            startActivity(intent);
                        }
                    }
                }
                // 关闭界面
                finish();
            }
        }, ProductTools.Companion.getInstance().isStartActivityShowLongTime());
    }

    @Override
    protected int getStatusBarColor() {
        return android.R.color.white;
    }

    @Override
    public void childResume() {

    }

    /**
     * 测试是否需要引导
     *
     * @return true:代表需要，false:代表不需要
     */
    private boolean testIsNeedGuide() {
        // The guide is tied to version 2.4.5: on any other installed version this returns false
        // without reading SP.
        String getVersionName = "2.4.5"; // 只有该版本才显示新引导
        if (!getVersionName.equals(UtilsAboutSystem.getVersionName(this))) {
            return false;
        }
        // 从SP里面取boolean值
        boolean b = (boolean) UtilsSPWriteRead.readInfoFromSP(this, getVersionName, KEY_GUIDE, UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN);
        // A stored true means the guide was already dismissed on this version.
        return !b; // 未记录引导过则显示引导
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ELog.i("checkFragmentError", getClass().getSimpleName() + ".....initView....:" + savedInstanceState);
        setContentView(R.layout.activity_start);
    }

    @Override
    public void findID() {
        /**
         * 启动页面
         */
        rl_start = (RelativeLayout) findViewById(R.id.rl_start);
    }

    @Override
    public void setOnclick() {
        // 显示引导界面
        showGuid();

    }

    /**
     * 显示引导 界面
     */
    private void showGuid() {
        // When the guide is needed, the pager gets one blank ImageView per guide_res entry, plus
        // guide_res and a click listener through MyGuideAdapter. An existing list is cleared
        // first, so repeated calls do not add pages.
        boolean isNeedGuide = testIsNeedGuide();
        // 是否需要引导显示
        if (isNeedGuide) {
            vp_start = (ViewPager) findViewById(R.id.vp_start);
            // 页面指示器
            mil_start = (MyIndicateLinealayout) findViewById(R.id.mil_start);
            mil_start.setIndicateNum(guide_res.length);
            mil_start.setPageSelect(0);
            if (imageViews == null) {
                imageViews = new ArrayList<ImageView>();// 显示多张图片对象
            } else {
                imageViews.clear();
            }
            // 初始化图片
            for (int i = 0; i < guide_res.length; i++) {
                ImageView im = new ImageView(this);
                imageViews.add(im);
            }
            vp_start.setAdapter(new MyGuideAdapter(imageViews,
                    new View.OnClickListener() {

                        // Writes the guide-seen flag to the same "2.4.5" file and KEY_GUIDE that
                        // testIsNeedGuide reads. It then posts message 7, the same message sent
                        // when no guide is needed.
                        @Override
                        public void onClick(View v) {
                            // 记录已经引导过一次
                            UtilsSPWriteRead.wirteInfoToSP(ShowGuidActivity.this, "2.4.5", KEY_GUIDE, true, UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN);
                            // 关闭引导
                            EMessage.obtain(parentHandler, 7);
                        }
                    }, guide_res));

            vp_start.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int arg0) {
                    // Moves the indicator to the page the pager selected.
                    mil_start.setPageSelect(arg0);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        } else {
            // 关闭引导
            EMessage.obtain(parentHandler, 7);
        }
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

}
