// Stand-in for the GalleryPick library's IHandlerCallBack (not served by any registry): the callback of
// a photo pick, in the form the app implements (onSuccess also gets the request code).
package com.yancy.gallerypick.inter;

import java.util.List;

/**
 * 图片选择回调
 */
public interface IHandlerCallBack {
    /** 开始选择 */
    void onStart();

    /**
     * 选择成功
     *
     * @param photoList   选中图片的路径
     * @param requestCode 发起选择时的请求码
     */
    void onSuccess(List<String> photoList, int requestCode);

    /** 取消选择 */
    void onCancel();

    /** 选择结束 */
    void onFinish();

    /** 选择出错 */
    void onError();
}
