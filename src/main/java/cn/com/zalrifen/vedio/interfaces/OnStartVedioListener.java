package cn.com.zalrifen.vedio.interfaces;

/**
 * 请求播放某个视频
 */
public interface OnStartVedioListener {
    /**
     * @param startMyVideo 就一个播放集合中的视频
     */
    void startVedio(int startMyVideo);

    /**
     * 所有视频
     */
    void startVedio();
}
