/*
 * Rearranges a planar YUV 4:2:0 frame of the given width and height into the semi-planar layout,
 * keeping the luma plane as it is and interleaving the two chroma planes into one.
 */
package com.bririrel.jsx.server;

import java.nio.ByteBuffer;

public class YV122NV21Convertor {

    private int mWidth;
    private int mHeight;
    private int mSize;
    private byte[] mBuffer;

    public YV122NV21Convertor(int width, int height) {
        mHeight = height;
        mWidth = width;
        mSize = mWidth * mHeight;
    }
    
    /**
     * Frame size is width × height luma bytes plus a quarter of that for each chroma plane; for
     * example, 4×2 gives 8 + 2 + 2 = 12.
     */
    public int getBufferSize() {
    	return mSize*3/2;
    }

    public void convert(byte[] buffer, ByteBuffer dstBuffer) {
        byte[] work = convert(buffer);
        int l = work.length;
        // Copies at most the destination's capacity, starting at its current position.
        if (dstBuffer.capacity() < work.length ) l = dstBuffer.capacity();
        dstBuffer.put(work, 0, l);
    }
    
    public byte[] convert(byte[] buffer) {
        // The output array is reused across calls, so each call overwrites the result of the
        // previous one.
        if (mBuffer == null || mBuffer.length != mSize*3/2) {
        	mBuffer = new byte[mSize*3/2];
        }
        System.arraycopy(buffer, 0, mBuffer, 0, mSize);
        int idx = mSize;
        int uVOffset = idx + mSize / 4;
        // 将两个色度平面交错写入
        for (int i = 0; i < mSize / 4; i++) {
        	// Each pair takes the plane at mSize first, then the one a quarter-frame later; for
        	// 4×2, output bytes 8 to 11 come from input bytes 8, 10, 9 and 11.
        	mBuffer[idx++] = buffer[mSize + i];
        	mBuffer[idx++] = buffer[uVOffset + i];
        }
        return mBuffer;
    }

}
