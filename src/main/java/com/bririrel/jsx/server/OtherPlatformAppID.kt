/*
 * Reads third-party app IDs and keys from the app's manifest meta-data into one lazily created
 * shared instance. init must run before any property is read, because each lateinit field throws
 * until it is assigned.
 */
package com.bririrel.jsx.server

import android.content.Context
import android.content.pm.PackageManager

class OtherPlatformAppID private constructor() {
    //微信
    lateinit var WXAppID: String
    //QQ分享
    lateinit var QQAppID: String
    //百度语音合成
    lateinit var BaiDuTTS_APP_ID: String
    //百度语音合成
    lateinit var BaiDuTTS_APP_KEY: String
    //百度语音合成秘钥
    lateinit var BaiDuTTS_SECRET_KEY: String

    /**
     * 初始化所有第三方的appID
     *
     * @param context 程序上下文
     */
    fun init(context: Context) {
        //从ManifestData获取值
        val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // A missing string key makes getString return null, so the !! throws, and the fields after
        // it stay unassigned.
        WXAppID = applicationInfo.metaData.getString("WXAppID")!!
        // A numeric ID is read with getInt, which returns 0 for an absent key, so a missing ID
        // becomes "0" instead of failing.
        QQAppID = applicationInfo.metaData.getInt("QQAppID").toString() + ""

        BaiDuTTS_APP_ID = applicationInfo.metaData.getInt("BaiDuTTS_APP_ID").toString() + ""
        BaiDuTTS_APP_KEY = applicationInfo.metaData.getString("BaiDuTTS_APP_KEY")!!
        BaiDuTTS_SECRET_KEY = applicationInfo.metaData.getString("BaiDuTTS_SECRET_KEY")!!
    }

    companion object {
        /**
         * 懒加载Instance
         */
        val instance: OtherPlatformAppID by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            OtherPlatformAppID()
        }
    }
}
