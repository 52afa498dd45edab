package com.bririrel.jsx.interfaces;

import android.os.Environment;

/**
 * 应用在存储卡上使用的文件夹(都以"/"结尾,可以直接拼接文件名)
 */
public interface Const {

    /**
     * 作品图片压缩后用于显示的图片
     */
    String POSTPICTOSHOW = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Zalrifen/post/toShow/";
    /**
     * 作品图片压缩后用于上传的图片
     */
    String POSTPICTOSEND = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Zalrifen/post/toSend/";
    /**
     * 新建作品时拍摄的照片
     */
    String CREATE_NEW_POST = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Zalrifen/post/camera/";
    /**
     * 用户保存的作品图片
     */
    String SAVE_POST_PIC = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Zalrifen/savePic/";
    /**
     * 下载的作品视频
     */
    String DOWNLOAD_POST_MP4 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Zalrifen/downloadVideo/";
    /**
     * 本地录像导出的mp4
     */
    String LEAD_MP4 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Zalrifen/exportVideo/";
    /**
     * 直播时录制的临时mp4
     */
    String TEMP_VIDEO_MP4 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Zalrifen/tempVideo/";
    /**
     * 录制的pcm录音
     */
    String LOCA_RECORDER_PCM = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Zalrifen/recorderPcm/";
    /**
     * 本地录像时拍的照片
     */
    String ALIVE_SHOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Zalrifen/aliveShot/";
    /**
     * 直播时的截图
     */
    String VIDEO_SHOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Zalrifen/videoShot/";
    /**
     * 宝贝信息的头像图片
     */
    String BABY_INFO = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Zalrifen/babyInfo/";
    /**
     * 分享用的临时图片
     */
    String SHARE_TMP = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Zalrifen/shareTmp/";
}
