/*
 * Turns download events into dialogs and hands the finished file to the installer. startDownLoad
 * builds a non-cancelable progress dialog, and downloadProcess fills its text and bar. Success or
 * any error dismisses it, then either calls ToolsInstall.installApk or shows an error dialog.
 * Progress calls made before startDownLoad are skipped, because the view fields are still null.
 */
package com.bririrel.jsxappupdate

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.bririrel.jsxappupdate.interfaces.OnDownLoadProcessListener

class DownLoadUI(
    private val context: Context,
    private val packageName: String = "",
    private val startActivityPath: String = ""
) : OnDownLoadProcessListener {
    private var downloadDialog: AlertDialog.Builder? = null
    private var tv_download_dialog:TextView? = null
    private var pb_dialog:ProgressBar? = null
    private var dialog:AlertDialog? = null
    override fun startDownLoad() {
        Log.i("downloadProcess","startDownLoad")
        // The dialog is built on the calling thread, unlike the error dialog, which is posted with
        // runOnUiThread.
        initDialog()
    }
    override fun downloadProcess(process: Int, total: Int) {
        Log.i("downloadProcess","process:"+process+",total:"+total)
        // Example: process 512 and total 2048 show "512 / 2048", and the bar gets max 2048 and
        // progress 512.
        tv_download_dialog?.text = process.toString()+" / " + total.toString()
        pb_dialog?.max = total
        pb_dialog?.progress = process
    }

    override fun downloadError(msg: String) {
        dialog?.dismiss()
        showErrorMsgDialog(context,msg)
    }
    private fun showErrorMsgDialog(context: Context, msg:String){
        (context as Activity).runOnUiThread{
            var builder = AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
            builder.setTitle("下载错误")
            builder.setMessage(msg)
            builder.setNegativeButton("确定") { dialog, which ->
                dialog.dismiss()
            }
            var dialog  = builder.create()
            dialog.show()
        }
    }

    override fun downloadSuccess(path: String, authority: String) {
        Log.i("downloadProcess","downloadSuccess")
        dialog?.dismiss()
        // packageName and startActivityPath default to empty strings and are passed to the
        // installer together with the service-supplied authority and file path.
        ToolsInstall.installApk(context,packageName,startActivityPath,authority, path)
    }

    /**校验失败*/
    override fun downloadCheckError(error: String) {
        dialog?.dismiss()
        showErrorMsgDialog(context,error)
    }

    /**
     * Each call builds a fresh dialog and overwrites the stored builder, views and dialog
     * references.
     */
    private fun initDialog() {
        downloadDialog = AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
        downloadDialog?.setCancelable(false)
        var contentView = View.inflate(context, R.layout.download_dialog,null)
        tv_download_dialog = contentView.findViewById<TextView>(R.id.tv_download_dialog)
        pb_dialog = contentView.findViewById<ProgressBar>(R.id.pb_dialog)
        downloadDialog?.setView(contentView)
        downloadDialog?.setTitle("正在下载")
        dialog = downloadDialog?.create()
        dialog?.show()
    }
}
