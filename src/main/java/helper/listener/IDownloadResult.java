/*
 * Callback for an image download that fixes its target file path at construction. It reports
 * progress through an optional hook and the result through a required one.
 */
package helper.listener;

import android.content.Context;

import java.io.File;

/**
 * 图片下载回调,下载的文件保存到 {@link #getFilePath()}
 */
public abstract class IDownloadResult {
    private final String mFilePath;

    /**
     * 保存到指定文件
     */
    public IDownloadResult(String filePath) {
        this.mFilePath = filePath;
    }

    /**
     * 保存到应用缓存目录下的 download_images 中,文件名按时间生成
     */
    public IDownloadResult(Context context) {
        // The directory is not created here; the file name comes from the current milliseconds.
        File dir = new File(context.getCacheDir(), "download_images");
        this.mFilePath = new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    public String getFilePath() {
        return mFilePath;
    }

    /**
     * 下载进度 0-100
     */
    public void onProgress(int progress) {
    }

    /**
     * 下载完成
     *
     * @param filePath 保存的文件路径,失败时为 null
     */
    public abstract void onResult(String filePath);
}
