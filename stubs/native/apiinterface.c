// Stand-in for libapiinterface, the Unity engine's native side of com.drasarex.tongji.UnityApiManager (the
// engine is not served). Each call is handed to the stand-in engine as a message
// (com.unity3d.player.UnityPlayer.UnitySendMessage): SwitchScene's codes EmptyScene 0, NaviScene 1 and
// SignScene 2 become the Launcher object's ChangeUnityScene to "Empty", "ARNav" and "ARRecog"; every other
// call goes to the object "ApiInterface" under its own name, with its values as text. The int calls return
// 0 once the engine has the message, -1 for a scene code it has no scene for.
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static int send(JNIEnv *env, const char *object, const char *method, const char *arg) {
    jclass player = (*env)->FindClass(env, "com/unity3d/player/UnityPlayer");
    if (player == NULL) return -1;
    jmethodID send_message = (*env)->GetStaticMethodID(env, player, "UnitySendMessage",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    if (send_message == NULL) return -1;
    (*env)->CallStaticVoidMethod(env, player, send_message, (*env)->NewStringUTF(env, object),
            (*env)->NewStringUTF(env, method), (*env)->NewStringUTF(env, arg));
    return (*env)->ExceptionCheck(env) ? -1 : 0;
}

static int send_int(JNIEnv *env, const char *method, jint value) {
    char arg[16];
    snprintf(arg, sizeof arg, "%d", (int) value);
    return send(env, "ApiInterface", method, arg);
}

JNIEXPORT jint JNICALL Java_com_drasarex_tongji_UnityApiManager_SwitchScene(JNIEnv *env, jclass cls, jint sceneType) {
    static const char *scenes[] = {"Empty", "ARNav", "ARRecog"};
    if (sceneType < 0 || sceneType > 2) return -1;
    return send(env, "Launcher", "ChangeUnityScene", scenes[sceneType]);
}

JNIEXPORT jint JNICALL Java_com_drasarex_tongji_UnityApiManager_SetLocalization(JNIEnv *env, jclass cls, jint localeType) {
    return send_int(env, "SetLocalization", localeType);
}

JNIEXPORT jint JNICALL Java_com_drasarex_tongji_UnityApiManager_SetScreenType(JNIEnv *env, jclass cls, jint screenType) {
    return send_int(env, "SetScreenType", screenType);
}

JNIEXPORT jint JNICALL Java_com_drasarex_tongji_UnityApiManager_sendJson(JNIEnv *env, jclass cls, jint jsonType, jstring msgBody) {
    const char *body = msgBody == NULL ? NULL : (*env)->GetStringUTFChars(env, msgBody, NULL);
    size_t size = (body == NULL ? 0 : strlen(body)) + 16;
    char *arg = malloc(size);
    snprintf(arg, size, "%d %s", (int) jsonType, body == NULL ? "" : body);
    if (body != NULL) (*env)->ReleaseStringUTFChars(env, msgBody, body);
    int result = send(env, "ApiInterface", "sendJson", arg);
    free(arg);
    return result;
}

JNIEXPORT void JNICALL Java_com_drasarex_tongji_UnityApiManager_InitUnityLauncher(JNIEnv *env, jclass cls) {
    send(env, "ApiInterface", "InitUnityLauncher", "");
}

JNIEXPORT void JNICALL Java_com_drasarex_tongji_UnityApiManager_InitNative(JNIEnv *env, jclass cls) {
    send(env, "ApiInterface", "InitNative", "");
}

JNIEXPORT void JNICALL Java_com_drasarex_tongji_UnityApiManager_InitRecog(JNIEnv *env, jclass cls) {
    send(env, "ApiInterface", "InitRecog", "");
}
