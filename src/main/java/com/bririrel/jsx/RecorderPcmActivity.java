/*
 * Records microphone audio into timestamped .pcm files, lets the user rename and keep each take,
 * and passes a music entry picked in SelectLocaMusicActivity back to the caller. One button
 * starts, pauses and resumes a RecorderVoiceN441 that runs on its own thread. Another button asks
 * for a name, renames the file and drops the recorder, so the next press starts a new file.
 * Recorder status callbacks drive the waveform view, the button image and the timer that MyHandler
 * ticks once a second. isCompleteRecorder decides whether a press creates a new file and which
 * buttons setImage shows. isFinishComplete lets finish skip the save prompt once a result is
 * returned.
 */
package com.bririrel.jsx;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.WeakReferenceHandler;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.services.ShowWarningMsgBox;

import com.bririrel.jsx.domain.MusicInfo;
import com.bririrel.jsx.interfaces.Const;
import com.bririrel.jsx.interfaces.OnRecorderStatusChangeListener;
import com.bririrel.jsx.interfaces.OnRecorderStatusChangedListener;
import com.bririrel.jsx.server.RecorderVoiceN441;
import com.bririrel.jsx.tools.Tools;
import com.bririrel.jsx.view.AudioWaterView;
import com.bririrel.jsx.view.ShowInputTextMsgBox;
import cn.com.zalrifen.utils.services.PermissionUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecorderPcmActivity extends BaseActivity implements OnRecorderStatusChangeListener {


    @BindView(R.id.iv_recorder_pcm)
    ImageView ivRecorderPcm;

    @BindView(R.id.iv_save_pcm)
    ImageView ivSavePcm;

    @BindView(R.id.iv_list_pcm)
    ImageView iv_list_pcm;

    @BindView(R.id.awv_voice_pcm)
    AudioWaterView awvVoicePcm;

    @BindView(R.id.tv_time_pcm)
    TextView tvTimePcm;

    @BindView(R.id.tv_doing_allactivity)
    TextView tv_doing_allactivity;

    /**
     * The what-code of the timer message. The handler reposts it every 1000 ms while recording.
     */
    private static final int UPDATA_TIME = 1;


    /**
     * 时间增长
     */
    private int timeSec = 1;

    /**
     * Holds the activity through WeakReferenceHandler. onDestroy removes all of its pending
     * messages.
     */
    private MyHandler mHandler;

    /**
     * 布尔值, 判断是否完成存储操作
     */
    private boolean isCompleteRecorder = true;

    /**
     * 布尔值, 判断是是否完成任务, 如果为true, 表示可以正常退出
     */
    private boolean isFinishComplete = false;

    @Override
    public void childResume() {

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Recording pauses whenever the activity leaves the foreground. childResume is empty, so
        // the user must press the record button to continue.
        pauseRecorder();
    }

    @Override
    protected void addNewThis() {
        // Opens the same picker as the list button, and onActivityResult handles request code 100.
        super.addNewThis();

        //创建跳转Intent
        Intent selectLocaMusicActivity = new Intent(this ,SelectLocaMusicActivity.class);
        selectLocaMusicActivity.putExtra("title" ,"本地列表");
        selectLocaMusicActivity.putExtra("doing" ,"完成");

        //开启跳转
        startActivityForResult(selectLocaMusicActivity ,100);

    }

    /**
     * Splits the seconds into zero-padded hh:mm:ss. For example, 3725 gives hour 1, minutes
     * (3725-3600)/60 = 2 and sec 5, which prints "01:02:05". Hours of 100 or more print with all
     * their digits.
     */
    private String getSec2Text(int timeSec) {
        int hour = timeSec / 60 / 60;
        int minutes = (timeSec - hour * 60 * 60) / 60;
        int sec = (timeSec - hour * 60 * 60 - minutes * 60);
        return (hour > 9 ? hour + "" : "0" + hour) + ":" + (minutes > 9 ? minutes + "" : "0" + minutes) + ":" + (sec > 9 ? sec + "" : "0" + sec);
    }

    @Override
    public void initViewValuse() {
        super.initViewValuse();

        // Starts at 0 so that the first tick shows 00:00:01.
        timeSec = 0;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recorderpcm);
        // Views are bound right after setContentView. mHandler is created before any recorder
        // exists, so status callbacks always find it.
        ButterKnife.bind(this);

        mHandler = new MyHandler(this);

        //申请录音权限
        PermissionUtil.requestPerssions(getMyActivity(), 100, Manifest.permission.RECORD_AUDIO);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionUtil.OnRequestPermissionsResultCallbacks() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {

            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {
                // Any denial reports an error and closes the screen, because recording needs
                // RECORD_AUDIO.
                EMessage.obtain(parentHandler, 13);
                finishByUI();
            }
        });
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void findID() {

    }

    /**
     * 录音文件保存目录
     */
    File parentFile;

    //录音文件名称
    File pcmFile;


    /**
     * Does nothing when no recorder exists, for example in onPause before the first recording or
     * after a save.
     */
    private void pauseRecorder() {
        if (this.recorderVoiceN441 != null) {
            this.recorderVoiceN441.pause();
        }
    }

    private void resumeRecorder() {
        if (this.recorderVoiceN441 != null) {
            this.recorderVoiceN441.resume();
        }
    }

    /**
     * 设置点击事件
     */
    @Override
    public void setOnclick() {

        //创建时间格式化
        final SimpleDateFormat simpleDateFormat= new SimpleDateFormat("yyyy-MM-dd_HHmmss");

        //创建父文件夹
        parentFile = initParentFile();

        //设置图片
        EMessage.obtain(parentHandler, 6);

        //设置点击事件, 开始暂停
        ivRecorderPcm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                //判断录音器是否已经使用, 且已经开始录音
                if (recorderVoiceN441 != null && recorderVoiceN441.isStartRecorder()) {

                    //判断是否已经暂停
                    if (recorderVoiceN441.isPause()) {
                        //恢复
                        resumeRecorder();

                    } else {

                        //暂停
                        pauseRecorder();

                    }

                } else {

                    //判断是否完成保存
                    if (isCompleteRecorder) {

                        //创建保存文件
                        pcmFile = new File(parentFile, simpleDateFormat.format(new Date()) + ".pcm");

                        //创建录音文件
                        recorderVoiceN441 = new RecorderVoiceN441(RecorderPcmActivity.this, pcmFile.getAbsolutePath(), RecorderPcmActivity.this);

                    }

                    //判断线程是否已经执行过, 执行过则直接取消暂停
                    if (thread_recorder == null) {

                        //执行线程
                        thread_recorder = new Thread(recorderVoiceN441);
                        thread_recorder.start();

                    } else {

                        //判断是否已经暂停
                        if (recorderVoiceN441.isPause()) {
                            //恢复
                            resumeRecorder();

                        } else {

                            //暂停
                            pauseRecorder();

                        }

                    }

                    // Marks the take as unsaved. The next press then reuses this recorder, and
                    // setImage shows the save button instead of the list.
                    isCompleteRecorder = false;

                }

                //设置图片
                EMessage.obtain(parentHandler, 6);

            }
        });

        //完成当前录音文件,开启下一个录音文件
        ivSavePcm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //显示获取命名信息
                ShowInputTextMsgBox.show(RecorderPcmActivity.this, "保存录音", null, pcmFile.getName().split(".pcm").length == 0 ? null : pcmFile.getName().split(".pcm")[0], "保存", "取消", new ShowInputTextMsgBox.OnGetTextBackListener() {
                    @Override
                    public void getText(String name) {

                        //判断文件命名是否符合规范
                        if (!Tools.isValidFileName(name)) {
                            EMessage.obtain(parentHandler, 2, "文件名不能包含特殊字符\"\\/:*?\">|\"");
                            return;

                        }

                        //判断文件是否存在
                        if (!pcmFile.exists()) {
                            return;
                        } else {

                            //创建新的文件
                            File file = new File(parentFile, name + ".pcm");

                            //判断文件名是否已被占用
                            if (!file.equals(pcmFile) && file.exists()) {
                                EMessage.obtain(parentHandler, 2, "文件已存在");
                                return;
                            }

                            //重命名文件
                            if (!file.equals(pcmFile) && !pcmFile.renameTo(file)) {
                                EMessage.obtain(parentHandler, 2, "保存失败");
                                return;
                            }

                            //重置录音器
                            isCompleteRecorder = true;

                        }

                        //停止录音
                        pauseRecorder();

                        //清空录音器
                        recorderVoiceN441.close();
                        recorderVoiceN441 = null;

                        //清空线程
                        thread_recorder = null;

                        //设置图片
                        EMessage.obtain(parentHandler, 6);

                    }
                });
            }
        });


        //点击后打开自定义选择界面
        iv_list_pcm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //创建跳转Intent
                Intent selectLocaMusicActivity = new Intent(RecorderPcmActivity.this ,SelectLocaMusicActivity.class);
                selectLocaMusicActivity.putExtra("title" ,"本地列表");
                selectLocaMusicActivity.putExtra("doing" ,"完成");

                //开启跳转
                startActivityForResult(selectLocaMusicActivity ,100);
            }
        });

    }

    /**
     * 获取activeResult
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //返回为空则关闭
        if (data == null) {
            // A null result from the picker closes this screen too. isFinishComplete is set first
            // so that finish skips the save prompt.
            isFinishComplete = true;
            finish();
            return;
        }

        //判断请求码
        if (requestCode == 100) {

            //获取对象
            MusicInfo musicInfo = data.getParcelableExtra("MusicInfo");

            Intent intent = new Intent();
            intent.putExtra("MusicInfo" ,musicInfo);

            // Forwards the chosen MusicInfo to the caller under the same key, with result code
            // 100.
            setResult(100 ,intent);

            //关闭
            isFinishComplete = true;
            finish();
        }
    }

    /**
     * 录音器
     */
    RecorderVoiceN441 recorderVoiceN441;

    //线程
    Thread thread_recorder;

    /**
     * 消息
     */
    private static class MyHandler extends WeakReferenceHandler<RecorderPcmActivity> {

        public MyHandler(RecorderPcmActivity object) {
            super(object);
        }

        @Override
        public void WeakReferenceHandleMessage(RecorderPcmActivity recorderPcmActivity, Message msg) {

            //更新时间
            if (msg.what == UPDATA_TIME) {
                // Each tick adds one second, shows it, and reposts itself 1 s later. The message
                // chain runs until STOP or onDestroy removes it.
                recorderPcmActivity.timeSec++;

                recorderPcmActivity.tvTimePcm.setText(recorderPcmActivity.getSec2Text(recorderPcmActivity.timeSec));

                //发送消息
                recorderPcmActivity.mHandler.sendEmptyMessageDelayed(UPDATA_TIME, 1000);


            }

        }
    }


    /**
     * 在activity关闭时释放消息和释放录音器
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the recorder and clears every queued message, so no tick reaches the views
        // after destroy.
        if (recorderVoiceN441 != null) {
            recorderVoiceN441.close();
        }

        //在activity关闭时清屏消息
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void setImage() {
        super.setImage();

        //判断录音是保存还是停止, 决定ivSavePcm的显示
        if (isCompleteRecorder) {

            //置零
            timeSec = 0;

            iv_list_pcm.setVisibility(View.VISIBLE);
            ivSavePcm.setVisibility(View.GONE);

            //显示列表名称
            tv_doing_allactivity.setVisibility(View.VISIBLE);

        } else {   //保存

            iv_list_pcm.setVisibility(View.GONE);
            ivSavePcm.setVisibility(View.VISIBLE);

            //影藏列表名称
            tv_doing_allactivity.setVisibility(View.GONE);
        }
    }

    /**
     * 创建父文件夹
     *
     * @return
     */
    private File initParentFile() {

        // The directory Const.LOCA_RECORDER_PCM is created with any missing parent directories.
        File parentFile = new File(Const.LOCA_RECORDER_PCM);

        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        return parentFile;
    }

    /**
     * 重写关闭文件,提示保存文件
     */
    @Override
    public void finish() {

        //判断是否是正常退出, 未正常退出者执行保存文件
        if (!isFinishComplete) {

            //查看录音文件是否存在且是否有文件大小
            if (pcmFile != null && pcmFile.length() > 0) {

                ShowWarningMsgBox.show(this, "提示", "是否保存录音?", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        //创建跳转Intent
                        Intent selectLocaMusicActivity = new Intent(RecorderPcmActivity.this ,SelectLocaMusicActivity.class);
                        selectLocaMusicActivity.putExtra("title" ,"本地列表");
                        selectLocaMusicActivity.putExtra("doing" ,"完成");

                        //开启跳转
                        startActivityForResult(selectLocaMusicActivity ,100);

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        //删除文件并选择关闭
                        pcmFile.delete();
                        RecorderPcmActivity.this.finish();

                    }
                });

                // The activity stays open while the dialog is shown.
                return;

            }

        }
        super.finish();

    }

    /**
     * 接收录音状态改变.采用监听模式
     * @param recorderStatus
     * @param recorderPath
     */
    @Override
    public void onStatusChange(OnRecorderStatusChangedListener.RECORDER_STATUS recorderStatus, String recorderPath) {

        //更新状态
        switch (recorderStatus) {

            case RECORDERING:
                // Recording starts the waveform and the timer chain. The image change goes through
                // runOnUiThread, so it reaches the view on the UI thread whatever thread reports
                // the status.
                awvVoicePcm.startWater();
                mHandler.sendEmptyMessage(UPDATA_TIME);

                //切换图片为暂停
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivRecorderPcm.setImageResource(R.drawable.recorder_stop);
                    }
                });

                break;

            case STOP:

                // Stopping removes the pending tick but keeps timeSec, so a resumed take keeps
                // counting from where it paused.
                awvVoicePcm.stopWater();
                mHandler.removeMessages(UPDATA_TIME);

                //切换图片为开始
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivRecorderPcm.setImageResource(R.drawable.recorder_doing);
                    }
                });

                break;

        }

    }



}
