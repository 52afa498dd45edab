/*
 * Fetches a text response over HTTP GET, reads package metadata through PackageManager, and hashes
 * files with MD5, all as stateless companion functions. getNet reports progress through an
 * optional update callback and hands body reading to getStrFormNet, which grows its buffer through
 * getByteBuffer when the length is unknown. The package helpers read either the running app's own
 * package or an uninstalled archive on disk. getMD5 streams a file in chunks into a hex digest.
 */
package com.bririrel.jsxappupdate

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.util.Log

import com.bririrel.jsxappupdate.interfaces.OnGetAppUpdateCallBack
import cn.com.zalrifen.utils.MD5

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class Tools {
    companion object {

        /**
         * Blocks for up to 5 seconds to connect and 5 seconds per read, so on Android it has to
         * run off the main thread. It returns null for any non-200 status or exception. On an
         * exception the error hook gets the message, or toString() when the message is null.
         */
        fun getNet(urlStr: String, callback: OnGetAppUpdateCallBack?=null): String?{
            Log.i("net_send", "urlStr:${urlStr}")
            var res: String? = null
            var inputStream: InputStream? = null
            var conn: HttpURLConnection? = null
            try {
                callback?.getVersionFromNetStart()
                val url = URL(urlStr)
                conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "GET"
                conn.connectTimeout = 5000
                conn.readTimeout = 5000
                conn.connect()
                // A non-200 status fires no hook after the start hook and leaves res null.
                if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                    inputStream = conn.inputStream
                    res = getStrFormNet(conn.contentLength, inputStream)
                    // The end hook fires whenever the body was read, but the success hook fires
                    // only when a string came back, which fails if the stream ended short of the
                    // declared length.
                    callback?.getVersionFromNetEnd()
                    res?.let {
                        callback?.getVersionFromNetSuccess()
                    }
                    Log.i("net_receiver", "strFormNet:${res}")
                }
            } catch (e: Exception) {
                callback?.getVersionFromNetError(e.message ?: e.toString())
            } finally {
                // Runs on success and failure alike, so the stream is closed before the connection
                // is dropped.
                inputStream?.close()
                conn?.disconnect()
            }
            return res
        }

        @SuppressLint("NewApi")
        private fun getStrFormNet(contentLength: Int, inputStream: InputStream?): String? {
            var strFormNet: String? = null
            if (contentLength == -1) {
                var byteBuffer = ByteBuffer.allocate(100 * 1024)
                while (true) {
                    val bytes = ByteArray(100 * 1024)
                    // A null stream throws here, and getNet's catch turns that into an error
                    // callback.
                    val readLen: Int = inputStream!!.read(bytes, 0, bytes.size)
                    if (readLen < 0) {
                        strFormNet = String(byteBuffer.array(), 0, byteBuffer.position(), Charset.defaultCharset())
                        break
                    } else {
                        // Growing before put matters, since put on a full ByteBuffer throws
                        // BufferOverflowException.
                        byteBuffer = getByteBuffer(byteBuffer, readLen)
                        byteBuffer.put(bytes, 0, readLen)
                    }
                }
            } else {
                val bytes = ByteArray(contentLength)
                var count = 0
                var left = contentLength
                var now = 0
                while (left > 0) {
                    now = inputStream!!.read(bytes, count, left)
                    if (now == -1) break
                    left -= now
                    count += now
                }
                // Example: contentLength 500 with the stream ending after 300 bytes leaves count
                // at 300, so the result stays null.
                if (count == contentLength) strFormNet = String(bytes, 0, contentLength, Charset.defaultCharset())
            }
            return strFormNet
        }


        /**
         * Returns the same buffer only while it has strictly more room than needed, so an exact
         * fit also grows. Example: capacity 102400 at position 102400 with readLen 4096 gives a
         * new 106496-byte buffer at position 102400, leaving exactly 4096 free.
         */
        private fun getByteBuffer(byteBuffer: ByteBuffer, needPutInLen: Int):ByteBuffer{
            if (byteBuffer.remaining() > needPutInLen) return byteBuffer
            val allocate = ByteBuffer.allocate(byteBuffer.capacity() + needPutInLen)
            allocate.clear()
            val bytes = byteBuffer.array()
            allocate.put(bytes, 0, byteBuffer.position())
            return allocate
        }

        /**
         * A NameNotFoundException gives an empty string rather than null, though versionName
         * itself may still be null.
         */
        fun getVersionName(context: Context): String? {
            val packageManager: PackageManager = context.getPackageManager()
            var packInfo: PackageInfo? = null
            packInfo = try {
                packageManager.getPackageInfo(context.getPackageName(), 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                return ""
            }
            return packInfo.versionName
        }

        /**
         * Reads back this app's own package name. It falls back to an empty string only when the
         * lookup throws NameNotFoundException.
         */
        fun getPackageName(context: Context): String? {
            val packageManager: PackageManager = context.getPackageManager()
            val packInfo: PackageInfo?
            packInfo = try {
                packageManager.getPackageInfo(context.getPackageName(), 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                return ""
            }
            return packInfo.packageName
        }


        fun getPackageNameByPath(absPath: String?, context: Context):String {
            val pm: PackageManager = context.getPackageManager()
            // This is null when the file can't be parsed as a package, and that case returns an
            // empty string below.
            val info: PackageInfo? = pm.getPackageArchiveInfo(absPath, 1)
            return if (info != null) {
                val appInfo: ApplicationInfo = info.applicationInfo
                // Pointing both source paths at the archive lets the label and icon lookups load
                // resources from the uninstalled file.
                appInfo.sourceDir = absPath
                appInfo.publicSourceDir = absPath
                val appName: String = pm.getApplicationLabel(appInfo).toString()
                val verionCode: String = appInfo.packageName
                val version: String? = info.versionName
                val icon: Drawable = pm.getApplicationIcon(appInfo)
                appInfo.loadIcon(pm)
                appInfo.packageName
            } else {
                ""
            }
        }

        /**
         * A missing file, read error or unavailable algorithm gives an empty string instead of
         * null.
         */
        fun getMD5(file: File?): String? {
            return try {
                // 拿到一个MD5转换器,如果想使用SHA-1或SHA-256，则传入SHA-1,SHA-256
                val messageDigest = MessageDigest.getInstance("MD5")
                // 分多次将一个文件读入，对于大型文件而言，比较推荐这种方式，占用内存比较少。
                FileInputStream(file).use { inputStream ->
                    val buffer = ByteArray(8192)
                    var length = -1
                    // also stores the read count before the comparison, so length holds each
                    // chunk's size inside the loop.
                    while (inputStream.read(buffer).also { length = it } != -1) {
                        messageDigest.update(buffer, 0, length)
                    }
                }
                // The 16-byte digest comes back as lowercase hex.
                MD5.byteArrayToHex(messageDigest.digest()).toLowerCase()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
                ""
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                ""
            } catch (e: IOException) {
                e.printStackTrace()
                ""
            }
        }



    }
}
