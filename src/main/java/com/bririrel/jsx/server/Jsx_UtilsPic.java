/*
 * Loads an image file as compressed bytes sized to fit a target box. Each path reads the file's
 * bounds first, then decodes with a sample size, scales, rotates by the picture's recorded degree,
 * and compresses. When the decoded bitmap is null or decoding runs out of memory, a grey RGB_565
 * placeholder of the box size is used instead. An out-of-memory error is also reported to the
 * optional listener.
 */
package com.bririrel.jsx.server;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.UtilsPic;

import com.bririrel.jsx.CreateNewPost;
import com.bririrel.jsx.domain.MediaInfo;

public class Jsx_UtilsPic{

    /**
     * Optional; when null, an out-of-memory error falls back to the placeholder silently.
     */
    private CreateNewPost.OnCompressImageToSendListener onCompressImageToSendListener;

    /**
     * Wraps the path in a MediaInfo and delegates to the float-box overload, widening the ints.
     */
    public byte[] loadBitmapFromFile(String path,int bitmapWidth, int bitmapHeight) {
        MediaInfo dommainMedia = new MediaInfo(path);
        return loadBitmapFromFile(dommainMedia, bitmapWidth, bitmapHeight);
    }

    /**
     * High quality uses a fixed 500x500 box. Otherwise the box is 1000 divided by the media's
     * compress count, e.g. 2 gives 500 and 4 gives 250.
     */
    public byte[] loadBitmapFromFile(MediaInfo domainMedia, boolean isHighQuality)
    {
        float bitmapWidth =500;
        float bitmapHeight =500;
        if (!isHighQuality)
        {
            bitmapHeight = 1000/domainMedia.getHadCompressNum();
            bitmapWidth = 1000/domainMedia.getHadCompressNum();
        }
        return loadBitmapFromFile(domainMedia, bitmapWidth, bitmapHeight);
    }

    public byte[] loadBitmapFromFile(MediaInfo domainMedia, float bitmapWidth, float bitmapHeight) throws OutOfMemoryError{
        //判断图片的旋转角度
        int degree = UtilsPic.readPictureDegree(domainMedia.getPath_absolute());
        //取得图片的大小
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 不读取图片像素
        options.inJustDecodeBounds = true;
        //取得图片的大小
        BitmapFactory.decodeFile(domainMedia.getPath_absolute(), options);
        // 图片的大小
        int outw = options.outWidth;
        int outh = options.outHeight;
        // An unreadable file reports -1 bounds. In that case null is returned with no placeholder
        // and no listener call.
        if (outw == -1||outh == -1)
        {
            return null;
        }
        //开始生成

        Bitmap returnBm = null;

        // 计算缩放比
        BitmapFactory.Options dstOption = new BitmapFactory.Options();

        // The smaller of the two ratios is rounded up into the sample size, so the decode can
        // still be larger than the box on one side. For example, a 4000x3000 image into 500x500
        // gives ratios 6 and 8, hence 6.
        double scale1 = outh/bitmapHeight;
        double scale2 = outw / bitmapWidth;
        double scale = scale1<scale2?scale1:scale2;
        dstOption.inSampleSize = (int) Math.ceil(scale);
        // 在读取像素值
        options.inJustDecodeBounds = false;
        try {
            returnBm =BitmapFactory.decodeFile(domainMedia.getPath_absolute(), dstOption);
            if (returnBm == null) {
                return null;
            }
            int width = returnBm.getWidth();
            int height = returnBm.getHeight();
            // If either side is still at or above the box, UtilsPic.compressBitmapwithWH scales it
            // down further.
            if(width>=bitmapWidth||height>=bitmapHeight){
                returnBm = UtilsPic.compressBitmapwithWH(returnBm,bitmapWidth,bitmapHeight);
            }
        }catch (OutOfMemoryError e)
        {
            if (onCompressImageToSendListener!=null)
            {
                onCompressImageToSendListener.OnImageToSendError(domainMedia);
            }
        }

        Bitmap bit;
        if (returnBm == null) {
            bit = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bit);
            canvas.drawColor(Color.GRAY);
        } else {
            // The bitmap is copied into a mutable RGB_565 bitmap before rotation.
            bit = returnBm.copy(Bitmap.Config.RGB_565, true);
        }
        returnBm = UtilsPic.rotateBitmap(bit, degree);
        // Compression uses UtilsPic's default settings; the other overload passes a size limit.
        return UtilsPic.compressImage(returnBm);
    }

    /**
     * 加载图片
     * @param domainMedia  图片实体类
     * @param bitmapWidth  压缩后的宽度
     * @param bitmapHeight 压缩后的高度
     * @param tag //是否缩放
     */
    public byte[] loadBitmapFromFile(MediaInfo domainMedia,int bitmapWidth, int bitmapHeight,int maxSizeKB,boolean tag)throws OutOfMemoryError{
        //判断图片的旋转角度
        int degree = UtilsPic.readPictureDegree(domainMedia.getPath_absolute());
        //取得图片的大小
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 不读取图片像素
        options.inJustDecodeBounds = true;
        //取得图片的大小
        BitmapFactory.decodeFile(domainMedia.getPath_absolute(), options);
        // 图片的大小
        int outw = options.outWidth;
        int outh = options.outHeight;
        ELog.i("inSampleSize","width="+outw+",height="+outh);
        // Same -1 bounds check as the float overload: null is returned.
        if (outw == -1||outh == -1)
        {
            return null;
        }

        //开始生成
        Bitmap returnBm = null;

        // 计算缩放比
        options.inJustDecodeBounds =false;
        // 在读取像素值
        options.inSampleSize = UtilsPic.computeSampleSize(options, -1, bitmapHeight*bitmapHeight);
        ELog.i("inSampleSize","dstOption.inSampleSize="+options.inSampleSize+",Thread.currentThread().getCategoryID()="+Thread.currentThread().getId()+"dstOption.outWidth="+options.outWidth+",dstOption.outWidth="+options.outWidth);
        // Decodes with the same options object, now holding inJustDecodeBounds false and the
        // sample size from UtilsPic.computeSampleSize.
        try {
            returnBm =BitmapFactory.decodeFile(domainMedia.getPath_absolute(), options);
        }catch (OutOfMemoryError e)
        {
            if (onCompressImageToSendListener!=null)
            {
                onCompressImageToSendListener.OnImageToSendError(domainMedia);
            }
        }

        Bitmap bit;
        if (returnBm == null) {
            bit = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bit);
            canvas.drawColor(Color.GRAY);
        } else {
            // With tag set, the image is stretched to exactly bitmapWidth x bitmapHeight without
            // filtering, ignoring aspect ratio. Without it, the sampled size is kept.
            if (tag) {
                bit = Bitmap.createScaledBitmap(returnBm,bitmapWidth,bitmapHeight,false);
            }else {
                bit = returnBm;
            }
        }
        returnBm = UtilsPic.rotateBitmap(bit, degree);
        // The size cap in KB is passed to UtilsPic.compressImage, unlike the float overload.
        return UtilsPic.compressImage(returnBm,maxSizeKB);
    }

    public void setOnCompressImageToSendListener(CreateNewPost.OnCompressImageToSendListener onCompressImageToSendListener)
    {
        this.onCompressImageToSendListener = onCompressImageToSendListener;
    }
}
