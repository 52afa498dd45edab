package com.bririrel.jsx;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's OpenGL ES version, camera, microphone, storage, media player and media retriever: Robolectric's shadows,
 * fed as the devices would feed them, in real time, with what is made here: the phone declares OpenGL ES 2.0; the
 * camera's pictures are a plain colour (YV12, the preview format the app asks for), 25 a second while the app's camera
 * (server.MyCamera) previews; the microphone gives a tone (440 Hz); the storage is a 64 GB card with 20 GB free, whose
 * album (DCIM/Camera) holds a photo taken earlier; the media player plays each sound it is given (for a second); the
 * media retriever reads an MP4's length and pictures as the phone's does ({@link MediaRetriever}).
 */
public final class Devices {
    /**
     * These are volatile because the camera and microphone threads read what tests set on another
     * thread.
     */
    private static volatile int color = 0x2080C0;
    private static volatile int tone = 440;
    private static Thread camera;

    private Devices() {
    }

    /** Has the phone's media player play each sound it is given, which Robolectric's must be told. */
    public static void mediaPlayer() {
        // Every source lasts 1000 ms and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * The phone's media retriever, which Robolectric's knows only what a test registers: it reads an MP4 file with the
     * native library's demuxer (its length) and decoder (the key frame at or before a time). Screens and tests that
     * read videos name it in their {@code @Config(shadows)}.
     */
    @org.robolectric.annotation.Implements(android.media.MediaMetadataRetriever.class)
    public static class MediaRetriever extends org.robolectric.shadows.ShadowMediaMetadataRetriever {
        private String path;
        /** What the file holds: duration (us), bitrate; codec, frames, width, height, ... (null: not an MP4). */
        private String[] info;

        @Override
        @org.robolectric.annotation.Implementation
        protected void setDataSource(String path) {
            this.path = path;
            long demuxer = com.welnorel.MP4Demuxer.Initialize(path);
            // A zero handle means the file could not be opened, so info stays null. Otherwise the
            // fields split on ',' and ';' are index 0 duration, 4 width and 5 height.
            info = demuxer == 0 ? null : com.welnorel.MP4Demuxer.GetInfo(demuxer).split("[,;]");
            if (demuxer != 0) com.welnorel.MP4Demuxer.Destroy(demuxer);
            // The superclass still records the source, so keys not handled here keep the default
            // behaviour.
            super.setDataSource(path);
        }

        @Override
        @org.robolectric.annotation.Implementation
        protected String extractMetadata(int keyCode) {
            if (info == null) return super.extractMetadata(keyCode);
            switch (keyCode) {
                // Microseconds become milliseconds, so 5000000 gives "5000".
                case android.media.MediaMetadataRetriever.METADATA_KEY_DURATION: return String.valueOf(Long.parseLong(info[0]) / 1000);
                case android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH: return info[4];
                case android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT: return info[5];
                case android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION: return "0"; // the camera's frames are written upright
                default: return super.extractMetadata(keyCode);
            }
        }

        @Override
        @org.robolectric.annotation.Implementation
        protected android.graphics.Bitmap getFrameAtTime(long timeUs, int option) {
            if (info == null) return super.getFrameAtTime(timeUs, option);
            int width = Integer.parseInt(info[4]), height = Integer.parseInt(info[5]);
            long demuxer = com.welnorel.MP4Demuxer.Initialize(path);
            byte[] frame = new byte[4 << 20], key = null;
            // new Long/new Integer make private boxes; Long.valueOf(0) would return the JVM-wide
            // cached instance, which the library would overwrite.
            Long pts = new Long(0); // boxes of their own: the library writes the frame's time and type into them
            Integer type = new Integer(0);
            // Frames are read until the stream ends, or until a key frame is held and a frame
            // later than timeUs is read. If no key frame precedes timeUs, the first key frame is
            // used.
            for (int length; (length = com.welnorel.MP4Demuxer.GetNextFrame(demuxer, frame, pts, type)) > 0 && (key == null || pts <= timeUs); ) {
                if (type == 10) key = java.util.Arrays.copyOf(frame, length);
            }
            com.welnorel.MP4Demuxer.Destroy(demuxer);
            if (key == null) return null;
            // The decoder is keyed by this retriever's identity hash.
            int decoder = System.identityHashCode(this);
            int[] pixels = new int[width * height];
            com.welnorel.H264Decode.Initialize(decoder);
            int decoded = com.welnorel.H264Decode.DecodeOneFrameToRGB(decoder, key, 0, key.length, pixels, width, height);
            com.welnorel.H264Decode.Destroy(decoder);
            // Only a result of 1 yields a bitmap; anything else returns null.
            return decoded == 1 ? android.graphics.Bitmap.createBitmap(pixels, width, height, android.graphics.Bitmap.Config.ARGB_8888) : null;
        }
    }

    /**
     * GPUImage's offscreen surface (its PixelBuffer), a plain stand-in that draws nothing: the phone's EGL, which it
     * opens, has no native side here, and its classes ({@code javax.microedition.khronos.egl}) load outside
     * Robolectric's sandbox, where no shadow reaches them; Robolectric's OpenGL ES calls do nothing. This one runs the
     * renderer on no surface, as the buffer would on its own, and hands back a blank picture of its size. Screens and
     * tests that draw with GPUImage name it in their {@code @Config(shadows)}, with GPUImage's package instrumented
     * ({@code instrumentedPackages = "jp.co.cyberagent.android.gpuimage"}).
     */
    @org.robolectric.annotation.Implements(className = "jp.co.cyberagent.android.gpuimage.PixelBuffer", isInAndroidSdk = false)
    public static class OffscreenGl {
        private int width;
        private int height;
        private android.opengl.GLSurfaceView.Renderer renderer;

        @org.robolectric.annotation.Implementation
        protected void __constructor__(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @org.robolectric.annotation.Implementation
        protected void setRenderer(android.opengl.GLSurfaceView.Renderer renderer) {
            this.renderer = renderer;
            // This mirrors the buffer, which creates and sizes the surface as soon as a renderer
            // is set.
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, width, height);
        }

        @org.robolectric.annotation.Implementation
        protected android.graphics.Bitmap getBitmap() {
            renderer.onDrawFrame(null); // twice, as the buffer does: the first draws what the renderer was given
            renderer.onDrawFrame(null);
            // A blank bitmap is returned, because nothing is actually rendered.
            return android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        }

        @org.robolectric.annotation.Implementation
        protected void destroy() {
        }
    }

    /** Switches the phone's devices on. */
    public static void phone() {
        openGlEs2();
        camera();
        microphone();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        android.os.Environment.getExternalStorageDirectory().mkdirs();
        long block = 4096;
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(),
                (int) ((64L << 30) / block), (int) ((20L << 30) / block), (int) ((20L << 30) / block));
        java.io.File album = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera");
        album.mkdirs();
        // The photo is a 640x360 JPEG at quality 90, filled with one colour.
        try (java.io.FileOutputStream photo = new java.io.FileOutputStream(new java.io.File(album, "IMG_20261201_080000.jpg"))) {
            android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(640, 360, android.graphics.Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xFF3060A0);
            picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, photo);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phone declares OpenGL ES 2.0, as phones do, to each screen's ActivityManager (Robolectric's declares none). */
    private static void openGlEs2() {
        android.content.pm.ConfigurationInfo gles2 = new android.content.pm.ConfigurationInfo();
        // The major version is in the high 16 bits: 0x20000 is 2.0.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((android.app.ActivityManager) Host.app().getSystemService(android.content.Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        Host.app().registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(android.app.Activity activity, android.os.Bundle saved) {
                // Each activity's ActivityManager gets the declaration before onCreate, where
                // screens check it.
                shadowOf((android.app.ActivityManager) activity.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
            }

            @Override public void onActivityCreated(android.app.Activity activity, android.os.Bundle saved) { }
            @Override public void onActivityStarted(android.app.Activity activity) { }
            @Override public void onActivityResumed(android.app.Activity activity) { }
            @Override public void onActivityPaused(android.app.Activity activity) { }
            @Override public void onActivityStopped(android.app.Activity activity) { }
            @Override public void onActivitySaveInstanceState(android.app.Activity activity, android.os.Bundle state) { }
            @Override public void onActivityDestroyed(android.app.Activity activity) { }
        });
    }

    /** Whether an ARGB colour is within {@code within} of #rrggbb in each channel (the camera's colour through a lossy codec). */
    public static boolean near(int argb, int rgb, int within) {
        // Shifts 0, 8 and 16 compare blue, green and red; alpha is ignored. For example,
        // near(0xFF2183BF, 0x2080C0, 4) is true, with differences 1, 3 and 1.
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs((argb >> shift & 0xff) - (rgb >> shift & 0xff)) > within) return false;
        }
        return true;
    }

    /** What the microphone hears from now on: a tone of {@code hz}. */
    public static void microphoneHears(int hz) {
        tone = hz;
    }

    /** The microphone gives its tone at the pace of its sample rate. */
    private static void microphone() {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            private final long start = System.nanoTime();
            private long given;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                int rate = record.getSampleRate();
                // The phase continues from the samples already given, so consecutive reads join
                // without a jump. Amplitude 8000 stays well inside the short range.
                for (int i = 0; i < size; i++) data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * tone * (given + i) / rate));
                given += size;
                // The read blocks until the samples would have been recorded. For example, 1024
                // samples at 44100 Hz are due about 23 ms after the previous ones.
                long due = start + given * 1000000000L / rate;
                try {
                    Thread.sleep(Math.max(0, (due - System.nanoTime()) / 1000000));
                } catch (InterruptedException e) {
                    // The interrupt flag is restored, and the samples are still returned.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    /** What the camera sees from now on: a plain #rrggbb. */
    public static void cameraSees(int rgb) {
        color = rgb;
    }

    /**
     * Starts feeding the app's camera, once: 25 pictures a second while it previews, each delivered as a phone's camera
     * delivers it, on the looper of the thread that opened the camera (the main thread here), the next only once the
     * app has returned from the last, into the next buffer the app has handed it ({@code addCallbackBuffer}); a picture
     * that finds no buffer, or the last one not yet handled, is dropped.
     */
    private static synchronized void camera() {
        // Only one feeder thread ever runs per JVM, however often phone() is called.
        if (camera != null) return;
        android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        Camera[] fed = new Camera[1];
        int[] delivered = new int[1]; // the buffers of the camera fed that came back filled
        Runnable frame = () -> {
            Camera open = ReflectionHelpers.getStaticField(com.bririrel.jsx.server.MyCamera.class, "camera");
            // A newly opened camera has new buffers, so the count of used buffers restarts.
            if (open != fed[0]) delivered[0] = 0;
            fed[0] = open;
            java.util.List<byte[]> buffers = open == null ? null : shadowOf(open).getAddedCallbackBuffers();
            // Buffers accumulate with addCallbackBuffer, so delivered[0] indexes the next unused
            // one. Nothing is sent when none is left.
            if (buffers == null || !shadowOf(open).isPreviewing() || buffers.size() == delivered[0]) return;
            byte[] buffer = buffers.get(delivered[0]++);
            picture(open.getParameters().getPreviewSize(), buffer);
            shadowOf(open).invokePreviewCallback(buffer);
        };
        camera = new Thread(() -> {
            while (true) {
                try {
                    // 40 ms between frames gives 25 frames a second.
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    return;
                }
                // A frame still queued means the app has not returned from the last, so this one
                // is dropped rather than queued.
                if (!main.hasCallbacks(frame)) main.post(frame);
            }
        }, "camera");
        // As a daemon, the thread never keeps the JVM alive.
        camera.setDaemon(true);
        camera.start();
    }

    /** Writes a YV12 picture of the camera's size in the colour it sees into the app's buffer (as far as it holds). */
    private static void picture(Camera.Size size, byte[] yv12) {
        int w = size.width, h = size.height, rgb = color;
        int r = rgb >> 16 & 0xff, g = rgb >> 8 & 0xff, b = rgb & 0xff;
        // YV12 is laid out as w*h Y bytes, then a quarter plane of V, then a quarter plane of U,
        // each bound clamped to the buffer. For 640x480, Y ends at 307200, V at 384000 and U at
        // 460800.
        int v = Math.min(w * h, yv12.length), u = Math.min(w * h * 5 / 4, yv12.length), end = Math.min(w * h * 3 / 2, yv12.length);
        // This is the BT.601 integer conversion; + binds tighter than >>, so 128 rounds before the
        // shift. For 0x2080C0, Y is 108.
        java.util.Arrays.fill(yv12, 0, v, (byte) ((66 * r + 129 * g + 25 * b + 128 >> 8) + 16));
        // For 0x2080C0, V is 82.
        java.util.Arrays.fill(yv12, v, u, (byte) ((112 * r - 94 * g - 18 * b + 128 >> 8) + 128));
        // For 0x2080C0, U is 170.
        java.util.Arrays.fill(yv12, u, end, (byte) ((-38 * r - 74 * g + 112 * b + 128 >> 8) + 128));
    }
}
