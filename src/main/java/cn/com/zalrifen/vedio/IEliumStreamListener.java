/*
 * Callbacks through which a parser hands frames to the player and reports its lifecycle; a false
 * from onRenderVideoFrame or onDecodeVideoFrame makes H264StreamParser retry the call.
 */
package cn.com.zalrifen.vedio;

public interface IEliumStreamListener {
    public enum ERROR {
        READ_HEAD_FAIL,
        READ_AVC_HEAD_FAIL,
        READ_AUDIO_DATA_FAIL,
        READ_VIDEO_DATA_FAIL,
        TIME_OUT
    }

    boolean onRenderVideoFrame(boolean fill);

    boolean onDecodeVideoFrame(byte[] array);

    boolean onReady();

    void onVideoStart(int videoCodec);

    void onClear();

    void onGetUnknowData(int type);

    void onGetAudioFrame(byte[] audioData, int length, int type);

    boolean onDecodeVideoFrameEliu(byte[] mediaData);

    void onRecvStopNotify();
}
