/*
 * Lets the user report a post or a live stream with a short description. The target is fixed from
 * the intent: with isLive set it uses liveID and the LiveApiV2 path, otherwise postID and
 * PostApiV2. The submit button checks the trimmed length and shows a confirmation dialog with the
 * reporting rules; only the dialog's confirm button calls sureReport, which sends the text on a
 * pool thread and closes the page when the server answers with code 200.
 */
package com.bririrel.jsx;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.GetNetHttpByPost;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.domains.JustForResultCode;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ShowWarningMsgBox;

import com.bririrel.jsx.service.ProductTools;
import com.bririrel.jsx.tools.Tools;

/**
 * 举报作品或直播的页面
 */
public class PlatformReportActivity extends BaseActivity {

    /**
     * Intent key for the reported post's ID; the live ID uses the separate "liveID" key.
     */
    public static final String PLATFORMREPORT_POSTID = "postID";
    private EditText et_des_report;
    private Button btn_sure_report;
    private int postID = 0;//被举报作品的 ID
    private int liveID;
    /**
     * Read once from the intent and used for every URL part in sureReport, so the kind of target
     * stays fixed while the page is open.
     */
    private boolean isLive = false;
    /**
     * Upper bound on the trimmed description length, also shown in the input hint.
     */
    public static final int MAX_REPORTNUM = 100;


    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_platformreport);
    }

    @Override
    public void getValuseFromPreActivity(Intent intent) {
        super.getValuseFromPreActivity(intent);
        // Only one of the two IDs is read; the other keeps its default, and a missing ID extra
        // leaves 0.
        isLive = intent.getBooleanExtra("isLive", false);
        //举报直播
        if (isLive) {
            liveID = intent.getIntExtra("liveID", 0);
            //举报美文，id 是 POST-ID
        } else {
            postID = intent.getIntExtra(PLATFORMREPORT_POSTID, 0);
        }
    }

    @Override
    public void findID() {
        et_des_report = (EditText) findViewById(R.id.et_des_report);
        btn_sure_report = (Button) findViewById(R.id.btn_sure_report);
    }

    @Override
    public void initViewValuse() {
        super.initViewValuse();
        et_des_report.setHint(MAX_REPORTNUM + " 字以内...");
    }

    @Override
    public void setOnclick() {
        btn_sure_report.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String text = et_des_report.getText().toString().trim();
                // The trimmed text must be 1 to 100 characters: whitespace alone gives length 0
                // and 101 characters is too many, and both show the range message through
                // parentHandler instead of the dialog.
                if (text.length() > PlatformReportActivity.MAX_REPORTNUM || text.length() < 1) {
                    EMessage.obtain(parentHandler, 2, "举报的字数应该在 1--" + MAX_REPORTNUM + " 以内");
                } else {
                    String warning = "亲爱的用户：\n" +
                            "欢迎您的认真举报！\n" +
                            "在提交举报前，请注意：\n\n" +
                            "1、请客观精准描述清楚原作品中问题所在，以便审核员准确处理；\n" +
                            "2、举报内容中不得有侮辱性语言、或不和谐或敏感字眼，否则可能会被永久取消举报资格。\n\n" +
                            "平台将尽快处理您的举报内容，反馈消息会出现在  <我的>-<审核消息中>，请注意查收。\n\n" +
                            "谢谢支持！\n\n"+ProductTools.Companion.getInstance().getProductCompanyName();
                    ShowWarningMsgBox.show(PlatformReportActivity.this, null, warning, "提交举报", "取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sureReport();
                        }
                    });
                }
            }
        });
    }


    private void sureReport() {
        UtilsTheadPool.runThead(new Runnable() {

            @Override
            public void run() {
                // The text is read again here on the worker thread, and an empty value stops
                // before any request is built.
                String text = Tools.getText(et_des_report);
                if (TextUtils.isEmpty(text)) {
                    EMessage.obtain(parentHandler, 2, "请输入举报内容");
                } else {
                    String url_path1 = ConstHost.HOST_IP_WS;
                    // isLive selects both the API group and the ID parameter name, so a live
                    // report sends LiveID with liveID and a post report sends PostID with postID.
                    String[] url_patch2 = new String[]{isLive ? "LiveApiV2" : "PostApiV2", "UserPostTipoff"};
                    String[] url_params3 = new String[]{"ValidationToken", (isLive ? "LiveID" : "PostID")};
                    String[] params = new String[]{MyApplication.getUserToken(), (isLive ? liveID : postID) + ""};
                    String url = UtilsCompleteNetUrl.completeUrl(url_path1, url_patch2, url_params3, params);
                    EMessage.obtain(parentHandler, 0);

                    GetNetHttpByPost netHttpByPost = new GetNetHttpByPost();
                    // The description goes in the request body as the "Message" field, not in the
                    // URL, and no file is passed.
                    String objForResultCodeString = netHttpByPost.uploadFile(PlatformReportActivity.this.getMyActivity(), null, url,
                            new String[]{"Message"}, new String[]{text});
                    JustForResultCode objForResultCode = Tools.getObjectFromGson(objForResultCodeString, JustForResultCode.class);
                    EMessage.obtain(parentHandler, 1);
                    // When parsing yields null, message 2 is posted without text; otherwise the
                    // server message is shown, and only code 200 closes the page.
                    if (objForResultCode == null) {
                        EMessage.obtain(parentHandler, 2);
                    } else {
                        EMessage.obtain(parentHandler,
                                2,
                                objForResultCode.getMessage());
                        if (objForResultCode.getResultCode(PlatformReportActivity.this) == 200) {//操作成功，关闭本页面
                            finish();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void childResume() {

    }

}
