/*
 * Describes one app version (a name, an update URL, an expected MD5 and a prompt message) and
 * serializes those four strings to and from a Parcel.
 */
package com.bririrel.jsxappupdate.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * APP版本
 */
class VersionBean : Parcelable {
    /**
     * APP版本名字
     */
    val versionName: String

    /**
     * APP更新的地址
     */
    val updateUrl: String

    /**
     * APP的md5
     */
    val appMd5: String

    /**
     * 更新提示语
     */
    var updateMsg: String

    /**
     * The arguments come in a different order from the fields: updateUrl comes before versionName.
     * appMd5 and updateMsg default to empty strings when omitted.
     */
    constructor(updateUrl:String,versionName:String,appMd5:String = "",updateMsg:String = "") {
        this.updateUrl = updateUrl
        this.versionName = versionName
        this.appMd5 = appMd5
        this.updateMsg = updateMsg
    }

    constructor(parcel: Parcel) {
        // The read order must match the write order below, with updateUrl first; because updateMsg
        // is a var, whatever value it holds when writeToParcel runs is the value that gets sent.
        updateUrl = parcel.readString()!!
        versionName = parcel.readString()!!
        appMd5 = parcel.readString()!!
        updateMsg = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(updateUrl)
        parcel.writeString(versionName)
        parcel.writeString(appMd5)
        parcel.writeString(updateMsg)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VersionBean> {
        override fun createFromParcel(parcel: Parcel): VersionBean {
            return VersionBean(parcel)
        }

        override fun newArray(size: Int): Array<VersionBean?> {
            return arrayOfNulls(size)
        }
    }
}
