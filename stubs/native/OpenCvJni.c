/*
 * Stands in for the OpenCV-based image fusion of com.tencent.translator.jni.OpenCvJni: fills dst
 * with the background of the text in src (the mean colour of src's border) and returns the text
 * colour (the mean of the pixels that differ most from that background) as packed ARGB.
 */
#include <jni.h>
#include <stdlib.h>

static int channel(jint argb, int shift) { return (argb >> shift) & 0xFF; }

static int distance(jint a, int r, int g, int b)
{
    return abs(channel(a, 16) - r) + abs(channel(a, 8) - g) + abs(channel(a, 0) - b);
}

JNIEXPORT jlong JNICALL Java_com_tencent_translator_jni_OpenCvJni_fusion(JNIEnv *env, jobject obj, jobject src, jobject dst)
{
    jclass bitmap = (*env)->GetObjectClass(env, src);
    jmethodID getWidth = (*env)->GetMethodID(env, bitmap, "getWidth", "()I");
    jmethodID getHeight = (*env)->GetMethodID(env, bitmap, "getHeight", "()I");
    jmethodID getPixels = (*env)->GetMethodID(env, bitmap, "getPixels", "([IIIIIII)V");
    jmethodID setPixels = (*env)->GetMethodID(env, bitmap, "setPixels", "([IIIIIII)V");
    jint w = (*env)->CallIntMethod(env, src, getWidth), h = (*env)->CallIntMethod(env, src, getHeight);
    if (w <= 0 || h <= 0) {
        return 0xFF000000L;
    }
    jintArray array = (*env)->NewIntArray(env, w * h);
    (*env)->CallVoidMethod(env, src, getPixels, array, 0, w, 0, 0, w, h);
    jint *px = (*env)->GetIntArrayElements(env, array, NULL);

    long sum[3] = {0, 0, 0}, n = 0;
    for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
            if (y == 0 || y == h - 1 || x == 0 || x == w - 1) {
                sum[0] += channel(px[y * w + x], 16);
                sum[1] += channel(px[y * w + x], 8);
                sum[2] += channel(px[y * w + x], 0);
                n++;
            }
        }
    }
    int r = sum[0] / n, g = sum[1] / n, b = sum[2] / n;

    int far = 0;
    for (int i = 0; i < w * h; i++) {
        int d = distance(px[i], r, g, b);
        far = d > far ? d : far;
    }
    long text[3] = {0, 0, 0}, m = 0;
    for (int i = 0; i < w * h; i++) {
        if (far > 0 && distance(px[i], r, g, b) * 2 >= far) {
            text[0] += channel(px[i], 16);
            text[1] += channel(px[i], 8);
            text[2] += channel(px[i], 0);
            m++;
        }
    }
    jint background = (jint) (0xFF000000u | (r << 16) | (g << 8) | b);
    for (int i = 0; i < w * h; i++) {
        px[i] = background;
    }
    (*env)->ReleaseIntArrayElements(env, array, px, 0);
    (*env)->CallVoidMethod(env, dst, setPixels, array, 0, w, 0, 0, w, h);
    (*env)->DeleteLocalRef(env, array);

    if (m == 0) {
        /* no text seen: black or white, whichever stands out from the background */
        return (r + g + b) / 3 > 127 ? 0xFF000000L : 0xFFFFFFFFL;
    }
    return 0xFF000000L | ((text[0] / m) << 16) | ((text[1] / m) << 8) | (text[2] / m);
}
