package com.welnorel;

import android.graphics.Rect;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * H264 解码器(按句柄/通道管理)
 * 不使用 native 库:码流中的 SPS 直接解析出视频宽高,图像由系统 MediaCodec 解码为 YUV420P(I420),
 * 系统没有可用的 H264 解码器时解码返回失败,宽高仍可从 SPS 得到.
 */
public class H264Decode {
	private static final String TAG = "H264Decode";
	private static final String MIME_AVC = "video/avc";
	private static final long TIMEOUT_US = 10 * 1000;
	private static final long FLUSH_TIMEOUT_US = 500 * 1000;

	private static final Map<Integer, Decoder> DECODERS = new ConcurrentHashMap<>();

	/**
	 * 创建解码器
	 *
	 * @param handle 句柄(通道号)
	 * @return 0 成功
	 */
	public static int Initialize(int handle) {
		Decoder old = DECODERS.put(handle, new Decoder());
		if (old != null) {
			old.release();
		}
		return 0;
	}

	/**
	 * 释放解码器
	 *
	 * @return 0 成功,-1 句柄不存在
	 */
	public static int Destroy(int handle) {
		Decoder decoder = DECODERS.remove(handle);
		if (decoder == null) {
			return -1;
		}
		decoder.release();
		return 0;
	}

	/**
	 * 解码一帧,结果保存在 index 对应的 YUV 缓存中
	 *
	 * @return >=0 成功得到图像,-1 失败
	 */
	public static int DecodeOneFrameToYUV(int handle, byte[] data, int offset, int len, int index) {
		Decoder decoder = DECODERS.get(handle);
		if (decoder == null) {
			return -1;
		}
		return decoder.decode(data, offset, len, index, false) ? 0 : -1;
	}

	/**
	 * @return 视频高,未知时为 0
	 */
	public static int GetHeight(int handle) {
		Decoder decoder = DECODERS.get(handle);
		return decoder == null ? 0 : decoder.getHeight();
	}

	/**
	 * @return 视频宽,未知时为 0
	 */
	public static int GetWidth(int handle) {
		Decoder decoder = DECODERS.get(handle);
		return decoder == null ? 0 : decoder.getWidth();
	}

	/**
	 * 把 index 对应的 YUV 缓存转换为 ARGB 像素
	 *
	 * @return 0 成功,-1 失败
	 */
	public static int ConvertYUVToRGB(int handle, int[] pixels, int width, int height, int index) {
		Decoder decoder = DECODERS.get(handle);
		if (decoder == null) {
			return -1;
		}
		return decoder.toRGB(index, pixels, width, height, false) ? 0 : -1;
	}

	/**
	 * 取出 index 对应的 Y、U、V 三个分量
	 *
	 * @return 0 成功,-1 失败
	 */
	public static int GetYUVPixels(int handle, int index, byte[] y, byte[] u, byte[] v) {
		Decoder decoder = DECODERS.get(handle);
		if (decoder == null) {
			return -1;
		}
		return decoder.getYUV(index, y, u, v) ? 0 : -1;
	}

	/**
	 * 解码一帧并缩放为 outWidth*outHeight 的 ARGB 像素
	 *
	 * @return 1 成功,0 失败
	 */
	public static int DecodeOneFrameToRGB(int handle, byte[] data, int offset, int len, int[] out,
										  int outWidth, int outHeight) {
		Decoder decoder = DECODERS.get(handle);
		if (decoder == null) {
			return 0;
		}
		synchronized (decoder) {
			if (!decoder.decode(data, offset, len, 0, true)) {
				return 0;
			}
			return decoder.toRGB(0, out, outWidth, outHeight, true) ? 1 : 0;
		}
	}

	/**
	 * 一帧 I420 图像
	 */
	private static class YuvFrame {
		int width;
		int height;
		byte[] y = new byte[0];
		byte[] u = new byte[0];
		byte[] v = new byte[0];
		boolean ready;

		void resize(int w, int h) {
			width = w;
			height = h;
			int cw = (w + 1) / 2;
			int ch = (h + 1) / 2;
			if (y.length != w * h) {
				y = new byte[w * h];
			}
			if (u.length != cw * ch) {
				u = new byte[cw * ch];
				v = new byte[cw * ch];
			}
		}
	}

	/**
	 * 单个通道的解码器
	 */
	private static class Decoder {
		private int width;
		private int height;
		private int spsWidth;
		private int spsHeight;
		private byte[] sps;
		private byte[] pps;
		private MediaCodec codec;
		private boolean codecUnavailable;
		private long inputPts;
		private YuvFrame[] frames = new YuvFrame[0];
		private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		private int colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
		private int stride;
		private int sliceHeight;
		private Rect crop;

		synchronized int getWidth() {
			return width;
		}

		synchronized int getHeight() {
			return height;
		}

		/**
		 * @param flush 是否立即冲刷解码器取出这一帧(单独解码一张图时使用)
		 */
		synchronized boolean decode(byte[] data, int offset, int len, int index, boolean flush) {
			if (data == null || offset < 0 || len <= 0 || offset + len > data.length) {
				return false;
			}
			readParameterSets(data, offset, len);
			if (codec == null && !prepareCodec()) {
				return false;
			}
			YuvFrame frame = getFrame(index);
			boolean got = false;
			try {
				int in = codec.dequeueInputBuffer(TIMEOUT_US);
				if (in >= 0) {
					ByteBuffer buffer = codec.getInputBuffer(in);
					buffer.clear();
					if (buffer.capacity() < len) {
						codec.queueInputBuffer(in, 0, 0, inputPts, 0);
						Log.e(TAG, "frame too large:" + len);
						return false;
					}
					buffer.put(data, offset, len);
					codec.queueInputBuffer(in, 0, len, inputPts, 0);
					inputPts += 40 * 1000;
				}
				got = drain(frame, TIMEOUT_US);
				if (flush && !got) {
					int eos = codec.dequeueInputBuffer(FLUSH_TIMEOUT_US);
					if (eos >= 0) {
						codec.queueInputBuffer(eos, 0, 0, inputPts, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
						got = drain(frame, FLUSH_TIMEOUT_US);
					}
					codec.flush();
				}
			} catch (RuntimeException e) {
				Log.e(TAG, "decode error:" + e);
				releaseCodec();
				return false;
			}
			return got;
		}

		/**
		 * 取出所有已解码的输出,最新的一帧保存到 frame
		 */
		private boolean drain(YuvFrame frame, long timeoutUs) {
			boolean got = false;
			long timeout = timeoutUs;
			while (true) {
				int out = codec.dequeueOutputBuffer(info, timeout);
				if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					readOutputFormat(codec.getOutputFormat());
					continue;
				}
				if (out == MediaCodec.INFO_TRY_AGAIN_LATER) {
					return got;
				}
				if (out < 0) {
					continue;
				}
				boolean eos = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
				if (info.size > 0) {
					got = copyOutput(out, frame) || got;
				}
				codec.releaseOutputBuffer(out, false);
				if (eos) {
					return got;
				}
				// 已有输出时不再等待
				timeout = 0;
			}
		}

		private void readOutputFormat(MediaFormat format) {
			if (format.containsKey(MediaFormat.KEY_COLOR_FORMAT)) {
				colorFormat = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);
			}
			int w = format.getInteger(MediaFormat.KEY_WIDTH);
			int h = format.getInteger(MediaFormat.KEY_HEIGHT);
			stride = format.containsKey("stride") ? format.getInteger("stride") : w;
			sliceHeight = format.containsKey("slice-height") ? format.getInteger("slice-height") : h;
			if (stride < w) {
				stride = w;
			}
			if (sliceHeight < h) {
				sliceHeight = h;
			}
			if (format.containsKey("crop-left") && format.containsKey("crop-right")
					&& format.containsKey("crop-top") && format.containsKey("crop-bottom")) {
				crop = new Rect(format.getInteger("crop-left"), format.getInteger("crop-top"),
						format.getInteger("crop-right") + 1, format.getInteger("crop-bottom") + 1);
			} else {
				crop = new Rect(0, 0, w, h);
			}
			width = crop.width();
			height = crop.height();
		}

		private boolean copyOutput(int out, YuvFrame frame) {
			Image image = null;
			try {
				image = codec.getOutputImage(out);
			} catch (IllegalStateException e) {
				image = null;
			}
			if (image != null) {
				try {
					Rect r = image.getCropRect();
					int w = r.width();
					int h = r.height();
					Image.Plane[] planes = image.getPlanes();
					frame.resize(w, h);
					copyPlane(planes[0], r.left, r.top, w, h, frame.y);
					copyPlane(planes[1], r.left / 2, r.top / 2, (w + 1) / 2, (h + 1) / 2, frame.u);
					copyPlane(planes[2], r.left / 2, r.top / 2, (w + 1) / 2, (h + 1) / 2, frame.v);
					width = w;
					height = h;
					frame.ready = true;
					return true;
				} finally {
					image.close();
				}
			}
			ByteBuffer buffer = codec.getOutputBuffer(out);
			if (buffer == null || crop == null) {
				return false;
			}
			return copyBuffer(buffer, frame);
		}

		/**
		 * 没有 Image 接口时按输出格式(YUV420P / YUV420SP)读取
		 */
		private boolean copyBuffer(ByteBuffer buffer, YuvFrame frame) {
			int w = crop.width();
			int h = crop.height();
			int cw = (w + 1) / 2;
			int ch = (h + 1) / 2;
			frame.resize(w, h);
			int base = info.offset;
			int ySize = stride * sliceHeight;
			for (int row = 0; row < h; row++) {
				readRow(buffer, base + (crop.top + row) * stride + crop.left, frame.y, row * w, w, 1);
			}
			if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
				int cStride = stride / 2;
				int uBase = base + ySize;
				int vBase = uBase + cStride * (sliceHeight / 2);
				for (int row = 0; row < ch; row++) {
					int start = (crop.top / 2 + row) * cStride + crop.left / 2;
					readRow(buffer, uBase + start, frame.u, row * cw, cw, 1);
					readRow(buffer, vBase + start, frame.v, row * cw, cw, 1);
				}
			} else if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
				int uvBase = base + ySize;
				for (int row = 0; row < ch; row++) {
					int start = uvBase + (crop.top / 2 + row) * stride + (crop.left / 2) * 2;
					readRow(buffer, start, frame.u, row * cw, cw, 2);
					readRow(buffer, start + 1, frame.v, row * cw, cw, 2);
				}
			} else {
				Log.e(TAG, "unsupported color format:" + colorFormat);
				return false;
			}
			width = w;
			height = h;
			frame.ready = true;
			return true;
		}

		private void readRow(ByteBuffer src, int start, byte[] dst, int dstOffset, int count, int pixelStride) {
			int limit = src.limit();
			for (int i = 0; i < count; i++) {
				int pos = start + i * pixelStride;
				if (pos >= limit) {
					return;
				}
				dst[dstOffset + i] = src.get(pos);
			}
		}

		private void copyPlane(Image.Plane plane, int x0, int y0, int w, int h, byte[] dst) {
			ByteBuffer buffer = plane.getBuffer();
			int rowStride = plane.getRowStride();
			int pixelStride = plane.getPixelStride();
			for (int row = 0; row < h; row++) {
				int start = (y0 + row) * rowStride + x0 * pixelStride;
				if (pixelStride == 1 && start + w <= buffer.limit()) {
					ByteBuffer dup = buffer.duplicate();
					dup.position(start);
					dup.get(dst, row * w, w);
				} else {
					readRow(buffer, start, dst, row * w, w, pixelStride);
				}
			}
		}

		synchronized boolean getYUV(int index, byte[] y, byte[] u, byte[] v) {
			if (index < 0 || index >= frames.length || frames[index] == null || !frames[index].ready) {
				return false;
			}
			YuvFrame frame = frames[index];
			if (y != null) {
				System.arraycopy(frame.y, 0, y, 0, Math.min(y.length, frame.y.length));
			}
			if (u != null) {
				System.arraycopy(frame.u, 0, u, 0, Math.min(u.length, frame.u.length));
			}
			if (v != null) {
				System.arraycopy(frame.v, 0, v, 0, Math.min(v.length, frame.v.length));
			}
			return true;
		}

		/**
		 * I420 转 ARGB(BT.601)
		 *
		 * @param scale 是否把图像缩放到 outW*outH,否则按原尺寸从左上角对齐
		 */
		synchronized boolean toRGB(int index, int[] pixels, int outW, int outH, boolean scale) {
			if (pixels == null || index < 0 || index >= frames.length || frames[index] == null
					|| !frames[index].ready || outW <= 0 || outH <= 0) {
				return false;
			}
			YuvFrame frame = frames[index];
			int w = frame.width;
			int h = frame.height;
			int cw = (w + 1) / 2;
			int rows = scale ? outH : Math.min(outH, h);
			int cols = scale ? outW : Math.min(outW, w);
			for (int row = 0; row < rows; row++) {
				int sy = scale ? row * h / outH : row;
				if (row * outW + cols > pixels.length) {
					break;
				}
				for (int col = 0; col < cols; col++) {
					int sx = scale ? col * w / outW : col;
					int c = (frame.y[sy * w + sx] & 0xff) - 16;
					int d = (frame.u[(sy / 2) * cw + sx / 2] & 0xff) - 128;
					int e = (frame.v[(sy / 2) * cw + sx / 2] & 0xff) - 128;
					if (c < 0) {
						c = 0;
					}
					int r = clamp((298 * c + 409 * e + 128) >> 8);
					int g = clamp((298 * c - 100 * d - 208 * e + 128) >> 8);
					int b = clamp((298 * c + 516 * d + 128) >> 8);
					pixels[row * outW + col] = 0xff000000 | (r << 16) | (g << 8) | b;
				}
			}
			return true;
		}

		private static int clamp(int value) {
			return value < 0 ? 0 : (value > 255 ? 255 : value);
		}

		private YuvFrame getFrame(int index) {
			int i = index < 0 ? 0 : index;
			if (i >= frames.length) {
				YuvFrame[] tmp = new YuvFrame[i + 1];
				System.arraycopy(frames, 0, tmp, 0, frames.length);
				frames = tmp;
			}
			if (frames[i] == null) {
				frames[i] = new YuvFrame();
			}
			return frames[i];
		}

		/**
		 * 在码流中查找 SPS(7)、PPS(8),SPS 用来得到视频宽高
		 */
		private void readParameterSets(byte[] data, int offset, int len) {
			int end = offset + len;
			int start = nextStartCode(data, offset, end);
			while (start >= 0) {
				int nalStart = start + (data[start + 2] == 1 ? 3 : 4);
				int next = nextStartCode(data, nalStart, end);
				int nalEnd = next < 0 ? end : next;
				if (nalStart < nalEnd) {
					int type = data[nalStart] & 0x1f;
					if (type == 7) {
						int[] wh = SpsParser.parse(data, nalStart, nalEnd - nalStart);
						if (wh != null && (wh[0] != spsWidth || wh[1] != spsHeight)) {
							// 分辨率变化时重新创建解码器
							releaseCodec();
							spsWidth = wh[0];
							spsHeight = wh[1];
							width = spsWidth;
							height = spsHeight;
						}
						sps = copyWithStartCode(data, nalStart, nalEnd);
					} else if (type == 8) {
						pps = copyWithStartCode(data, nalStart, nalEnd);
					}
				}
				start = next;
			}
		}

		private static int nextStartCode(byte[] data, int from, int end) {
			for (int i = from; i + 3 <= end; i++) {
				if (data[i] == 0 && data[i + 1] == 0) {
					if (data[i + 2] == 1) {
						return i;
					}
					if (i + 4 <= end && data[i + 2] == 0 && data[i + 3] == 1) {
						return i;
					}
				}
			}
			return -1;
		}

		private static byte[] copyWithStartCode(byte[] data, int from, int to) {
			byte[] nal = new byte[to - from + 4];
			nal[3] = 1;
			System.arraycopy(data, from, nal, 4, to - from);
			return nal;
		}

		private boolean prepareCodec() {
			if (codecUnavailable || sps == null || pps == null || spsWidth <= 0 || spsHeight <= 0) {
				return false;
			}
			MediaCodec mediaCodec = null;
			try {
				MediaFormat format = MediaFormat.createVideoFormat(MIME_AVC, spsWidth, spsHeight);
				format.setByteBuffer("csd-0", ByteBuffer.wrap(sps));
				format.setByteBuffer("csd-1", ByteBuffer.wrap(pps));
				format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
						MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
				mediaCodec = MediaCodec.createDecoderByType(MIME_AVC);
				mediaCodec.configure(format, null, null, 0);
				mediaCodec.start();
				stride = spsWidth;
				sliceHeight = spsHeight;
				crop = new Rect(0, 0, spsWidth, spsHeight);
				codec = mediaCodec;
				return true;
			} catch (Exception e) {
				Log.e(TAG, "no h264 decoder:" + e);
				codecUnavailable = true;
				if (mediaCodec != null) {
					mediaCodec.release();
				}
				return false;
			}
		}

		private void releaseCodec() {
			if (codec != null) {
				try {
					codec.stop();
				} catch (RuntimeException e) {
					Log.e(TAG, "stop error:" + e);
				}
				codec.release();
				codec = null;
			}
		}

		synchronized void release() {
			releaseCodec();
			frames = new YuvFrame[0];
		}
	}

	/**
	 * SPS 解析,得到裁剪后的视频宽高
	 */
	private static class SpsParser {
		private final byte[] data;
		private int bitPos;

		private SpsParser(byte[] data) {
			this.data = data;
		}

		/**
		 * @param offset NAL 头所在位置
		 * @return {width, height},解析失败为 null
		 */
		static int[] parse(byte[] nal, int offset, int len) {
			// 去掉防竞争字节 00 00 03
			byte[] rbsp = new byte[len];
			int n = 0;
			int zeros = 0;
			for (int i = offset; i < offset + len; i++) {
				byte b = nal[i];
				if (zeros >= 2 && b == 3) {
					zeros = 0;
					continue;
				}
				rbsp[n++] = b;
				zeros = b == 0 ? zeros + 1 : 0;
			}
			byte[] data = new byte[n];
			System.arraycopy(rbsp, 0, data, 0, n);
			try {
				return new SpsParser(data).read();
			} catch (ArrayIndexOutOfBoundsException e) {
				return null;
			}
		}

		private int[] read() {
			bits(8); // nal header
			int profileIdc = bits(8);
			bits(16); // constraint flags + level_idc
			ue(); // seq_parameter_set_id
			int chromaFormatIdc = 1;
			boolean separateColourPlane = false;
			if (profileIdc == 100 || profileIdc == 110 || profileIdc == 122 || profileIdc == 244
					|| profileIdc == 44 || profileIdc == 83 || profileIdc == 86 || profileIdc == 118
					|| profileIdc == 128 || profileIdc == 138 || profileIdc == 139 || profileIdc == 134
					|| profileIdc == 135) {
				chromaFormatIdc = ue();
				if (chromaFormatIdc == 3) {
					separateColourPlane = bits(1) == 1;
				}
				ue(); // bit_depth_luma_minus8
				ue(); // bit_depth_chroma_minus8
				bits(1); // qpprime_y_zero_transform_bypass_flag
				if (bits(1) == 1) { // seq_scaling_matrix_present_flag
					int count = chromaFormatIdc != 3 ? 8 : 12;
					for (int i = 0; i < count; i++) {
						if (bits(1) == 1) {
							skipScalingList(i < 6 ? 16 : 64);
						}
					}
				}
			}
			ue(); // log2_max_frame_num_minus4
			int pocType = ue();
			if (pocType == 0) {
				ue();
			} else if (pocType == 1) {
				bits(1);
				se();
				se();
				int num = ue();
				for (int i = 0; i < num; i++) {
					se();
				}
			}
			ue(); // max_num_ref_frames
			bits(1); // gaps_in_frame_num_value_allowed_flag
			int widthMbs = ue() + 1;
			int heightMapUnits = ue() + 1;
			int frameMbsOnly = bits(1);
			if (frameMbsOnly == 0) {
				bits(1); // mb_adaptive_frame_field_flag
			}
			bits(1); // direct_8x8_inference_flag
			int width = widthMbs * 16;
			int height = (2 - frameMbsOnly) * heightMapUnits * 16;
			if (bits(1) == 1) { // frame_cropping_flag
				int left = ue();
				int right = ue();
				int top = ue();
				int bottom = ue();
				int cropUnitX = 1;
				int cropUnitY = 2 - frameMbsOnly;
				if (chromaFormatIdc != 0 && !separateColourPlane) {
					cropUnitX = chromaFormatIdc == 3 ? 1 : 2;
					cropUnitY *= chromaFormatIdc == 1 ? 2 : 1;
				}
				width -= (left + right) * cropUnitX;
				height -= (top + bottom) * cropUnitY;
			}
			if (width <= 0 || height <= 0) {
				return null;
			}
			return new int[]{width, height};
		}

		private void skipScalingList(int size) {
			int last = 8;
			int next = 8;
			for (int j = 0; j < size; j++) {
				if (next != 0) {
					next = (last + se() + 256) % 256;
				}
				last = next == 0 ? last : next;
			}
		}

		private int bits(int n) {
			int value = 0;
			for (int i = 0; i < n; i++) {
				int b = (data[bitPos >> 3] >> (7 - (bitPos & 7))) & 1;
				value = (value << 1) | b;
				bitPos++;
			}
			return value;
		}

		private int ue() {
			int zeros = 0;
			while (bits(1) == 0) {
				zeros++;
				if (zeros > 31) {
					throw new ArrayIndexOutOfBoundsException("bad exp-golomb");
				}
			}
			return (int) ((1L << zeros) - 1 + (zeros == 0 ? 0 : bits(zeros)));
		}

		private int se() {
			int k = ue();
			return (k & 1) == 1 ? (k + 1) / 2 : -(k / 2);
		}
	}
}
