package com.bririrel.jsx.server;

import android.os.Binder;

/*
 * 下载服务
 * */
public class DownLoadMp4Binder extends Binder {

}
