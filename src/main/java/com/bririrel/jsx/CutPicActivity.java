/*
 * Shows a chosen image in a clip view and, when the user confirms, saves the clipped part and
 * returns a new file path as the activity result. isCanStartThisActivity reads the path, the size
 * and the fallback flag from the intent. initView and findID then check these values and load the
 * image, and addNewThis clips the image, saves it, re-encodes it at the same size and writes the
 * final file. Any failure to load finishes the activity early with a message posted to
 * parentHandler.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.Utils;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.activity.BaseActivity;

import com.bririrel.jsx.domain.MediaInfo;
import com.bririrel.jsx.interfaces.Const;
import com.bririrel.jsx.server.Jsx_UtilsPic;
import com.bririrel.jsx.view.ClipImageLayout;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * 照片选择完后的裁剪界面(imageWH为1000时按原图处理,否则按imageWH压缩)
 * __IntentDATA imageWH, imagePath, isMustGetPic 传入的数据
 */
public class CutPicActivity extends BaseActivity {

    private ClipImageLayout cil_cut; //控件

    private String imagePath;//传入的图片的路径
    private int imageWH;//本次传入的需要保存的图片大小信息
    private boolean isMustGetPic = false;//是否必须的获取图片得,如果true,当保存时无法获取图片时,将强制使用默认头像
    public static final String IMAGEPATH = "cur_imagePath";//传入的参数的名称
    public static final String IMAGEWH = "cur_imageWH";//传入的参数的名称
    public static final String ISMUSTGETPIC = "ismustgetpic";//传入的参数的名称

    @Override
    public boolean isCanStartThisActivity() {
        // With no extras bundle the else branch reads the same keys from the intent; in both
        // branches a missing size becomes 0 and a missing flag becomes false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imagePath = bundle.getString(IMAGEPATH);
            imageWH = bundle.getInt(IMAGEWH, 0);
            isMustGetPic = bundle.getBoolean(ISMUSTGETPIC);
        } else {
            imagePath = getIntent().getStringExtra(IMAGEPATH);
            imageWH = getIntent().getIntExtra(IMAGEWH, 0);
            isMustGetPic = getIntent().getBooleanExtra(ISMUSTGETPIC, false);
        }
        // Only a missing path blocks the start here; a size of 0 gets through and is rejected in
        // initView.
        return imagePath != null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cut);
        Log.i("mediaInfo", "CutPicActivity..path=" + imagePath);
        // 0 is the default for an absent IMAGEWH, so a caller that left out the size is sent back
        // with a message here.
        if (imagePath == null || imageWH == 0) {
            EMessage.obtain(parentHandler, 2, "请选择要裁剪的图片");
            finish();
        }
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
        outState.putInt(IMAGEWH, imageWH);
        outState.putString(IMAGEPATH, imagePath);
        outState.putBoolean(ISMUSTGETPIC, isMustGetPic);
    }

    @Override
    public void findID() {
        cil_cut = (ClipImageLayout) findViewById(R.id.cil_cut);
        //裁剪图显示
        Jsx_UtilsPic utilsPic = new Jsx_UtilsPic();
        byte[] bs = null;
        if (imageWH == 1000) {//1000时不按尺寸压缩
            bs = utilsPic.loadBitmapFromFile(new MediaInfo(imagePath), false);
        } else {
            // For any size other than 1000, imageWH is passed as both the width and the height
            // bound, so a size of 200 loads the image at 200x200 with the fixed 300 argument.
            bs = utilsPic.loadBitmapFromFile(new MediaInfo(imagePath), imageWH, imageWH, 300, false);
        }
        // Null means the file could not be loaded; returning here skips the decode, which would
        // otherwise read bs.length on null.
        if (bs == null) {
            EMessage.obtain(parentHandler, 2, "请重试");
            finish();
            return;
        }
        Log.i("mediaInfo", "CutPicActivity..path..2=" + imagePath);
        // The loaded bytes are decoded into a Bitmap because the zoom view takes a Bitmap.
        cil_cut.getmZoomImageView().setImageBitmap(BitmapFactory.decodeByteArray(bs, 0, bs.length));
    }

    @SuppressWarnings("unused")
    @Override
    protected void addNewThis() {
        super.addNewThis();
        //点击完成:保存裁剪后的图片并把保存路径返回
        Bitmap bitmap = null;
        bitmap = cil_cut.clip();
        // clip may give null; only when isMustGetPic is set does the default head drawable replace
        // it, otherwise nothing is saved and no RESULT_OK is set.
        if (bitmap == null && isMustGetPic) {
            EMessage.obtain(parentHandler, 2, "无法保存图片,将使用默认头像");
            Logger.getLogger(getClass()).debug("CutPicActivity cil_cut.clip()=null  无法保存图片");
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_head_big);
        }
        if (bitmap != null) {
            //先把裁剪后的图片保存到SD卡
            String path = UtilsPic.loadPic2SD(this, bitmap, 100);
            //----生成压缩图片----
            Jsx_UtilsPic utilsPic = new Jsx_UtilsPic();
            byte[] bs = null;
            // The clip is first written at quality 100 and then reloaded from that path, so it
            // goes through the same size rule as the source: 200 reloads at 200x200 with 180 and
            // true, while 1000 reloads without resizing.
            if (imageWH != 1000) {
                bs = utilsPic.loadBitmapFromFile(new MediaInfo(path), imageWH, imageWH, 180, true);
            } else {
                bs = utilsPic.loadBitmapFromFile(new MediaInfo(path), false);
            }
            //-------保存地址--------
            //获取到保存的文件名  系统时间.jpg   boolean isSDCard,String dir,String fileName
            String fileDir = Utils.createFiles(true, Const.BABY_INFO, System.currentTimeMillis() + ".jpg");
            //保存图片到本地文件中
            if (fileDir != null && bs != null) {
                // The output name is the current time in milliseconds plus .jpg under
                // Const.BABY_INFO; a write error is only printed, and the intent below still
                // returns that path.
                FileOutputStream fos;
                try {
                    fos = new FileOutputStream(fileDir);
                    fos.write(bs, 0, bs.length);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // RESULT_OK with the new path under IMAGEPATH is set only when both the file name
                // and the bytes exist.
                Intent intent = new Intent();
                intent.putExtra(IMAGEPATH, fileDir);
                setResult(RESULT_OK, intent);
            }
        }
        // Runs on every path through this method, so the activity closes whether or not a result
        // was set and callers must check the result code.
        EMessage.obtain(parentHandler, 1);
        finish();
    }

    @Override
    public void setOnclick() {
    }

    @Override
    public void childResume() {

    }

}
