/*
 * Callbacks for the stages of fetching version information from the network, plus one that hands
 * over a version name.
 */
package com.bririrel.jsxappupdate.interfaces

interface OnGetAppUpdateCallBack{

    /**
     * 开始获取网络版本信息
     */
    fun getVersionFromNetStart()

    /**
     * 获取网络版本信息成功
     */
    fun getVersionFromNetSuccess()

    /**
     * 获取网络版本信息失败
     */
    fun getVersionFromNetError(msg:String)

    /**
     * 获取网络版本信息结束
     */
    fun getVersionFromNetEnd()

    /**
     * 获取versionname
     */
    fun getVersionName(versionName:String)
}
