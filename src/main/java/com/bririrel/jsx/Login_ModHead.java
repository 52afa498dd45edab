/*
 * Lets a user set a profile image right after login and then moves them on. The image is loaded
 * from the local head file, the change button calls Tools.changeHead, and a HeadChangeReceiver
 * callback posts code 7 to parentHandler. The next button routes to ModPwd or MainActivity2, and
 * any other finish returns to LoginActivity with isLogout; isToNext decides between the two. A
 * background request fetches the file server address, which testSuccess2 stores on the current
 * user.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivityWithGetNet;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.interfaces.DebugValuse;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.UserBaseInfo;
import com.bririrel.jsx.receiver.HeadChangeReceiver;
import com.bririrel.jsx.tools.Tools;

public class Login_ModHead extends BaseActivityWithGetNet<FileServerAddr> implements
        HeadChangeReceiver.OnHeadChangeListener {
    private Button btn_next_modhead;
    private Button btn_set_head_modhead;
    private ImageView iv_head_modhead;
    /**
     * Set only by the next button, just before it calls finish, so finish can tell a forward move
     * from leaving the screen.
     */
    private boolean isToNext = false;

    @Override
    protected View initViewWithNet(Bundle savedInstanceState) {
        return View.inflate(getMyActivity(), R.layout.activity_login_modhead, null);
    }

    @Override
    public void findID() {
        iv_head_modhead = (ImageView) findViewById(R.id.iv_head_modhead);
        btn_set_head_modhead = (Button) findViewById(R.id.btn_set_head_modhead);
        btn_next_modhead = (Button) findViewById(R.id.btn_next_modhead);
    }

    @Override
    public void finish() {
        super.finish();
        // Checked after super.finish, so every finish that the next button did not set up opens
        // the login screen with isLogout true.
        if (!isToNext) {
            Intent intent = new Intent(getMyActivity(), LoginActivity.class);
            intent.putExtra("isLogout", true);
            startActivity(intent);
        }

    }

    @Override
    public void childResume() {

    }

    @Override
    public void setOnclick() {
        btn_set_head_modhead.setOnClickListener(v -> {
            new Tools().changeHead(getMyActivity(), parentHandler);
        });
        btn_next_modhead.setOnClickListener(v -> {
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            // With no usable user the button does nothing and the screen stays.
            if (!checkUser2.isCanUse()) {
                return;
            }
            UserBaseInfo profile = checkUser2.getUser2().getProfile();
            // The debug flag forces the password screen; otherwise Tools.isNeedModPwd decides from
            // the stored validation password.
            if (DebugValuse.deBug_modHeadPwd || Tools.isNeedModPwd(profile.getValidationPassword())) {
                Intent intent = new Intent(this, ModPwd.class);
                intent.putExtra("isTooSimaple", true);
                intent.putExtra("title", "修改密码");
                startActivity(intent);
            } else {
                startActivity(new Intent(this, MainActivity2.class));
            }
            // Must be set before finish, or the override would also open LoginActivity.
            isToNext = true;
            finish();
        });
    }

    @Override
    protected void setData() {
        super.setData();
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (checkUser2.isCanUse()) {
            // decodeFile gives null when the file is missing or can't be decoded, and that leaves
            // the image view empty.
            Bitmap bitmap = BitmapFactory.decodeFile(checkUser2.getUser2().getProfile().getHeadURL_Location());
            iv_head_modhead.setImageBitmap(bitmap);
        }
        // The next button is shown whether or not a user was found.
        btn_next_modhead.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isHadData(FileServerAddr data) {
        // Any non-null response counts as data.
        return (data != null);
    }

    @Override
    public void initViewValuse() {
        super.initViewValuse();
        // Registers this activity as the listener for head changes through the base class.
        activityRegisterReceriver(new HeadChangeReceiver(this));
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onHeadChange() {
        EMessage.obtain(parentHandler, 7);
    }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();
        UtilsTheadPool.runThead(() -> {
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"Api", "GetFileServerIpAddress"});
            new ToolsObjectWithNet().getObjectFromNetGsonWithTest(getMyActivity(), url, FileServerAddr.class, layoutChangeWithNetHelper);
        });
    }

    @Override
    protected boolean isNeed2GetFileServer() {
        // Answers false for the separate file-server hook; the address is fetched by
        // getDataFromNet instead.
        return false;
    }

    @Override

    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServerAddr) {

    }

    @Override
    public void testSuccess2(FileServerAddr data, String successInfo, String errorMessage, int resultCode) {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) {
            return;
        }
        // Only the IP text of the response is kept, on the cached user; nothing is stored when no
        // user is usable.
        checkUser2.getUser2().setFileServerAddr(data.getIpAddress());
    }
}
