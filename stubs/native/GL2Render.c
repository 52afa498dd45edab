/*
 * Stand-in for the native GL renderer library GL2Render behind com.common.view, which can't be had: it binds
 * GLLivePreview's native drawing methods and hands each picture drawn to com.common.view.GL2RenderJNILib (stubs/),
 * which keeps the last one.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_common_view_GLLivePreview_CreateOpenGLNative(JNIEnv *env, jobject view, jlong obj, jint width, jint height) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_common_view_GLLivePreview_DrawNative(JNIEnv *env, jobject view, jlong obj, jbyteArray y, jbyteArray u,
                                                                      jbyteArray v, jint width, jint height) {
    jclass lib = (*env)->FindClass(env, "com/common/view/GL2RenderJNILib");
    if (lib == NULL) return;
    jmethodID draw = (*env)->GetStaticMethodID(env, lib, "draw", "(J[B[B[BII)V");
    if (draw == NULL) return;
    (*env)->CallStaticVoidMethod(env, lib, draw, obj, y, u, v, width, height);
}
