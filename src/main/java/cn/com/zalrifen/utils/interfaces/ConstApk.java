/*
 * Holds the root storage directory, computed once from the external storage path plus a fixed
 * folder name.
 */
package cn.com.zalrifen.utils.interfaces;

import android.os.Environment;

import java.io.File;

public interface ConstApk {

    //文件存储的根目录
    String JSXRootStorage = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + "Zalrifen";


}
