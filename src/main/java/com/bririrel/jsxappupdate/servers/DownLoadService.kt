/*
 * Downloads an update APK in a bound service and reports progress to the binding client through
 * Messenger messages. Binding checks the storage permissions, reads the UpdateAPPBean extra,
 * creates the target directory, removes any earlier APK of the same name and returns a Messenger.
 * The client must then send START_SERVER with a replyTo Messenger. The handler stores that
 * Messenger, announces the start and launches a background thread. The thread streams the URL into
 * the file, then sends progress steps and finally a success message with the path or an error,
 * each as a Bundle in Message.obj.
 */
package com.bririrel.jsxappupdate.servers

import android.Manifest
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.util.Log
import androidx.core.app.ActivityCompat
import com.bririrel.jsxappupdate.Tools
import com.bririrel.jsxappupdate.domain.DownLoadSuccess2InstallDomain
import com.bririrel.jsxappupdate.domain.UpdateAPPBean
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.SSLException

class DownLoadService : Service() {
    private var messenger: Messenger? = null
    /**
     * Client messages land in ServerHandler, and the no-argument Handler uses the looper of the
     * thread that constructs the service.
     */
    private val mMessenger = Messenger(ServerHandler(this))
    var downFile: File? = null
    private lateinit var updateAPPBean: UpdateAPPBean

    private class ServerHandler(downLoadService: DownLoadService) : Handler() {
        /**
         * Holds the service weakly so a pending message does not keep it alive; handleMessage
         * returns quietly once the service is gone.
         */
        private var weakReference: WeakReference<DownLoadService> = WeakReference(downLoadService)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val service = weakReference.get() ?: return
            when (msg.what) {
                START_SERVER -> {
                    // Every send* call uses a safe call and sends nothing while messenger is null,
                    // so this must be set before any progress or result goes out.
                    service.messenger = msg.replyTo
                    service.sendStartCast()
                    // downFile is set by a successful onBind, which is the only path that hands
                    // out this handler's binder.
                    service.createDownLoadThread(service.downFile!!.absolutePath)
                }
                STOP_SERVER -> service.stopSelf()
            }
        }

    }

    override fun onBind(intent: Intent): IBinder? {
        val permit1 = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val permit2 = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (permit1 == PackageManager.PERMISSION_GRANTED && permit2 == PackageManager.PERMISSION_GRANTED) {
            // The extra is looked up under the bean class's canonical name, so the client must put
            // it under that same key.
            updateAPPBean = intent.getParcelableExtra(UpdateAPPBean::class.java.canonicalName)
            val path = File(updateAPPBean.downloadPath)
            if (!path.exists())
                path.mkdirs()
            downFile = File(path, updateAPPBean.appName + ".apk")
            if (downFile!!.exists())
                downFile!!.delete()
            return mMessenger.binder
        } else {
            sendErrorCast("没有读写权限")
            stopSelf()
        }
        return null
    }

    companion object {
        /**
         * START_DOWNLOAD to ERROR_DOWNLOAD go from the service to the client; START_SERVER and
         * STOP_SERVER come from the client.
         */
        val START_DOWNLOAD = 1
        val PROCESS_DOWNLOAD = 2
        val END_DOWNLOAD = 3
        val ERROR_DOWNLOAD = 4
        val START_SERVER = 5
        val STOP_SERVER = 6
        /**
         * Bundle keys for the error text, the current progress step and its maximum.
         */
        val ERRORMSG = "errorMsg"
        val CURPROCESS = "curProcess"
        val CURTOTAL = "Curtotal"
    }

    private fun sendErrorCast(errorMsg: String) {
        val message = Message.obtain()
        message.what = ERROR_DOWNLOAD
        val data = Bundle()
        data.putString(ERRORMSG, errorMsg)
        message.obj = data
        messenger?.send(message)
    }

    private fun sendStartCast() {
        val message = Message.obtain()
        message.what = START_DOWNLOAD
        messenger?.send(message)
    }

    /**
     * total defaults to 100, so the client reads each step against a maximum of 100.
     */
    private fun sendProcessCast(process: Int, total: Int = 100) {
        Log.i("downloadProcess", "sendProcessCast:" + process + ",total:" + total)
        val message = Message.obtain()
        message.what = PROCESS_DOWNLOAD
        val data = Bundle()
        data.putInt(CURPROCESS, process)
        data.putInt(CURTOTAL, total)
        message.obj = data
        messenger?.send(message)
    }

    private fun sendStartSuccess(path: String) {
        val message = Message.obtain()
        message.what = END_DOWNLOAD
        val data = Bundle()
        // When a check is turned off, its field is sent as an empty string.
        val md5 = if (updateAPPBean.isCheckMd5) updateAPPBean.versionBean.appMd5 else ""
        val packName = if (updateAPPBean.isCheckPackName) Tools.getPackageNameByPath(path, this) else ""
        data.putParcelable(
            DownLoadSuccess2InstallDomain::class.java.canonicalName,
            DownLoadSuccess2InstallDomain(path, updateAPPBean.provider, md5, packName)
        )
        message.obj = data
        messenger?.send(message)
    }

    private inner class DownLoadThread(private val downLoadPath: String) : Thread() {
        override fun run() {
            // The loop body runs twice, with times 2 and then 1. An SSLException or a zero-byte
            // result moves on to the next attempt, while any other exception ends the thread with
            // its message.
            var times = 2
            while (times-- > 0) {
                try {
                    val total = downloadUpdateFile(updateAPPBean.versionBean.updateUrl, downLoadPath)
                    if (total > 0) {
                        sendStartSuccess(downLoadPath)
                        return
                    }
                } catch (e: SSLException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                    sendErrorCast(e.message?:"下载出错")
                    return
                }

            }
            // Reached only after both attempts ended in an SSLException or zero bytes.
            sendErrorCast("下载出错")
        }
    }

    private fun createDownLoadThread(downLoadPath: String) {
        DownLoadThread(downLoadPath).start()
    }

    /**
     * Returns the number of bytes written, and throws on a 404 or an I/O failure, leaving retries
     * to DownLoadThread.
     */
    @Throws(Exception::class)
    fun downloadUpdateFile(down_url: String, file: String): Long {
        var totalSiz = 0L
        var downloadCount = 0L//总下载量
        var updateCount = 0//进度条数值
        val url = URL(down_url)
        val conn = url.openConnection() as HttpURLConnection
        conn.connectTimeout = 10 * 1000
        conn.readTimeout = 10 * 1000
        totalSiz = conn.contentLength.toLong()//总大小
        // contentLength is -1 when the server sends no length, and the 20 MiB fallback keeps the
        // divisor below positive.
        if (totalSiz <= 0)
            totalSiz = 20 * 1024 * 1024L//网络不给我大小，那咱就默认20M
        if (conn.responseCode == 404)
            throw Exception("找不到要下载的文件")
        val inputStream = conn.inputStream
        val outputStream = FileOutputStream(file, false)//文件存在则覆盖掉
        val buffer = ByteArray(1024)
        var readsiz = inputStream.read(buffer)

        while (readsiz != -1) {
            outputStream.write(buffer, 0, readsiz)
            downloadCount += readsiz
            Log.i("outputStream", "updateCount:" + updateCount + ",downloadCount:" + downloadCount + ",totalSiz:" + totalSiz)
            // The first chunk always sends step 1. After that, the step rises by at most one per
            // 1024-byte chunk, and only once the percentage minus one has reached it. Example:
            // with totalSiz 10000, after 2048 bytes 204800/10000 = 20 and 20 - 1 = 19 >= 1, so
            // step 2 is sent.
            if (updateCount == 0 || (downloadCount.times(100) / totalSiz) - 1 >= updateCount) {
                updateCount++
                sendProcessCast(updateCount)
            }
            readsiz = inputStream.read(buffer)
        }
        conn.disconnect()
        inputStream.close()
        outputStream.close()

        // A zero return means the body was empty, which DownLoadThread treats as a failed attempt.
        return downloadCount
    }
}
