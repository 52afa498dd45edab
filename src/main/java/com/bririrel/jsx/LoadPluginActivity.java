/*
 * Starts the face-collection companion app if it is installed; otherwise it offers to download
 * that app's APK and hand it to the system installer, showing progress. getDataFromNet checks the
 * plugin tag and the user, then either launches the app or shows a dialog whose confirm button
 * runs getDownLoadUrl. That method fetches version info on a pool thread and calls downLoadPlugin.
 * The downloader reports back through the OnDowLoadDatasListener callbacks, each of which moves to
 * the UI thread. Two AtomicBooleans, shared between those threads and finish, record whether a
 * download is running and whether the user aborted it.
 */
package com.bririrel.jsx;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.GetNetHttpByGet;
import cn.com.zalrifen.utils.UtilsAboutSystem;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivityWithGetNet;
import cn.com.zalrifen.utils.domains.APPInfo;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.interfaces.OnDowLoadDatasListener;
import cn.com.zalrifen.utils.services.ShowWarningMsgBox;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.domain.OneVersions;
import com.bririrel.jsx.interfaces.ConstPlugin;

import java.io.File;
import java.text.DecimalFormat;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 下载插件并提示安装界面
 */
public class LoadPluginActivity extends BaseActivityWithGetNet<OneVersions> implements OnDowLoadDatasListener {

    @BindView(R.id.tv_title_load)
    TextView tvTitleLoad;
    @BindView(R.id.pb_load)
    ProgressBar pbLoad;
    @BindView(R.id.tv_precent_load)
    TextView tvPrecentLoad;

    private GetNetHttpByGet getNetHttpByGet;
    private String pluginRoot = null;
    /**
     * Replaced by the size reported in startDownload; the percentage text divides by it.
     */
    private int total = 1;
    /**
     * 插件是否正在下载中
     */
    private AtomicBoolean isDownLoadPlugin = new AtomicBoolean(false);
    /**
     * 用户是否已终止下载
     */
    private AtomicBoolean isAbortDownLoad = new AtomicBoolean(false);
    /**
     * The percent pattern multiplies by 100, so 0.4567 is shown as "45.67%".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00%");

    @Override
    protected View initViewWithNet(Bundle savedInstanceState) {

        return View.inflate(getMyActivity(), R.layout.activity_loadplugin, null);
    }

    @Override
    public void initViewValuse() {
        super.initViewValuse();
        pluginRoot = ConstPlugin.plugin_root_path;
        File file = new File(pluginRoot);
        // Creates the plugin directory and any missing parents before a download writes into it.
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();
        int pluginTag = getIntent().getIntExtra("plugin_tag", 0);
        // 0 is the default when the extra is absent, so opening this screen without a plugin_tag
        // throws.
        if (pluginTag == 0) {
            throw new RuntimeException("error plugin tag " + pluginTag);
        }

        // Marks loading as done at once; this screen shows no fetched data before the dialog.
        layoutChangeWithNetHelper.getDataFromNetSuccess();

        //检测是否已安装人脸采集 app   以决定是否弹框
        if (MyApplication.checkUser2().isCanUse()) {
            // The check uses the package name; if the app is present, it is launched and no
            // download is offered.
            if (checkAppInstalled(getMyActivity(), "com.bririrel.jsx.jsxfacecollect")) {
                startJsxColl();
            } else {
                // Only the confirm button triggers the version lookup and download; cancel just
                // dismisses the dialog.
                ShowWarningMsgBox.show(getMyActivity(), "提示",
                        "您的人脸采集应用需要下载安装《记上学人脸采集》APP，点确定将自动下载安装。安装后请使用本账号登陆《记上学人脸采集》APP，并在使用过程中不要同时使用《记上学》APP。",
                        "下载\"记上学人脸采集APP\"", "取消",
                        (dialog, which) -> getDownLoadUrl(pluginTag));
            }
        }
    }

    /**
     * 检测应用是否安装
     *
     * @param context 上下文
     * @param packageName 应用包名
     */
    private boolean checkAppInstalled(Context context, String packageName){
        // Null or empty names return false without querying the package manager.
        if (packageName==null || "".equals(packageName))
            return false;
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed;
            // catching it leaves packageInfo null, so the method returns false.
            packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null ? true:false;
    }

    /**
     * 获取插件的下载地址
     * @param pluginTag 插件标识位
     */
    private void getDownLoadUrl(int pluginTag) {

        // The request runs off the UI thread; status reaches the screen through parentHandler
        // messages.
        UtilsTheadPool.runThead(() -> {

            // Builds the check-update address from the web-service host, the API and CheckUpdate
            // path parts, and a PlatformID parameter set to the plugin tag.
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API",
                            "CheckUpdate"},
                    new String[]{"PlatformID"},
                    new String[]{pluginTag + ""});

            // A code-0 message with text is posted before the request and code 1 after it,
            // whatever the outcome.
            EMessage.obtain(parentHandler, 0, "正在获取软件消息...");

            OneVersions objectFromNetGson = new ToolsObjectWithNet().getObjectFromNetGson
                    (getMyActivity(), url, OneVersions.class);

            EMessage.obtain(parentHandler, 1);

            // Three cases abort: no response, a result code other than 200, or a missing version.
            // Each posts code 2 and closes the screen.
            if (objectFromNetGson == null) {
                EMessage.obtain(parentHandler, 2);
                finishByUI();
                return;
            } else {
                if (objectFromNetGson.getResultCode(getMyActivity()) != 200) {
                    EMessage.obtain(parentHandler, 2, objectFromNetGson.getMessage ());
                    finishByUI();
                    return;
                }
            }
            // When a version is present, its update URL is downloaded to JsxFaceColl.apk inside
            // pluginRoot.
            if (objectFromNetGson.getVersion() == null) {
                EMessage.obtain(parentHandler, 2);
                finishByUI();
                return;
            }

            //下载
            downLoadPlugin(objectFromNetGson.getVersion().getUpdateURL(),
                    new File(pluginRoot,"JsxFaceColl.apk").getAbsolutePath ());
        });

    }

    @Override
    public boolean isHadData(OneVersions oneVersions) {
        // An empty response is one with no version object.
        return oneVersions.getVersion() != null;
    }


    @Override
    public void testSuccess2(OneVersions oneVersions, String result, String msg, int successcode) {
        // Marks plugin check 6 as done, then compares the local JsxFaceColl.apk with the remote
        // version.
        APPInfo apkInfo = getLocaPluginInfo();
        MyApplication.checkUser2().getUser2().getHadCheckPluginVersion().setPluginIsCheck(6,
                true);
        // A null apkInfo short-circuits before getPackageName is called, so an unreadable file
        // leads to a fresh download.
        if (apkInfo == null || (!apkInfo.getPackageName().equals("com.bririrel.jsx.jsxfacecollect"))) {
            //本地apk读取不到或包名不符   就下载
            downLoadPlugin(oneVersions.getVersion().getUpdateURL(),
                    pluginRoot + "JsxFaceColl.apk");
        } else {
            //本地插件的版本号和远端相同   直接安装
            if (apkInfo.getVersion().equals(oneVersions.getVersion().getVersion())) {
                // The version strings must match exactly; for example, "1.0" and "1.0.0" count as
                // different and cause a re-download.
                installJsxColl(pluginRoot + "JsxFaceColl.apk");
            } else {
                downLoadPlugin(oneVersions.getVersion().getUpdateURL(),
                        pluginRoot + "JsxFaceColl.apk");
            }
        }

    }

    /**
     * 获取本地插件信息
     */
    private APPInfo getLocaPluginInfo() {
        // Reads package and version data from the APK at that path; the caller treats null as
        // having no usable local copy.
        return UtilsAboutSystem.apkInfo(pluginRoot + "JsxFaceColl.apk",
                getMyActivity());
    }

    @Override
    public void finish() {
        // While a download is running, closing asks for confirmation. "Continue" leaves the
        // download and the screen as they are.
        if (isDownLoadPlugin.get()) {
            //判断是否取消下载
            ShowWarningMsgBox.show(getMyActivity(), "提升", "是否要终止下载插件?",
                    "终止下载并退出", "继续下载",
                    (dialog, which) -> {
                        // The abort flag is set before the screen closes, so a late endDownload
                        // skips installing.
                        isAbortDownLoad.set(true);
                        isDownLoadPlugin.set(false);
                        finishByUI();
                    });
        } else {
            super.finish();
        }

    }

    /**
     * 下载插件
     *
     * @param downLoadUrl 下载地址
     * @param savePath 下载的目标位置
     */
    private void downLoadPlugin(String downLoadUrl, String savePath) {
        UtilsTheadPool.runThead(() -> {
            // Each call replaces the stored downloader; this activity is passed as the listener
            // that receives progress and completion.
            getNetHttpByGet = new GetNetHttpByGet();
            getNetHttpByGet.downLoadDatas(downLoadUrl, savePath,
                    LoadPluginActivity.this);
        });
    }

    /**
     * 安装插件的入口
     * @param savePath     下载后的存储位置
     */
    private void installJsxColl(String savePath) {
        // Hands the APK to the system installer, then closes this screen.
        install(savePath);
        finishByUI();
    }

    /**
     * 开启记上学插件
     */
    private void startJsxColl() {
        Intent intent = new Intent();
        // An explicit component launch of the companion app's LoginActivity; it fails if that
        // activity is not exported or the app is missing.
        intent.setClassName("com.bririrel.jsx.jsxfacecollect","com.bririrel.jsx.jsxfacecollect.LoginActivity");
        startActivity(intent);
        finishByUI();
    }

    /**
     * 执行apk的安装
     *
     * @param savePath apk的存储位置
     */
    private void install(String savePath) {
        ELog.i(TAG,"开始执行安装: " + savePath);
        File file = new File(savePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) { // 判读版本是否在7.0以上
            //参数1 上下文, 参数2 Provider主机地址, 参数3  共享的文件
            ELog.w(TAG,"版本大于 N ，开始使用 fileProvider 进行安装");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri =
                    FileProvider.getUriForFile(getMyActivity(), "com" +
                            ".jsx.jsx.fileprovider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            ELog.w(TAG,"正常进行安装");
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    @Override
    public void startDownload(String fileName, int total) {
        // Download callbacks arrive on the worker thread, so view updates are posted to the UI
        // thread.
        runOnUiThread(() -> {
            showProgress(total);
        });
    }

    private void showProgress(int total) {
        pbLoad.setMax(total);
        this.total = total;
        tvTitleLoad.setText("正在下载...");
        // The running flag is set only once the size is known, so closing the screen before then
        // needs no confirmation.
        isDownLoadPlugin.set(true);
    }

    @Override
    public void progressDownload(int nowProgress) {
        runOnUiThread(() -> {
            setDialogProgress(nowProgress);
        });
    }

    private void setDialogProgress(int nowProgress) {
        runOnUiThread(() -> {
            pbLoad.setProgress(nowProgress);
            // Float division avoids integer truncation; for example, 512 of 2048 gives 0.25, shown
            // as "25.00%".
            tvPrecentLoad.setText(decimalFormat.format(nowProgress * 1.0f / total));
        });
    }

    @Override
    public void endDownload(String savePath) {
        runOnUiThread(() -> {
            // After a user abort, the finished file is left in place and not installed.
            if (isAbortDownLoad.get()) {
                return;
            }
            tvTitleLoad.setText("下载完成");
            //下载完毕   安装
            installJsxColl(savePath);
            isDownLoadPlugin.set(false);
        });
    }

    @Override
    public void downloadError() {
        runOnUiThread(() -> {
            // Clearing the running flag lets the following close go through without the abort
            // prompt.
            EMessage.obtain(parentHandler, 2, "下载失败，稍后重试");
            isDownLoadPlugin.set(false);
            finishByUI();
        });
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        // Bound after the base class has set up the view; the progress and title views stay null
        // until this runs.
        ButterKnife.bind(this);
    }

    @Override
    public void setOnclick() {

    }

    @Override
    public void onMySaveInstanceState(Bundle bundle) {

    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServerAddr) {

    }
}
