// Stand-in for the native GL renderer library behind com.common.view (libGL2Render, a device part:
// no native code here). It hands out and frees render handles so that GLLivePreview's code runs; nothing is drawn.
package com.common.view;

import java.util.concurrent.atomic.AtomicLong;

public class GL2RenderJNILib {
    private static final AtomicLong nextHandle = new AtomicLong(1);

    /** Creates a render context for the view and returns its handle (> 0). */
    public static long init(Object view) {
        return nextHandle.getAndIncrement();
    }

    /** Frees the render context of the handle. */
    public static void free(long handle) {
    }
}
