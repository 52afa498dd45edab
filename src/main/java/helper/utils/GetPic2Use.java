/*
 * Starts a single-image gallery pick through Open2Gallery's fragment. The two methods differ only
 * in whether the result is center-cropped to a square.
 */
package helper.utils;

import android.app.Activity;

import com.yancy.gallerypick.inter.IHandlerCallBack;

/**
 * 选择单张图片使用(头像、封面等)
 */
public class GetPic2Use {

    /**
     * 从相册选择一张图片,不裁剪
     */
    public static void getPicWithOutCrop(Activity activity, String provider, IHandlerCallBack iHandlerCallBack) {
        Open2Gallery.PickFragment.start(activity, Open2Gallery.PickFragment.MODE_GALLERY, provider,
                iHandlerCallBack, 0, 1, false);
    }

    /**
     * 选择头像:从相册选择一张图片并居中裁剪为正方形
     */
    public void selectHead(Activity activity, String provider, IHandlerCallBack iHandlerCallBack) {
        // Unlike the method above, this is an instance method.
        Open2Gallery.PickFragment.start(activity, Open2Gallery.PickFragment.MODE_GALLERY, provider,
                iHandlerCallBack, 0, 1, true);
    }
}
