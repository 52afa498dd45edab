/*
 * Copies a cut video out of its recorded parts into one MP4 file on a worker thread. run() calls
 * init(), which opens the first part and seeks to its start offset, then loops on sendData().
 * sendData() reads one frame record per call and, when background music is attached, decodes,
 * mixes and re-encodes audio frames. write2Mp4() hands each frame to the native muxer. On
 * CHANGE_FILE the loop moves to the next part until none remain. Errors delete the partial MP4;
 * progress, error and completion go to the listener, and close() releases the files and codec
 * handles.
 */
package com.bririrel.jsx.server;

import android.content.Context;

import cn.com.zalrifen.utils.UtilsSPWriteRead;
import cn.com.zalrifen.vedio.domian.AliveLocaVideoDomain;
import cn.com.zalrifen.vedio.domian.AliveLocationVideoPartDomain;
import cn.com.zalrifen.vedio.domian.CurReadFileDomain;
import cn.com.zalrifen.vedio.domian.FrameData;
import cn.com.zalrifen.vedio.domian.IndexDomain;

import com.common.view.Tools;
import com.welnorel.AACDecode;
import com.welnorel.AACEncode;
import com.welnorel.LSAVCAACMP4Muxer;
import com.bririrel.jsx.domain.FrameDataWithType;
import com.bririrel.jsx.domain.PartIndex2Upload;
import com.bririrel.jsx.enums.UploadLocaVideoSendStatus;
import com.bririrel.jsx.interfaces.Const;
import com.bririrel.jsx.interfaces.OnGetOutMp42SdCardListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

public class GetOutMp4Runnable implements Runnable
{

    private Context context;
    private AACDecode aacDecode;
    /**
     * Frame rate given to the muxer, since the part files are not read for one.
     */
    private final int DEFAULT_FPS = 25;
    private AliveLocaVideoDomain locaVideoDomain;
    private OnGetOutMp42SdCardListener onGetOutMp42SdCardListener;
    private int videoW, videoH;
    private String mp4Path;
    private RandomAccessFile acf_upload;
    private boolean isRun = false;
    /**
     * Minimum milliseconds between two progress callbacks.
     */
    private final int INTERVAL_TIME_UPDATA = 100;
    private long starttime = 0;
    CurReadFileDomain curSendFileDomain;
    private RandomAccessFile acf_video = null;
    /**
     * One shared 1 MiB buffer holds each raw frame read from disk and also receives re-encoded
     * AAC. This is why frames longer than 0x100000 bytes are rejected.
     */
    private byte[] outBuffer = new byte[0x100000];
    PartIndex2Upload pareIndex2Upload;
    private long startTime = 0;
    /**
     * Handle returned by AACEncode.Initialize. 0 means no encoder is open, which close() checks
     * before destroying it.
     */
    private AtomicLong Initialize = new AtomicLong(0);

    /**
     * Set in initFile() when the video has edit-music entries. Only then are audio frames decoded
     * and mixed.
     */
    private boolean isNeedMixAudio = false;
    /**
     * prePts and preDiffPts carry state between frames for getVirturePts(): the last real
     * timestamp and the running offset removed from later ones.
     */
    private long prePts = 0;
    long preDiffPts;
    /**
     * Both arrays hold 10240 shorts. outAac takes decoded PCM and mixOutBuffer takes the mixed
     * PCM, of which 1024 samples are encoded per frame.
     */
    private short[] mixOutBuffer = new short[1024 * 10];//混音输出
    private short[] outAac = new short[1024 * 10];//aac解码输出

    private Tools tools;

    public GetOutMp4Runnable(Context context, AliveLocaVideoDomain localVideo, OnGetOutMp42SdCardListener onGetOutMp42SdCardListener)
    {
        this.locaVideoDomain = localVideo;
        this.onGetOutMp42SdCardListener = onGetOutMp42SdCardListener;
        this.context = context;
    }

    private boolean init()
    {
        // totalHadSend is static, so it is reset here to start the progress percentage at zero for
        // this export.
        PartIndex2Upload.totalHadSend = 0;
        File file = new File(locaVideoDomain.getVirtualVideoPath());
        if (!file.exists())
        {
            // A missing virtual file is fatal only for single-part videos. Multi-part videos
            // continue and only use the name for the output path.
            if (locaVideoDomain.getPartDomains().size() == 1)
            {
                if (onGetOutMp42SdCardListener != null)
                {
                    onGetOutMp42SdCardListener.getOutMp4Error(locaVideoDomain);
                }
                return false;
            }
        }
        mp4Path = Const.LEAD_MP4 + file.getName() + ".mp4";
        File localfile = new File(mp4Path);
        // Any earlier output with the same name is removed before muxing starts.
        if (localfile.exists())
            localfile.delete();
        File virFile = new File(locaVideoDomain.getVirtualVideoPath() + ".upload");
        // Without the ".upload" sidecar the size falls back to 1280x720. With it, the size is read
        // from the sidecar, which stays open until close().
        if (!virFile.exists())
        {
            videoW = 1280;//默认+临时
            videoH = 720;
            initFile();
        } else
        {
            try
            {
                acf_upload = new RandomAccessFile(locaVideoDomain.getVirtualVideoPath() + ".upload", "rw");
                initVideoInfo(acf_upload);
                initFile();
            } catch (IOException e)
            {
                e.printStackTrace();
                return false;

            }
        }
        isRun = true;
        return true;
    }

    private void initVideoInfo(RandomAccessFile ras)
    {
        try
        {
            // Width and height are read as big-endian 4-byte ints at fixed offsets 41 and 45. Any
            // read failure falls back to 1280x720.
            ras.seek(41);
            videoW = ras.readInt();
            ras.seek(45);
            videoH = ras.readInt();
        } catch (IOException e)
        {
            e.printStackTrace();
            videoW = 1280;
            videoH = 720;
        }
    }

    private void initFile()
    {
        isNeedMixAudio = locaVideoDomain.getEditMusicDomains().size() != 0 ? true : false;
        if (isNeedMixAudio)
        {
            tools = new Tools(locaVideoDomain);
            // The encoder's first argument is the sampling rate stored in shared preferences under
            // "samplingRate". The returned handle is kept for EncodeOneFrame and close().
            Initialize.set(AACEncode.Initialize((Integer) UtilsSPWriteRead.readInfoFromSP(context, "samplingRate", "samplingRate", UtilsSPWriteRead.TYPE_SP_WRITE.INT),
                    1024, false, 44100, 64000));
        }

        // Reading always starts at part 0, at file position 0, with part index 0.
        pareIndex2Upload = new PartIndex2Upload(((AliveLocationVideoPartDomain) locaVideoDomain.getPartDomains().get(0)).getStartVideoCuttingFrameIndexDomain(),
                ((AliveLocationVideoPartDomain) locaVideoDomain.getPartDomains().get(0)).getEndVideoCuttingFrameIndexDomain(), 0,
                ((AliveLocationVideoPartDomain) locaVideoDomain.getPartDomains().get(0)).getVideoPath(), 0, 0, locaVideoDomain.isOld());

        // Old-format videos take their total frame count from the part itself.
        if (pareIndex2Upload.isOlde())
        {
            pareIndex2Upload.setTotalFrameNum((((AliveLocationVideoPartDomain) locaVideoDomain.getPartDomains().get(0)).getTotalFrameNum()));
        }


        // The current part index starts at 0, and initSendFile() opens that part and seeks to the
        // tracker's position.
        curSendFileDomain = new CurReadFileDomain(((AliveLocationVideoPartDomain) locaVideoDomain.getPartDomains().get(0)).getVideoPath(), 0);
        initSendFile();
    }

    @Override
    public void run()
    {

        if (!init())
        {
            return;
        }

        // A handle of 0 means the muxer could not be created. The listener is then told of the
        // error and the partial file is deleted.
        long mCreateHandle = LSAVCAACMP4Muxer.Initialize(mp4Path, videoW, videoH, DEFAULT_FPS, 1, 16, 44100);
        if (mCreateHandle == 0)
        {
            if (onGetOutMp42SdCardListener != null)
            {
                onGetOutMp42SdCardListener.getOutMp4Error(locaVideoDomain);
            }
            readyError2Close();//出错时，删除合成文件
            close();
            return;
        }
        boolean isComplete = false;
        // The loop ends only when completeClose() clears isRun, either directly or through
        // readyError2Close().
        while (isRun)
        {
            // 发送合成数据
            FrameDataWithType frameData = sendData();
            UploadLocaVideoSendStatus sendStatus = frameData.getSendStatus();
            switch (sendStatus)
            {
                // A SUCCESS may carry a null frame when a mixed audio frame was dropped. write2Mp4
                // ignores null.
                case SUCCESS:
                    write2Mp4(mCreateHandle, frameData.getFrameData());
                    // starttime marks the start of a progress window. A report fires once more
                    // than 100 ms have passed, then the window resets on the next frame.
                    if (starttime == 0)
                    {
                        starttime = System.currentTimeMillis();
                    }
                    if (System.currentTimeMillis() - starttime > INTERVAL_TIME_UPDATA)
                    {
                        if (onGetOutMp42SdCardListener != null)
                        {
                            // Percentage is frames sent over the cut length; for example 250
                            // frames of a 1000-frame cut gives 25.0.
                            float percentage = PartIndex2Upload.totalHadSend * 100f / (float) locaVideoDomain.getCutLenght();

                            onGetOutMp42SdCardListener.getOutMp4Process(locaVideoDomain, percentage);
                        }
                        starttime = 0;
                    }
                    break;
                // Every status other than SUCCESS and CHANGE_FILE, including END_FILE, is reported
                // as an error and deletes the partial MP4.
                case END_FILE://读完了
                case ERROR_DATA:
                case ERROR_SOCKET:
                case ERROR_FILE:
                default:
                    if (onGetOutMp42SdCardListener != null)
                    {
                        onGetOutMp42SdCardListener.getOutMp4Error(locaVideoDomain);
                    }
                    readyError2Close();
                    break;
                case CHANGE_FILE:
                    // The last frame of a part is written before switching, since sendData returns
                    // it together with CHANGE_FILE.
                    write2Mp4(mCreateHandle, frameData.getFrameData());
                    try
                    {
                        //换文件来读取
                        int fileChange = changeFile2Send();
                        // -1 means no part is left. The loop then stops without deleting the file,
                        // and isComplete triggers the completion callback.
                        if (fileChange == -1)
                        {
                            isComplete = true;
                            completeClose();//合成完成时，不删除合成文件
                        }

                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        LSAVCAACMP4Muxer.Destory(mCreateHandle);
        close();
        // Completion is reported only after the muxer is destroyed and all files are closed.
        if (isComplete && onGetOutMp42SdCardListener != null)
        {
            onGetOutMp42SdCardListener.getOutMp4Complete(locaVideoDomain, mp4Path);
        }
    }


    private void write2Mp4(long mediaHandle, FrameData frameData)
    {
        if (frameData != null)
        {
            byte dataFormat = frameData.getType();
            byte[] data = frameData.getDataBytes();
            long lPts = frameData.getTime();
            // The type byte picks the muxer call: 0x0a is a key video frame (flag 1), 0x09 a
            // non-key video frame (flag 0), and 0x08 audio. Other types are not written.
            if (dataFormat == 0x0a)//关键帧
            {
                LSAVCAACMP4Muxer.PackageOneVideoFrame(mediaHandle, data, 0, data.length, 1,
                        lPts);
            } else if (dataFormat == 0x09)
            {
                LSAVCAACMP4Muxer.PackageOneVideoFrame(mediaHandle, data, 0, data.length, 0,
                        lPts);
            } else if (dataFormat == 0x08)
            {
                LSAVCAACMP4Muxer.PackageOneAudioFrame(mediaHandle, data, 0, data.length,
                        lPts);
            }
        }
    }


    /**
     * Only clears the run flag, so the loop finishes its current frame before stopping.
     */
    public void completeClose()
    {
        isRun = false;
    }

    /**
     * 准备关闭前，删除合成的文件
     */
    public void readyError2Close()
    {
        completeClose();
        delTmpFile();
    }

    /**
     * Relies on mp4Path having been set by init().
     */
    public void delTmpFile()
    {
        File file = new File(mp4Path);
        if (file.exists())
        {
            file.delete();
        }
    }

    private void close()
    {
        try
        {
            if (acf_upload != null)
            {
                acf_upload.close();
                acf_upload = null;
            }

            if (acf_video != null)
            {
                acf_video.close();
                acf_video = null;
            }

            if (aacDecode != null)
            {
                aacDecode.release();
                aacDecode = null;
            }

            // The encoder handle is reset to 0 after destroying it, so a second close() does not
            // destroy it again.
            if (Initialize.get() != 0)
            {
                AACEncode.Destory(Initialize.get());
                Initialize.set(0);
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    private void initSendFile()
    {
        try
        {
            // Any previous part file is closed before the next is opened. If opening fails,
            // acf_video stays null and the next sendData() returns ERROR_FILE.
            if (acf_video != null)
            {
                acf_video.close();
                acf_video = null;
            }
            acf_video = new RandomAccessFile(curSendFileDomain.getVideoPath(), "r"); //打开要放送的文件
            acf_video.seek(pareIndex2Upload.getCurSendFilePos());
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    private int changeFile2Send() throws IOException
    {
        if (locaVideoDomain.isOld())
        {//如果是老视频。就一段，直接返回-1
            return -1;
        }
        // Returns the new part index (1 or more) on success, so the caller can tell it apart from
        // -1 (no more parts).
        int fileChange = curSendFileDomain.getCurFileIndex() + 1;
        if (fileChange >= locaVideoDomain.getPartDomains().size())
        {//没文件了
            return -1;
        }
        curSendFileDomain.setCurFileIndex(fileChange);
        curSendFileDomain.setVideoPath(((AliveLocationVideoPartDomain) locaVideoDomain.getPartDomains().get(fileChange)).getVideoPath());
        // The new tracker starts at the cutting start frame's I-frame position. Reading resumes at
        // a key frame rather than at file offset 0.
        pareIndex2Upload = new PartIndex2Upload(((AliveLocationVideoPartDomain) locaVideoDomain.getPartDomains().get(curSendFileDomain.getCurFileIndex())).getStartVideoCuttingFrameIndexDomain(),
                ((AliveLocationVideoPartDomain) locaVideoDomain.getPartDomains().get(curSendFileDomain.getCurFileIndex())).getEndVideoCuttingFrameIndexDomain(),
                ((AliveLocationVideoPartDomain) locaVideoDomain.getPartDomains().get(curSendFileDomain.getCurFileIndex())).getStartVideoCuttingFrameIndexDomain().getIndex_I_pos(),
                ((AliveLocationVideoPartDomain) locaVideoDomain.getPartDomains().get(curSendFileDomain.getCurFileIndex())).getVideoPath(),
                curSendFileDomain.getCurFileIndex(), 0, locaVideoDomain.isOld());
        IndexDomain indexDomain = pareIndex2Upload.getCuttingFrameStartIndex();
        initSendFile();
        if (acf_video == null)
        {
            throw new IOException("open video file failed");
        }
        // Seeks again to the start I-frame, so reading begins at the cut start whatever position
        // initSendFile() applied.
        acf_video.seek(indexDomain.getIndex_I_pos());
        return curSendFileDomain.getCurFileIndex();

    }

    /**
     * 发送数据
     */
    private FrameDataWithType sendData()
    {
        // Every outcome is returned as a status instead of thrown, so run() can branch on it.
        if (acf_video == null)
            return new FrameDataWithType(null, UploadLocaVideoSendStatus.ERROR_FILE);
        try
        {

            // Each record is a 13-byte header (1 type byte, 4-byte length, 8-byte timestamp)
            // followed by the payload. An EOF inside the header throws and comes back as
            // ERROR_SOCKET.
            byte db = acf_video.readByte();
            int frameLength = acf_video.readInt();
            long timeNo = acf_video.readLong();
            // The virtual pts is computed before the type is checked, so the jump-tracking state
            // advances even for records then rejected.
            long pts = getVirturePts(timeNo, db);
            switch (db)
            {
                case 8:
                case 9:
                case 10:
                    break;
                default:
                    return new FrameDataWithType(null, UploadLocaVideoSendStatus.ERROR_DATA);
            }
            // A length outside 0..0x100000 would overrun outBuffer, so the record is rejected as
            // bad data.
            if (frameLength > 0x100000 || frameLength < 0)
                return new FrameDataWithType(null, UploadLocaVideoSendStatus.ERROR_DATA);
            int length = 0;
            // read() may return fewer bytes than asked, so it loops until the whole payload is in
            // outBuffer. -1 before that means the file ended mid-frame.
            while (frameLength != length)
            {
                int len = acf_video.read(outBuffer, length, frameLength
                        - length);
                if (len == -1)
                {
                    return new FrameDataWithType(null, UploadLocaVideoSendStatus.END_FILE);//读取到文件结尾
                }
                length = length + len;
            }
            ByteBuffer dout = null;
            if (db == 8 && isNeedMixAudio)//音频&&需要混音
            {
                // The decoder is created on the first audio frame that needs mixing. If init fails
                // it stays null, dout stays null and the frame ends as ERROR_DATA.
                if (aacDecode == null)
                {
                    aacDecode = new AACDecode();
                    if (!aacDecode.init(1))
                    {
                        aacDecode = null;
                    }
                }

                if (aacDecode != null)
                {
                    int decodeNum = aacDecode.decode(outBuffer, 0, frameLength, outAac);
                    // The mix position comes from the frame time divided by 1000, shifted by the
                    // part's start and the earlier parts' lengths in getMixAudioPts().
                    int mixAudionLength = mixAudio(outAac, decodeNum, mixOutBuffer, getMixAudioPts(curSendFileDomain.getCurFileIndex(), timeNo / 1000));//混音数据长度
                    // A positive length means music was mixed in. Otherwise the original AAC bytes
                    // are passed through unchanged.
                    if (mixAudionLength > 0)//需要混音
                    {
                        // The mixed PCM is encoded into outBuffer. This overwrites the raw frame,
                        // which is no longer needed once decoded.
                        int encodeLength = AACEncode.EncodeOneFrame(Initialize.get(), mixOutBuffer, 0, 1024, outBuffer);//得到编码数据长度
                        if (encodeLength < 0)
                        {
                            return new FrameDataWithType(null, UploadLocaVideoSendStatus.ERROR_DATA);//编码出错跳出
                        }
                        if (encodeLength > 0)
                        {
                            dout = ByteBuffer.allocate(encodeLength);//暂新建字节缓冲区
                            dout.put(outBuffer, 0, encodeLength);
                        }
                        // A zero-length encode drops the frame. The read position still advances
                        // by the record's full length so the next header is found.
                        if (encodeLength <= 0)
                        {//数据不足
                            pareIndex2Upload.hadSendFilePos(frameLength + 13);
                            pareIndex2Upload.hadSendOneFrame();
                            return new FrameDataWithType(null, UploadLocaVideoSendStatus.SUCCESS);//数据不足丢掉这帧
                        }


                    } else
                    {
                        dout = ByteBuffer.allocate(frameLength);
                        dout.put(outBuffer, 0, frameLength);
                    }
                }

            } else
            {
                dout = ByteBuffer.allocate(frameLength);
                dout.put(outBuffer, 0, frameLength);
            }


            // The tracker advances by one frame and by payload plus the 13 header bytes. It then
            // decides whether this frame ends the current part.
            pareIndex2Upload.hadSendOneFrame();
            pareIndex2Upload.hadSendFilePos(frameLength + 13);//当前发送的位置,13是packageNo和leng、videoTypr等字节的长度
            if (pareIndex2Upload.hadSendCurFileComplete())
            {
                // The part's last frame rides along with CHANGE_FILE, so run() writes it before
                // switching.
                return new FrameDataWithType(dout == null ? null : new FrameData(dout.array(), db, pts), UploadLocaVideoSendStatus.CHANGE_FILE);
            }
            if (dout != null)
            {
                byte[] dataByte = dout.array();
                FrameData frameData = new FrameData(dataByte, db, pts);
                return new FrameDataWithType(frameData, UploadLocaVideoSendStatus.SUCCESS);
            } else
            {
                return new FrameDataWithType(null, UploadLocaVideoSendStatus.ERROR_DATA);
            }

        } catch (IOException e)
        {
            e.printStackTrace();
            // All I/O failures, including reaching the end of the file in the header, are reported
            // as ERROR_SOCKET.
            return new FrameDataWithType(null, UploadLocaVideoSendStatus.ERROR_SOCKET);
        }

    }

    /**
     * Converts a frame time into a position across the whole cut: the time since this part's cut
     * start, divided by 1000, plus the cut lengths of all earlier parts. For example, part 1 with
     * part 0 cut to 10, pts 5000 and a start pts of 3000000 gives (5000-3000)/1000+10 = 12.0.
     */
    private float getMixAudioPts(int curFileIndex, long pts)
    {
        int total = 0;
        for (int i = 0; i < curFileIndex; i++)
        {
            total += ((AliveLocationVideoPartDomain) locaVideoDomain.getPartDomains().get(i)).getCutLongtime();
        }
        return (pts - (((AliveLocationVideoPartDomain) locaVideoDomain.getPartDomains().get(curFileIndex)).getStartVideoCuttingFrameIndexDomain().getPts() / 1000)) / 1000.0f + total;
    }

    /**
     * Hides timestamp jumps. When two consecutive real timestamps differ by more than 1000000, the
     * difference is added to a running offset that is subtracted from every later timestamp. For
     * example, 5000000 then 9000000 gives an offset of 4000000, so the second frame returns
     * 5000000.
     */
    private long getVirturePts(long realPts, byte frameType) throws IOException
    {//视频虚pts
        long diffPts = realPts - prePts;
        // prePts == 0 marks the first frame, which has no previous timestamp to compare.
        if (Math.abs(diffPts) > 1000000 && prePts != 0)//prepts=0,表示首帧
        {
            preDiffPts += diffPts;
        }
        prePts = realPts;
        return realPts - preDiffPts;
    }

    /**
     * 混音
     *
     * @param input
     * @param inputLength
     * @param output
     * @param pts
     */
    protected int mixAudio(short[] input, int inputLength, short[] output, float pts)
    {
        // Once stopped, the mixer state is reset and -2 is returned, which sendData treats as "no
        // mix" and passes the original audio through.
        if (isRun)
        {
            return tools.mixAudio(input, inputLength, output, pts);
        } else
        {
            tools.resetMix();
            return -2;
        }

    }
}
