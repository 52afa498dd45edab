/*
 * Checks a remote JSON endpoint for a different app version and then either asks the user in a
 * dialog or goes straight to downloading through a bound DownLoadService. updateApp fetches and
 * parses on a worker thread, stores the result in updateInfo, and passes dialogs and service
 * binding to the UI thread with runOnUiThread. Before a download starts from the dialog, storage
 * permissions are checked; missing ones are requested under UPDATE_PERMISSION_REQUEST_CODE.
 * getPermissionBack, called after that request, checks them again and either resumes with the
 * stored updateInfo or offers the app settings screen.
 */
package com.bririrel.jsxappupdate

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.os.Parcelable
import android.provider.Settings
import androidx.core.app.ActivityCompat
import com.google.gson.Gson
import com.bririrel.jsxappupdate.domain.UpdateAPPBean
import com.bririrel.jsxappupdate.interfaces.OnDownLoadProcessListener
import com.bririrel.jsxappupdate.interfaces.OnGetAppUpdateCallBack
import com.bririrel.jsxappupdate.interfaces.OnGetMsgShowCallBack
import com.bririrel.jsxappupdate.interfaces.OnGetPermissionCallBack
import com.bririrel.jsxappupdate.servers.DownLoadServerConn
import com.bririrel.jsxappupdate.servers.DownLoadService
import java.io.File
import kotlin.concurrent.thread
import kotlin.system.exitProcess

/**
 * When no listener is given, download progress goes to a listener built from the activity;
 * provider is copied into every UpdateAPPBean this class builds.
 */
class CheckAppUpdate(
    private val activity: Activity,
    private val onDownLoadProcessListener: OnDownLoadProcessListener = DownLoadUI(activity),
    private val provider: String,
    private val onGetMsgShowCallBack: OnGetMsgShowCallBack? = null
) : OnGetPermissionCallBack {
    companion object {
        /**
         * Shared by the permission request and the settings screen launch, so both results come
         * back to the activity under this one code; being a var, it can be changed before an
         * update starts.
         */
        var UPDATE_PERMISSION_REQUEST_CODE = 888
    }

    /**
     * Replaced with a new connection on every startDownLoadService call.
     */
    private var downLoadServerConn: DownLoadServerConn? = null
    /**
     * Checked both by the dialog's upgrade button and by getPermissionBack; only the entries not
     * yet granted are requested.
     */
    private var downloadPermission: Array<String> = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * Assigned before the version comparison, so it holds the last parsed result even when no
     * update is shown; getPermissionBack resumes from it.
     */
    private var updateInfo: UpdateAPPBean? = null
    /**
     * @param updateUrl 返回的json经clazz解析出版本信息,版本名与当前版本不同时才更新
     * **/
    fun <T>updateApp(
        updateMsg: String? = null,
        updateUrl: String,
        clazz:  Class<T>,
        showUpdateDialog:Boolean,
        appName: String,
        isCheckPackName:Boolean,
        isCheckMd5:Boolean,
        forceUpdate:Boolean,
        onGetAppUpdateCallBack: OnGetAppUpdateCallBack? = null,
    ){
        // Default target folder sits directly under the external storage root; everything else
        // passes through unchanged to the full overload.
        val downloadPath: String = (Environment.getExternalStorageDirectory().absolutePath
                + File.separator + "ZalrifenDownLoadApp")
        updateApp(updateMsg,updateUrl,clazz,showUpdateDialog,appName,downloadPath,isCheckPackName,isCheckMd5,forceUpdate,onGetAppUpdateCallBack)
    }
    fun <T>updateApp(
        updateMsg: String?,
        updateUrl: String,
        clazz:  Class<T>,
        showUpdateDialog:Boolean,
        appName: String,
        downloadPath:String,
        isCheckPackName:Boolean,
        isCheckMd5:Boolean,
        forceUpdate:Boolean,
        onGetAppUpdateCallBack: OnGetAppUpdateCallBack? = null,
    ){
        // The network call and parsing must stay off the main thread; every UI step below goes
        // back through runOnUiThread.
        thread(start = true) {
           var res:String? = Tools.getNet(updateUrl,onGetAppUpdateCallBack)
            // A null response ends the thread without a dialog or download.
            if(res!=null){
                try{
                    val data = Gson().fromJson<T>(res,clazz)
                    // data!! throws if the JSON parses to null, such as the body "null"; that
                    // exception is caught below like any parse failure.
                    val versionBean =  JavaReflect.getVersionBean(data!!)
                    // The server's message takes priority; the caller's updateMsg only fills an
                    // empty one, and a null caller message becomes "".
                    if(versionBean.updateMsg.isEmpty()){
                        versionBean.updateMsg = updateMsg?:""
                    }
                    // Reported before the comparison, so the caller learns the remote version even
                    // when it matches the installed one.
                    onGetAppUpdateCallBack?.getVersionName(versionBean.versionName)
                    val updateAPPBean = UpdateAPPBean(versionBean, provider, appName,downloadPath,isCheckPackName,isCheckMd5)
                    this.updateInfo = updateAPPBean
                    val versionName = Tools.getVersionName(activity)
                    // Plain string equality: remote "1.2.0" against installed "1.2" counts as
                    // different and offers an update, and so does a remote version lower than the
                    // installed one.
                    if(versionName==versionBean.versionName){
                        return@thread
                    }
                    if(showUpdateDialog){
                        showUpdateDialog(activity, forceUpdate, updateAPPBean)
                    }else{
                        startDownLoadService(updateAPPBean)
                    }
                }catch (ex:Exception){
                    // Failures are only printed; no callback is told.
                    ex.printStackTrace()
                }


            }
        }
    }
    /**
     * Binds rather than starts the service; BIND_AUTO_CREATE creates it if needed. The bean
     * travels as a Parcelable extra keyed by its canonical class name, so the service must read
     * the same key.
     */
    fun startDownLoadService(updateAPPBean: UpdateAPPBean) {
        activity.runOnUiThread {
            downLoadServerConn = DownLoadServerConn(activity, onDownLoadProcessListener)
            val intent = Intent(activity, DownLoadService::class.java)
            intent.putExtra(
                UpdateAPPBean::class.java.canonicalName,
                updateAPPBean as Parcelable
            )
            activity.bindService(intent, downLoadServerConn!!, Context.BIND_AUTO_CREATE)
        }
    }
    internal fun showUpdateDialog(activity: Activity, forceUpdate:Boolean, updateAPPBean: UpdateAPPBean){
        activity.runOnUiThread{
            val builder  = AlertDialog.Builder(activity,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
            builder.setTitle("升级提示")
            /**版本更新的介绍【建议多描述一些,方便用户进行了解】*/
            var isUpdateMsg = !updateAPPBean.versionBean.updateMsg.isNullOrEmpty()
            var updateMsg = updateAPPBean.versionBean.updateMsg
            // With no message, the dialog shows current and latest version, and the upgrade button
            // drops the version from its label.
            if(!isUpdateMsg){
                updateMsg = "当前版本:"+Tools.getVersionName(activity)+"\n"+"最新版本:"+updateAPPBean.versionBean.versionName
            }
            builder.setMessage(updateMsg)
            builder.setPositiveButton((if(isUpdateMsg) "升级到"+updateAPPBean.versionBean.versionName else "开始升级")) { dialog, which ->
                val requestPermission = ArrayList<String>()
                for (i in downloadPermission) { //遍历数组判断是否有权限存在
                    if (ActivityCompat.checkSelfPermission(activity, i)
                        != PackageManager.PERMISSION_GRANTED
                    ) {
                        requestPermission.add(i)
                    }
                }
                // Only the missing permissions are requested; in that case the download waits for
                // getPermissionBack instead of starting here.
                if (!requestPermission.isEmpty()) {                //若权限不足，重新申请
                    ActivityCompat.requestPermissions(
                        activity,
                        requestPermission.toTypedArray(),
                        UPDATE_PERMISSION_REQUEST_CODE
                    )
                } else {
                    startDownLoadService(updateAPPBean)
                }
            }
            // A forced update swaps Cancel for an exit button that ends the process with status 0;
            // with setCancelable(false) there is no other way out of the dialog.
            if(forceUpdate){
                builder.setNegativeButton("退出App") { dialog, which ->
                    exitProcess(0)
                }
            }else{
                builder.setNegativeButton("取消") { dialog, which ->

                }
            }
            builder.setCancelable(false)
            val dialog = builder.create()
            dialog.show()
        }
    }

    /**
     * If a permission is still missing, the settings dialog is shown; otherwise the download
     * restarts from updateInfo, and nothing happens while updateInfo is null.
     */
    override fun getPermissionBack() {
        var requestPermission = ArrayList<String>()
        for (i in this.downloadPermission) {
            if (ActivityCompat.checkSelfPermission(activity, i) != PackageManager.PERMISSION_GRANTED) {
                requestPermission.add(i)
            }
        }
        if (requestPermission.isNotEmpty()) {                //若权限不足，提示手动授权
            showGotoPermissionDialog()
        } else {
            updateInfo?.run {
                startDownLoadService(this)
            }
        }
    }

    /**跳至权限设置*/
    private fun showGotoPermissionDialog() {
        activity.runOnUiThread {
            val alertTitle: String = "权限提示"
            val alertMsg: String = "没有获取到对应的权限,无法完成升级,您可以手动获取权限,然后在进行软件升级"
            val builder: AlertDialog.Builder = AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
            builder.setTitle(alertTitle)
            builder.setMessage(alertMsg)
                .setNegativeButton("手动授权",
                    DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        // The package URI opens this app's own details page; its result returns
                        // under the same request code as the permission request.
                        intent.data = Uri.fromParts("package", activity.packageName, null)
                        ActivityCompat.startActivityForResult(
                            activity,
                            intent,
                            UPDATE_PERMISSION_REQUEST_CODE,
                            null
                        )
                    })
                .setPositiveButton("取消", null)
                .setCancelable(false)
                .show()
        }
    }
    /**
     * Does nothing when no message callback was supplied.
     */
    private fun showMsg(msg:String){
        onGetMsgShowCallBack?.run {
            getMsgShow(msg)
        }
    }
}
