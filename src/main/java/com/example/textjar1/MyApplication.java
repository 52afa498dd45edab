/*
 * Sets a default handler for uncaught exceptions when the application starts, and holds two
 * mutable static fields, a byte and a long, that any class can use.
 */
package com.example.textjar1;

import android.app.Application;

import cn.com.zalrifen.vedio.utils.MyExceptionHandler;

public class MyApplication extends Application {
    public static byte lastFramType;
    public static long lastFramPTS;

    @Override
    public void onCreate() {
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this));
    }
}
