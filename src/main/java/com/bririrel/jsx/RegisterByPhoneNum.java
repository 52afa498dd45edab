/*
 * Screen that either registers an account or resets a password with a phone number and an SMS
 * verification code, depending on the isRegister flag. The BaseActivity hooks set the mode in
 * initView, look up the views in findID, and then set up the text and listeners in setOnclick.
 * setOnclick needs both of those earlier steps to have run. Network calls run on UtilsTheadPool
 * threads, and every outcome is sent to parentHandler as a numbered EMessage. Code 2 messages can
 * carry text.
 */
package com.bririrel.jsx;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.Utils;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.domains.JustForResultCode;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.tools.Tools;
import com.bririrel.jsx.view.VerifacationButton;

public class RegisterByPhoneNum extends BaseActivity {
    //参数
    private boolean isRegister;//是注册还是修改密码页面
    //控件
    private EditText et_phonenum_register;
    private EditText et_verifacationcode_register;
    private EditText et_pwd_register;
    private EditText et_pwdconfig_register;
    private Button btn_sure_register;
    private VerifacationButton vb_code_register;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_registerbyphonenum);
        // A restored value takes precedence over the intent extra, so the mode survives
        // recreation. A missing key or extra gives false, which means the password-reset mode.
        if (savedInstanceState != null) {
            isRegister = savedInstanceState.getBoolean("isRegister", false);
        } else {
            isRegister = getIntent().getBooleanExtra("isRegister", false);
        }
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
        // Saves the mode under the same key that initView reads back.
        outState.putBoolean("isRegister", isRegister);
    }

    @Override
    public void findID() {
        et_phonenum_register = (EditText) findViewById(R.id.et_phonenum_register);
        et_verifacationcode_register = (EditText) findViewById(R.id.et_verifacationcode_register);
        et_pwd_register = (EditText) findViewById(R.id.et_pwd_register);
        et_pwdconfig_register = (EditText) findViewById(R.id.et_pwdconfig_register);
        btn_sure_register = (Button) findViewById(R.id.btn_sure_register);
        vb_code_register = (VerifacationButton) findViewById(R.id.vb_code_register);

    }

    @Override
    public void setOnclick() {
        //提示
        et_pwd_register.setHint(isRegister ? "请输入密码" : "请输入新的密码");
        et_pwdconfig_register.setHint(isRegister ? "请确认密码" : "请确认新的密码");
        btn_sure_register.setText(isRegister ? "确认注册" : "确认重置");

        //监听事件
        vb_code_register.setOnGetVerifacationCode(new VerifacationButton.OnGetVerifacationCode() {
            @Override
            public boolean getCode() {
                // The number is read and validated on the calling thread and then captured as a
                // final value for the background request.
                final String phoneNum = et_phonenum_register.getText().toString().trim();
                if(!Tools.isPhoneNum(phoneNum)){
                    EMessage.obtain(parentHandler, 2, "请输入正确的手机号码");
                    return false;
                }
                //请求获得验证码
                UtilsTheadPool.runThead(() -> {
                    // TypeID is "1" in register mode and "2" in reset mode. For example, a valid
                    // number in reset mode sends Mobile=that number and TypeID=2 to
                    // API/GetMobileValidationCode.
                    String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                            new String[]{"API", "GetMobileValidationCode"},
                            new String[]{"Mobile", "TypeID"},
                            new String[]{phoneNum, isRegister ? "1" : "2"});
                    JustForResultCode res = new ToolsObjectWithNet().getObjectFromNetGson_JustForResultCode(
                            getMyActivity(), url);
                    // A null response is reported as code 2 with no text.
                    if (res == null) {
                        EMessage.obtain(parentHandler, 2);
                    } else {
                        // Any result code other than 200 passes the server's own message along
                        // with code 2.
                        if(res.getResultCode(RegisterByPhoneNum.this) != 200){//服务器出错
                            EMessage.obtain(parentHandler, 2, res.getMessage());
                        }else{
                            EMessage.obtain(parentHandler, 2, "验证码正在发送...");
                        }
                    }
                });
                // Returns true once the request is queued, before it has finished, so a later
                // server failure does not change this return value.
                return true;
            }
        });
        btn_sure_register.setOnClickListener(v -> {
            //确认注册、重置密码
            UtilsTheadPool.runThead(() -> {
                String strPhone = getText(et_phonenum_register);
                String strPwd = getText(et_pwd_register);
                String strCfPwd = getText(et_pwdconfig_register);
                String strVeCode = getText(et_verifacationcode_register);
                // Checks run in order (phone, then code, then passwords), and the first failure
                // stops the task. The phone number here is only checked for being empty, not with
                // isPhoneNum.
                if (Utils.isEmpty(strPhone)) {
                    EMessage.obtain(parentHandler, 2, "电话号码不允许为空");
                    return;
                }
                if (Utils.isEmpty(strVeCode)) {
                    EMessage.obtain(parentHandler, 2, "验证码不允许为空");
                    return;
                }
                // judge2pwd returns null when the pair is acceptable and error text otherwise. It
                // is called again below to get that same text.
                String errorInfoInTestPwds = Tools.judge2pwd(strPwd, strCfPwd);
                if (errorInfoInTestPwds != null) {
                    EMessage.obtain(parentHandler, 2, Tools.judge2pwd(strPwd, strCfPwd));
                    return;
                }
                //都没有错误信息，开始访问服务器
                EMessage.obtain(parentHandler, 0);//发送开始访问服务器消息
                //访问服务器
                String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                        new String[]{"API", isRegister ? "Register" : "ResetPasswordByMobile"},
                        new String[]{isRegister ? "Mobile" : "ValidationUsername", "ValidationCode", isRegister ? "Password" : "NewPassword",
                                isRegister ? "PasswordConfirm" : "NewPasswordConfirm"}, new String[]{strPhone, strVeCode, strPwd, strCfPwd});
                // The mode selects both the endpoint and the parameter names. Register sends
                // Mobile, Password and PasswordConfirm, and reset sends ValidationUsername,
                // NewPassword and NewPasswordConfirm. Both send ValidationCode, and the values go
                // in the same order: phone, code, password, confirmation.
                JustForResultCode res = new ToolsObjectWithNet().getObjectFromNetGson_JustForResultCode(
                        getMyActivity(), url);
                // Code 1 is sent before the response is checked, so it is sent even when the
                // response is null.
                EMessage.obtain(parentHandler, 1);
                //回执
                if (res == null) {
                    EMessage.obtain(parentHandler, 2);
                } else {
                    // The server message is sent whatever the result code is. Code 5 is sent only
                    // when the result code is 200.
                    EMessage.obtain(parentHandler, 2, res.getMessage());
                    if(res.getResultCode(RegisterByPhoneNum.this) == 200){
                        EMessage.obtain(parentHandler, 5);
                    }
                }
            });
        });
    }

    @Override
    public void childResume() {

    }


    private String getText(EditText et) {
        // Trimming means input made only of whitespace becomes empty and is caught by the isEmpty
        // checks.
        return et.getText().toString().trim();
    }

}
