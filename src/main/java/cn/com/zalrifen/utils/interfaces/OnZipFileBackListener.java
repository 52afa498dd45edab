package cn.com.zalrifen.utils.interfaces;

/**
 * 文件压缩回调
 */

public interface OnZipFileBackListener {

    /**
     * 开始交压缩
     */
    void zipBackStart(int zipProgressMax);

    /**
     * 当前压缩的文件
     *
     * @param fileName
     */
    void zipBackCurZip(String fileName);

    /**
     * 压缩完成
     */
    void zipBackEnd(String zipPath);

}
