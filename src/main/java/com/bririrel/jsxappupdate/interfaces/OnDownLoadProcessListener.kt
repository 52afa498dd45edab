package com.bririrel.jsxappupdate.interfaces

/**
 * 下载进度
 */
interface OnDownLoadProcessListener {

    /**
     * 准备下载
     */
    fun startDownLoad()

    /**
     * 下载进度
     */
    fun downloadProcess(process: Int, total: Int)

    /**
     * 下载完毕
     */
    fun downloadSuccess(path: String, authority: String)

    /**
     * 下载错误
     */
    fun downloadError(msg: String)

    /**
     * 校验错误
     */
    fun downloadCheckError(error: String)
}
