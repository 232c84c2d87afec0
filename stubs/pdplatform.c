/*
 * Stand-in for the native library "pdplatform" behind FWLUtil, which is not in this project and
 * no registry serves. It holds no keys and decodes nothing: each function answers from its own
 * inputs so that FWLUtil's Java side runs. The build compiles it with gcc for this machine.
 */
#include <jni.h>
#include <string.h>

static jbyteArray bytes_of(JNIEnv *env, const char *data, jsize length) {
    jbyteArray result = (*env)->NewByteArray(env, length);
    (*env)->SetByteArrayRegion(env, result, 0, length, (const jbyte *) data);
    return result;
}

/* The UTF-8 bytes of a Java string. */
static jbyteArray string_bytes(JNIEnv *env, jstring text) {
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    jbyteArray result = bytes_of(env, chars, (jsize) strlen(chars));
    (*env)->ReleaseStringUTFChars(env, text, chars);
    return result;
}

JNIEXPORT jstring JNICALL
Java_com_obvanix_sdk_channel_platform_tools_FWLUtil_stringFromJNI(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "pdplatform stand-in");
}

JNIEXPORT jboolean JNICALL
Java_com_obvanix_sdk_channel_platform_tools_FWLUtil_isKeySet(JNIEnv *env, jclass clazz) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL
Java_com_obvanix_sdk_channel_platform_tools_FWLUtil_getHttpKey(JNIEnv *env, jclass clazz,
        jstring time, jstring uuid, jstring sdkVersion, jstring gameCode, jchar keysource) {
}

/* Hands back the bytes it is given. */
JNIEXPORT jbyteArray JNICALL
Java_com_obvanix_sdk_channel_platform_tools_FWLUtil_getDecrptString(JNIEnv *env, jclass clazz,
        jbyteArray infobyte) {
    jsize length = (*env)->GetArrayLength(env, infobyte);
    jbyte *data = (*env)->GetByteArrayElements(env, infobyte, NULL);
    jbyteArray result = bytes_of(env, (const char *) data, length);
    (*env)->ReleaseByteArrayElements(env, infobyte, data, JNI_ABORT);
    return result;
}

JNIEXPORT jbyteArray JNICALL
Java_com_obvanix_sdk_channel_platform_tools_FWLUtil_getEncrptCodeString(JNIEnv *env, jclass clazz,
        jstring key) {
    return string_bytes(env, key);
}

JNIEXPORT jbyteArray JNICALL
Java_com_obvanix_sdk_channel_platform_tools_FWLUtil_getActivity(JNIEnv *env, jclass clazz,
        jobject context, jstring platform) {
    return string_bytes(env, platform);
}

JNIEXPORT jint JNICALL
Java_com_obvanix_sdk_channel_platform_tools_FWLUtil_startNativeThread(JNIEnv *env, jclass clazz) {
    return 0;
}

JNIEXPORT jbyteArray JNICALL
Java_com_obvanix_sdk_channel_platform_tools_FWLUtil_getKey(JNIEnv *env, jclass clazz,
        jobject context, jstring platform) {
    return string_bytes(env, platform);
}
