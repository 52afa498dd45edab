/*
 * Tracks a ring of three frame slots whose contents live in the native H264Decode decoder and are
 * addressed by slot number. decode marks a slot prepared and advances decodeIndex, while render,
 * getYUVBuf and getYUVBufNew consume prepared slots at renderIndex and free them. The first
 * successful decode learns the video size, allocates the Y, U and V arrays and the pixel array,
 * and reports the size to the listener. Every native call first requires DataForSqcto to report
 * the channel as initialized.
 */
package cn.com.zalrifen.vedio;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.vedio.interfaces.OnGetRealVideoWHListener;

import com.welnorel.H264Decode;

import java.util.concurrent.atomic.AtomicBoolean;

public class FrameBuffer {
    /**
     * Number of slots. Slot numbers are passed straight to the native calls as frame indices.
     */
    private static final int FRAME_SIZE = 3;
    private BufferData[] frames = new BufferData[FRAME_SIZE];

    /**
     * Both indices wrap modulo FRAME_SIZE. decode refuses a slot that is still prepared, so at
     * most three frames wait unconsumed.
     */
    private int decodeIndex = 0;
    private int renderIndex = 0;
    private int framesCount = 0;
    private int mWidth;
    private int mHeight;
    /**
     * The U and V arrays are a quarter of the pixel count, as in 4:2:0. At 640x480 that is Y
     * 307200 bytes and U and V 76800 each.
     */
    private byte[] yCompontent, uCompontent, vCompontent;
    private int channelNum = 0;
    private int[] mPixels;

    private boolean isFirstDecodeSuccess = false;
    private AtomicBoolean initYUVBufferABoolean = new AtomicBoolean(false);
    private OnGetRealVideoWHListener onGetRealVideoWHListener;

    public FrameBuffer(OnGetRealVideoWHListener onGetRealVideoWHListener, int channelNum) {
        this.onGetRealVideoWHListener = onGetRealVideoWHListener;
        this.channelNum = channelNum;
    }

    /**
     * 手动生成pixel数组内存
     */
    public void createPixelsData() {
        // Sized from the current width and height. Before the first decode both are 0, which
        // yields an empty array, and an existing array is kept.
        if (mPixels == null)
            mPixels = new int[(mWidth * mHeight)];
    }

    /**
     * 释放数据内存
     */
    public void releasePixelsData() {
        // After this, getPixelData returns null until createPixelsData runs. initYUVBuffer
        // allocates only on the first decode.
        mPixels = null;
    }


    /**
     * Only logs and zeroes framesCount. The indices and slot flags are left as they are.
     */
    public void Destroy(int mPlayerHptr) {
        ELog.w(this.getClass().getSimpleName(), "FreeYUVBuffer:" + mPlayerHptr);
        framesCount = 0;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }


    /**
     * BufferData ignores the size, so each slot holds just its prepare flag, while the plane
     * arrays are shared by all slots.
     */
    private void initYUVBuffer(int pixelCount) {
        for (int i = 0; i < FRAME_SIZE; i++) {
            frames[i] = new BufferData(pixelCount);
        }
        yCompontent = new byte[pixelCount];
        uCompontent = new byte[pixelCount / 4];
        vCompontent = new byte[pixelCount / 4];
        mPixels = new int[pixelCount];
        initYUVBufferABoolean.set(true);

    }

    /**
     * 解码h264数据，并处理解码结果
     *
     * @param mPlayerHptr 解码器句柄
     * @param mRecvPalybuf h264原始数据
     * @param startIndex  h264原始数据从哪里开始解码
     * @param avcPacketSize h264原始数据有效数据的长度
     * @return 是否解码成功
     */
    public boolean decode(int mPlayerHptr, byte[] mRecvPalybuf, int startIndex, int avcPacketSize) {
        // First frame: the native return value must be non-negative. Only then are the size read,
        // buffers allocated, the slot marked and the listener told.
        if (!isFirstDecodeSuccess && DataForSqcto.getInstance().isHadInitByChannel(channelNum)
                && H264Decode.DecodeOneFrameToYUV(mPlayerHptr, mRecvPalybuf, startIndex, avcPacketSize,
                (decodeIndex)) >= 0) {
            mHeight = H264Decode.GetHeight(mPlayerHptr);
            mWidth = H264Decode.GetWidth(mPlayerHptr);
            initYUVBuffer(mWidth * mHeight);
            isFirstDecodeSuccess = true;
            frames[decodeIndex].prepare = true;
            decodeIndex = (decodeIndex + 1) % (FRAME_SIZE);
            if (onGetRealVideoWHListener != null)
                onGetRealVideoWHListener.getVideoWidthAndHeight(mWidth, mHeight);
            return true;

        }
        // Later frames are decoded only into a free slot. When all three slots are prepared, this
        // returns false so the caller can retry after a consumer frees one.
        if (decodeIndex < FRAME_SIZE && decodeIndex >= 0 && initYUVBufferABoolean.get()
                && !frames[decodeIndex].prepare && DataForSqcto.getInstance().isHadInitByChannel(channelNum)) {
            H264Decode.DecodeOneFrameToYUV(mPlayerHptr, mRecvPalybuf, startIndex, avcPacketSize, decodeIndex);
            frames[decodeIndex].prepare = true;
            decodeIndex = (decodeIndex + 1) % FRAME_SIZE;
            return true;
        }
        return false;
    }


    /**
     * 将当前帧的YUV数据转换为RGB像素数据
     *
     * @param mPlayerHptr 解码器句柄
     * @return 是否转换成功
     */
    public boolean render(int mPlayerHptr) {
        // Converts the slot at renderIndex into mPixels, frees it and advances.
        if (renderIndex < FRAME_SIZE && renderIndex >= 0 && initYUVBufferABoolean.get() && DataForSqcto.getInstance().isHadInitByChannel(channelNum)
                && frames[renderIndex].prepare) {
            H264Decode.ConvertYUVToRGB(mPlayerHptr, mPixels, mWidth, mHeight, renderIndex);
            frames[renderIndex].prepare = false;
            renderIndex = (renderIndex + 1) % FRAME_SIZE;
            return true;
        }
        return false;
    }


    public boolean getYUVBuf(int mPlayerHptr) {
        if (renderIndex < FRAME_SIZE && renderIndex >= 0 && initYUVBufferABoolean.get() && frames[renderIndex].prepare
                && DataForSqcto.getInstance().isHadInitByChannel(channelNum)) {
            // Copies the slot's planes into the Y, U and V arrays instead of converting them to
            // RGB.
            H264Decode.GetYUVPixels(mPlayerHptr, renderIndex, yCompontent, uCompontent, vCompontent);
            frames[renderIndex].prepare = false;
            renderIndex = (renderIndex + 1) % FRAME_SIZE;
            return true;
        }
        return false;
    }

    /**
     * 取最新准备好的一帧YUV数据，丢弃之前已准备的中间帧
     *
     * @param mPlayerHptr 解码器句柄
     * @return 是否取到数据
     */
    public boolean getYUVBufNew(int mPlayerHptr) {
        // Example: renderIndex 0, slots 0 and 1 prepared, slot 2 free. The walk sets index to 0,
        // then to 1 while clearing slot 0, and stops at slot 2. Slot 1 is fetched, and renderIndex
        // is left at 2.
        if (renderIndex < FRAME_SIZE && renderIndex >= 0 && initYUVBufferABoolean.get()) {
            int index = -1;
            int cnt = 0;
            while (cnt < FRAME_SIZE && frames[renderIndex].prepare) {
                if (index >= 0)
                    frames[index].prepare = false;
                index = renderIndex;
                renderIndex = (renderIndex + 1) % FRAME_SIZE;
                cnt++;
            }
            if (index >= 0 && DataForSqcto.getInstance().isHadInitByChannel(channelNum)) {
                ELog.i("countDown", "GetYUVPixels doing  ");
                H264Decode.GetYUVPixels(mPlayerHptr, index, yCompontent, uCompontent, vCompontent);
                frames[index].prepare = false;
                return true;
            }
        }
        return false;
    }


    public int[] getPixelData() {
        return mPixels;
    }


    public byte[] getyCompontent() {
        return yCompontent;
    }

    public byte[] getuCompontent() {
        return uCompontent;
    }

    public byte[] getvCompontent() {
        return vCompontent;
    }

    /**
     * Per-slot state. Only the prepare flag is kept.
     */
    class BufferData {
        private boolean prepare = false;

        BufferData(int size) {
        }
    }

}
