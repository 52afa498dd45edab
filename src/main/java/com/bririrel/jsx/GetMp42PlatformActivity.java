/*
 * Imports a video from the device through GetInMp42PlatformRunnable. The screen has a select
 * button, a start/stop button, a progress bar and a status text. The system picker opens at once;
 * the chosen URI is turned into a path held in mp4Info, and start runs a new runnable on its own
 * thread. The runnable reports back through the error, progress and success callbacks.
 * isStartWorking tracks a running import. While it is true, the stop button, the select button and
 * finish all ask for confirmation first. Confirming deletes the runnable's files and closes it,
 * then carries out the deferred action.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.services.ShowWarningMsgBox;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.domain.MediaInfo;
import com.bririrel.jsx.interfaces.OnGetInMp42PlatformListener;
import com.bririrel.jsx.server.GetInMp42PlatformRunnable;
import com.bririrel.jsx.tools.Tools;

import helper.ImageLoader;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 导入一个本机上的MP4文件
 */

public class GetMp42PlatformActivity extends BaseActivity implements OnGetInMp42PlatformListener
{


    @BindView(R.id.iv_mp4conver_getmp4)
    SimpleDraweeView iv_mp4conver_getmp4;
    @BindView(R.id.btn_startload_getmp4)
    Button btnStartload;
    @BindView(R.id.pb_getmp4)
    ProgressBar pbGetmp4;
    @BindView(R.id.btn_select_getmp4)
    Button btn_select_getmp4;
    /**
     * Stays null until a file is picked; start refuses to run without a path.
     */
    MediaInfo mp4Info;

    /**
     * Replaced on every start; the stop dialog acts on the latest one.
     */
    GetInMp42PlatformRunnable getMp42PlatformRunnable;
    @BindView(R.id.tv_progress_getmp4)
    TextView tv_progress_getmp4;

    /**
     * Set from click handlers and from import callbacks, which may arrive off the UI thread;
     * setStartOrStop posts its UI work for the same reason.
     */
    private AtomicBoolean isStartWorking = new AtomicBoolean(false);


    @Override
    public void childResume()
    {

    }

    @Override
    public void findID()
    {

    }

    @Override
    public void initView(Bundle savedInstanceState)
    {

        setContentView(R.layout.activity_getmp42platform);
        ButterKnife.bind(this);
    }

    @Override
    protected void setData()
    {
        super.setData();
        pbGetmp4.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = iv_mp4conver_getmp4.getLayoutParams();
        // Cover width is two thirds of the screen width with 16:9 height. For example, a 1080 px
        // screen gives a width of 720 and a height of 405.
        params.width = (int) (UtilsPic.getScreenWAH(this)[0] * 2 / 3.0F);
        params.height = (int) (params.width * 9 / 16.0F);
        ImageLoader.loadImage_Pic_loca(iv_mp4conver_getmp4, mp4Info.getPath_absolute());
        tv_progress_getmp4.setVisibility(View.VISIBLE);
        EMessage.obtain(parentHandler, 7, "");
    }

    @Override
    protected void setData(Object obj)
    {
        super.setData(obj);
        // Only String payloads replace the status text.
        if (obj instanceof String)
        {
            tv_progress_getmp4.setText((String) obj);
        }
    }

    private void setStartOrStop( final boolean isStart){
        // The flag changes at once on the calling thread, while the button label and progress
        // reset are posted to the UI thread. Stopping resets the bar to 0.
        isStartWorking.set(isStart);
        runOnUiThread(() -> {
            if (!isStart)
                pbGetmp4.setProgress(0);
            btnStartload.setText(isStart ? "停止转换" : "开始转换");
        });
    }
    
    /**
     * Selects what happens after a confirmed stop: close the screen, pick another file or just
     * stay.
     */
    private enum StopConverType{
        finish,changeFile,normal
    }
    public void stopConverWarning(final StopConverType type){
        // Nothing stops unless the user confirms; pressing return keeps the import running. On
        // confirm, the files are deleted and the runnable closed before the flag clears and the
        // chosen action runs.
        ShowWarningMsgBox.show(GetMp42PlatformActivity.this, "提示", "转化任务 正在进行中...\n是否取消?", "确定", "返回",
                (dialog, which) -> {
                    EMessage.obtain(parentHandler, 0, "正在停止");
                    getMp42PlatformRunnable.delFiles();
                    getMp42PlatformRunnable.close();
                    setStartOrStop( false);
                    EMessage.obtain(parentHandler, 1);

                    switch (type)
                    {
                        case changeFile:
                            selectMp4();
                            break;
                        case normal:
                            EMessage.obtain(parentHandler, 7, "");
                            break;
                        case finish:
                            // The flag is already false here, so this finish call reaches
                            // super.finish instead of showing the dialog again.
                            finish();
                            break;
                    }


                });
    }


    @Override
    protected void onPause()
    {
        super.onPause();
        // Leaving the screen only shows a warning; the import keeps running.
        if(isStartWorking.get())
            EMessage.obtain(parentHandler, 2,"正在处理视频，请勿切换界面");
    }

    @Override
    public void setOnclick()
    {
        btnStartload.setOnClickListener(v -> {
            // The same button stops while an import runs and starts one otherwise.
            if(isStartWorking.get()){
                stopConverWarning(StopConverType.normal);
            }else{
                if (mp4Info == null ||
                        TextUtils.isEmpty(mp4Info.getPath_absolute()))
                {
                    EMessage.obtain(parentHandler, 2, "请选择文件");
                    return;
                }
                setStartOrStop( true);
                // The activity is both context and listener, so the callbacks below receive the
                // runnable's results.
                getMp42PlatformRunnable = new GetInMp42PlatformRunnable(GetMp42PlatformActivity.this, mp4Info.getPath_absolute(), GetMp42PlatformActivity.this);
                new Thread(getMp42PlatformRunnable).start();
            }
        });
        
        btn_select_getmp4.setOnClickListener(v -> {
            if(isStartWorking.get())
                stopConverWarning(StopConverType.changeFile);
            else
            selectMp4();
        });
    }

    @Override
    public void finish()
    {
        // While an import runs, closing the screen waits for the stop dialog instead of finishing
        // straight away.
        if(isStartWorking.get())
            stopConverWarning(StopConverType.finish);
        else
            super.finish();
    }

    private void selectMp4()
    {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        // Request code 996 is matched in onActivityResult to pick up the chosen file.
        startActivityForResult(intent, 996);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick returns null data, which leaves any earlier mp4Info in place.
        if (data == null)
            return;
        switch (requestCode)
        {
            case 996:
                String filePathByUri = Tools.getFilePathByUri(this, data.getData());
                mp4Info = new MediaInfo(filePathByUri);

                // A URI that cannot be turned into a path leaves mp4Info set with a null path, so
                // start will still refuse it.
                if (mp4Info.getPath_absolute() == null)
                    EMessage.obtain(parentHandler, 2, "文件不可用");
                else
                    EMessage.obtain(parentHandler, 7);

                break;
        }
    }

    /**
     * Builds a frame thumbnail of the given kind and scales it to width by height.
     * OPTIONS_RECYCLE_INPUT recycles the first bitmap after scaling.
     */
    private Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind)
    {
        Bitmap bitmap = null;
        // 获取视频的缩略图
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        System.out.println("w" + bitmap.getWidth());
        System.out.println("h" + bitmap.getHeight());
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    @Override
    public void initViewValuse()
    {
        super.initViewValuse();
        // The 0 to 100 range matches the percent values sent to getInMp42PlatProgress.
        pbGetmp4.setMax(100);
        pbGetmp4.setProgress(0);
        selectMp4();
    }

    @Override
    public void onMySaveInstanceState(Bundle outState)
    {

    }

    @Override
    public void getInMp42platError(String error, String error2000s)
    {
        setStartOrStop( false);
        // Only the second message is shown; the error argument is ignored.
        EMessage.obtain(parentHandler, 7, error2000s);
    }

    @Override
    public void getInMp42PlatProgress(String error, float progress)
    {
        // The percent is truncated: 42.9 sets the bar to 42 and the text to "42 %".
        pbGetmp4.setProgress((int) progress);
        EMessage.obtain(parentHandler, 7, (int) progress + " %");
    }

    @Override
    public void getInMp42PlatSuccess(String error)
    {
        setStartOrStop( false);
        pbGetmp4.setProgress(100);
        EMessage.obtain(parentHandler, 7, "导入完成");
    }
}
