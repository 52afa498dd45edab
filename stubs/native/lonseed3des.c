/*
 * Stand-in for the native library lonseed3des behind cn.com.zalrifen.d3DES.UtilsD3DES, which can't be had:
 * its JNI functions hand the bytes to cn.com.zalrifen.d3DES.TripleDes (stubs/), which does the 3DES work.
 */
#include <jni.h>

static jbyteArray call(JNIEnv *env, const char *method, jbyteArray bytes) {
    jclass tripleDes = (*env)->FindClass(env, "cn/com/zalrifen/d3DES/TripleDes");
    if (tripleDes == NULL) return NULL;
    jmethodID m = (*env)->GetStaticMethodID(env, tripleDes, method, "([B)[B");
    if (m == NULL) return NULL;
    return (jbyteArray) (*env)->CallStaticObjectMethod(env, tripleDes, m, bytes);
}

JNIEXPORT jbyteArray JNICALL Java_cn_com_zalrifen_d3DES_UtilsD3DES_d3DESEncrypt(JNIEnv *env, jclass cls, jbyteArray bytes) {
    return call(env, "encrypt", bytes);
}

JNIEXPORT jbyteArray JNICALL Java_cn_com_zalrifen_d3DES_UtilsD3DES_d3DESDecrypt(JNIEnv *env, jclass cls, jbyteArray bytes) {
    return call(env, "decrypt", bytes);
}
