/*
 * Lets the user pick images from the gallery or take a photo, and hands back local file paths. A
 * headless fragment is added to the host FragmentActivity and launches the camera or
 * ACTION_GET_CONTENT. It copies each chosen image into the app's pictures/gallery directory,
 * optionally crops a single image to a square, and then removes itself. The callback order is
 * onStart, then one of onSuccess, onError or onCancel, then onFinish. Early rejections skip
 * onStart. The callback lives only in fragment fields, so it is lost if the fragment is recreated.
 */
package helper.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 打开系统相册/相机选择图片,选中的图片复制到应用目录后通过 IHandlerCallBack 返回本地路径
 */
public class Open2Gallery {
    private static final String TAG = "Open2Gallery";

    /**
     * 从相册选择一张图片
     */
    public static void openGallerySingle(Activity activity, String provider, IHandlerCallBack iHandlerCallBack) {
        PickFragment.start(activity, PickFragment.MODE_GALLERY, provider, iHandlerCallBack, 0, 1, false);
    }

    /**
     * 拍照
     *
     * @param provider 保存照片用的 FileProvider 的 authority
     */
    public static void openGalleryCamera(Activity activity, String provider, IHandlerCallBack iHandlerCallBack) {
        PickFragment.start(activity, PickFragment.MODE_CAMERA, provider, iHandlerCallBack, 0, 1, false);
    }

    /**
     * 从相册选择多张图片
     *
     * @param pathList     已经选择过的图片(由调用者过滤重复)
     * @param requestCode  原样在 onSuccess 中返回
     * @param isCrop       只选了一张时是否裁剪为正方形
     * @param hadSelectNum 已有的数量
     * @param maxSize      本次最多可选的数量
     */
    public static void openGallery(Activity activity, String provider, List<String> pathList,
                                   IHandlerCallBack iHandlerCallBack, int requestCode, boolean isCrop,
                                   int hadSelectNum, int maxSize) {
        Log.i(TAG, "openGallery hadSelect=" + (pathList == null ? 0 : pathList.size()) + ",hadSelectNum="
                + hadSelectNum + ",maxSize=" + maxSize);
        // A non-positive limit fails at once, with onError and onFinish but no onStart.
        if (maxSize <= 0) {
            iHandlerCallBack.onError();
            iHandlerCallBack.onFinish();
            return;
        }
        PickFragment.start(activity, PickFragment.MODE_GALLERY, provider, iHandlerCallBack, requestCode, maxSize,
                isCrop);
    }

    /**
     * 发起选择并接收结果的无界面 Fragment
     */
    public static class PickFragment extends Fragment {
        private static final String FRAGMENT_TAG = "helper.utils.Open2Gallery.PickFragment";
        static final int MODE_GALLERY = 0;
        static final int MODE_CAMERA = 1;
        /**
         * A fixed code that lets onActivityResult ignore results meant for other requests.
         */
        private static final int REQUEST_PICK = 0x6A01;
        /**
         * 裁剪后图片的最大边长
         */
        private static final int CROP_SIZE = 640;

        private int mode;
        private String provider;
        /**
         * Not saved in state; after the activity is recreated it is null, which onActivityResult
         * checks.
         */
        private IHandlerCallBack callBack;
        private int requestCode;
        private int maxSize;
        private boolean isCrop;
        private File cameraFile;

        static void start(Activity activity, int mode, String provider, IHandlerCallBack callBack,
                          int requestCode, int maxSize, boolean isCrop) {
            if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
                callBack.onError();
                callBack.onFinish();
                return;
            }
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            // Committing after the state is saved would throw, so the pick is reported as failed
            // instead.
            if (fm.isStateSaved()) {
                callBack.onError();
                callBack.onFinish();
                return;
            }
            PickFragment fragment = new PickFragment();
            fragment.mode = mode;
            fragment.provider = provider;
            fragment.callBack = callBack;
            fragment.requestCode = requestCode;
            fragment.maxSize = maxSize;
            fragment.isCrop = isCrop;
            // commitNow attaches the fragment synchronously; launch needs it attached for
            // requireContext and startActivityForResult.
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
            fragment.launch();
        }

        private void launch() {
            callBack.onStart();
            try {
                Intent intent;
                if (mode == MODE_CAMERA) {
                    // The file name is chosen up front, and the camera writes into it through the
                    // content URI.
                    cameraFile = new File(getSaveDir(requireContext()), "IMG_" + System.currentTimeMillis() + ".jpg");
                    // Throws IllegalArgumentException if the authority does not cover this
                    // directory; that is caught below.
                    Uri uri = FileProvider.getUriForFile(requireContext(), provider, cameraFile);
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    // Grants the camera app permission to write the photo to the URI.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // Multiple selection is only requested; a picker may return more, so the
                    // results are trimmed to maxSize later.
                    if (maxSize > 1) {
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    }
                }
                startActivityForResult(intent, REQUEST_PICK);
            } catch (ActivityNotFoundException | IllegalArgumentException | IOException e) {
                Log.e(TAG, "launch:" + e);
                callBack.onError();
                finish();
            }
        }

        @Override
        public void onActivityResult(int request, int resultCode, Intent data) {
            super.onActivityResult(request, resultCode, data);
            if (request != REQUEST_PICK) {
                return;
            }
            if (callBack == null) {// 界面重建后回调已丢失
                removeSelf();
                return;
            }
            if (resultCode != Activity.RESULT_OK) {
                callBack.onCancel();
                finish();
                return;
            }
            ArrayList<String> paths = new ArrayList<>();
            try {
                if (mode == MODE_CAMERA) {
                    // A missing or empty file means no photo was taken, which ends in onError.
                    if (cameraFile != null && cameraFile.length() > 0) {
                        paths.add(cameraFile.getAbsolutePath());
                    }
                } else if (data != null) {
                    List<Uri> uris = new ArrayList<>();
                    // Multiple selections arrive in the ClipData; a single one may arrive only in
                    // getData.
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            uris.add(clipData.getItemAt(i).getUri());
                        }
                    } else if (data.getData() != null) {
                        uris.add(data.getData());
                    }
                    // Extra results beyond maxSize are dropped; the index keeps names unique
                    // within the same millisecond.
                    for (int i = 0; i < uris.size() && i < maxSize; i++) {
                        paths.add(copy2Loca(uris.get(i), i));
                    }
                }
                // Crops only when exactly one image came back; the path is replaced, and the
                // uncropped copy stays on disk.
                if (isCrop && paths.size() == 1) {
                    String cropPath = cropSquare(requireContext(), paths.get(0));
                    paths.set(0, cropPath);
                }
            } catch (IOException e) {
                Log.e(TAG, "onActivityResult:" + e);
                // Any failure discards all paths collected so far, so the caller gets onError
                // instead of a partial list.
                paths.clear();
            }
            if (paths.isEmpty()) {
                callBack.onError();
            } else {
                callBack.onSuccess(paths, requestCode);
            }
            finish();
        }

        /**
         * onFinish is always the last callback, and it comes before the fragment removes itself.
         */
        private void finish() {
            callBack.onFinish();
            removeSelf();
        }

        private void removeSelf() {
            FragmentManager fm = getParentFragmentManager();
            // After the state is saved, removal is skipped rather than risking an exception.
            if (!fm.isStateSaved()) {
                fm.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        /**
         * 把选中的图片复制到应用目录
         */
        private String copy2Loca(Uri uri, int index) throws IOException {
            Context context = requireContext();
            // The extension comes from the content's MIME type; an unknown type falls back to jpg.
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(
                    context.getContentResolver().getType(uri));
            File file = new File(getSaveDir(context), "IMG_" + System.currentTimeMillis() + "_" + index + "."
                    + (extension == null ? "jpg" : extension));
            InputStream in = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null, which is turned into an IOException so the whole
            // pick fails.
            if (in == null) {
                throw new IOException("can not open " + uri);
            }
            StreamTool.write(file.getAbsolutePath(), StreamTool.read(in));
            return file.getAbsolutePath();
        }

        /**
         * 居中裁剪为正方形并缩放到不超过 CROP_SIZE
         */
        static String cropSquare(Context context, String path) throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, so the full image is not loaded into
            // memory.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int min = Math.min(options.outWidth, options.outHeight);
            // Undecodable files leave the dimensions at -1 or 0 and are rejected.
            if (min <= 0) {
                throw new IOException("not a picture:" + path);
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles the sample size while the shorter side stays at least 640 after reduction.
            // For example, a shorter side of 3000 gives a size of 4 (decoded at about 750), since
            // a size of 8 would give 375.
            while (min / (options.inSampleSize * 2) >= CROP_SIZE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("decode failed:" + path);
            }
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // Takes the centered square; for example, a 750×1000 image gives a side of 750 with a
            // top offset of 125.
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                    (bitmap.getHeight() - side) / 2, side, side);
            if (side > CROP_SIZE) {
                Bitmap scaled = Bitmap.createScaledBitmap(square, CROP_SIZE, CROP_SIZE, true);
                // createBitmap can return the source itself when the crop covers it all, so
                // recycling is guarded to avoid freeing it early.
                if (square != bitmap) {
                    square.recycle();
                }
                square = scaled;
            }
            File file = new File(getSaveDir(context), "CROP_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            } finally {
                out.close();
                // Frees the working bitmaps once the JPEG is written, including when compress
                // throws.
                if (square != bitmap) {
                    square.recycle();
                }
                bitmap.recycle();
            }
            return file.getAbsolutePath();
        }

        static File getSaveDir(Context context) throws IOException {
            // getExternalFilesDir returns null when external storage is unavailable, so internal
            // storage is used then.
            File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (base == null) {
                base = context.getFilesDir();
            }
            File dir = new File(base, "gallery");
            // Fails only when the directory is missing and cannot be created.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("mkdirs failed:" + dir);
            }
            return dir;
        }
    }
}
