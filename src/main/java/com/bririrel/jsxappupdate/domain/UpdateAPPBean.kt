/*
 * Holds everything needed to update the app: the version details, a provider string, the app name,
 * a download path and two flags asking for package-name and MD5 checks. It implements Parcelable
 * so it can be passed in an Intent or Bundle.
 */
package com.bririrel.jsxappupdate.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * 更新整个APP数据对象
 */
class UpdateAPPBean : Parcelable {

    /**
     * 版本信息
     */
    val versionBean: VersionBean

    /**
     * 服务器
     */
    val provider: String

    /**
     * APP名字
     */
    val appName: String

    /**
     * 下载路径
     */
    val downloadPath: String

    /**
     * 是否校验包名
     */
    val isCheckPackName: Boolean

    /**
     * 是否校验MD5
     */
    val isCheckMd5: Boolean


    /**
     * Both check flags default to false when the caller omits them.
     */
    constructor(
        versionBean: VersionBean,
        provider: String,
        appName: String,
        downloadPath: String,
        isCheckPackName: Boolean = false,
        isCheckMd5: Boolean = false
    ) {
        this.versionBean = versionBean
        this.provider = provider
        this.appName = appName
        this.downloadPath = downloadPath
        this.isCheckPackName = isCheckPackName
        this.isCheckMd5 = isCheckMd5
    }

    constructor(parcel: Parcel) {
        // The nested VersionBean is read with its own class loader to match the writeParcelable
        // call, and the read order must mirror writeToParcel exactly.
        versionBean = parcel.readParcelable(VersionBean::class.java.classLoader)!!
        provider = parcel.readString()!!
        appName = parcel.readString()!!
        downloadPath = parcel.readString()!!
        // Each Boolean travels as one byte: true is written as 1, and any non-zero byte reads back
        // as true.
        isCheckPackName = parcel.readByte() != 0.toByte()
        isCheckMd5 = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(versionBean, flags)
        parcel.writeString(provider)
        parcel.writeString(appName)
        parcel.writeString(downloadPath)
        parcel.writeByte(if (isCheckPackName) 1 else 0)
        parcel.writeByte(if (isCheckMd5) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdateAPPBean> {
        override fun createFromParcel(parcel: Parcel): UpdateAPPBean {
            return UpdateAPPBean(parcel)
        }

        override fun newArray(size: Int): Array<UpdateAPPBean?> {
            return arrayOfNulls(size)
        }
    }
}
