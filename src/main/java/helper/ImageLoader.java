/*
 * Static helpers that point a Fresco SimpleDraweeView at network URLs, local file paths or
 * drawable resource ids. They also fetch images outside any view, either as copied Bitmaps or as
 * raw bytes saved to a file. A view-binding call that has a usable path or id ends in the
 * eight-argument loadImageNet(SimpleDraweeView, Uri, ...), which builds the ImageRequest and
 * installs a new controller. The many wrappers only choose a URI, a fallback resource and a
 * hierarchy style from SimpleShowImageHierarchy, and most restyle the hierarchy after the load has
 * started on the same view. The Context-based methods skip views, subscribe to the global image
 * pipeline and report through IResult or IDownloadResult callbacks on an executor.
 */
package helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yancy.gallerypick.R;

import helper.config.SimpleShowImageHierarchy;
import helper.listener.IDownloadResult;
import helper.listener.IResult;
import helper.utils.StreamTool;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Has no fields; all state lives in each view's controller and hierarchy and in Fresco's global
 * pipeline, so Fresco must be initialised before any method here runs.
 */
public class ImageLoader {
    // 加载网络图片
    public static void loadImageNet(SimpleDraweeView ivShowImage, String imgPath, int defaultResource) {
        // An empty path with a present view shows defaultResource at once and starts no request. A
        // null view returns without doing anything, whatever the path. Otherwise defaultResource
        // is unused and the string is parsed as-is, with no resize, postprocessor, listener, small
        // cache or tap-to-retry.
        if (TextUtils.isEmpty(imgPath) || ivShowImage == null) {
            if (ivShowImage != null)
                ivShowImage.setImageResource(defaultResource);
            return;
        }
        loadImageNet(ivShowImage, Uri.parse(imgPath), 0, 0, null, null, false, false);
    }

    public static void loadImageNet(SimpleDraweeView ivShowImage, String imgPath, int defaultResource, ControllerListener controllerListener) {
        // Same guard as the three-argument form; the given listener receives this load's
        // controller events, e.g. onFinalImageSet once the final image is shown.
        if (TextUtils.isEmpty(imgPath) || ivShowImage == null) {
            if (ivShowImage != null)
                ivShowImage.setImageResource(defaultResource);
            return;
        }
        loadImageNet(ivShowImage, Uri.parse(imgPath), 0, 0, null, controllerListener, false, false);
    }

    public static void loadImage_Alive_Loca(SimpleDraweeView draweeView, String imgPath) {
        // Loads a local file, or shows the landscape post placeholder when the path is empty, then
        // restyles the hierarchy with the same alive drawable in both resource slots. draweeView
        // must be non-null because its hierarchy is read directly.
        loadFile(draweeView, imgPath, R.mipmap.default_postpic_lanscape);
        SimpleShowImageHierarchy.setDraweeHierarchy_alive(draweeView.getHierarchy(), R.mipmap.defalut_alive, R.mipmap.defalut_alive);
    }
    //为本地图片加上边框
    public static void loadImageWithRingBorder(SimpleDraweeView ivShowImage, String imgPath, float radius, int color, int failureResId, int placeHolder) {
        // The load starts first and the rounding is applied to the same hierarchy afterwards. An
        // empty imgPath shows the landscape default resource, not failureResId.
        loadFile(ivShowImage, imgPath, R.mipmap.default_postpic_lanscape);
        // Corners of the given radius with a 3-pixel border; setRoundAsCircle(false) keeps a
        // rounded rectangle instead of a circle crop.
        RoundingParams rp = RoundingParams.fromCornersRadius(radius);
        rp.setBorder(color,3);
        rp.setRoundAsCircle(false);
        GenericDraweeHierarchy hierarchy = ivShowImage.getHierarchy();
        hierarchy.setRoundingParams(rp);
        SimpleShowImageHierarchy.setDraweeHierarchy_alive(hierarchy,failureResId,placeHolder);
    }
    //为网络图片加上边框
    public static void loadNetImageWithRingBorder(SimpleDraweeView ivShowImage, String imgPath, float radius, int color, int failureResId, float width, ControllerListener controllerListener) {
        // Here the border width is a parameter, and failureResId serves as the empty-path fallback
        // and as both resources handed to the hierarchy.
        loadImageNet(ivShowImage,imgPath,failureResId,controllerListener);
        RoundingParams rp = RoundingParams.fromCornersRadius(radius);
        rp.setBorder(color,width);
        rp.setRoundAsCircle(false);
        GenericDraweeHierarchy hierarchy = ivShowImage.getHierarchy();
        hierarchy.setRoundingParams(rp);
        SimpleShowImageHierarchy.setDraweeHierarchy_alive(hierarchy,failureResId,failureResId);
    }

    public static void loadImage_Head_net(SimpleDraweeView draweeView, String imgPath) {
        // 显示图像
        loadImageNet(draweeView, imgPath, R.mipmap.default_head_big);
        // The big default head image is both the empty-path fallback above and the hierarchy's
        // resource here.
        SimpleShowImageHierarchy.setDraweeHierarchy_head(draweeView.getHierarchy(), R.mipmap.default_head_big);
    }

    public static void loadImage_Head_net(SimpleDraweeView draweeView, String imgPath, boolean isShowBorder,
                                          int defaultResource) {
        // Forwards with the big default head resource as the final int argument.
        loadImage_Head_net(draweeView, imgPath, isShowBorder, defaultResource, R.mipmap.default_head_big);
    }


    public static void loadImage_Head_net(SimpleDraweeView draweeView, String imgPath, boolean isShowBorder,
                                          int defaultResource, int borderColor) {
        loadImageNet(draweeView, imgPath, borderColor);
        SimpleShowImageHierarchy.setDraweeHierarchy_head(draweeView.getHierarchy(), borderColor, true, isShowBorder, defaultResource);
    }

    public static void loadImage_Head_Loca(SimpleDraweeView draweeView, String imgPath, boolean isShowBorder,
                                           int defaultResource, int borderColor) {

        loadFile(draweeView, imgPath, borderColor);
        SimpleShowImageHierarchy.setDraweeHierarchy_head(draweeView.getHierarchy(), borderColor, true, isShowBorder, defaultResource);

    }

    public static void loadImage_Head_net(SimpleDraweeView draweeView, String imgPath, int borderColor, boolean isShowBorder,
                                          int borderWidth) {
        // 显示图像
        loadImageNet(draweeView, imgPath, borderColor);
        SimpleShowImageHierarchy.setDraweeHierarchy_head(draweeView.getHierarchy(), borderColor, true, isShowBorder, borderWidth);
    }


    public static void loadImage_Head_net(SimpleDraweeView draweeView, String imgPath, boolean isShowBorder) {
        // 显示图像
        loadImageNet(draweeView, imgPath, R.mipmap.default_head_big);
        SimpleShowImageHierarchy.setDraweeHierarchy_head(draweeView.getHierarchy(), R.mipmap.default_head_big, isShowBorder, false, 0);
    }


    public static void loadImage_Head_net_circle(SimpleDraweeView draweeView, String imgPath, int defaultResource) {
        // 显示图像
        loadImageNet(draweeView, imgPath, defaultResource);
        SimpleShowImageHierarchy.setDraweeHierarchy_head(draweeView.getHierarchy(), defaultResource, true, false, 0);
    }


    public static void loadImage_Head_loca(SimpleDraweeView draweeView, String imgPath, int defaultResource) {
        // 显示图像
        loadFile(draweeView, imgPath, defaultResource);
        SimpleShowImageHierarchy.setDraweeHierarchy_head(draweeView.getHierarchy(), defaultResource);
    }


    public static void loadImage_Head_loca(SimpleDraweeView draweeView, String imgPath) {
        // 显示图像
        loadFile(draweeView, imgPath, R.mipmap.default_head_big);
        SimpleShowImageHierarchy.setDraweeHierarchy_head(draweeView.getHierarchy(), R.mipmap.default_head_big);
    }


    public static void loadImage_Head_Loca_Not_Circle(SimpleDraweeView draweeView, String imgPath) {
        loadFile(draweeView, imgPath, R.mipmap.default_head_big);
        SimpleShowImageHierarchy.setDraweeHierarchy_head(draweeView.getHierarchy(), R.mipmap.default_head_big, false, false, 0);
    }


    public static void loadImage_Pic_net(SimpleDraweeView draweeView, String imgPath) {
        // 显示图像
        loadImageNet(draweeView, imgPath, R.mipmap.default_postpic_lanscape);
        SimpleShowImageHierarchy.setDraweeHierarchy_pic(draweeView.getHierarchy());
    }

    public static void loadImage_Pic_net(SimpleDraweeView draweeView, String imgPath, int defaultResource) {
        // 显示图像
        loadImageNet(draweeView, imgPath, defaultResource);
        SimpleShowImageHierarchy.setDraweeHierarchy_pic(draweeView.getHierarchy());
    }

    /**
     * cachePictureFile reaches the private loadFile, which routes the request to the small-image
     * disk cache and attaches a logging listener.
     */
    public static void loadImage_Pic_loca(SimpleDraweeView draweeView, String imgPath, boolean cachePictureFile) {
        loadFile(draweeView, imgPath, cachePictureFile, R.mipmap.default_postpic_lanscape);
        SimpleShowImageHierarchy.setDraweeHierarchy_pic(draweeView.getHierarchy());
    }


    public static void loadImage_Pic_loca(SimpleDraweeView draweeView, String imgPath, boolean cachePictureFile, int defaultResource) {
        loadFile(draweeView, imgPath, cachePictureFile, defaultResource);
        SimpleShowImageHierarchy.setDraweeHierarchy_pic(draweeView.getHierarchy());
    }


    public static void loadImage_Pic_loca(SimpleDraweeView draweeView, String imgPath) {
        loadFile(draweeView, imgPath, R.mipmap.default_postpic_lanscape);
        SimpleShowImageHierarchy.setDraweeHierarchy_pic(draweeView.getHierarchy());
    }

    /**
     * Same as the four-argument listener form, but with a typed ControllerListener<ImageInfo> and
     * the arguments in a different order.
     */
    public static void loadImageNet(SimpleDraweeView ivShowImage, String imgPath, ControllerListener<ImageInfo> listener, int defaultResource) {
        if (TextUtils.isEmpty(imgPath) || ivShowImage == null) {
            if (ivShowImage != null)
                ivShowImage.setImageResource(defaultResource);
            return;
        }
        loadImageNet(ivShowImage, Uri.parse(imgPath), 0, 0, null, listener, false, false);
    }

    public static void loadFile(SimpleDraweeView ivShowImage, String filePath, int defaultResource) {
        // ivShowImage must be non-null, since this branch calls it directly. An empty path shows
        // defaultResource without touching the controller.
        if (TextUtils.isEmpty(filePath)) {
            ivShowImage.setImageResource(defaultResource);
            return;
        }
        // The raw path becomes the path of a file-scheme URI, so it must be an absolute filesystem
        // path.
        Uri localUri = new Uri.Builder().scheme(UriUtil.LOCAL_FILE_SCHEME).path(filePath).build();
        loadImageNet(ivShowImage, localUri, 0, 0, null, null, false, false);
    }


    private static void loadFile(SimpleDraweeView ivShowImage, String filePath, boolean cacheFile, int defaultResource) {
        if (TextUtils.isEmpty(filePath)) {
            ivShowImage.setImageResource(defaultResource);
            return;
        }
        Uri localUri = new Uri.Builder().scheme(UriUtil.LOCAL_FILE_SCHEME).path(filePath).build();
        // Every controller event is only logged under the ControllerListener tag; nothing is
        // reported back to the caller.
        loadImageNet(ivShowImage, localUri, 0, 0, null, new ControllerListener<ImageInfo>() {
            @Override
            public void onSubmit(String id, Object callerContext) {
                Log.i("ControllerListener", "onSubmit         id=" + id + ",callerContext=" + callerContext);
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                Log.i("ControllerListener", "onFinalImageSet         id=" + id + ",imageInfo=" + imageInfo);
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                Log.i("ControllerListener", "onIntermediateImageSet         id=" + id + ",imageInfo=" + imageInfo);
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                Log.i("ControllerListener", "onIntermediateImageFailed         id=" + id + ",throwable=" + throwable.getMessage());
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                Log.i("ControllerListener", "onFailure         id=" + id + ",throwable=" + throwable.getMessage() + "," + throwable.toString() + "," + throwable.getCause());
            }

            @Override
            public void onRelease(String id) {
                Log.i("ControllerListener", "onRelease         id=" + id);
            }
        }, cacheFile, false);
    }

    public static void loadFile(SimpleDraweeView ivShowImage, String filePath, int width, int height,
                                 BasePostprocessor postprocessor) {
        // An empty path returns without showing any placeholder; width and height only take effect
        // when both are positive.
        if (TextUtils.isEmpty(filePath)) return;
        Uri uri = new Uri.Builder().scheme(UriUtil.LOCAL_FILE_SCHEME).path(filePath).build();
        loadImageNet(ivShowImage, uri, width, height, postprocessor, null, false, false);
    }

    public static void loadDrawable(SimpleDraweeView ivShowImage, int resId) {
        loadDrawable(ivShowImage, resId, R.mipmap.defalut_alive, R.mipmap.defalut_alive);
    }

    public static void loadDrawableWithFailSet(SimpleDraweeView ivShowImage, int resId, int borderColor, int failureResId) {
        // A zero resId or a null view does nothing. Unlike the local border helpers, the rounding
        // hierarchy is set before the load starts, with a fixed 100 passed alongside the border
        // colour and failure image.
        if (resId == 0 || ivShowImage == null) return;
        // Resource URIs carry the decimal id as their path, which Fresco resolves through the
        // app's resources.
        Uri localUri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(resId)).build();
        SimpleShowImageHierarchy.setDraweeHierarchyRounding(ivShowImage.getHierarchy(),100, borderColor, failureResId);
        loadImageNet(ivShowImage, localUri, 0, 0, null, null, false, false);
    }

    public static void loadDrawableWithBound(SimpleDraweeView ivShowImage, int resId, float radius, int color) {
        // A zero resId or a null view does nothing. Otherwise the view gets rounded corners of the
        // given radius and a 3-pixel border, set before the load starts.
        if (resId == 0 || ivShowImage == null) return;
        Uri localUri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(resId)).build();
        RoundingParams rp = RoundingParams.fromCornersRadius(radius);
        rp.setBorder(color,3);
        rp.setRoundAsCircle(false);
        ivShowImage.getHierarchy().setRoundingParams(rp);
        loadImageNet(ivShowImage, localUri, 0, 0, null, null, false, false);
    }

    public static void loadDrawable(SimpleDraweeView ivShowImage, int resId, int width, int height) {
        // Same resource-URI form; a width or height of zero or less leaves the drawable at full
        // size.
        if (resId == 0 || ivShowImage == null) return;
        Uri localUri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(resId)).build();
        loadImageNet(ivShowImage, localUri, width, height, null, null, false, false);
    }

    public static void loadDrawable(SimpleDraweeView ivShowImage, int resId, int width, int height,
                                    BasePostprocessor postprocessor) {
        if (resId == 0 || ivShowImage == null) return;
        Uri localUri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(resId)).build();
        loadImageNet(ivShowImage, localUri, width, height, postprocessor, null, false, false);
    }


    public static void loadImageNet(SimpleDraweeView ivShowImage, Uri imgPath, int width, int height,
                                    BasePostprocessor postprocessor, ControllerListener<ImageInfo> listener,
                                    boolean cacheFile, boolean tap2Retry) {
        // Each argument maps onto one builder option, and options are only set when asked for, so
        // with the defaults the request uses the default cache at original size.
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(imgPath);
        // Progressive JPEGs can show coarse scans before the full image has arrived.
        imageRequestBuilder.setProgressiveRenderingEnabled(true);
        if (cacheFile) {
            // cacheFile sends the encoded image to the small-image disk cache instead of the
            // default one.
            imageRequestBuilder.setCacheChoice(ImageRequest.CacheChoice.SMALL);
        }
        // Both sides must be positive: 300x0 or 0x300 skips resizing and decodes at full size.
        // ResizeOptions lets the decoder downsample toward the requested size.
        if (width > 0 && height > 0) {
            imageRequestBuilder.setResizeOptions(new ResizeOptions(width, height));
        }

        // For file URIs Fresco may first show a thumbnail embedded in the file before the full
        // decode finishes.
        if (UriUtil.isLocalFileUri(imgPath)) {
            imageRequestBuilder.setLocalThumbnailPreviewsEnabled(true);
        }
        if (postprocessor != null) {
            imageRequestBuilder.setPostprocessor(postprocessor);
        }

        ImageRequest imageRequest = imageRequestBuilder.build();
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        // Passing the view's current controller lets the builder reuse it rather than always
        // allocating a new one.
        builder.setOldController(ivShowImage.getController());
        builder.setImageRequest(imageRequest);
        // Without a listener none is attached; the request still runs.
        if (listener != null) {
            builder.setControllerListener(listener);
        }
        // Every call in this class passes false, so tap-to-retry stays off.
        if (tap2Retry) builder.setTapToRetryEnabled(true);
        // Animated images start playing as soon as they are set.
        builder.setAutoPlayAnimations(true);
        // Attaching the controller starts the fetch; until an image arrives the hierarchy's
        // placeholder shows.
        ivShowImage.setController(builder.build());
    }


    /**
     * 获取Fresco原图
     */
    public static void loadImageNet(Context context, String url, final IResult<Bitmap> loadImageResult) {
        // Uses Fresco's UI-thread immediate executor, so onResult runs on the main thread,
        // directly if the result arrives there and otherwise posted to it.
        loadOriginalImage(context, url, loadImageResult, UiThreadImmediateExecutorService.getInstance());
    }

    public static void loadOriginalImage(Context context, String url, final IResult<Bitmap> loadImageResult, Executor threadExecutor) {
        // An empty url returns with no callback at all, so a caller must not wait on
        // loadImageResult in that case.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);

        // No resize options are set, so the image is decoded at its full size.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
        // The subscriber below is declared for CloseableBitmap while this source yields
        // CloseableImage; casting through the raw DataSubscriber type makes the generic types line
        // up, and the instanceof check later handles any non-bitmap image.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco
                .getImagePipeline()
                .fetchDecodedImage(imageRequest, context);
        // 设置订阅者（subscriber）：
        dataSource.subscribe((DataSubscriber<CloseableReference<CloseableImage>>) (DataSubscriber) new BaseDataSubscriber<CloseableReference<CloseableBitmap>>() {

            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableBitmap>> dataSource) {
                // isFinished 方法检查它是否成功获取了最后一个图像：
                if (!dataSource.isFinished()) {
                    // Intermediate progressive results are skipped so onResult fires at most once,
                    // for the final image.
                    return;
                }
                // getResult hands back a reference this code must close, and the clone is a second
                // reference to the same image; both are closed in finally so the pooled bitmap is
                // released even when onResult throws.
                CloseableReference<CloseableBitmap> imageReference = dataSource.getResult();
                if (imageReference != null) {
                    CloseableReference<CloseableBitmap> closeableReference = imageReference.clone();
                    try {
                        Object closeableImage = closeableReference.get();
                        // Non-bitmap images, such as animated ones, give null and produce no
                        // callback.
                        Bitmap bitmap = closeableImage instanceof CloseableBitmap ? ((CloseableBitmap) closeableImage).getUnderlyingBitmap() : null;
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // 请注意克隆图片和关闭引用的顺序
                            // 克隆图片以便我们可以关闭BitmapImage，但是仍保留Bitmap用于应用程序
                            Bitmap bitmap1 = bitmap.copy(bitmap.getConfig(), false);
                            // The copy is immutable and lives outside Fresco's pool, so the caller
                            // may keep it after both references close. A recycled or missing
                            // bitmap means no callback.
                            loadImageResult.onResult(bitmap1);
                        }
                    } finally {
                        imageReference.close();
                        closeableReference.close();
                    }
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                // Failures are only logged; loadImageResult is never told, so a caller waiting for
                // a result gets nothing.
                Throwable throwable = dataSource.getFailureCause();
                if (throwable != null) {
                    Log.e("ImageLoader", "onFailureImpl = " + throwable.toString());
                }
            }

        }, threadExecutor);
    }

    /**
     * 下载图片，直接拷贝图片文件到存储文件
     */
    public static void downloadImage(Context context, String uri, final IDownloadResult loadFileResult) {
        // An empty uri returns without calling loadFileResult.
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        Uri fetchUri = Uri.parse(uri);
        //全局唯一的ImagePipeline实例来获取图片
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
// 返回值包含图片文件但是并没有进行解码
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(fetchUri)
                .build();
        // fetchEncodedImage yields the undecoded bytes as fetched, so the saved file keeps the
        // source format rather than a re-encoded bitmap.
        DataSource<CloseableReference<PooledByteBuffer>> dataSource =
                imagePipeline.fetchEncodedImage(imageRequest, context);
        // Callbacks run on a new single-thread executor created for this download, so the file
        // write stays off the UI thread and loadFileResult is called on that background thread.
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {

            @Override
            public void onProgressUpdate(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                // Progress runs from 0 to 1 and is scaled and truncated, e.g. 0.456 becomes 45.
                int progress = (int) (dataSource.getProgress() * 100);
                if (loadFileResult != null) {
                    loadFileResult.onProgress(progress);
                }
            }

            @Override
            public void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                if (!dataSource.isFinished()) {// 是否加载完成
                    return;
                }
                // With no callback there is nowhere to report the path, so nothing is read or
                // written and getResult is never called.
                if (loadFileResult == null) return;
                CloseableReference<PooledByteBuffer> imageReference = dataSource.getResult();
                if (imageReference != null) {
                    CloseableReference<PooledByteBuffer> imageCloseableReference = imageReference.clone();
                    try {
                        PooledByteBuffer imageResult = imageCloseableReference.get();
                        PooledByteBufferInputStream inputStream = new PooledByteBufferInputStream(imageResult);
                        // The destination comes from the callback; read pulls the whole stream
                        // into memory and write stores it there. onResult gets that same path on
                        // success, or null on IOException.
                        String filePath = loadFileResult.getFilePath();
                        StreamTool.write(filePath, StreamTool.read(inputStream));
                        loadFileResult.onResult(filePath);
                    } catch (IOException e) {
                        loadFileResult.onResult(null);
                        e.printStackTrace();
                    } finally {
                        // Both the reference from getResult and its clone must be closed to return
                        // the buffer to the pool, on success and on failure alike.
                        imageReference.close();
                        imageCloseableReference.close();
                    }
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                // The callback hears of failure first, with null just as for a write error, then
                // the cause is logged.
                if (loadFileResult != null) {
                    loadFileResult.onResult(null);
                }
                Throwable error = dataSource.getFailureCause();
                if (error != null) {
                    Log.e("ImageLoader", "onFailureImpl = " + error.toString());
                }
            }
        }, Executors.newSingleThreadExecutor());
    }

    public static void loadImageNet(Context context, String url, int width, int height, final IResult<Bitmap> loadImageResult) {
        // An empty url only logs and returns; loadImageResult is not called.
        if (TextUtils.isEmpty(url)) {
            Log.i("loadImageNet","url is null");
            return;
        }
        Uri uri = Uri.parse(url);
        // Anything that is not an http or https URI is treated as a local path: /sdcard/p.png
        // becomes a file-scheme URI whose path is the whole original string.
        if (!UriUtil.isNetworkUri(uri)) {
            uri = new Uri.Builder()
                    .scheme(UriUtil.LOCAL_FILE_SCHEME)
                    .path(url).build();
        }

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        // Resizing happens only when both sides are positive, as in the view loader.
        if (width > 0 && height > 0) {
            imageRequestBuilder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest imageRequest = imageRequestBuilder.build();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest,context);
        // Same bitmap handling as loadOriginalImage: only the final result counts, a non-recycled
        // bitmap is copied before both references close, and the callback runs on the UI thread.
        dataSource.subscribe((DataSubscriber<CloseableReference<CloseableImage>>) (DataSubscriber) new BaseDataSubscriber<CloseableReference<CloseableBitmap>>() {
            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableBitmap>> dataSource) {
                if (!dataSource.isFinished()) {
                    return;
                }
                CloseableReference<CloseableBitmap> imageReference = dataSource.getResult();
                if (imageReference != null) {
                    CloseableReference<CloseableBitmap> closeableReference = imageReference.clone();
                    try {
                        Object closeableImage = closeableReference.get();
                        Bitmap bitmap = closeableImage instanceof CloseableBitmap ? ((CloseableBitmap) closeableImage).getUnderlyingBitmap() : null;
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // 请注意克隆图片和关闭引用的顺序
                            // 克隆图片以便我们可以关闭BitmapImage，但是仍保留Bitmap用于应用程序
                            Bitmap bitmap1 = bitmap.copy(bitmap.getConfig(), false);
                            loadImageResult.onResult(bitmap1);
                        }
                    } finally {
                        imageReference.close();
                        closeableReference.close();
                    }
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                // Failures are only logged; loadImageResult receives nothing.
                Throwable throwable = dataSource.getFailureCause();
                if (throwable != null) {
                    Log.e("ImageLoader", "onFailureImpl = " + throwable.toString());
                }
            }

        },UiThreadImmediateExecutorService.getInstance());


    }
}
