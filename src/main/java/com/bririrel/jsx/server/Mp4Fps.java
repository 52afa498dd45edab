/*
 * Estimates an MP4's frames per second by finding the mvhd box to get the duration in
 * milliseconds, then the stsz box to read its sample count, and dividing count times 1000 by that
 * duration. Both searches run in order on one Mp4BoxFinder, with stsz searched after mvhd. A read
 * failure or a missing box returns 0, and the finally block closes the finder's file.
 */
package com.bririrel.jsx.server;

import cn.com.zalrifen.utils.ELog;

import java.io.IOException;

/**
 * 获取mp4 fps：先从mvhd获取媒体总时长，再从stsz获取总帧数，计算fps
 */
public class Mp4Fps {
    public static int getMp4Fps(String url) {
        Mp4BoxFinder finder = new Mp4BoxFinder(url);
        try {
            boolean findbox = finder.findBox("mvhd".getBytes());
            if (findbox) {
                long dur;
                //获取媒体时长
                try {
                    // mvhd begins with a one-byte version and three flag bytes; version 1 widens
                    // the creation and modification times from 4 to 8 bytes each.
                    byte version = finder.readByte();
                    finder.skipBytes(3);
                    if (version == 0) {
                        finder.skipBytes(4);
                        finder.skipBytes(4);

                        int timeScale = finder.readInt();
                        int durInt = finder.readInt();
                        // With timescale 600 and duration 3000, this gives 3000*1000/600 = 5000
                        // ms.
                        dur = durInt * 1000L / timeScale;
                    } else {
                        finder.skipBytes(8);
                        finder.skipBytes(8);

                        int timeScale = finder.readInt();
                        long l = finder.readLong();
                        dur = l * 1000L / timeScale;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    //说明获取失败
                    return 0;
                }
                findbox = finder.findBox("stsz".getBytes());
                if (findbox) {
                    long fps;
                    try {
                        // Skips stsz version/flags and the sample_size field to reach
                        // sample_count.
                        finder.skipBytes(4);
                        finder.skipBytes(4);
                        int sample_count = finder.readInt();
                        ELog.i("findBox", "sample_count=" + sample_count + ",durMS=" + dur);
                        /**sample_count*1000 = fps*durMS*/
                        fps = sample_count * 1000L / dur;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return 0;
                    }
                    return (int) fps;
                }
            }
            return 0;
        } finally {
            //关闭查找时打开的文件
            try {
                if (finder.file != null) finder.file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
