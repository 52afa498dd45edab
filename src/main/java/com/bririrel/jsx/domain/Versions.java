/*
 * Latest version record for the app or a plugin; the update annotations mark which fields hold the
 * version name, download URL, update notes and package MD5.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsxappupdate.annotations.AppMd5Check;
import com.bririrel.jsxappupdate.annotations.UpdateEntry;
import com.bririrel.jsxappupdate.annotations.UpdateMsg;
import com.bririrel.jsxappupdate.annotations.UpdateUrl;
import com.bririrel.jsxappupdate.annotations.VersionName;

/**
 * 服务器上App(或插件)的最新版本,字段由JavaReflect按注解读取
 */
@UpdateEntry
public class Versions {
    @VersionName
    private String Version;// 版本名
    @UpdateUrl
    private String UpdateURL;// 下载地址
    /**
     * UpdateMsg and MD5 start as empty strings rather than null, unlike Version and UpdateURL.
     */
    @UpdateMsg
    private String UpdateMsg = "";// 更新说明
    @AppMd5Check
    private String MD5 = "";// 安装包的md5

    public String getVersion() {
        return Version;
    }

    public String getUpdateURL() {
        return UpdateURL;
    }
}
