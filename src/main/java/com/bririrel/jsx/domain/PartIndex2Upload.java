/*
 * Tracks the upload progress of one cut segment of a video: its start and end frame indexes,
 * frames sent, byte position in the current file, the index of the file being sent and whether the
 * segment came from the old cutter. A sender calls hadSendOneFrame after each frame and
 * hadSendFilePos after each chunk, then asks hadSendCurFileComplete whether the file is done. The
 * byte total totalHadSend is static, so it sums chunks from every instance in the process.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.vedio.domian.IndexDomain;

public class PartIndex2Upload {
    /** 截取的起始帧 */
    private IndexDomain cuttingFrameStartIndex;
    /** 截取的结束帧 */
    private IndexDomain cuttingFrameEndIndex;
    /** 当前已经发送了文件的进度 */
    private long curSendFilePos;
    /** 视频路径 */
    private String videoPath;
    /** 当前发送到哪个文件索引 */
    private int curSendFileIndex;
    /** 已经发送了的帧数 */
    private int hadSendFrameNum;

    /** 这个每次发送文件的时候，会将发送的字节数累加进去，最终等于了就说明全部片段都发送了 */
    public static long totalHadSend;

    /**
     * Not set by the constructor, only by setTotalFrameNum; the old-cutter completion check
     * compares against it, and while it is 0 that check is true at once.
     */
    private int totalFrameNum;

    /** 是否是旧版切割器 */
    private boolean isOlde;

    public boolean isOlde() {
        return isOlde;
    }

    public void setOlde(boolean olde) {
        isOlde = olde;
    }

    public int getTotalFrameNum() {
        return totalFrameNum;
    }

    public void setTotalFrameNum(int totalFrameNum) {
        this.totalFrameNum = totalFrameNum;
    }

    public PartIndex2Upload(IndexDomain cuttingFrameStartIndex, IndexDomain cuttingFrameEndIndex, long curSendFilePos,
                            String videoPath, int curSendFileIndex, int hadSendFrameNum, boolean isOlde) {
        super();
        this.cuttingFrameStartIndex = cuttingFrameStartIndex;
        this.cuttingFrameEndIndex = cuttingFrameEndIndex;
        this.curSendFilePos = curSendFilePos;
        this.videoPath = videoPath;
        this.curSendFileIndex = curSendFileIndex;
        this.hadSendFrameNum = hadSendFrameNum;
        this.isOlde = isOlde;
    }

    /** 判断当前文件已经发送完毕了吗 */
    public boolean hadSendCurFileComplete() {
        if (isOlde) {
            // Old cutter: done once the frame count reaches totalFrameNum, e.g. 12 sent of 12
            // gives true.
            return hadSendFrameNum >= totalFrameNum;
        } else {
            // New cutter: frames sent are offset from the start index and compared with the end
            // index; e.g. start 10, end 40 and 30 sent gives 10 + 30 >= 40, true. Both index
            // objects must be non-null here.
            return hadSendFrameNum + cuttingFrameStartIndex.getIndex_I_num() >= cuttingFrameEndIndex.getIndex_I_num();
        }
    }

    /** 每调一次就代表发送了一帧完成 */
    public void hadSendOneFrame() {
        this.hadSendFrameNum++;
    }

    public void hadSendFilePos(long pos) {
        // Adds the chunk's byte count to the shared static total and to this instance's own
        // position; nothing in this class resets totalHadSend.
        totalHadSend += pos;
        curSendFilePos += pos;
    }

    public IndexDomain getCuttingFrameStartIndex() {
        return cuttingFrameStartIndex;
    }

    public void setCuttingFrameStartIndex(IndexDomain cuttingFrameStartIndex) {
        this.cuttingFrameStartIndex = cuttingFrameStartIndex;
    }

    public IndexDomain getCuttingFrameEndIndex() {
        return cuttingFrameEndIndex;
    }

    public void setCuttingFrameEndIndex(IndexDomain cuttingFrameEndIndex) {
        this.cuttingFrameEndIndex = cuttingFrameEndIndex;
    }

    public long getCurSendFilePos() {
        return curSendFilePos;
    }

    public void setCurSendFilePos(long curSendFilePos) {
        this.curSendFilePos = curSendFilePos;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getCurSendFileIndex() {
        return curSendFileIndex;
    }

    public void setCurSendFileIndex(int curSendFileIndex) {
        this.curSendFileIndex = curSendFileIndex;
    }

    public int getHadSendFrameNum() {
        return hadSendFrameNum;
    }

    public void setHadSendFrameNum(int hadSendFrameNum) {
        this.hadSendFrameNum = hadSendFrameNum;
    }

}
