/*
 * Immutable pair of an I-frame's presentation time and its byte position in the file, both set
 * once in the constructor.
 */
package com.bririrel.jsx.domain;

/**
 * 视频文件中一个I帧的信息:显示时间和在文件中的位置
 */
public class I_FrameDomain {
    private long pts;// 显示时间,微秒
    private long position;// 在文件中的位置

    public I_FrameDomain(long pts, long position) {
        this.pts = pts;
        this.position = position;
    }

    public long getPts() {
        return pts;
    }

    public long getPosition() {
        return position;
    }
}
