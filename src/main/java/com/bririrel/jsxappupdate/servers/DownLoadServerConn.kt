/*
 * Links an Activity to a bound download service through Messenger IPC and turns the service's
 * replies into OnDownLoadProcessListener callbacks. When the binding connects, it sends a start
 * request whose replyTo is its own Messenger, and the private Handler then receives start,
 * progress, finish and error messages. On finish or error it first sends a stop request and
 * unbinds. For a finished download it then checks the file's MD5 and package name before reporting
 * success.
 */
package com.bririrel.jsxappupdate.servers

import android.app.Activity
import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.text.TextUtils
import android.util.Log
import com.bririrel.jsxappupdate.Tools
import com.bririrel.jsxappupdate.domain.DownLoadSuccess2InstallDomain
import com.bririrel.jsxappupdate.interfaces.OnDownLoadProcessListener
import java.io.File
import java.lang.ref.WeakReference

/**
 * 下载通讯类
 */
class DownLoadServerConn constructor(private val activity: Activity,private val onDownLoadProcessListener:OnDownLoadProcessListener) :
    ServiceConnection {

    /**
     * 服务端的Messenger
     */
    private var messengerServer:Messenger?=null

    /**
     * 客户端用的Messenger
     */
    private val clientMessenger = Messenger(DownloadMsg(this))

    /**
     * Runs once the bind completes; the replyTo set below is what lets the service send its
     * messages back to DownloadMsg.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        messengerServer = Messenger(service)
        //发起请求
        val message = Message.obtain()
        message.what=DownLoadService.START_SERVER
        //设置回执
        message.replyTo = clientMessenger
        // messengerServer was assigned just above, so the !! cannot fail here; Messenger.send
        // throws RemoteException if the service's process has died.
        messengerServer!!.send(message)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
    }

    /**
     * 结束下载
     */
    private fun endDownload(){
        val message = Message.obtain()
        message.what=DownLoadService.STOP_SERVER
        // Because of the safe call, no stop message is sent if the connection never came up, but
        // the unbind below still runs.
        messengerServer?.send(message)
        // In the finish and error branches this unbind runs before any listener callback.
        activity.unbindService(this)
    }

    /**
     * 服务端的消息接受处理
     */
    private class DownloadMsg:Handler{

        /**
         * 保持引用，防止内存泄露
         */
        private val weakReference:WeakReference<DownLoadServerConn>

        /**
         * The no-argument Handler constructor binds the handler to the Looper of the constructing
         * thread, so DownLoadServerConn must be created on a thread that has one, and every
         * listener callback runs on that thread.
         */
        constructor(downLoadServerConn: DownLoadServerConn):super(){
            weakReference = WeakReference(downLoadServerConn)
        }

        /**
         * A message that arrives after the connection object has been garbage collected is logged
         * and then dropped, and so is any what code not matched below.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            Log.i("DownLoadServerConn","msg.what:"+msg.what)
            val downLoadServerConn = weakReference.get()
            downLoadServerConn?.let {
                when(msg.what){
                    DownLoadService.START_DOWNLOAD->{
                        it.onDownLoadProcessListener.startDownLoad()
                    }
                    DownLoadService.PROCESS_DOWNLOAD->{
                        // The progress payload is a Bundle in obj; getInt returns 0 for a missing
                        // key, so a missing total reaches the listener as 0.
                        val bundle = msg.obj as Bundle
                        //进度
                        val process = bundle.getInt(DownLoadService.CURPROCESS)
                        val total = bundle.getInt(DownLoadService.CURTOTAL)
                        it.onDownLoadProcessListener.downloadProcess(process,total)
                    }
                    //下载完毕
                    DownLoadService.END_DOWNLOAD->{
                        // Stopping and unbinding come before verification, so the service is
                        // released even when a check fails.
                        it.endDownload()
                        val bundle = msg.obj as Bundle
                        // The payload is stored under the class's canonical name; if it is absent,
                        // the !! throws inside the handler.
                        val domain = bundle.getParcelable<DownLoadSuccess2InstallDomain>(DownLoadSuccess2InstallDomain::class.java.canonicalName)!!
                        domain.run {
                            //进行MD5的校验
                            if(!TextUtils.isEmpty(md5)){
                                Tools.getMD5(File(path)).let { fileMd5 ->
                                    if(fileMd5.equals(md5, true)){
                                    }else{
                                        it.onDownLoadProcessListener.downloadCheckError("文件的MD5校验失败")
                                        // Because let and run are inline, this return leaves
                                        // handleMessage itself, so downloadSuccess is never
                                        // reached after a failed check.
                                        return
                                    }
                                }
                            }
                            //包名校验
                            //存在APP包名的校验
                            if(!TextUtils.isEmpty(packageName)){
                                // Both names are lowercased before the comparison, so
                                // com.Example.App and com.example.app count as equal; inside this
                                // block, path holds the package name read from the file, not the
                                // file path.
                                Tools.getPackageNameByPath(path,it.activity).lowercase().let { path ->
                                    packageName.lowercase().let { pack ->
                                        if(path.equals(pack)){
                                        }else{
                                            it.onDownLoadProcessListener.downloadCheckError("文件的包名校验失败")
                                            return
                                        }
                                    }
                                }
                            }
                            // Reached only when every non-empty expected value has matched.
                            it.onDownLoadProcessListener.downloadSuccess(path,authority)
                        }
                    }
                    //下载异常
                    DownLoadService.ERROR_DOWNLOAD->{
                        it.endDownload()
                        val bundle = msg.obj as Bundle
                        // A missing message text falls back to "error", so the listener always
                        // receives a non-null string.
                        val txt = bundle.getString(DownLoadService.ERRORMSG)?:"error"
                        it.onDownLoadProcessListener.downloadError(txt)
                    }
                }
            }
        }
    }
}
