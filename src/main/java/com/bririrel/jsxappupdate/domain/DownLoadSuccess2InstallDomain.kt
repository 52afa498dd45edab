/*
 * Carries a downloaded file's path, an authority string, the expected MD5 and the expected package
 * name, and packs all four into a Parcel so they can travel inside a Bundle between processes.
 */
package com.bririrel.jsxappupdate.domain

import android.os.Parcel
import android.os.Parcelable

class DownLoadSuccess2InstallDomain : Parcelable {

    val path: String//文件路径

    val authority: String

    val md5: String//文件的MD5
    val packageName: String//文件的包名

    constructor(path:String,authority:String,md5:String,packageName:String) {
        this.path = path
        this.authority = authority
        this.md5 = md5
        this.packageName = packageName
    }

    constructor(parcel: Parcel) {
        // Strings must be read in the same order writeToParcel writes them (path, authority, md5,
        // packageName); a null string read back from the parcel makes the !! throw.
        path = parcel.readString()!!
        authority = parcel.readString()!!
        md5 = parcel.readString()!!
        packageName = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(authority)
        parcel.writeString(md5)
        parcel.writeString(packageName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DownLoadSuccess2InstallDomain> {
        override fun createFromParcel(parcel: Parcel): DownLoadSuccess2InstallDomain {
            return DownLoadSuccess2InstallDomain(parcel)
        }

        override fun newArray(size: Int): Array<DownLoadSuccess2InstallDomain?> {
            return arrayOfNulls(size)
        }
    }
}
