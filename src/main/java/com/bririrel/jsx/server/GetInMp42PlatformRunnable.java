/*
 * Imports an MP4 file into local storage as a raw frame file plus two index files, a thumbnail
 * image and a saved list record. run opens the file through MP4Demuxer and checks its stream info
 * against fixed video and audio values. It then creates the output files and the thumbnail, pulls
 * frames one at a time, prefixes each with a 13-byte header and appends it to the video file while
 * adding index entries. At end of stream, initComplete fills the index header and puts a record at
 * the front of the stored video list. Counters, offsets and the three RandomAccessFile handles are
 * instance state shared by these steps, so one instance serves one import; close() stops the loop
 * and delFiles() removes what was created.
 */
package com.bririrel.jsx.server;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.Utils;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.vedio.domian.AliveLocaVideoDomain;
import cn.com.zalrifen.vedio.domian.AliveLocationVideoPartDomain;
import cn.com.zalrifen.vedio.domian.FrameData;
import cn.com.zalrifen.vedio.domian.IndexDomain;

import com.welnorel.MP4Demuxer;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.GetMp4AudioInfoDomain;
import com.bririrel.jsx.domain.GetMp4TotalDomain;
import com.bririrel.jsx.domain.GetMp4TotalInfoDomain;
import com.bririrel.jsx.domain.GetMp4VideoInfoDomain;
import com.bririrel.jsx.interfaces.OnGetInMp42PlatformListener;
import com.bririrel.jsx.tools.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GetInMp42PlatformRunnable implements Runnable {

    private Context context;
    private String mp4Path;
    private OnGetInMp42PlatformListener onGetMp42PlatformListener;

    private GetMp4TotalDomain getMp4TotalDomain;
    private final int TIME_HOURS = 2;
    /**
     * 1000 * 1000 * 3600 * 2 = 7,200,000,000, which is beyond int range, so the long literals keep
     * the product from overflowing; it is compared with the total time from the first info
     * section.
     */
    private final long MaxLongTime = 1000l * 1000l * 3600l * TIME_HOURS;//微秒

    /**
     * Upper bound for the second field of the first info section (getBit); a larger value rejects
     * the file with ERROR_MSG_VIDEO_INFO.
     */
    private final float MaxKbps = 2.4E06F;
    /**
     * These expected values, down to Audio_channels, are compared with == in checkOutMp4Info, and
     * any mismatch rejects the file.
     */
    private final int VideoCodec_H264 = 28;
    private final int Video_Profile = 100;
    private final boolean Video_hadBF = false;
    private final int Video_Level = 40;
    private final int Video_Width = 1280;
    private final int Video_Height = 720;

    private final int AudioCodec_ACC = 86018;
    private final int Audio_SampleRate = 44100;
    private final int Audio_channels = 1;


    private final String ERROR_MSG_GET_INIT = "初始化失败";
    private final String ERROR_MSG_READ = "读取失败";
    private final String ERROR_MSG_WRITE = "写入SD卡失败";
    private final String ERROR_MSG_MP42SHORT = "mp4时间过短";
    private final String ERROR_MSG_ERROR_TYPE = "数据帧类型错误";
    private final String ERROR_MSG_ERROR_TIME = "视频时间不允许超过 " + TIME_HOURS + " 小时";
    private final String ERROR_MSG_VIDEO_INFO = "视频信息错误,请确保导入的该Mp4是已经通过\"记上学视频转码工具\" 转码";


    /**
     * Minimum wall-clock gap between progress callbacks, measured with startPts2Process in run.
     */
    private final int INTERVAL_TIME_UPDATA = 100;//进度更新频率，单位：ms
    /**
     * 控制导入现场线程开关
     **/
    private boolean mRun = false;

    /**
     * 保存到本地的文件路径
     **/
    private Date date;
    private String videoShotPath;

    String file_name;
    /**
     * Taken when the object is built, not when run starts, and written to the index header as the
     * begin time.
     */
    private long videoBeginTime = System.currentTimeMillis();
    /**
     * Zero means "not yet set"; the first video frame with a non-zero pts sets it.
     */
    private long startPTS = 0;
    private long duration = 0;
    private int frameCount = 0;
    private int v_frameCount = 0;
    private int i_frameCount = 0;
    private int p_frameCount = 0;
    private int a_frameCount = 0;
    /**
     * Sums the full frame arrays, including their 13-byte headers, and is written as the chunk
     * length and into the saved record.
     */
    private int dataLength = 0;
    private String file_video_path, file_index_path, file_IFindex_path;

    /**
     * 索引文件头信息长度(字节)，帧索引从此偏移开始写入
     */
    private int indexOffset = 68;
    /**
     * @Fields offset:每次将每一帧添加至索引文件时使用，指明当前帧结尾在文件中的偏移
     */
    private int offset = 0;

    private RandomAccessFile raf_video = null, raf_index = null, raf_ifIndex = null;

    /**
     * mRun starts true, so a close() call before run still lets setup run, but the frame loop then
     * exits at once.
     */
    public GetInMp42PlatformRunnable(Context context, String mp4Path, OnGetInMp42PlatformListener onGetMp42PlatformListener) {
        super();
        this.context = context;
        this.mp4Path = mp4Path;
        this.onGetMp42PlatformListener = onGetMp42PlatformListener;
        this.mRun = true;
    }

    /**
     * Only clears the flag; the loop ends at its next check, and the open files stay open.
     */
    public void close() {
        this.mRun = false;
    }

    /**
     * Each path stays null until it is assigned, so only the outputs created so far are deleted.
     */
    public void delFiles() {
        if (this.videoShotPath != null) {
            File shot = new File(this.videoShotPath);
            if (shot.exists()) {
                shot.delete();
            }
        }
        if (this.file_video_path != null) {
            File sd = new File(this.file_video_path);
            if (sd.exists()) {
                sd.delete();
            }
        }
        if (this.file_index_path != null) {
            File idx = new File(this.file_index_path);
            if (idx.exists()) {
                idx.delete();
            }
        }
        if (this.file_IFindex_path != null) {
            File ifidx = new File(this.file_IFindex_path);
            if (ifidx.exists()) {
                ifidx.delete();
            }
        }
    }


    @Override
    public void run() {
        // This check only logs; a missing or unreadable file shows up as a zero id from
        // Initialize.
        File mp4 = new File(mp4Path);
        if (mp4.exists()) {
            ELog.i("mp4Path", "mp4Path");
        }
        // Zero means failure; any other id is the handle passed to GetInfo, GetNextFrame and
        // Destroy.
        long id = MP4Demuxer.Initialize(mp4Path);

        if (id == 0) {
            if (onGetMp42PlatformListener != null) {
                onGetMp42PlatformListener.getInMp42platError(mp4Path, ERROR_MSG_GET_INIT);
                delFiles();
            }


            close();

            return;
        } else {

            // Value mismatches send their own message from inside checkOutMp4Info, but a malformed
            // layout returns false with no callback, so only cleanup happens here.
            if (!checkOutMp4Info(MP4Demuxer.GetInfo(id))) {
                delFiles();
                close();
                return;
            }

            if (!initWriteData()) {
                if (onGetMp42PlatformListener != null) {
                    onGetMp42PlatformListener.getInMp42platError(mp4Path, ERROR_MSG_WRITE);
                    delFiles();
                }


                close();

                return;
            }

            // Must come after initWriteData, because the thumbnail file is named from file_name
            // set there.
            videoShotPath = getMp4Thumb();

        }
        // 1024 * 1024 = 1,048,576 bytes, reused for every frame read.
        int mp4FrameSize = 1024 * 1024;
        byte[] outData = new byte[mp4FrameSize];
        int outSize;
        Long outPts = new Long(0); // boxes of their own: the library writes the frame's time and type into them
        Integer outIs_key = new Integer(0);

        FrameData frameData;


        while (true) {
            if (!mRun) {
                break;
            }
            outSize = MP4Demuxer.GetNextFrame(id, outData, outPts, outIs_key);

            // Zero size means end of stream: success is reported before initComplete writes the
            // header and saves the record, and close() plus continue leaves the loop at the mRun
            // check.
            if (outSize == 0) {//end

                if (onGetMp42PlatformListener != null) {
                    onGetMp42PlatformListener.getInMp42PlatSuccess(mp4Path);
                }

                initComplete();
                close();
                continue;
            } else if (outSize < 0) {
                if (onGetMp42PlatformListener != null) {
                    onGetMp42PlatformListener.getInMp42platError(mp4Path, ERROR_MSG_READ);
                    delFiles();
                }
                close();
                continue;
            }

            // The type is the low byte of the key value; completeFrameData returns null for any
            // type other than 8, 9 or 10.
            frameData = completeFrameData(outData, outSize, outIs_key.byteValue(), outPts);
            if (frameData == null) {
                if (onGetMp42PlatformListener != null) {
                    onGetMp42PlatformListener.getInMp42platError(mp4Path, ERROR_MSG_ERROR_TYPE);
                    delFiles();
                }
                close();
                continue;
            }


            //音频帧不更新进度
            if (frameData.getType() != 8) {

                // Set once, from the first video frame's time plus the total time from the info
                // string.
                if (endPts2Process == 0) {
                    endPts2Process = frameData.getTime() + getMp4TotalDomain.getGetMp4TotalInfoDomain().getTotalTime();
                }

                // startPts2Process is a wall-clock timer, not a pts: it starts when zero, and
                // after more than 100 ms it is reset so the next frame starts a new interval.
                if (startPts2Process == 0) {
                    startPts2Process = System.currentTimeMillis();
                }

                if ((System.currentTimeMillis() - startPts2Process) > INTERVAL_TIME_UPDATA && onGetMp42PlatformListener != null) {

                    startPts2Process = 0;
                    // For example, with the first video frame at 0 and a total time of 60,000,000,
                    // endPts2Process is 60,000,000 and a frame at 15,000,000 reports 25.0.
                    float temp = frameData.getTime() * 100.0F / endPts2Process;
                    onGetMp42PlatformListener.getInMp42PlatProgress(mp4Path, temp);
                }


            }

            if (!startWrite2SD(frameData)) {
                if (onGetMp42PlatformListener != null) {
                    onGetMp42PlatformListener.getInMp42platError(mp4Path, ERROR_MSG_WRITE);
                    delFiles();
                }
                close();
                continue;
            }

        }

        // Reached whenever the loop exits, whether by end of stream, by an error or by close().
        MP4Demuxer.Destroy(id);

    }

    /**
     * Builds one stored frame: the type byte, the payload size as an int, the pts as a long, then
     * the payload. For example, a 1,000-byte payload gives a 1,013-byte array.
     */
    private FrameData completeFrameData(byte[] outBytes, int outSize, byte outis_key, long outPts) {

        //8:音频帧 9:P帧 10:I帧
        if (outis_key != 9 && outis_key != 10 && outis_key != 8) {
            return null;
        }

        // 1 + 4 + 8 = 13 header bytes.
        int headLength = 1 + Integer.SIZE / 8 + Long.SIZE / 8;
        ByteBuffer byteBuffer = ByteBuffer.allocate(outSize + headLength);

        byteBuffer.put(outis_key);
        byteBuffer.putInt(outSize);
        byteBuffer.putLong(outPts);
        byteBuffer.put(outBytes, 0, outSize);

        // The buffer is filled exactly to capacity, so its backing array holds the header and
        // payload with nothing extra.
        return new FrameData(byteBuffer.array(), outis_key, outPts);

    }

    /**
     * Progress state used only by run: a wall-clock timer start and the pts treated as 100%.
     */
    private long startPts2Process;
    private long endPts2Process;

    /**
     * Parses the demuxer info string into domain objects, stores them in getMp4TotalDomain, and
     * returns false on the first layout error or value mismatch.
     */
    private boolean checkOutMp4Info(String info) {

        // The separator comes from a string resource, and the string must split into exactly three
        // sections: totals, video and audio.
        String[] strs = info.split(context.getString(R.string.mp4Info_sprite));

        if (strs.length != 3) {
            return false;
        }
        String[] totalStrs = strs[0].split(",");

        if (totalStrs.length != 2) {
            return false;
        }

        // First section: the total time as a long and the bitrate as an int.
        GetMp4TotalInfoDomain getMp4TotalInfoDomain = new GetMp4TotalInfoDomain(Long.parseLong(totalStrs[0]), Integer.parseInt(totalStrs[1]));
        GetMp4VideoInfoDomain getMp4VideoInfoDomain;
        GetMp4AudioInfoDomain getMp4AudioInfoDomain = null;

        // The video section needs exactly eleven comma fields; index 6 is read as a flag, where
        // any non-zero value means true.
        String[] videoStrs = strs[1].split(",");

        if (videoStrs.length != 11) {
            return false;
        }

        // The parsing is not guarded, so a non-numeric field throws NumberFormatException out of
        // this method.
        getMp4VideoInfoDomain = new GetMp4VideoInfoDomain(Integer.parseInt(videoStrs[0]), Integer.parseInt(videoStrs[1]), Integer.parseInt(videoStrs[2]), Integer.parseInt(videoStrs[3]), Double.parseDouble(videoStrs[4]), Integer.parseInt(videoStrs[5]), (Integer.parseInt(videoStrs[6]) != 0), Integer.parseInt(videoStrs[7]), Integer.parseInt(videoStrs[8]), Integer.parseInt(videoStrs[9]), Integer.parseInt(videoStrs[10]));

        // The literal "null" as the third section means no audio, and all audio checks are then
        // skipped.
        boolean hadAudio = (strs[2] != null) && !strs[2].equals("null");

        if (hadAudio) {
            String[] audioStrs = strs[2].split(",");
            if (audioStrs.length != 6) {
                return false;
            }
            getMp4AudioInfoDomain = new GetMp4AudioInfoDomain(Integer.parseInt(audioStrs[0]), Integer.parseInt(audioStrs[1]), Integer.parseInt(audioStrs[2]), Integer.parseInt(audioStrs[3]), Integer.parseInt(audioStrs[4]), Integer.parseInt(audioStrs[5]));

        }

        // Stored before the checks below, and read later by the progress code and by initComplete.
        getMp4TotalDomain = new GetMp4TotalDomain(getMp4TotalInfoDomain, getMp4AudioInfoDomain, getMp4VideoInfoDomain);

        // The checks run in a fixed order; the first failure sends one message and returns.
        if (getMp4TotalInfoDomain.getTotalTime() > MaxLongTime) {

            if (onGetMp42PlatformListener != null) {
                onGetMp42PlatformListener.getInMp42platError(mp4Path, ERROR_MSG_ERROR_TIME);
            }

            return false;
        }

        if (getMp4TotalInfoDomain.getBit() > MaxKbps) {

            if (onGetMp42PlatformListener != null) {
                onGetMp42PlatformListener.getInMp42platError(mp4Path, ERROR_MSG_VIDEO_INFO);
            }

            return false;
        }

        if (getMp4VideoInfoDomain.getHeight() != Video_Height) {
            if (onGetMp42PlatformListener != null) {
                onGetMp42PlatformListener.getInMp42platError(mp4Path, ERROR_MSG_VIDEO_INFO);
            }

            return false;
        }

        if (getMp4VideoInfoDomain.getWidth() != Video_Width) {
            if (onGetMp42PlatformListener != null) {
                onGetMp42PlatformListener.getInMp42platError(mp4Path, ERROR_MSG_VIDEO_INFO );
            }

            return false;
        }


        if (getMp4VideoInfoDomain.getVideoCodecID() != VideoCodec_H264) {
            if (onGetMp42PlatformListener != null) {
                onGetMp42PlatformListener.getInMp42platError(mp4Path, ERROR_MSG_VIDEO_INFO);
            }

            return false;
        }

        if (getMp4VideoInfoDomain.getProfile() != Video_Profile) {
            if (onGetMp42PlatformListener != null) {
                onGetMp42PlatformListener.getInMp42platError(mp4Path, ERROR_MSG_VIDEO_INFO);
            }

            return false;
        }

        if (getMp4VideoInfoDomain.getLevel() != Video_Level) {
            if (onGetMp42PlatformListener != null) {
                onGetMp42PlatformListener.getInMp42platError(mp4Path, ERROR_MSG_VIDEO_INFO);
            }

            return false;
        }

        if (getMp4VideoInfoDomain.isHasbframes() != Video_hadBF) {
            if (onGetMp42PlatformListener != null) {
                onGetMp42PlatformListener.getInMp42platError(mp4Path, ERROR_MSG_VIDEO_INFO);
            }

            return false;
        }

        // getMp4AudioInfoDomain is non-null here, because hadAudio is true only after it was built
        // above.
        if (hadAudio) {
            if (getMp4AudioInfoDomain.getAudiocodecid() != AudioCodec_ACC) {
                if (onGetMp42PlatformListener != null) {
                    onGetMp42PlatformListener.getInMp42platError(mp4Path, ERROR_MSG_VIDEO_INFO);
                }

                return false;
            }

            if (getMp4AudioInfoDomain.getChannels() != Audio_channels) {
                if (onGetMp42PlatformListener != null) {
                    onGetMp42PlatformListener.getInMp42platError(mp4Path, ERROR_MSG_VIDEO_INFO);
                }

                return false;
            }


            if (getMp4AudioInfoDomain.getSamplerate() != Audio_SampleRate) {
                if (onGetMp42PlatformListener != null) {
                    onGetMp42PlatformListener.getInMp42platError(mp4Path, ERROR_MSG_VIDEO_INFO);
                }

                return false;
            }


        }

        return true;
    }

    /**
     * Makes a micro-kind video thumbnail, scales it to 1280x720 and saves it as "<file_name>.img"
     * in the user's files folder. Returns the path, or null if the user check fails.
     */
    private String getMp4Thumb() {
        Bitmap shot = ThumbnailUtils.createVideoThumbnail(mp4Path, MediaStore.Video.Thumbnails.MICRO_KIND);
        //设置成需要的宽和高
        shot = ThumbnailUtils.extractThumbnail(shot, Video_Width, Video_Height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        // The check comes after the bitmap is built; a null return leaves videoShotPath null, and
        // that null is saved in the record.
        if (!checkUser2.isCanUse()) {
            return null;
        }
        File floder = new File(checkUser2.getUser2().getAliveLocationPath().getFiles());
        if (!floder.exists()) {
            floder.mkdirs();
        }
        File file = new File(floder, file_name + ".img");
        String path = file.getAbsolutePath();
        UtilsPic.loadPic2SD(shot, path);
        return path;
    }

    /**
     * Loads the stored video list from "<domains>/LocaVideos". Any missing value or non-ArrayList
     * value yields an empty list, and the unchecked cast assumes the element type.
     */
    private ArrayList<AliveLocaVideoDomain> initLocaData() {
        CheckUser2 checkUser2 = MyApplication.checkUser2();

        if (!checkUser2.isCanUse()) {
            return new ArrayList<>();
        }

        Object object = Tools.getObject(checkUser2.getUser2().getAliveLocationPath().getDomains() + "/LocaVideos");

        if (object != null && object instanceof ArrayList) {
            ArrayList<AliveLocaVideoDomain> list = (ArrayList<AliveLocaVideoDomain>) object;
            return list;
        }

        return new ArrayList<>();
    }

    /**
     * @return boolean 待写入的文件是否初始化成功
     * @Title: initWriteData
     * @Description: 初始化待写入的文件
     */
    private boolean initWriteData() {

        // The same date stamps the file names and the formatted date saved in the record.
        date = new Date();
        CheckUser2 checkUser2 = MyApplication.checkUser2();

        if (!checkUser2.isCanUse()) {
            return false;
        }

        String parent = checkUser2.getUser2().getAliveLocationPath().getFiles();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HHmmss");
        // The three outputs share this stem; the index files add ".idx" and ".ifidx".
        file_name = formatter.format(date);

        file_video_path = Utils.createFiles(true, parent, file_name);
        file_index_path = Utils.createFiles(true, parent, file_name + ".idx");
        file_IFindex_path = Utils.createFiles(true, parent, file_name + ".ifidx");
        // Any null path counts as failure, before any file is opened.
        if (file_video_path == null || file_index_path == null || file_IFindex_path == null) {
            return false;
        }
        try {
            this.raf_video = new RandomAccessFile(new File(this.file_video_path), "rw");
            this.raf_index = new RandomAccessFile(new File(this.file_index_path), "rw");
            this.raf_ifIndex = new RandomAccessFile(new File(this.file_IFindex_path), "rw");
            // Version 1 is written first and the pointer jumps past the 68-byte header, so an
            // import that never completes leaves an index still marked 1.
            this.raf_index.seek(0);
            //写入索引文件的版本号1
            this.raf_index.writeInt(1);
            raf_index.seek(indexOffset);

            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    private IndexDomain endIndexDomain = null;
    private IndexDomain startIndexDomain = null;

    /*** 将数据写到SD中
     *
     * @Title: startWrite2SD
     * @param frameData
     * @return boolean 写入是否成功
     */
    private boolean startWrite2SD(FrameData frameData) {

        try {
            byte type = frameData.getType();
            if (i_frameCount == 0) {//第一个 I 帧之前的数据丢弃
                if (type != 10) {
                    return true;
                }
            }

            byte[] dataBytes = frameData.getDataBytes();
            int length = dataBytes.length;

            long pts = frameData.getTime();

            frameCount++;//帧数加1
            dataLength += length;

            /**在索引文件中写帧类型*/
            this.raf_index.writeByte(type);
            indexOffset++;

            //在索引文件中写帧时间戳
            this.raf_index.writeLong(pts);
            indexOffset += 8;

            // offset has not yet been advanced, so this is where the frame starts in the video
            // file.
            this.raf_index.writeLong(offset);
            indexOffset += 8;

            this.raf_index.writeLong(length);
            indexOffset += 8;

            // frameCount is the 1-based position of this frame among the written frames, audio
            // included.
            this.raf_index.writeInt(frameCount);
            indexOffset += 4;

            switch (type) {
                case 10://I帧
                    i_frameCount += 1;//I帧数量加1
                    v_frameCount += 1;//视频帧数量加1
                    //将I帧文件索引写入到IFIndexFile中
                    this.raf_ifIndex.writeLong(pts);
                    this.raf_ifIndex.writeInt(i_frameCount);
                    this.raf_ifIndex.writeLong(offset);//I帧在视频库文件中的偏移

                    // A pts of 0 reads as "unset", so duration is the last video pts minus the
                    // first non-zero one; audio frames never change it.
                    if (startPTS == 0) {
                        startPTS = pts;
                    } else {
                        duration = pts - startPTS;
                    }
                    if (startIndexDomain == null) {
                        this.startIndexDomain = new IndexDomain(i_frameCount, offset, pts);
                    }
                    break;
                case 9://P帧
                    p_frameCount += 1;//P帧数量加1
                    v_frameCount += 1;//视频帧数量加1
                    if (startPTS == 0) {
                        startPTS = pts;
                    } else {
                        duration = pts - startPTS;
                    }
                    break;
                case 8://音频帧数量加1
                    a_frameCount += 1;
                    break;
            }

            this.raf_video.write(dataBytes, 0, length);
            offset += length;//记录数据库中的偏移

            //记录最后一帧的索引信息
            if (endIndexDomain == null) {
                // Holds the total frame count, the end offset after this frame and its pts, for
                // the last frame of any type.
                endIndexDomain = new IndexDomain(frameCount, offset, pts);
            } else {
                endIndexDomain.setIndex_I_num(frameCount);
                endIndexDomain.setIndex_I_pos(offset);
                endIndexDomain.setPts(pts);
            }


        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /***
     * 导入完成时写入索引文件头并保存导入记录。
     *
     * @Title: initComplete
     * @return boolean
     */
    private boolean initComplete() {
        if (endIndexDomain == null) {
            if (onGetMp42PlatformListener != null) {
                onGetMp42PlatformListener.getInMp42platError(mp4Path, ERROR_MSG_MP42SHORT);
                delFiles();
            }
            return false;
        }
        ArrayList<AliveLocaVideoDomain> aliveLocaVideoDomains = initLocaData();//初始化之前已存储过的导入的现场数据

        long videoFinishTime = System.currentTimeMillis();
        //在原索引文件中写入开始、结束时间
        try {
            // Replaces version 1 with 2 and fills the 68 bytes reserved by initWriteData.
            this.raf_index.seek(0);//seek到索引文件头，写入帧信息
            this.raf_index.writeInt(2);//写入版本号2
            this.raf_index.writeLong(videoBeginTime);//视频开始时间
            this.raf_index.writeLong(videoFinishTime);//视频完成时间
            this.raf_index.writeLong(startPTS);//视频开始时间戳
            // Integer division truncates; a duration of 90,500,000 is stored as 90.
            this.raf_index.writeLong(duration / 1000000);//视频时间长度（时间戳时长）
            this.raf_index.writeInt(frameCount);//总帧数
            this.raf_index.writeInt(v_frameCount);//总视频帧数
            this.raf_index.writeInt(i_frameCount);//关键帧个数
            this.raf_index.writeInt(p_frameCount);//普通帧个数
            this.raf_index.writeInt(a_frameCount);//音频帧个数

            GetMp4VideoInfoDomain getMp4VideoInfoDomain = getMp4TotalDomain.getGetMp4VideoInfoDomain();
            int width = getMp4VideoInfoDomain.getWidth();
            this.raf_index.writeInt(width);//分辨率宽度
            int height = getMp4VideoInfoDomain.getHeight();
            this.raf_index.writeInt(height);//分辨率高度
            int chunkLength = dataLength;
            this.raf_index.writeInt(chunkLength);//所有帧数据的总长度

            // All three handles are closed here, and only after a header write with no exception.
            if (this.raf_ifIndex != null) {
                this.raf_ifIndex.close();
            }
            if (this.raf_index != null) {
                this.raf_index.close();
            }
            if (this.raf_video != null) {
                this.raf_video.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // finally runs even after an IOException, so the record is still built and saved.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            ArrayList<AliveLocationVideoPartDomain> allList = new ArrayList<>();
            AliveLocationVideoPartDomain partDomain = new AliveLocationVideoPartDomain(videoShotPath, file_video_path, dataLength, (int) (duration / 1000000), formatter.format(date), file_name, startPTS, startPTS + duration, frameCount);
            partDomain.setEndVideoCuttingFrameIndexDomain(endIndexDomain);
            partDomain.setStartVideoCuttingFrameIndexDomain(startIndexDomain);
            // The start's I-frame number is always 1, so with 500 written frames this gives 499.
            partDomain.setCutTotalFrameNum(endIndexDomain.getIndex_I_num() - startIndexDomain.getIndex_I_num());
            allList.add(partDomain);
            // The newest import goes at index 0, ahead of the older entries.
            aliveLocaVideoDomains.add(0, new AliveLocaVideoDomain(System.currentTimeMillis(), dataLength, 0f, formatter.format(date), (byte) 1, allList));
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            // If the user check fails here, nothing is saved, but the written files stay on disk.
            if (checkUser2.isCanUse()) {
                Tools.saveObject(checkUser2.getUser2().getAliveLocationPath().getDomains(), "LocaVideos", aliveLocaVideoDomains);
            }
        }
        return true;
    }

}
