// Stand-in for the native GL renderer library behind com.common.view (libGL2Render, a device part): init registers
// the view's native drawing methods (stubs/native/GL2Render.c) and, as the phone's GL thread would once the view is
// on screen, has the view draw its newest picture 25 times a second; the last picture drawn is kept, as RGB, so that
// what the screen shows can be read (Frame).
package com.common.view;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class GL2RenderJNILib {
    static {
        System.loadLibrary("GL2Render");
    }

    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final Map<Long, Thread> displays = new ConcurrentHashMap<>();
    private static final Map<Long, GLLivePreview> views = new ConcurrentHashMap<>();
    private static final Map<GLLivePreview, Frame> frames = new ConcurrentHashMap<>();

    /** A picture drawn: its size and ARGB pixels. */
    public static final class Frame {
        public final int width;
        public final int height;
        private final int[] argb;

        Frame(byte[] y, byte[] u, byte[] v, int width, int height) {
            this.width = width;
            this.height = height;
            argb = new int[width * height];
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    int c = (y[row * width + col] & 0xff) - 16;
                    int d = (u[(row / 2) * (width / 2) + col / 2] & 0xff) - 128;
                    int e = (v[(row / 2) * (width / 2) + col / 2] & 0xff) - 128;
                    int r = clamp((298 * Math.max(c, 0) + 409 * e + 128) >> 8);
                    int g = clamp((298 * Math.max(c, 0) - 100 * d - 208 * e + 128) >> 8);
                    int b = clamp((298 * Math.max(c, 0) + 516 * d + 128) >> 8);
                    argb[row * width + col] = 0xff000000 | (r << 16) | (g << 8) | b;
                }
            }
        }

        /** The ARGB colour at (x, y). */
        public int pixel(int x, int y) {
            return argb[y * width + x];
        }

        private static int clamp(int value) {
            return value < 0 ? 0 : Math.min(value, 255);
        }
    }

    /** Creates a render context for the view and returns its handle (> 0). */
    public static long init(Object view) {
        long handle = nextHandle.getAndIncrement();
        GLLivePreview preview = (GLLivePreview) view;
        preview.RegisterNativeObject(handle);
        views.put(handle, preview);
        Thread display = new Thread(() -> {
            boolean surface = false;
            while (displays.containsKey(handle)) {
                if (preview.isAttachedToWindow() && preview.getWidth() > 0) {
                    if (!surface) preview.onSurfaceChanged(null, preview.getWidth(), preview.getHeight());
                    surface = true;
                    preview.onDrawFrame(null);
                }
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "GLThread stand-in " + handle);
        display.setDaemon(true);
        displays.put(handle, display);
        display.start();
        return handle;
    }

    /** Frees the render context of the handle. */
    public static void free(long handle) {
        displays.remove(handle);
        GLLivePreview view = views.remove(handle);
        if (view != null) frames.remove(view);
    }

    /** Draws one I420 picture in the render context (GLLivePreview.DrawNative). */
    static void draw(long handle, byte[] y, byte[] u, byte[] v, int width, int height) {
        if (y == null || width <= 0 || height <= 0 || y.length < width * height) return;
        GLLivePreview view = views.get(handle);
        if (view != null) frames.put(view, new Frame(y, u, v, width, height));
    }

    /** The last picture a view drew, or null. */
    public static Frame lastFrame(Object view) {
        return frames.get(view);
    }
}
