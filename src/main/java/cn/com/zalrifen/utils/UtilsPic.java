/*
 * Collects image and screen helpers: dp/px conversion, screen and window sizes, text bounds, EXIF
 * rotation, scaling, JPEG compression to a size limit, decode sample size, and saving bitmaps or
 * raw JPEG bytes to files. Every save path ends in writeFile, which opens and overwrites the
 * target file and lets a ContentWriter fill it, returning the path or null. Bitmaps go through
 * saveBitmap as JPEG, while raw bytes are written unchanged. Target paths come either from
 * Utils.createFiles or straight from the caller.
 */
package cn.com.zalrifen.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片、屏幕尺寸相关的工具
 */
public class UtilsPic {

    /**
     * 压缩图片时默认的最大大小(KB)
     */
    private static final int DEFAULT_MAX_SIZE_KB = 100;

    /**
     * dp转px
     */
    public static int Dp2Px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest integer: 10 dp at
        // density 2.75 is 27.5, which gives 28 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * px转dp
     */
    public static int Px2Dp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 28 px at density 2.75 is about 10.18, which gives
        // 10 dp.
        return (int) (px / density + 0.5f);
    }

    /**
     * 屏幕的宽高(px),包括状态栏和导航栏
     *
     * @return [宽, 高]
     */
    public static int[] getScreenWAH(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics reports the whole display, system bars included, unlike getMetrics in
        // getwindwsWaH.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 窗口(应用可用区域)的宽高(px)
     *
     * @return [宽, 高]
     */
    public static int[] getwindwsWaH(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics reports the area available to the app, which can leave out system decorations
        // such as the navigation bar.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 文字用指定画笔绘制时的宽高(px)
     *
     * @return [宽, 高]
     */
    public static int[] getTextWH(String text, Paint paint) {
        Rect rect = new Rect();
        // The bounds fit the drawn glyphs tightly, so the width can differ from the advance width
        // of the text.
        paint.getTextBounds(text, 0, text.length(), rect);
        return new int[]{rect.width(), rect.height()};
    }

    /**
     * 读取图片文件的旋转角度(exif信息)
     *
     * @return 0, 90, 180, 270
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // A missing tag reads as normal; flipped or transposed orientations also give 0,
            // because only the three plain rotations are matched.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            // An unreadable file is logged and treated as unrotated.
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 旋转图片
     *
     * @param bitmap 原图
     * @param degree 顺时针旋转的角度
     * @return 旋转后的图片,角度为0或原图为null时返回原图
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // Multiples of 360, including 0 and -360, return the same bitmap instance; any other angle
        // creates a new, filtered bitmap.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 按比例缩小图片,使其宽高不超过指定的宽高
     */
    public static Bitmap compressBitmapwithWH(Bitmap bitmap, float maxWidth, float maxHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The smaller ratio keeps both sides within bounds: 4000x3000 into 1000x1000 uses
        // min(0.25, 0.333) = 0.25 and gives 1000x750. A scale of 1 or more returns the original,
        // so images are never enlarged.
        float scale = Math.min(maxWidth / width, maxHeight / height);
        if (scale >= 1) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 把图片压缩成jpg,大小不超过100KB(质量降到最低时仍超过则返回最低质量的结果)
     */
    public static byte[] compressImage(Bitmap bitmap) {
        return compressImage(bitmap, DEFAULT_MAX_SIZE_KB);
    }

    /**
     * 把图片压缩成jpg,逐步降低质量直到大小不超过maxSizeKB
     *
     * @param maxSizeKB 最大大小(KB)
     */
    public static byte[] compressImage(Bitmap bitmap, int maxSizeKB) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality steps down 100, 90, … to 10 at most, for up to ten encodes. The size check uses
        // integer division, so with maxSizeKB 100 anything up to 103423 bytes counts as 100 KB and
        // passes.
        while (baos.size() / 1024 > maxSizeKB && quality > 10) {
            // reset discards the previous attempt, so size reflects only the latest encode.
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return baos.toByteArray();
    }

    /**
     * 计算图片解码时的采样率(inSampleSize),options需要已读取图片的宽高(inJustDecodeBounds)
     *
     * @param minSideLength  最短边的最小长度,-1为不限制
     * @param maxNumOfPixels 最大像素数,-1为不限制
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        // Small samples round up to a power of two (3 to 4, 5 to 8), and larger ones round up to a
        // multiple of 8 (9 to 16, 17 to 24).
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // lowerBound is the smallest factor that keeps the pixel count within maxNumOfPixels:
        // 4000x3000 with 1,000,000 gives ceil(sqrt(12)) = 4. upperBound is the largest factor that
        // keeps the shorter side at least minSideLength: 500 gives min(8, 6) = 6.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength),
                Math.floor(h / minSideLength));
        // When the two limits conflict, the pixel limit wins.
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        // Otherwise the minSideLength bound is used whenever it is set, and with neither limit the
        // sample is 1.
        if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * 把图片保存到应用的缓存目录,文件名为当前时间
     *
     * @param quality jpg的质量 0-100
     * @return 保存的文件路径,失败为null
     */
    public static String loadPic2SD(Context context, Bitmap bitmap, int quality) {
        // Falls back to the internal cache when external storage is unavailable; the file name is
        // the current time in milliseconds plus .jpg.
        File folder = context.getExternalCacheDir();
        if (folder == null) {
            folder = context.getCacheDir();
        }
        String path = Utils.createFiles(true, folder.getAbsolutePath(), System.currentTimeMillis() + ".jpg");
        // A null path from Utils.createFiles aborts the save before anything is written.
        if (path == null) {
            return null;
        }
        return saveBitmap(bitmap, path, quality);
    }

    /**
     * 把图片保存到指定的文件
     *
     * @return 保存的文件路径,失败为null
     */
    public static String loadPic2SD(Bitmap bitmap, String path) {
        File parent = new File(path).getParentFile();
        // Missing parent folders are created before writing, and the picture is always written at
        // quality 100.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return saveBitmap(bitmap, path, 100);
    }

    /**
     * 把(处理后的)图片保存回原来的文件,覆盖原文件
     *
     * @return 保存的文件路径,失败为null
     */
    public static String loadPic2SDCardFormSamePath(Bitmap bitmap, String path) {
        // Writes straight to path without any folder handling, overwriting the existing file at
        // quality 100.
        return saveBitmap(bitmap, path, 100);
    }

    /**
     * 保存滤镜的图片数据(jpg数据)到指定目录
     *
     * @param folder   目录
     * @param fileName 文件名
     * @return 保存的文件路径,失败为null
     */
    public static String loadPic2SDImageFilter(Context context, byte[] data, String folder, String fileName) {
        if (data == null) {
            return null;
        }
        String path = Utils.createFiles(true, folder, fileName);
        if (path == null) {
            return null;
        }
        // The bytes are written as given, with no decoding or re-encoding.
        return writeFile(path, fos -> {
            fos.write(data);
            return true;
        });
    }

    /**
     * 保存滤镜的图片到指定目录
     *
     * @param folder   目录
     * @param fileName 文件名
     * @return 保存的文件路径,失败为null
     */
    public static String loadPic2SDImageFilter(Context context, Bitmap bitmap, String folder, String fileName) {
        // Gives the same result as saveImageByImgChange with the same folder and file name.
        return saveImageByImgChange(bitmap, folder, fileName);
    }

    /**
     * 保存(编辑后的)图片到指定目录,已有同名文件时覆盖
     *
     * @param folder   目录
     * @param fileName 文件名
     * @return 保存的文件路径,图片为null或失败时为null
     */
    public static String saveImageByImgChange(Bitmap bitmap, String folder, String fileName) {
        if (bitmap == null) {
            return null;
        }
        String path = Utils.createFiles(true, folder, fileName);
        if (path == null) {
            return null;
        }
        return saveBitmap(bitmap, path, 100);
    }

    private static String saveBitmap(Bitmap bitmap, String path, int quality) {
        if (bitmap == null || path == null) {
            return null;
        }
        // Bitmap.compress returns false when encoding fails, and writeFile turns that into null.
        return writeFile(path, fos -> bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos));
    }

    /**
     * 写出文件的内容
     */
    private interface ContentWriter {
        /**
         * @return 是否写成功
         */
        boolean writeTo(FileOutputStream fos) throws IOException;
    }

    /**
     * 打开(覆盖)文件,由writer写出内容
     *
     * @return 保存的文件路径,失败为null
     */
    private static String writeFile(String path, ContentWriter writer) {
        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates any existing file at path as it opens, so the old content
            // is gone even if the writer then fails.
            fos = new FileOutputStream(path);
            if (!writer.writeTo(fos)) {
                return null;
            }
            fos.flush();
            // closeQuietly in finally runs on every exit, including the early null return.
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(fos);
        }
    }

    private static void closeQuietly(FileOutputStream fos) {
        if (fos != null) {
            try {
                // A failure to close is only printed and does not change the path already chosen
                // as the result.
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
