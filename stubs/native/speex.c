/*
 * JNI glue of com.tencent.translator.jni.Speex over Debian's libspeex: a wideband encoder
 * (16 kHz, 320-sample frames) at the quality given to open.
 */
// link: -lspeex
#include <jni.h>
#include <string.h>
#include <speex/speex.h>

static void *enc_state;
static SpeexBits enc_bits;
static int frame_size;

JNIEXPORT jint JNICALL Java_com_tencent_translator_jni_Speex_open(JNIEnv *env, jobject obj, jint compression)
{
    int quality = compression;
    if (enc_state) {
        return 0;
    }
    speex_bits_init(&enc_bits);
    enc_state = speex_encoder_init(&speex_wb_mode);
    speex_encoder_ctl(enc_state, SPEEX_SET_QUALITY, &quality);
    speex_encoder_ctl(enc_state, SPEEX_GET_FRAME_SIZE, &frame_size);
    return 0;
}

/* Encodes size samples of lin from offset (a short tail is padded with silence) and returns the
 * bytes written to encoded. */
JNIEXPORT jint JNICALL Java_com_tencent_translator_jni_Speex_encode(JNIEnv *env, jobject obj,
        jshortArray lin, jint offset, jbyteArray encoded, jint size)
{
    if (!enc_state) {
        return 0;
    }
    jsize available = (*env)->GetArrayLength(env, lin) - offset;
    jsize capacity = (*env)->GetArrayLength(env, encoded);
    spx_int16_t frame[frame_size];
    char out[capacity > 0 ? capacity : 1];
    speex_bits_reset(&enc_bits);
    for (int done = 0; done < size; done += frame_size) {
        int n = available - done;
        n = n < 0 ? 0 : (n > frame_size ? frame_size : n);
        memset(frame, 0, sizeof(frame));
        (*env)->GetShortArrayRegion(env, lin, offset + done, n, frame);
        speex_encode_int(enc_state, frame, &enc_bits);
    }
    int written = speex_bits_write(&enc_bits, out, capacity);
    (*env)->SetByteArrayRegion(env, encoded, 0, written, (jbyte *) out);
    return written;
}

JNIEXPORT void JNICALL Java_com_tencent_translator_jni_Speex_close(JNIEnv *env, jobject obj)
{
    if (!enc_state) {
        return;
    }
    speex_bits_destroy(&enc_bits);
    speex_encoder_destroy(enc_state);
    enc_state = NULL;
}
