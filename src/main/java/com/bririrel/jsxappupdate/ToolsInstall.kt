/*
 * Installs an APK, either silently through a root shell or by handing it to the system installer.
 * installApk first probes for root with getRootAhth. Without root it starts the view intent built
 * by getInstallApkIntent. With root it pipes chmod, pm install -r and am start into su and maps
 * the exit code to a Boolean. The APK path and component name are single-quoted before they reach
 * the shell.
 */
package com.bririrel.jsxappupdate

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.core.content.FileProvider

import java.io.DataOutputStream
import java.io.File
import java.io.OutputStream
import java.io.PrintWriter

class ToolsInstall {
    companion object {

        /**
         * The non-root path returns true as soon as the installer activity is requested, not when
         * installation finishes, and exceptions there are only logged. The root path blocks until
         * the shell exits.
         */
        fun installApk(context: Context, packageName: String, startActivityPath: String, authority: String,apkPath: String):Boolean{
            var result = false
            if(!getRootAhth()){//普通安装
                try {
                    installApkNormal(context, authority, apkPath)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }
            var process: Process? = null
            var os: OutputStream? = null
            try {
                val command = "chmod 777 ${shellQuote(apkPath)}"
                process = Runtime.getRuntime().exec("su")
                os = process.outputStream
                val dos = PrintWriter(os)
                dos.println(command)
                dos.println("export LD_LIBRARY_PATH=/vendor/lib:/system/lib")
                //静默安装需要root权限
                //静默安装命令，-r参数表示覆盖安装
                dos.println("pm install -r ${shellQuote(apkPath)}" + "&& am start -n ${shellQuote("$packageName/$startActivityPath")}")
                dos.flush()
                // Closing stdin ends the su session, and that is what lets waitFor return.
                dos.close()
                val value = process.waitFor()
                return returnResult(value)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            } finally {
                if (process != null) {
                    // Destroyed in finally so the su process is released even when waitFor throws.
                    process.destroy()
                }
            }
            return result
        }

        // Wraps a value in single quotes so the shell treats it as one literal argument
        private fun shellQuote(value: String): String = "'" + value.replace("'", "'\\''") + "'"

        //下面这段代码是在代码中判断手机是否root了
        @Synchronized private fun getRootAhth(): Boolean {
            // Root is assumed only when su starts and exits with 0 after receiving exit. A missing
            // su binary makes exec throw and leaves false. @Synchronized serializes probes on the
            // companion object.
            var process: Process? = null
            var dos_: DataOutputStream? = null
            var _isRoot = false
            try {
                process = Runtime.getRuntime().exec("su")
                dos_ = DataOutputStream(process.outputStream)
                dos_.writeBytes("exit\n")
                dos_.flush()
                val value = process.waitFor()
                _isRoot = value == 0
            } catch (e: java.lang.Exception) {
                Log.d("*** DEBUG ***", "Unexpected error - Here is what I know: " + e.message)
            } finally {
                try {
                    if (dos_ != null) {
                        dos_.close()
                    }
                    if (process != null) {
                        process.destroy()
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            return _isRoot
        }

        /**
         * 根据返回值，判断静默安装操作是否执行成功。
         * 返回值为0 表示成功。
         * 返回值为其余数字 表示失败。
         */
        private fun returnResult(value: Int): Boolean {
            // 代表成功
            return value == 0
        }

        /**
         * Exceptions from startActivity propagate to installApk, which logs them.
         */
        @SuppressLint("WrongConstant")
        private fun installApkNormal(context: Context,authority: String, filePath: String){
            context.startActivity(getInstallApkIntent(context, authority, filePath))
        }

        /**
         * Builds an ACTION_VIEW intent typed as an APK archive for the system installer.
         */
        fun getInstallApkIntent(context: Context,authority: String,filePath: String):Intent{
            val file = File(filePath)
            val intent = Intent(Intent.ACTION_VIEW)

            // 当target高于7.0的时候需要加这个
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val uri: Uri = FileProvider.getUriForFile(context, authority, file)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(uri, "application/vnd.android.package-archive")
            } else {
                val uri =  Uri.fromFile(file)
                intent.setDataAndType(uri, "application/vnd.android.package-archive")
            }
            return intent
        }
    }
}
