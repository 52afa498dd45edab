/*
 * Holds one frame's bytes with its type and timestamp. When the bytes carry the 13-byte header,
 * setTime with modeByte true also rewrites the header's timestamp so that the bytes and the field
 * agree.
 */
package cn.com.zalrifen.vedio.domian;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 音视频帧
 * DataBytes 结构: 帧类型1字节 + 数据长度4字节 + 时间戳8字节 + 帧数据
 * 类型 8:音频帧 9:P帧 10:I帧
 */
public class FrameData {
    /**
     * 帧头长度:类型1 + 长度4 + 时间戳8
     */
    private static final int HEAD_LENGTH = 13;

    private byte[] DataBytes;

    private byte type; //I/P/音频

    private long time;  //当前帧时间戳

    public FrameData(byte[] dataBytes, byte type, long time) {
        this.DataBytes = dataBytes;
        this.type = type;
        this.time = time;
    }

    public byte[] getDataBytes() {
        return DataBytes;
    }

    public byte getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * @param modeByte 是否同时修改帧头中的时间戳(第5个字节开始的8个字节)
     *                 只有数据带帧头时才修改,并沿用帧头本身的字节序
     *                 (网络帧头为小端,本地录像文件的帧头为大端);不带帧头的原始数据不修改
     */
    public void setTime(long time, boolean modeByte) {
        this.time = time;
        // The bytes count as headered only if there are at least 13 of them and the first equals
        // the type; otherwise, or with modeByte false, only the field changes.
        if (!modeByte || DataBytes == null || DataBytes.length < HEAD_LENGTH || DataBytes[0] != type) {
            return;
        }
        int dataLen = DataBytes.length - HEAD_LENGTH;
        ByteBuffer head = ByteBuffer.wrap(DataBytes);
        head.order(ByteOrder.LITTLE_ENDIAN);
        // The length field at offset 1 must equal the bytes after the header, for example 100 for
        // a 113-byte array. Little-endian is tried first, and the buffer keeps whichever order
        // matched.
        if (head.getInt(1) != dataLen) {
            head.order(ByteOrder.BIG_ENDIAN);
            if (head.getInt(1) != dataLen) {
                return;
            }
        }
        // Writes through to DataBytes itself, since wrap shares the array.
        head.putLong(5, time);
    }
}
