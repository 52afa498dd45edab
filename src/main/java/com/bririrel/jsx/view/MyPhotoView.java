/*
 * Zoomable image view that downloads an image from a URI and shows an optional progress bar
 * meanwhile. It then decodes the downloaded file, shows it, and records its local path.
 */
package com.bririrel.jsx.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import helper.ImageLoader;
import helper.listener.IDownloadResult;

import uk.co.senab.photoview.PhotoView;

/**
 * 大图:从网络地址下载图片后显示,记住图片的本地路径(保存图片用)
 */
public class MyPhotoView extends PhotoView {

    public MyPhotoView(Context context) {
        super(context);
    }

    public MyPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 下载并显示网络图片
     *
     * @param uri         图片地址
     * @param progressBar 下载时显示进度的控件,可以为null
     */
    public void setImageUri(String uri, final ProgressBar progressBar) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        ImageLoader.downloadImage(getContext(), uri, new IDownloadResult(getContext()) {
            @Override
            public void onProgress(final int progress) {
                if (progressBar != null) {
                    // Progress updates are posted, so the bar is changed on the UI thread whatever
                    // thread the downloader reports from.
                    post(() -> progressBar.setProgress(progress));
                }
            }

            @Override
            public void onResult(final String path) {
                // 在下载线程回调,切换到主线程显示
                final Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
                post(() -> {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    // A null path or a failed decode still hides the progress bar but leaves the
                    // current image and path unchanged.
                    if (bitmap != null) {
                        setImagePath(path);
                        setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
