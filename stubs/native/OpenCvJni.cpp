/*
 * The image fusion of com.tencent.translator.jni.OpenCvJni: a thin JNI glue over Debian's OpenCV.
 * The text's pixels are those on the other side of Otsu's threshold from the block's border; dst gets
 * src with them inpainted away (the background of the text), and their mean colour is returned as
 * the text colour, packed ARGB.
 */
// link: -I/usr/include/opencv4 -lopencv_photo -lopencv_imgproc -lopencv_core
#include <jni.h>
#include <opencv2/imgproc.hpp>
#include <opencv2/photo.hpp>

extern "C" JNIEXPORT jlong JNICALL Java_com_tencent_translator_jni_OpenCvJni_fusion(JNIEnv *env, jobject, jobject src, jobject dst)
{
    jclass bitmap = env->GetObjectClass(src);
    jmethodID getPixels = env->GetMethodID(bitmap, "getPixels", "([IIIIIII)V");
    jmethodID setPixels = env->GetMethodID(bitmap, "setPixels", "([IIIIIII)V");
    jint w = env->CallIntMethod(src, env->GetMethodID(bitmap, "getWidth", "()I"));
    jint h = env->CallIntMethod(src, env->GetMethodID(bitmap, "getHeight", "()I"));
    if (w <= 0 || h <= 0) {
        return 0xFF000000L;
    }
    jintArray array = env->NewIntArray(w * h);
    env->CallVoidMethod(src, getPixels, array, 0, w, 0, 0, w, h);
    jint *px = env->GetIntArrayElements(array, NULL);

    // an ARGB int lies in memory as B, G, R, A
    cv::Mat bgra(h, w, CV_8UC4, px), bgr, gray, text, grown, background;
    cv::cvtColor(bgra, bgr, cv::COLOR_BGRA2BGR);
    cv::cvtColor(bgr, gray, cv::COLOR_BGR2GRAY);
    double threshold = cv::threshold(gray, text, 0, 255, cv::THRESH_BINARY | cv::THRESH_OTSU);
    cv::Mat border(h, w, CV_8U, cv::Scalar(255));
    if (w > 2 && h > 2) {
        border(cv::Rect(1, 1, w - 2, h - 2)).setTo(0);
    }
    if (cv::mean(gray, border)[0] > threshold) {
        cv::bitwise_not(text, text);
    }
    int count = cv::countNonZero(text);
    cv::dilate(text, grown, cv::Mat());
    cv::inpaint(bgr, grown, background, 3, cv::INPAINT_TELEA);
    cv::cvtColor(background, bgra, cv::COLOR_BGR2BGRA);   // into px: same size and type
    cv::Scalar ink = cv::mean(bgr, text);
    env->ReleaseIntArrayElements(array, px, 0);
    env->CallVoidMethod(dst, setPixels, array, 0, w, 0, 0, w, h);
    env->DeleteLocalRef(array);

    if (count == 0) {
        /* no text seen: black or white, whichever stands out from the background */
        return cv::mean(gray)[0] > 127 ? 0xFF000000L : 0xFFFFFFFFL;
    }
    return 0xFF000000L | ((jlong) ink[2] << 16) | ((jlong) ink[1] << 8) | (jlong) ink[0];
}
