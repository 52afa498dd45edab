/*
 * Preview of either one image or one text, chosen by the arguments. An image URL wins over text:
 * the image is downloaded through ImageLoader and the result is posted as message 3. setData shows
 * a given file path in the zoomable PhotoView and records it there. A long press on the image
 * offers saving: the recorded path is copied into Const.SAVE_POST_PIC, and the outcome is posted
 * as message 2.
 */
package com.bririrel.jsx.fragments;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.fragments.BaseFragment;
import cn.com.zalrifen.utils.interfaces.OnPopMenuClickListener;
import cn.com.zalrifen.utils.services.ShowPopMenu_ListView;

import com.common.view.Tools;
import com.bririrel.jsx.R;
import com.bririrel.jsx.interfaces.Const;

import helper.ImageLoader;
import helper.listener.IDownloadResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import uk.co.senab.photoview.PhotoView;

/**
 * 对给定的图片进行预览
 */
public class PostPreviewTextOrImageFragment extends BaseFragment {

    @BindView(R.id.iv_postpreviewimg)
    PhotoView ivPostpreviewimg;
    Unbinder unbinder;
    @BindView(R.id.tv_postperviewimg)
    TextView tvPostperviewimg;
    private String imageUrl;
    private String text;

    @Override
    public void findID() {
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup parent,
                         Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_postpreviewtextorimage,
                parent, false);
        unbinder = ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    protected void setData(Object object) {
        super.setData(object);
        // The view field is null after unbind, so a late call does nothing. object must be a
        // String file path, which is stored on the view because the save action reads it back.
        if (ivPostpreviewimg != null) {
            String path = (String) object;
            ivPostpreviewimg.setImagePath(path);
            ivPostpreviewimg.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }

    @Override
    public void initValues() {
        super.initValues();
        Bundle arguments = getArguments();
        if (arguments != null) {
            imageUrl = arguments.getString("imgurl");
            text = arguments.getString("text");
        }
        // Exactly one of image and text is shown, or neither when both are empty. The image view
        // is made visible at once, before the download finishes.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.downloadImage(getMyActivity(), imageUrl, new IDownloadResult(getMyActivity()) {
                @Override
                public void onResult(String result) {
                    EMessage.obtain(parentHandler, 3, result);// 下载完成后显示本地图片
                }
            });
            ivPostpreviewimg.setVisibility(View.VISIBLE);
            tvPostperviewimg.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(text)) {
            tvPostperviewimg.setText(text);
            ivPostpreviewimg.setVisibility(View.GONE);
            tvPostperviewimg.setVisibility(View.VISIBLE);
        } else {
            ivPostpreviewimg.setVisibility(View.GONE);
            tvPostperviewimg.setVisibility(View.GONE);
        }
    }

    /**
     * 长按图片弹出保存菜单
     */
    @Override
    public void setOnClick() {
        ivPostpreviewimg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ShowPopMenu_ListView popMenu = new ShowPopMenu_ListView<String>();
                popMenu.setOnPopMenuClickListener(new OnPopMenuClickListener<String>() {
                    @Override
                    public void onclickPosition(String tem, int position,
                                                int whereIn) {
                        // The path is null while no image path has been set through setData.
                        String imagePath = ivPostpreviewimg.getImagePath();
                        if (imagePath == null) {
                            EMessage.obtain(parentHandler, 2, "保存失败,请重试");
                            return;
                        }
                        String saveInfo = savePic(imagePath);
                        // Only a successful copy is added to the gallery; success and failure
                        // texts both go out as message 2.
                        if (saveInfo != null)
                            Tools.updataGallery(getMyActivity(), saveInfo, true);// 增加到相册中
                        EMessage.obtain(parentHandler, 2, saveInfo == null ? "保存失败" : "保存成功\n" + saveInfo);
                    }
                });

                popMenu.showPop(getMyActivity(), v, new String[]{"保存"}, "保存图片?", false);
                // Returning true consumes the long press, so no further click handling runs for
                // it.
                return true;
            }
        });
    }

    /**
     * 将图片复制到本地保存目录
     *
     * @param srcPath 源图片路径
     * @return 保存后的全路径,失败时为null
     */
    private String savePic(String srcPath) {
        // The file name is the current time in milliseconds, so saves made in different
        // milliseconds get different names.
        String fileName = System.currentTimeMillis() + ".jpg";
        File subFileDir = new File(Const.SAVE_POST_PIC);
        // Creating the directory and the empty file is best effort. If the directory could not be
        // made, opening the output stream below throws and null is returned.
        if (!subFileDir.exists()) { // 目录不存在，则创建
            subFileDir.mkdirs();
        }
        final File f1 = new File(subFileDir, fileName);
        if (!f1.exists()) {
            try {
                f1.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream fos = null;
        File f2 = new File(srcPath);
        FileInputStream fis = null;
        try {
            fos = new FileOutputStream(f1);
            fis = new FileInputStream(f2);
            // Copies in 1024-byte chunks; read returns -1 at end of input, and only the n bytes
            // actually read are written.
            byte[] buff = new byte[1024];
            int n = 0;
            while ((n = fis.read(buff)) != -1) {
                fos.write(buff, 0, n);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Any open or copy failure returns null, which the caller reports as a failed save;
            // the streams are still closed in finally.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                // A failure while closing is only printed, and the path is still returned.
                e.printStackTrace();
            }
        }
        return f1.getAbsolutePath();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls both bound views, which the null check in setData relies on; a second unbind
        // throws.
        unbinder.unbind();
    }
}
