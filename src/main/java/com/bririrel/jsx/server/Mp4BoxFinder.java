/*
 * Walks the box tree of an MP4 file, opened read-only, to find the first box of a given four-byte
 * type. findBox rewinds to the start and reads each header with getBoxTypeAndLength. It skips the
 * content of leaf boxes and steps into container boxes by reading their children next, so the
 * search is depth-first in file order. On a match the file pointer is left at the start of that
 * box's content, and callers read its fields from there with readByte, readInt and readLong.
 */
package com.bririrel.jsx.server;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

//查找MP4中的box，
public class Mp4BoxFinder {

    /**
     * Content length and file offset of the box found by the last successful findBox; a failed
     * search leaves the earlier values in place.
     */
    private long boxContenLen = 0;
    private long boxContenPos = 0;

    RandomAccessFile file;

    public Mp4BoxFinder(String url) {

        try {
            file = new RandomAccessFile(new File(url), "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public long getBoxContenLen() {
        return boxContenLen;
    }

    public long getBoxContenPos() {
        return boxContenPos;
    }

    /**
     * 找到了返回true,没有找到返回false
     */
    public boolean findBox(byte[] box) {
        // 文件打开失败
        if (file == null) {
            return false;
        }
        byte[] boxType = new byte[4];
        try {
            // Every search starts from offset 0, so a second findBox on the same object scans the
            // file again from the top.
            file.seek(0);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        long boxLenth = getBoxTypeAndLength(boxType);
        while (boxLenth >= 0) {
            if (!Arrays.equals(boxType, box)) {

                // Container boxes are not skipped: the next header read is their first child,
                // which is how nested boxes such as those under moov are reached.
                if (!isContainerBox(boxType)) {
                    try {
                        skipBytes((int) boxLenth);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                }

                boxLenth = getBoxTypeAndLength(boxType);
            } else {
                break;
            }
        }

        // A negative length comes from a failed header read, for example at end of file, and means
        // no box matched.
        if (boxLenth < 0) {
            return false;
        }

        boxContenLen = boxLenth;
        try {
            boxContenPos = file.getFilePointer();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }

    //返回box的内容长度(不含头部)，并读取box type；读取失败返回-1
    long getBoxTypeAndLength(byte[] boxType) {
        // A box whose 32-bit size field reads 24 has 24 - 8 = 16 bytes of content.
        long boxStartSize = 8; //标准的原子大小从4个字节的box大小和4个字节的box类型。
        long boxLength = 0;
        try {
            boxLength = file.readInt();
            file.read(boxType, 0, 4);

            // A size field of 1 means a 64-bit size follows the type, making the header 16 bytes;
            // a 64-bit size of 1000 gives 984 content bytes.
            if (boxLength == 1) {  //说明拓展到了直接读取long（box 大小）
                boxLength = file.readLong();//read 64bit的size
                boxStartSize = 16; //原子大小加入扩展的8个字节
            }
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }

        // A size field of 0 is returned as 0 content bytes, with no header subtracted.
        return boxLength == 0 ? boxLength : (boxLength - boxStartSize);
    }

    //跳过指定的字节数
    void skipBytes(int off) throws IOException {
        file.skipBytes(off);
    }

    /**
     * 是否为容器box
     */
    boolean isContainerBox(byte[] boxType) {
        return Arrays.equals(boxType, "moov".getBytes())
                || Arrays.equals(boxType, "trak".getBytes())
                || Arrays.equals(boxType, "edts".getBytes())
                || Arrays.equals(boxType, "mdia".getBytes())
                || Arrays.equals(boxType, "minf".getBytes())
                || Arrays.equals(boxType, "dinf".getBytes())
                || Arrays.equals(boxType, "stbl".getBytes())
                || Arrays.equals(boxType, "mvex".getBytes())
                || Arrays.equals(boxType, "moof".getBytes())
                || Arrays.equals(boxType, "traf".getBytes())
                || Arrays.equals(boxType, "mfra".getBytes())
                || Arrays.equals(boxType, "skip".getBytes())
                || Arrays.equals(boxType, "udta".getBytes())
                ;
    }

    long readLong() throws IOException {
        return file.readLong();
    }

    //读取len个字节
    int readByte(byte[] buffer, int off, int len) throws IOException {
        return file.read(buffer, off, len);
    }

    byte readByte() throws IOException {
        return file.readByte();
    }

    //读取32位的int
    int readInt() throws IOException {
        return file.readInt();
    }

}
