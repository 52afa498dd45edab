/*
 * Stand-in for the native library ffmpeg behind com.welnorel (AACDecode, AACEncode, AVCEncode, H264Decode,
 * H264PackageMP4, LSAVCAACMP4Muxer, MP3Decode, MP4Demuxer), which can't be had: each native method those classes
 * declare hands its work to Debian's FFmpeg libraries (libavcodec, libavformat, libswscale, libswresample).
 * Video frames are H.264 in Annex B form (start codes, SPS/PPS before each key frame), audio frames raw AAC-LC.
 * Handles are the addresses of the contexts below; H264Decode's handles are the callers' own numbers.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <pthread.h>

#include <libavcodec/avcodec.h>
#include <libavcodec/bsf.h>
#include <libavformat/avformat.h>
#include <libavutil/audio_fifo.h>
#include <libavutil/channel_layout.h>
#include <libavutil/imgutils.h>
#include <libavutil/opt.h>
#include <libswresample/swresample.h>
#include <libswscale/swscale.h>

#define FN(cls, name) JNICALL Java_com_welnorel_##cls##_##name

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    av_log_set_level(AV_LOG_ERROR); /* the codecs' own notes stay out of the app's output */
    return JNI_VERSION_1_6;
}

static const int AAC_RATES[] = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

static int rate_index(int rate) {
    for (int i = 0; i < 13; i++) if (AAC_RATES[i] == rate) return i;
    return 4;
}

/* The AudioSpecificConfig of AAC-LC at this rate and channel count (the extradata of raw AAC). */
static uint8_t *aac_config(int rate, int channels) {
    uint8_t *asc = av_mallocz(2 + AV_INPUT_BUFFER_PADDING_SIZE);
    int idx = rate_index(rate);
    asc[0] = (uint8_t) ((2 << 3) | (idx >> 1));
    asc[1] = (uint8_t) (((idx & 1) << 7) | (channels << 3));
    return asc;
}

/* Length of the ADTS header at the start of an AAC frame, 0 if it has none. */
static int adts_length(const uint8_t *p, int len) {
    if (len < 7 || p[0] != 0xff || (p[1] & 0xf0) != 0xf0) return 0;
    return (p[1] & 1) ? 7 : 9;
}

static AVCodecContext *open_decoder(enum AVCodecID id) {
    const AVCodec *codec = avcodec_find_decoder(id);
    if (!codec) return NULL;
    AVCodecContext *ctx = avcodec_alloc_context3(codec);
    ctx->thread_count = 1;
    ctx->flags |= AV_CODEC_FLAG_LOW_DELAY;
    return ctx;
}

/* ------------------------------------------------ AACDecode ------------------------------------------------ */

typedef struct {
    AVCodecContext *ctx;
    SwrContext *swr;
    AVPacket *pkt;
    AVFrame *frame;
    int channels;
} AacDecoder;

JNIEXPORT jlong FN(AACDecode, Initialize)(JNIEnv *env, jclass cls, jint sampleRate, jint channels) {
    AacDecoder *d = calloc(1, sizeof(AacDecoder));
    d->ctx = open_decoder(AV_CODEC_ID_AAC);
    if (!d->ctx) { free(d); return 0; }
    d->channels = channels;
    d->ctx->sample_rate = sampleRate;
    av_channel_layout_default(&d->ctx->ch_layout, channels);
    d->ctx->extradata = aac_config(sampleRate, channels);
    d->ctx->extradata_size = 2;
    if (avcodec_open2(d->ctx, NULL, NULL) < 0) { avcodec_free_context(&d->ctx); free(d); return 0; }
    d->pkt = av_packet_alloc();
    d->frame = av_frame_alloc();
    return (jlong) (intptr_t) d;
}

/* Decodes one AAC frame (raw or with ADTS) into interleaved 16-bit PCM; returns the number of shorts written. */
JNIEXPORT jint FN(AACDecode, DecodeOneFrame)(JNIEnv *env, jclass cls, jlong handle, jbyteArray data, jint offset, jint len, jshortArray pcm) {
    AacDecoder *d = (AacDecoder *) (intptr_t) handle;
    if (!d || len <= 0) return -1;
    if (av_new_packet(d->pkt, len) < 0) return -1;
    (*env)->GetByteArrayRegion(env, data, offset, len, (jbyte *) d->pkt->data);
    int ret = avcodec_send_packet(d->ctx, d->pkt);
    av_packet_unref(d->pkt);
    if (ret < 0) return -1;
    jsize room = (*env)->GetArrayLength(env, pcm);
    int written = 0;
    while (avcodec_receive_frame(d->ctx, d->frame) == 0) {
        AVFrame *f = d->frame;
        if (!d->swr) {
            AVChannelLayout out;
            av_channel_layout_default(&out, d->channels);
            swr_alloc_set_opts2(&d->swr, &out, AV_SAMPLE_FMT_S16, f->sample_rate, &f->ch_layout, f->format, f->sample_rate, 0, NULL);
            if (!d->swr || swr_init(d->swr) < 0) return -1;
        }
        int samples = (room - written) / d->channels;
        if (samples <= 0) break;
        int16_t *buf = malloc(sizeof(int16_t) * samples * d->channels);
        uint8_t *planes[1] = {(uint8_t *) buf};
        int got = swr_convert(d->swr, planes, samples, (const uint8_t **) f->extended_data, f->nb_samples);
        if (got > 0) {
            (*env)->SetShortArrayRegion(env, pcm, written, got * d->channels, buf);
            written += got * d->channels;
        }
        free(buf);
        av_frame_unref(f);
    }
    return written;
}

JNIEXPORT jint FN(AACDecode, Destory)(JNIEnv *env, jclass cls, jlong handle) {
    AacDecoder *d = (AacDecoder *) (intptr_t) handle;
    if (!d) return -1;
    avcodec_free_context(&d->ctx);
    swr_free(&d->swr);
    av_packet_free(&d->pkt);
    av_frame_free(&d->frame);
    free(d);
    return 0;
}

/* ------------------------------------------------ AACEncode ------------------------------------------------ */

typedef struct {
    AVCodecContext *ctx;
    SwrContext *swr;
    AVAudioFifo *fifo;
    AVFrame *frame;
    AVPacket *pkt;
    int inRate;
    int adts;
    int64_t pts;
} AacEncoder;

/* (sample rate of the mono 16-bit input, samples per call, ADTS headers on the output, output rate, bit rate) */
JNIEXPORT jlong FN(AACEncode, Initialize)(JNIEnv *env, jclass cls, jint sampleRate, jint inputNum, jboolean useADTS, jint outRate, jint bitrate) {
    const AVCodec *codec = avcodec_find_encoder(AV_CODEC_ID_AAC);
    if (!codec || sampleRate <= 0 || outRate <= 0) return 0;
    AacEncoder *e = calloc(1, sizeof(AacEncoder));
    e->ctx = avcodec_alloc_context3(codec);
    e->ctx->sample_rate = outRate;
    e->ctx->sample_fmt = AV_SAMPLE_FMT_FLTP;
    e->ctx->bit_rate = bitrate;
    e->ctx->profile = FF_PROFILE_AAC_LOW;
    av_channel_layout_default(&e->ctx->ch_layout, 1);
    if (avcodec_open2(e->ctx, codec, NULL) < 0) { avcodec_free_context(&e->ctx); free(e); return 0; }
    AVChannelLayout mono;
    av_channel_layout_default(&mono, 1);
    swr_alloc_set_opts2(&e->swr, &mono, AV_SAMPLE_FMT_FLTP, outRate, &mono, AV_SAMPLE_FMT_S16, sampleRate, 0, NULL);
    swr_init(e->swr);
    e->fifo = av_audio_fifo_alloc(AV_SAMPLE_FMT_FLTP, 1, e->ctx->frame_size * 4);
    e->frame = av_frame_alloc();
    e->pkt = av_packet_alloc();
    e->inRate = sampleRate;
    e->adts = useADTS;
    return (jlong) (intptr_t) e;
}

static void write_adts(uint8_t *p, int frameLen, int rate, int channels) {
    int idx = rate_index(rate);
    p[0] = 0xff;
    p[1] = 0xf1;
    p[2] = (uint8_t) ((1 << 6) | (idx << 2) | (channels >> 2));
    p[3] = (uint8_t) (((channels & 3) << 6) | (frameLen >> 11));
    p[4] = (uint8_t) ((frameLen >> 3) & 0xff);
    p[5] = (uint8_t) (((frameLen & 7) << 5) | 0x1f);
    p[6] = 0xfc;
}

/* Takes pcmLen samples; returns the bytes of the AAC frames that are complete (0 while the encoder still gathers). */
static jint aac_encode(JNIEnv *env, jlong handle, jshortArray pcm, jint off, jint len, jbyteArray out) {
    AacEncoder *e = (AacEncoder *) (intptr_t) handle;
    if (!e || len < 0) return -1;
    int16_t *in = malloc(sizeof(int16_t) * (len + 1));
    (*env)->GetShortArrayRegion(env, pcm, off, len, in);
    int max = swr_get_out_samples(e->swr, len);
    float *conv = malloc(sizeof(float) * (max + 1));
    const uint8_t *src[1] = {(const uint8_t *) in};
    uint8_t *dst[1] = {(uint8_t *) conv};
    int got = swr_convert(e->swr, dst, max, src, len);
    if (got > 0) av_audio_fifo_write(e->fifo, (void **) dst, got);
    free(in);
    free(conv);
    jsize room = (*env)->GetArrayLength(env, out);
    int written = 0;
    int fs = e->ctx->frame_size;
    while (av_audio_fifo_size(e->fifo) >= fs) {
        e->frame->nb_samples = fs;
        e->frame->format = AV_SAMPLE_FMT_FLTP;
        av_channel_layout_copy(&e->frame->ch_layout, &e->ctx->ch_layout);
        e->frame->sample_rate = e->ctx->sample_rate;
        if (av_frame_get_buffer(e->frame, 0) < 0) return -1;
        av_audio_fifo_read(e->fifo, (void **) e->frame->data, fs);
        e->frame->pts = e->pts;
        e->pts += fs;
        int ret = avcodec_send_frame(e->ctx, e->frame);
        av_frame_unref(e->frame);
        if (ret < 0) return -1;
        while (avcodec_receive_packet(e->ctx, e->pkt) == 0) {
            int head = e->adts ? 7 : 0;
            if (written + head + e->pkt->size <= room) {
                if (head) {
                    uint8_t h[7];
                    write_adts(h, head + e->pkt->size, e->ctx->sample_rate, 1);
                    (*env)->SetByteArrayRegion(env, out, written, 7, (jbyte *) h);
                }
                (*env)->SetByteArrayRegion(env, out, written + head, e->pkt->size, (jbyte *) e->pkt->data);
                written += head + e->pkt->size;
            }
            av_packet_unref(e->pkt);
        }
    }
    return written;
}

JNIEXPORT jint FN(AACEncode, EncodeOneFrame)(JNIEnv *env, jclass cls, jlong handle, jshortArray pcm, jint off, jint len, jbyteArray out) {
    return aac_encode(env, handle, pcm, off, len, out);
}

JNIEXPORT jint FN(AACEncode, EncodeOneFrame2)(JNIEnv *env, jclass cls, jlong handle, jshortArray pcm, jint off, jint len, jbyteArray out) {
    return aac_encode(env, handle, pcm, off, len, out);
}

JNIEXPORT jint FN(AACEncode, Destory)(JNIEnv *env, jclass cls, jlong handle) {
    AacEncoder *e = (AacEncoder *) (intptr_t) handle;
    if (!e) return -1;
    avcodec_free_context(&e->ctx);
    swr_free(&e->swr);
    av_audio_fifo_free(e->fifo);
    av_frame_free(&e->frame);
    av_packet_free(&e->pkt);
    free(e);
    return 0;
}

JNIEXPORT void FN(AACEncode, printFFmpehInfo)(JNIEnv *env, jclass cls) {
    printf("FFmpeg %s, libavcodec %s\n", av_version_info(), AV_STRINGIFY(LIBAVCODEC_VERSION));
    fflush(stdout);
}

/* ------------------------------------------------ AVCEncode ------------------------------------------------ */

typedef struct {
    AVCodecContext *ctx;
    AVFrame *frame;
    AVPacket *pkt;
    int pixFormat;
    int64_t pts;
} AvcEncoder;

/* (width, height, frame rate, bit rate in kbit/s (bit/s from 100000 on), key frame interval, profile, threads, YV12 or NV21) */
JNIEXPORT jlong FN(AVCEncode, Initialize)(JNIEnv *env, jclass cls, jint width, jint height, jint fps, jint bitrate, jint gop, jint profile, jint threadcount, jint pixFormat) {
    const AVCodec *codec = avcodec_find_encoder(AV_CODEC_ID_H264);
    if (!codec || width <= 0 || height <= 0 || (width & 1) || (height & 1)) return 0;
    AvcEncoder *e = calloc(1, sizeof(AvcEncoder));
    e->ctx = avcodec_alloc_context3(codec);
    e->ctx->width = width;
    e->ctx->height = height;
    e->ctx->pix_fmt = AV_PIX_FMT_YUV420P;
    e->ctx->time_base = (AVRational) {1, fps > 0 ? fps : 25};
    e->ctx->framerate = (AVRational) {fps > 0 ? fps : 25, 1};
    e->ctx->bit_rate = bitrate >= 100000 ? bitrate : (int64_t) (bitrate > 0 ? bitrate : 512) * 1000;
    e->ctx->gop_size = gop > 0 ? gop : 25;
    e->ctx->max_b_frames = 0;
    e->ctx->thread_count = 1;
    av_opt_set(e->ctx->priv_data, "preset", "ultrafast", 0);
    av_opt_set(e->ctx->priv_data, "tune", "zerolatency", 0);
    av_opt_set(e->ctx->priv_data, "profile", profile == 0 ? "baseline" : profile == 1 ? "main" : "high", 0);
    if (profile == 2) { /* High@4.0, which the app's MP4 import asks of its own recordings: x264 signals High when it uses 8x8 transforms */
        e->ctx->level = 40;
        av_opt_set(e->ctx->priv_data, "x264-params", "8x8dct=1", 0);
    }
    if (avcodec_open2(e->ctx, codec, NULL) < 0) { avcodec_free_context(&e->ctx); free(e); return 0; }
    e->frame = av_frame_alloc();
    e->frame->format = AV_PIX_FMT_YUV420P;
    e->frame->width = width;
    e->frame->height = height;
    av_frame_get_buffer(e->frame, 0);
    e->pkt = av_packet_alloc();
    e->pixFormat = pixFormat;
    return (jlong) (intptr_t) e;
}

/* Encodes one YV12 or NV21 picture; returns the bytes of the H.264 frame written to outputdata. */
JNIEXPORT jint FN(AVCEncode, EncodeOneFrame)(JNIEnv *env, jclass cls, jlong handle, jbyteArray data, jint off, jint len, jbyteArray out) {
    AvcEncoder *e = (AvcEncoder *) (intptr_t) handle;
    if (!e) return -1;
    int w = e->ctx->width, h = e->ctx->height, cw = w / 2, ch = h / 2;
    if (len < w * h * 3 / 2) return -2;
    uint8_t *yuv = malloc(len);
    (*env)->GetByteArrayRegion(env, data, off, len, (jbyte *) yuv);
    AVFrame *f = e->frame;
    av_frame_make_writable(f);
    for (int y = 0; y < h; y++) memcpy(f->data[0] + y * f->linesize[0], yuv + y * w, w);
    const uint8_t *c = yuv + w * h;
    for (int y = 0; y < ch; y++) {
        for (int x = 0; x < cw; x++) {
            uint8_t u, v;
            if (e->pixFormat == 1) { v = c[(y * cw + x) * 2]; u = c[(y * cw + x) * 2 + 1]; }
            else { v = c[y * cw + x]; u = c[cw * ch + y * cw + x]; }
            f->data[1][y * f->linesize[1] + x] = u;
            f->data[2][y * f->linesize[2] + x] = v;
        }
    }
    free(yuv);
    f->pts = e->pts++;
    if (avcodec_send_frame(e->ctx, f) < 0) return -1;
    jsize room = (*env)->GetArrayLength(env, out);
    int written = 0;
    while (avcodec_receive_packet(e->ctx, e->pkt) == 0) {
        if (written + e->pkt->size <= room) {
            (*env)->SetByteArrayRegion(env, out, written, e->pkt->size, (jbyte *) e->pkt->data);
            written += e->pkt->size;
        }
        av_packet_unref(e->pkt);
    }
    return written;
}

JNIEXPORT jint FN(AVCEncode, Destory)(JNIEnv *env, jclass cls, jlong handle) {
    AvcEncoder *e = (AvcEncoder *) (intptr_t) handle;
    if (!e) return -1;
    avcodec_free_context(&e->ctx);
    av_frame_free(&e->frame);
    av_packet_free(&e->pkt);
    free(e);
    return 0;
}

/* ------------------------------------------------ H264Decode ------------------------------------------------ */

#define YUV_SLOTS 8

typedef struct {
    int used;
    int handle;
    AVCodecContext *ctx;
    AVPacket *pkt;
    AVFrame *frame;
    int width, height;
    uint8_t *yuv[YUV_SLOTS]; /* I420 pictures, width * height * 3 / 2 each */
    int ready[YUV_SLOTS];
} H264Decoder;

static H264Decoder decoders[32];
static pthread_mutex_t decoders_lock = PTHREAD_MUTEX_INITIALIZER;

static H264Decoder *decoder_of(int handle) {
    for (int i = 0; i < 32; i++) if (decoders[i].used && decoders[i].handle == handle) return &decoders[i];
    return NULL;
}

static void decoder_free(H264Decoder *d) {
    avcodec_free_context(&d->ctx);
    av_packet_free(&d->pkt);
    av_frame_free(&d->frame);
    for (int i = 0; i < YUV_SLOTS; i++) av_freep(&d->yuv[i]);
    memset(d, 0, sizeof(H264Decoder));
}

JNIEXPORT jint FN(H264Decode, Initialize)(JNIEnv *env, jclass cls, jint handle) {
    pthread_mutex_lock(&decoders_lock);
    H264Decoder *d = decoder_of(handle);
    if (d) decoder_free(d);
    for (int i = 0; i < 32 && !d; i++) if (!decoders[i].used) d = &decoders[i];
    int ret = -1;
    if (d) {
        d->ctx = open_decoder(AV_CODEC_ID_H264);
        if (d->ctx && avcodec_open2(d->ctx, NULL, NULL) == 0) {
            d->used = 1;
            d->handle = handle;
            d->pkt = av_packet_alloc();
            d->frame = av_frame_alloc();
            ret = 0;
        } else {
            avcodec_free_context(&d->ctx);
        }
    }
    pthread_mutex_unlock(&decoders_lock);
    return ret;
}

JNIEXPORT jint FN(H264Decode, Destroy)(JNIEnv *env, jclass cls, jint handle) {
    pthread_mutex_lock(&decoders_lock);
    H264Decoder *d = decoder_of(handle);
    if (d) decoder_free(d);
    pthread_mutex_unlock(&decoders_lock);
    return d ? 0 : -1;
}

/* Keeps the decoded picture in slot index as I420. */
static void keep_picture(H264Decoder *d, AVFrame *f, int index) {
    int w = f->width, h = f->height, cw = w / 2, ch = h / 2;
    if (w != d->width || h != d->height) {
        for (int i = 0; i < YUV_SLOTS; i++) { av_freep(&d->yuv[i]); d->ready[i] = 0; }
        d->width = w;
        d->height = h;
    }
    if (!d->yuv[index]) d->yuv[index] = av_malloc(w * h + 2 * cw * ch);
    uint8_t *p = d->yuv[index];
    for (int y = 0; y < h; y++) memcpy(p + y * w, f->data[0] + y * f->linesize[0], w);
    for (int y = 0; y < ch; y++) {
        memcpy(p + w * h + y * cw, f->data[1] + y * f->linesize[1], cw);
        memcpy(p + w * h + cw * ch + y * cw, f->data[2] + y * f->linesize[2], cw);
    }
    d->ready[index] = 1;
}

/* Decodes one frame into slot index; with drain, a picture the decoder holds back is flushed out. 0 when a picture came. */
static int decode(JNIEnv *env, H264Decoder *d, jbyteArray data, jint offset, jint len, int index, int drain) {
    if (index < 0 || index >= YUV_SLOTS || len <= 0) return -1;
    if (av_new_packet(d->pkt, len) < 0) return -1;
    (*env)->GetByteArrayRegion(env, data, offset, len, (jbyte *) d->pkt->data);
    int ret = avcodec_send_packet(d->ctx, d->pkt);
    av_packet_unref(d->pkt);
    if (ret < 0 && ret != AVERROR(EAGAIN)) return -1;
    int got = 0;
    while (avcodec_receive_frame(d->ctx, d->frame) == 0) {
        keep_picture(d, d->frame, index);
        av_frame_unref(d->frame);
        got = 1;
    }
    if (!got && drain) {
        avcodec_send_packet(d->ctx, NULL);
        while (avcodec_receive_frame(d->ctx, d->frame) == 0) {
            keep_picture(d, d->frame, index);
            av_frame_unref(d->frame);
            got = 1;
        }
        avcodec_flush_buffers(d->ctx);
    }
    return got ? 0 : -1;
}

JNIEXPORT jint FN(H264Decode, DecodeOneFrameToYUV)(JNIEnv *env, jclass cls, jint handle, jbyteArray data, jint offset, jint len, jint index) {
    pthread_mutex_lock(&decoders_lock);
    H264Decoder *d = decoder_of(handle);
    int ret = d ? decode(env, d, data, offset, len, index, 0) : -1;
    pthread_mutex_unlock(&decoders_lock);
    return ret;
}

JNIEXPORT jint FN(H264Decode, GetWidth)(JNIEnv *env, jclass cls, jint handle) {
    pthread_mutex_lock(&decoders_lock);
    H264Decoder *d = decoder_of(handle);
    int w = d ? d->width : 0;
    pthread_mutex_unlock(&decoders_lock);
    return w;
}

JNIEXPORT jint FN(H264Decode, GetHeight)(JNIEnv *env, jclass cls, jint handle) {
    pthread_mutex_lock(&decoders_lock);
    H264Decoder *d = decoder_of(handle);
    int h = d ? d->height : 0;
    pthread_mutex_unlock(&decoders_lock);
    return h;
}

/* The picture of a slot as ARGB pixels, scaled to outW x outH. */
static int to_rgb(JNIEnv *env, H264Decoder *d, int index, jintArray pixels, int outW, int outH) {
    if (index < 0 || index >= YUV_SLOTS || !d->ready[index] || outW <= 0 || outH <= 0) return -1;
    if ((*env)->GetArrayLength(env, pixels) < outW * outH) return -1;
    int w = d->width, h = d->height;
    struct SwsContext *sws = sws_getContext(w, h, AV_PIX_FMT_YUV420P, outW, outH, AV_PIX_FMT_BGRA, SWS_BILINEAR, NULL, NULL, NULL);
    if (!sws) return -1;
    uint8_t *p = d->yuv[index];
    const uint8_t *src[3] = {p, p + w * h, p + w * h + (w / 2) * (h / 2)};
    int srcStride[3] = {w, w / 2, w / 2};
    uint32_t *argb = malloc(sizeof(uint32_t) * outW * outH);
    uint8_t *dst[1] = {(uint8_t *) argb};
    int dstStride[1] = {outW * 4};
    sws_scale(sws, src, srcStride, 0, h, dst, dstStride);
    sws_freeContext(sws);
    for (int i = 0; i < outW * outH; i++) argb[i] |= 0xff000000u; /* BGRA bytes are ARGB ints on little-endian machines */
    (*env)->SetIntArrayRegion(env, pixels, 0, outW * outH, (jint *) argb);
    free(argb);
    return 0;
}

JNIEXPORT jint FN(H264Decode, ConvertYUVToRGB)(JNIEnv *env, jclass cls, jint handle, jintArray pixels, jint width, jint height, jint index) {
    pthread_mutex_lock(&decoders_lock);
    H264Decoder *d = decoder_of(handle);
    int ret = d ? to_rgb(env, d, index, pixels, width, height) : -1;
    pthread_mutex_unlock(&decoders_lock);
    return ret;
}

JNIEXPORT jint FN(H264Decode, GetYUVPixels)(JNIEnv *env, jclass cls, jint handle, jint index, jbyteArray y, jbyteArray u, jbyteArray v) {
    pthread_mutex_lock(&decoders_lock);
    H264Decoder *d = decoder_of(handle);
    int ret = -1;
    if (d && index >= 0 && index < YUV_SLOTS && d->ready[index]) {
        int ys = d->width * d->height, cs = (d->width / 2) * (d->height / 2);
        uint8_t *p = d->yuv[index];
        jbyteArray planes[3] = {y, u, v};
        const uint8_t *src[3] = {p, p + ys, p + ys + cs};
        int sizes[3] = {ys, cs, cs};
        for (int i = 0; i < 3; i++) {
            if (!planes[i]) continue;
            int n = (*env)->GetArrayLength(env, planes[i]);
            (*env)->SetByteArrayRegion(env, planes[i], 0, n < sizes[i] ? n : sizes[i], (const jbyte *) src[i]);
        }
        ret = 0;
    }
    pthread_mutex_unlock(&decoders_lock);
    return ret;
}

JNIEXPORT jint FN(H264Decode, DecodeOneFrameToRGB)(JNIEnv *env, jclass cls, jint handle, jbyteArray data, jint offset, jint len, jintArray out, jint outWidth, jint outHeight) {
    pthread_mutex_lock(&decoders_lock);
    H264Decoder *d = decoder_of(handle);
    int ok = d && decode(env, d, data, offset, len, 0, 1) == 0 && to_rgb(env, d, 0, out, outWidth, outHeight) == 0;
    pthread_mutex_unlock(&decoders_lock);
    return ok ? 1 : 0;
}

/* ---------------------------------------- MP4 muxing (LSAVCAACMP4Muxer, H264PackageMP4) ---------------------------------------- */

typedef struct {
    AVFormatContext *oc;
    AVStream *video, *audio;
    AVPacket *pkt;
    int started;
    int64_t first, lastVideo, lastAudio;
} Muxer;

static Muxer *mux_open(const char *path, int width, int height, int fps, int rate, int channels) {
    Muxer *m = calloc(1, sizeof(Muxer));
    if (avformat_alloc_output_context2(&m->oc, NULL, "mp4", path) < 0 || avio_open(&m->oc->pb, path, AVIO_FLAG_WRITE) < 0) {
        avformat_free_context(m->oc);
        free(m);
        return NULL;
    }
    m->video = avformat_new_stream(m->oc, NULL);
    m->video->codecpar->codec_type = AVMEDIA_TYPE_VIDEO;
    m->video->codecpar->codec_id = AV_CODEC_ID_H264;
    m->video->codecpar->width = width;
    m->video->codecpar->height = height;
    m->video->time_base = (AVRational) {1, 1000000};
    m->video->avg_frame_rate = (AVRational) {fps > 0 ? fps : 25, 1};
    m->audio = avformat_new_stream(m->oc, NULL);
    m->audio->codecpar->codec_type = AVMEDIA_TYPE_AUDIO;
    m->audio->codecpar->codec_id = AV_CODEC_ID_AAC;
    m->audio->codecpar->sample_rate = rate;
    m->audio->codecpar->frame_size = 1024;
    av_channel_layout_default(&m->audio->codecpar->ch_layout, channels);
    m->audio->codecpar->extradata = aac_config(rate, channels);
    m->audio->codecpar->extradata_size = 2;
    m->audio->time_base = (AVRational) {1, 1000000};
    m->pkt = av_packet_alloc();
    m->first = -1;
    return m;
}

/* The SPS and PPS at the head of a key frame (everything before its first slice). */
static int parameter_sets_length(const uint8_t *p, int len) {
    for (int i = 0; i + 3 < len; i++) {
        if (p[i] == 0 && p[i + 1] == 0 && p[i + 2] == 1) {
            int type = p[i + 3] & 0x1f;
            if (type == 1 || type == 5) return (i > 0 && p[i - 1] == 0) ? i - 1 : i;
        }
    }
    return 0;
}

/* pts in microseconds; frames before the first key frame and audio before the first video are left out. */
static int mux_write(JNIEnv *env, Muxer *m, jbyteArray data, int offset, int len, int isVideo, int key, int64_t pts) {
    if (!m || len <= 0) return -1;
    uint8_t *buf = malloc(len);
    (*env)->GetByteArrayRegion(env, data, offset, len, (jbyte *) buf);
    if (!m->started) {
        int sets = isVideo && key ? parameter_sets_length(buf, len) : 0;
        if (sets <= 0) { free(buf); return 0; }
        AVCodecParameters *par = m->video->codecpar;
        par->extradata = av_mallocz(sets + AV_INPUT_BUFFER_PADDING_SIZE);
        memcpy(par->extradata, buf, sets);
        par->extradata_size = sets;
        if (avformat_write_header(m->oc, NULL) < 0) { free(buf); return -1; }
        m->started = 1;
        m->first = pts;
        m->lastVideo = m->lastAudio = -1;
    }
    int skip = isVideo ? 0 : adts_length(buf, len);
    int64_t t = pts - m->first;
    AVStream *s = isVideo ? m->video : m->audio;
    int64_t *last = isVideo ? &m->lastVideo : &m->lastAudio;
    if (t <= *last) t = *last + 1;
    if (t < 0) { free(buf); return 0; }
    *last = t;
    av_new_packet(m->pkt, len - skip);
    memcpy(m->pkt->data, buf + skip, len - skip);
    free(buf);
    m->pkt->stream_index = s->index;
    m->pkt->pts = m->pkt->dts = av_rescale_q(t, (AVRational) {1, 1000000}, s->time_base);
    if (key) m->pkt->flags |= AV_PKT_FLAG_KEY;
    int ret = av_interleaved_write_frame(m->oc, m->pkt);
    av_packet_unref(m->pkt);
    return ret < 0 ? -1 : 0;
}

static int mux_close(Muxer *m) {
    if (!m) return -1;
    if (m->started) av_write_trailer(m->oc);
    avio_closep(&m->oc->pb);
    avformat_free_context(m->oc);
    av_packet_free(&m->pkt);
    free(m);
    return 0;
}

static Muxer *mux_open_java(JNIEnv *env, jstring path, int width, int height, int fps, int rate, int channels) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    Muxer *m = mux_open(p, width, height, fps, rate, channels);
    (*env)->ReleaseStringUTFChars(env, path, p);
    return m;
}

/* (path, width, height, frame rate, audio channels, bits per sample, audio sample rate), as the callers pass them */
JNIEXPORT jlong FN(LSAVCAACMP4Muxer, Initialize)(JNIEnv *env, jclass cls, jstring path, jint width, jint height, jint fps, jint channels, jint bits, jint rate) {
    return (jlong) (intptr_t) mux_open_java(env, path, width, height, fps, rate, channels > 0 ? channels : 1);
}

/* frameType 1: key frame */
JNIEXPORT jint FN(LSAVCAACMP4Muxer, PackageOneVideoFrame)(JNIEnv *env, jclass cls, jlong handle, jbyteArray data, jint offset, jint len, jint frameType, jlong pts) {
    return mux_write(env, (Muxer *) (intptr_t) handle, data, offset, len, 1, frameType == 1, pts);
}

JNIEXPORT jint FN(LSAVCAACMP4Muxer, PackageOneAudioFrame)(JNIEnv *env, jclass cls, jlong handle, jbyteArray data, jint offset, jint len, jlong pts) {
    return mux_write(env, (Muxer *) (intptr_t) handle, data, offset, len, 0, 0, pts);
}

JNIEXPORT jint FN(LSAVCAACMP4Muxer, Destory)(JNIEnv *env, jclass cls, jlong handle) {
    return mux_close((Muxer *) (intptr_t) handle);
}

/* The older muxer: mono audio, pts in milliseconds. */
JNIEXPORT jlong FN(H264PackageMP4, Initialize)(JNIEnv *env, jclass cls, jstring path, jint width, jint height, jint fps, jint rate) {
    return (jlong) (intptr_t) mux_open_java(env, path, width, height, fps, rate, 1);
}

JNIEXPORT jint FN(H264PackageMP4, PackageOneVideoFrame)(JNIEnv *env, jclass cls, jlong handle, jbyteArray data, jint len, jint frameType, jint pts) {
    return mux_write(env, (Muxer *) (intptr_t) handle, data, 0, len, 1, frameType == 1, (int64_t) pts * 1000);
}

JNIEXPORT jint FN(H264PackageMP4, PackageOneAudioFrame)(JNIEnv *env, jclass cls, jlong handle, jbyteArray data, jint len, jint pts) {
    return mux_write(env, (Muxer *) (intptr_t) handle, data, 0, len, 0, 0, (int64_t) pts * 1000);
}

JNIEXPORT jint FN(H264PackageMP4, Destory)(JNIEnv *env, jclass cls, jlong handle) {
    return mux_close((Muxer *) (intptr_t) handle);
}

/* ------------------------------------------------ MP4Demuxer ------------------------------------------------ */

typedef struct {
    AVFormatContext *ic;
    AVBSFContext *bsf;
    AVPacket *pkt;
    int video, audio;
} Demuxer;

JNIEXPORT jlong FN(MP4Demuxer, Initialize)(JNIEnv *env, jclass cls, jstring path) {
    Demuxer *d = calloc(1, sizeof(Demuxer));
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    int ret = avformat_open_input(&d->ic, p, NULL, NULL);
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (ret < 0 || avformat_find_stream_info(d->ic, NULL) < 0) {
        avformat_close_input(&d->ic);
        free(d);
        return 0;
    }
    d->video = av_find_best_stream(d->ic, AVMEDIA_TYPE_VIDEO, -1, -1, NULL, 0);
    d->audio = av_find_best_stream(d->ic, AVMEDIA_TYPE_AUDIO, -1, -1, NULL, 0);
    if (d->video >= 0 && d->ic->streams[d->video]->codecpar->codec_id == AV_CODEC_ID_H264) {
        /* the app's frames are Annex B: start codes, SPS and PPS before each key frame */
        av_bsf_alloc(av_bsf_get_by_name("h264_mp4toannexb"), &d->bsf);
        avcodec_parameters_copy(d->bsf->par_in, d->ic->streams[d->video]->codecpar);
        d->bsf->time_base_in = d->ic->streams[d->video]->time_base;
        av_bsf_init(d->bsf);
    }
    d->pkt = av_packet_alloc();
    return (jlong) (intptr_t) d;
}

static void set_boxed(JNIEnv *env, jobject box, const char *cls, const char *sig, jlong value) {
    if (!box) return;
    jclass c = (*env)->FindClass(env, cls);
    jfieldID f = (*env)->GetFieldID(env, c, "value", sig);
    if (sig[0] == 'J') (*env)->SetLongField(env, box, f, value);
    else (*env)->SetIntField(env, box, f, (jint) value);
}

/* The next frame into retdata: its pts (microseconds) into retpts, its type (8 audio, 9 frame, 10 key frame) into
 * retlen; returns its length, 0 at the end of the file, -1 on an error. */
JNIEXPORT jint FN(MP4Demuxer, GetNextFrame)(JNIEnv *env, jclass cls, jlong handle, jbyteArray retdata, jobject retpts, jobject retlen) {
    Demuxer *d = (Demuxer *) (intptr_t) handle;
    if (!d) return -1;
    for (;;) {
        if (d->bsf && av_bsf_receive_packet(d->bsf, d->pkt) == 0) break;
        int ret = av_read_frame(d->ic, d->pkt);
        if (ret == AVERROR_EOF) return 0;
        if (ret < 0) return -1;
        if (d->pkt->stream_index == d->video && d->bsf) {
            av_bsf_send_packet(d->bsf, d->pkt);
            continue;
        }
        if (d->pkt->stream_index == d->video || d->pkt->stream_index == d->audio) break;
        av_packet_unref(d->pkt);
    }
    AVPacket *pkt = d->pkt;
    int isVideo = pkt->stream_index == d->video;
    AVRational tb = d->ic->streams[pkt->stream_index]->time_base;
    int64_t pts = pkt->pts != AV_NOPTS_VALUE ? pkt->pts : pkt->dts;
    if (pts == AV_NOPTS_VALUE) pts = 0;
    int size = pkt->size;
    if (size > (*env)->GetArrayLength(env, retdata)) { av_packet_unref(pkt); return -1; }
    (*env)->SetByteArrayRegion(env, retdata, 0, size, (jbyte *) pkt->data);
    set_boxed(env, retpts, "java/lang/Long", "J", av_rescale_q(pts, tb, (AVRational) {1, 1000000}));
    set_boxed(env, retlen, "java/lang/Integer", "I", isVideo ? ((pkt->flags & AV_PKT_FLAG_KEY) ? 10 : 9) : 8);
    av_packet_unref(pkt);
    return size;
}

/* Codec ids as the library's FFmpeg numbered them: its enum still had MPEG2VIDEO_XVMC after MPEG2VIDEO, so the
 * video ids after it were one higher (H.264 28, as GetInMp42PlatformRunnable checks); audio ids are unchanged. */
static int library_codec_id(enum AVCodecID id) {
    return id > AV_CODEC_ID_MPEG2VIDEO && id < AV_CODEC_ID_FIRST_AUDIO ? id + 1 : id;
}

/* "duration(us),bitrate;codec,frames,width,height,fps,pixfmt,hasbframes,bitrate,refs,profile,level;
 *  codec,frames,samplerate,channels,bitrate,samplefmt" (the audio part "null" when there is none) */
JNIEXPORT jstring FN(MP4Demuxer, GetInfo)(JNIEnv *env, jclass cls, jlong handle) {
    Demuxer *d = (Demuxer *) (intptr_t) handle;
    if (!d) return NULL;
    char info[512];
    int n = snprintf(info, sizeof(info), "%lld,%lld;", (long long) av_rescale_q(d->ic->duration, AV_TIME_BASE_Q, (AVRational) {1, 1000000}),
                     (long long) d->ic->bit_rate);
    if (d->video >= 0) {
        AVStream *s = d->ic->streams[d->video];
        AVCodecParameters *p = s->codecpar;
        n += snprintf(info + n, sizeof(info) - n, "%d,%lld,%d,%d,%f,%d,%d,%lld,%d,%d,%d;", library_codec_id(p->codec_id), (long long) s->nb_frames, p->width, p->height,
                      av_q2d(s->avg_frame_rate), p->format, p->video_delay > 0, (long long) p->bit_rate, 1, p->profile, p->level);
    } else {
        n += snprintf(info + n, sizeof(info) - n, "null;");
    }
    if (d->audio >= 0) {
        AVStream *s = d->ic->streams[d->audio];
        AVCodecParameters *p = s->codecpar;
        snprintf(info + n, sizeof(info) - n, "%d,%lld,%d,%d,%lld,%d", p->codec_id, (long long) s->nb_frames, p->sample_rate, p->ch_layout.nb_channels,
                 (long long) p->bit_rate, p->format);
    } else {
        snprintf(info + n, sizeof(info) - n, "null");
    }
    return (*env)->NewStringUTF(env, info);
}

JNIEXPORT jint FN(MP4Demuxer, Destroy)(JNIEnv *env, jclass cls, jlong handle) {
    Demuxer *d = (Demuxer *) (intptr_t) handle;
    if (!d) return -1;
    av_bsf_free(&d->bsf);
    avformat_close_input(&d->ic);
    av_packet_free(&d->pkt);
    free(d);
    return 0;
}

/* ------------------------------------------------ MP3Decode ------------------------------------------------ */

/* Decodes the audio of a file (MP3 or any other) into a raw 16-bit PCM file; 0 on success. */
JNIEXPORT jint FN(MP3Decode, DecodeFile)(JNIEnv *env, jclass cls, jstring in, jstring outPath, jint targetRate, jint targetChannels) {
    const char *src = (*env)->GetStringUTFChars(env, in, NULL);
    const char *dst = (*env)->GetStringUTFChars(env, outPath, NULL);
    AVFormatContext *ic = NULL;
    AVCodecContext *ctx = NULL;
    SwrContext *swr = NULL;
    FILE *out = NULL;
    int ret = -1;
    if (avformat_open_input(&ic, src, NULL, NULL) < 0 || avformat_find_stream_info(ic, NULL) < 0) goto done;
    int idx = av_find_best_stream(ic, AVMEDIA_TYPE_AUDIO, -1, -1, NULL, 0);
    if (idx < 0) goto done;
    ctx = open_decoder(ic->streams[idx]->codecpar->codec_id);
    if (!ctx) goto done;
    avcodec_parameters_to_context(ctx, ic->streams[idx]->codecpar);
    if (avcodec_open2(ctx, NULL, NULL) < 0 || !(out = fopen(dst, "wb"))) goto done;
    AVPacket *pkt = av_packet_alloc();
    AVFrame *frame = av_frame_alloc();
    AVChannelLayout layout;
    av_channel_layout_default(&layout, targetChannels);
    for (int eof = 0; !eof;) {
        if (av_read_frame(ic, pkt) < 0) { eof = 1; avcodec_send_packet(ctx, NULL); }
        else if (pkt->stream_index == idx) avcodec_send_packet(ctx, pkt);
        av_packet_unref(pkt);
        while (avcodec_receive_frame(ctx, frame) == 0) {
            if (!swr) {
                swr_alloc_set_opts2(&swr, &layout, AV_SAMPLE_FMT_S16, targetRate, &frame->ch_layout, frame->format, frame->sample_rate, 0, NULL);
                swr_init(swr);
            }
            int max = swr_get_out_samples(swr, frame->nb_samples);
            int16_t *buf = malloc(sizeof(int16_t) * (max + 1) * targetChannels);
            uint8_t *planes[1] = {(uint8_t *) buf};
            int got = swr_convert(swr, planes, max, (const uint8_t **) frame->extended_data, frame->nb_samples);
            if (got > 0) fwrite(buf, sizeof(int16_t) * targetChannels, got, out);
            free(buf);
            av_frame_unref(frame);
        }
    }
    av_packet_free(&pkt);
    av_frame_free(&frame);
    ret = 0;
done:
    if (out) fclose(out);
    swr_free(&swr);
    avcodec_free_context(&ctx);
    avformat_close_input(&ic);
    (*env)->ReleaseStringUTFChars(env, in, src);
    (*env)->ReleaseStringUTFChars(env, outPath, dst);
    return ret;
}

/* Mixes two 16-bit PCM runs sample by sample (clipped); returns the samples written to out. */
JNIEXPORT jint FN(MP3Decode, MixPCM16)(JNIEnv *env, jclass cls, jshortArray a, jint aOff, jint aLen, jshortArray b, jint bOff, jint bLen, jshortArray out) {
    int n = aLen > bLen ? aLen : bLen;
    int room = (*env)->GetArrayLength(env, out);
    if (n > room) n = room;
    int16_t *x = calloc(n + 1, sizeof(int16_t)), *y = calloc(n + 1, sizeof(int16_t)), *z = malloc(sizeof(int16_t) * (n + 1));
    (*env)->GetShortArrayRegion(env, a, aOff, aLen < n ? aLen : n, x);
    (*env)->GetShortArrayRegion(env, b, bOff, bLen < n ? bLen : n, y);
    for (int i = 0; i < n; i++) {
        int s = x[i] + y[i];
        z[i] = (int16_t) (s > 32767 ? 32767 : s < -32768 ? -32768 : s);
    }
    (*env)->SetShortArrayRegion(env, out, 0, n, z);
    free(x);
    free(y);
    free(z);
    return n;
}
