package cn.com.zalrifen.utils.interfaces;

/**
 * 下载文件回调
 */
public interface OnDowLoadDatasListener {

    /**
     * 开始下载（成功）
     *
     * @param msg       "下载成功"/"xx下载成功"
     * @param totalSize 文件总大小，单位为M
     */
    void startDownload(String msg, int totalSize);

    /**
     * 下载中
     *
     * @param currentSize 当前文件下载大小，单位为M
     */
    void progressDownload(int currentSize);

    /**
     * 下载完成
     *
     * @param msg filePath 文件路径
     */
    void endDownload(String msg);

    /**
     * 网络阻断之类的？
     */
    void downloadError();

}
