/*
 * Speaks text through the platform TextToSpeech engine and buffers requests until the engine's
 * asynchronous initialization reports back. The init callback sets the Chinese locale and then
 * calls initBaiDuTTs_Sucess, which flushes the buffered texts, or initBaiDuTTs_Error, which drops
 * them. waitSpeaks is also the lock guarding isInitSuccess, so a speak call that races the
 * callback is either buffered and flushed or spoken directly. After stopAll the engine is gone and
 * further calls do nothing.
 */
package com.bririrel.jsx.baidutts;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import cn.com.zalrifen.utils.ELog;

import com.bririrel.jsx.baidutts.interfaces.OnInitBaiDuTTsListener;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 语音播报(考勤通知等)
 * 百度语音合成引擎不可用,使用系统的语音合成(TextToSpeech)播报;
 * 百度的 appId/appKey/secretKey 只在使用百度引擎时需要
 */
public class InitBaiDuTTS implements OnInitBaiDuTTsListener {

    private static final String TAG = "InitBaiDuTTS";

    private TextToSpeech textToSpeech;
    /**初始化成功*/
    private boolean isInitSuccess = false;
    /**初始化完成前要播报的内容*/
    private final ArrayList<String> waitSpeaks = new ArrayList<>();

    public InitBaiDuTTS(Context context, String appId, String appKey, String secretKey) {
        // Prefers the application context, so the engine does not keep the caller's Activity
        // referenced.
        Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        textToSpeech = new TextToSpeech(appContext, status -> {
            if (status != TextToSpeech.SUCCESS) {
                initBaiDuTTs_Error("语音引擎初始化失败:" + status);
                return;
            }
            // Local copy, because stopAll may null the field before this callback runs.
            TextToSpeech tts = textToSpeech;
            if (tts == null) {
                return;// 已经停止
            }
            int result = tts.setLanguage(Locale.CHINA);
            // A missing or unsupported language is only logged; initialization still counts as
            // success.
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                // 不支持中文时使用默认语言
                ELog.i(TAG, "Chinese not supported:" + result);
            }
            initBaiDuTTs_Sucess();
        });
    }

    @Override
    public void initBaiDuTTs_Error(String msg) {
        ELog.i(TAG, msg);
        synchronized (waitSpeaks) {
            // After a failure isInitSuccess stays false, so later speak calls keep buffering text
            // that will not be flushed.
            isInitSuccess = false;
            waitSpeaks.clear();
        }
    }

    @Override
    public void initBaiDuTTs_Sucess() {
        synchronized (waitSpeaks) {
            isInitSuccess = true;
            // Buffered texts are sent in call order, and QUEUE_ADD keeps that order in playback.
            for (String text : waitSpeaks) {
                speakNow(text);
            }
            waitSpeaks.clear();
        }
    }

    /**
     * 播报一段文字,排在正在播报的内容之后
     */
    public void speak(String text) {
        // Null or empty text is ignored, as is every call made after stopAll has nulled the
        // engine.
        if (TextUtils.isEmpty(text) || textToSpeech == null) {
            return;
        }
        synchronized (waitSpeaks) {
            if (isInitSuccess) {
                speakNow(text);
            } else {
                waitSpeaks.add(text);
            }
        }
    }

    private void speakNow(String text) {
        TextToSpeech tts = textToSpeech;
        if (tts == null) {
            return;
        }
        // QUEUE_ADD appends behind the current utterance instead of cutting it off; the utterance
        // id is the current time in milliseconds.
        int result = tts.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(System.currentTimeMillis()));
        if (result != TextToSpeech.SUCCESS) {
            ELog.i(TAG, "speak error:" + result);
        }
    }

    /**
     * 停止所有播报并释放引擎
     */
    public void stopAll() {
        synchronized (waitSpeaks) {
            waitSpeaks.clear();
            isInitSuccess = false;
        }
        // Once the field is null, the init callback and speakNow both return early.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
    }
}
