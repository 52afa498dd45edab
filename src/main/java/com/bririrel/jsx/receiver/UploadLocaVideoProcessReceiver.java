/*
 * Decodes local video upload events from an intent and calls the matching listener method. An int
 * under tag_locaprocess selects the event, and a long under liveid identifies the upload. Some
 * events also carry a float progress, an int rate or an int result code. Unknown tags are ignored,
 * including the default 0 when the tag is missing.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

/**
 * 上传本地视频过程
 */
public class UploadLocaVideoProcessReceiver extends MyBroadCastReceiver<UploadLocaVideoProcessReceiver.OnUploadLocaVideoProcessListener> {

    public UploadLocaVideoProcessReceiver(
            OnUploadLocaVideoProcessListener listener) {
        super(listener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent,
                             OnUploadLocaVideoProcessListener listener) {
        int tag = intent.getIntExtra(OnUploadLocaVideoProcessListener.TAG, 0);
        // The ID is read for every event; a missing one arrives as 0.
        long liveid = intent.getLongExtra(OnUploadLocaVideoProcessListener.TAG_STRING_ID, 0);
        switch (tag) {
            case OnUploadLocaVideoProcessListener.TAG_START:
                // Both start and progress events read the float under "process", which defaults to
                // 0.
                listener.startUploadLoca(liveid, intent.getFloatExtra(OnUploadLocaVideoProcessListener.TAG_STRING_PRECESS, 0));
                break;
            case OnUploadLocaVideoProcessListener.TAG_PROCESS:
                listener.processUploadLoca(liveid, intent.getFloatExtra(OnUploadLocaVideoProcessListener.TAG_STRING_PRECESS, 0));
                break;
            case OnUploadLocaVideoProcessListener.TAG_COMPLETE:
                listener.completeUploadLoca(liveid);
                break;
            case OnUploadLocaVideoProcessListener.TAG_ERROR_DS:
                listener.errorUploadLoca_DS(liveid);
                break;

            case OnUploadLocaVideoProcessListener.TAG_PAUSE:
                listener.pauseUplocaLoca(liveid);
                break;
            case OnUploadLocaVideoProcessListener.TAG_RATE:
                // The rate is an int extra, separate from the float progress value.
                listener.uploadRate(liveid, intent.getIntExtra(OnUploadLocaVideoProcessListener.TAG_STRING_RATE, 0));
                break;
            case OnUploadLocaVideoProcessListener.TAG_FILE_ERROR:
                listener.fileError(liveid);
                break;
            case OnUploadLocaVideoProcessListener.TAG_COMPLETE_ERROR:
                // The result code defaults to 0 if the sender omits it.
                listener.completeError(liveid,
                        intent.getIntExtra(OnUploadLocaVideoProcessListener.TAG_ERROR_RESULT_CODE, 0));
                break;
            default:
                break;
        }

    }


    public interface OnUploadLocaVideoProcessListener extends MyBroadCastInterface {
        String TAG = "tag_locaprocess";
        String TAG_STRING_ID = "liveid";
        String TAG_STRING_PRECESS = "process";
        String TAG_STRING_RATE = "rate";
        String TAG_ERROR_RESULT_CODE = "resultcode";
        /**
         * Event codes for the tag extra, numbered 1 through 8; senders and this switch must agree
         * on each value.
         */
        int TAG_START = 1;
        int TAG_PROCESS = 2;
        int TAG_COMPLETE = 3;
        int TAG_ERROR_DS = 4;
        int TAG_PAUSE = 5;//任务停止，不算暂停
        int TAG_RATE = 6;
        int TAG_FILE_ERROR = 7;
        int TAG_COMPLETE_ERROR = 8;

        /**
         * process is the float exactly as read from the intent; no range is enforced here.
         */
        void startUploadLoca(long LiveID, float process);

        void processUploadLoca(long LiveID, float process);

        void completeUploadLoca(long LiveID);

        void errorUploadLoca_DS(long LiveID);

        /**
         * 只有暂停了队列，不算暂停
         */
        void pauseUplocaLoca(long LiveID);

        void uploadRate(long LiveID, int rate);

        void fileError(long LiveID);

        void completeError(long LiveID, int code);

        void errorUploadLoca(long LiveID);
    }

}
