package com.bririrel.jsx.interfaces;

import android.os.Environment;

/**
 * 插件的常量
 */
public interface ConstPlugin {

    /**
     * 插件安装包下载保存的文件夹(以"/"结尾)
     */
    String plugin_root_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Zalrifen/plugin/";
}
