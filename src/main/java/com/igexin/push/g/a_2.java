/*
 * Buffers log lines in memory and writes them from its own thread to a per-day file under
 * /sdcard/libs/. Callers add lines through a(String) on the singleton returned by i(). b_() waits
 * until v() reports a flush is due, then w() moves the pending lines into a second list and
 * appends them to the file. A flush is due once ten lines are pending, or once a minute has passed
 * since the last flush with any line pending. k() calls j(), which calls interrupt on what s()
 * returns; an interrupt during the wait ends the loop with one last flush.
 */
package com.igexin.push.g;

import android.os.Environment;
import android.text.TextUtils;

import com.igexin.b.a.b.c;
import com.igexin.b.a.c.a;
import com.igexin.b.a.d.e;
import com.igexin.push.core.f;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.crypto.spec.SecretKeySpec;

public class a_2 extends e {
    /**
     * Single instance, created lazily with double-checked locking in i() and cleared in g_().
     */
    private static a_2 d;

    /**
     * Time of the last flush, or of construction, which v() uses to measure the one-minute window.
     */
    private long c_3;
    /**
     * Lines being written by w(); filled from a_5 under the lock so the file write itself needs no
     * lock.
     */
    private ArrayList<String> b;
    /**
     * Pending lines added by a(String), guarded by this object's monitor.
     */
    private ArrayList<String> a_5;

    private a_2() {
        super(-2147483637);

        a_5 = new ArrayList<String>();
        b = new ArrayList<String>();
        c_3 = System.currentTimeMillis();
    }

    public static a_2 i() {
        if (d == null) {
            synchronized (a_2.class) {
                // The c.b() call runs once, inside the lock, right after the instance is created.
                if (d == null) {
                    d = new a_2();
                    c.b().a(d, true, true);
                }
            }
        }

        return d;
    }

    public static void k() {
        a_2 logWriter = d;
        if (logWriter != null) {
            logWriter.j();
        }
    }

    // Milliseconds to wait before the next flush; 0 means flush now
    private long v() {
        long l = System.currentTimeMillis() - c_3;
        // Example: 5 lines pending 70 s after the last flush gives 0, and 5 lines after 20 s gives
        // 40000 ms. No pending lines gives Long.MAX_VALUE, so the thread waits until notified.
        if (l >= 60 * 1000 && a_5.size() > 0) return 0;
        if (a_5.size() >= 10) return 0;
        if (a_5.size() <= 0) return Long.MAX_VALUE;

        return 60 * 1000 - l;
    }

    // Appends the buffered lines to a per-day log file on external storage
    private void w() {
        if (f.D == null) return;

        synchronized (this) {
            b.addAll(a_5);
            a_5.clear();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dateString = sdf.format(new Date());

        String dirPath = "/sdcard/libs//";
        String appId = f.e;
        // With an empty app ID, w() returns before clearing b or resetting c_3, so those lines are
        // written by a later flush.
        if (TextUtils.isEmpty(appId)) return;

        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 未检测到存储卡
        } else {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                if (!dir.mkdir()) return;
            }
            // 日志文件名
            String fileName = appId
                    + "." + dateString + ".log";
            OutputStream fos = null;

            try {
                File f = new File(dirPath + fileName);
                if (!f.exists()) {
                    if (!f.createNewFile()) return;
                    a.a();
                }
                if (a.b() == null) {
                    a.a();
                    f.delete();
                }

                // If the AES stream cannot be built for any reason, lines are appended as plain
                // bytes through a FileOutputStream in append mode.
                try {
                    fos = a.a(f, new SecretKeySpec(com.igexin.push.core.f.aG, "AES"));
                } catch (Throwable err) {
                    fos = new FileOutputStream(f, true);
                }

                StringBuilder sb = new StringBuilder("");
                // 获取log信息
                for (String msg : b) {
                    sb.append(msg + "\r\n");
                }
                if (sb.length() > 0) {
                    fos.write(sb.toString().getBytes("UTF-8"));
                }
            } catch (Exception e) {
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        // Reached even when storage is not mounted, so lines from such a flush are dropped rather
        // than retried.
        c_3 = System.currentTimeMillis();
        b.clear();
    }

    public synchronized void a(String msg) {
        a_5.add(msg);

        try {
            // The writer thread is notified for the first pending line and again from the tenth
            // on; sizes 2 to 9 leave it to the timer.
            if (a_5.size() > 1 && a_5.size() < 10) {
            } else {
                this.notify();
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public int b() {
        return -2147483637;
    }

    @Override
    protected void e() {
    }

    @Override
    public void b_() {
        super.b_();

        try {
            while (true) {
                synchronized (this) {
                    while (true) {
                        long waitTime = v();
                        // Only the waiting holds the lock; w() runs outside it, so a(String) can
                        // keep adding lines during a write.
                        if (waitTime == 0) break;

                        this.wait(waitTime);
                    }
                }

                w();
            }
        } catch (Throwable ignored) {
            w();
        }
    }

    public void j() {
        if (this.s() != null) {
            this.s().interrupt();
        }
    }

    @Override
    public void d() {
        super.d();

        n_2 = true;
    }

    @Override
    protected void g_() {
        super.g_();

        // Clearing d lets the next i() call build and register a fresh instance.
        d = null;
    }
}
