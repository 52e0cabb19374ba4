/*
 * Stands in for the offline neural translation engine of com.tencent.translator.jni.OfflineTranslateJni
 * (libTransOffline with libamunmt): translates Chinese and English word by word with its own
 * small word list; words it does not know stay as they are. Other language pairs give "".
 */
#include <jni.h>
#include <ctype.h>
#include <stdlib.h>
#include <string.h>

static const char *WORDS[][2] = {
    {"你好", "hello"}, {"世界", "world"}, {"谢谢", "thanks"}, {"欢迎", "welcome"},
    {"朋友", "friend"}, {"今天", "today"}, {"明天", "tomorrow"}, {"早上", "morning"},
    {"晚上", "evening"}, {"展会", "fair"}, {"展馆", "hall"}, {"地图", "map"},
    {"出口", "exit"}, {"入口", "entrance"}, {"中国", "China"}, {"上海", "Shanghai"},
    {"我", "I"}, {"你", "you"}, {"好", "good"}, {"书", "book"},
};
static const int WORD_COUNT = sizeof(WORDS) / sizeof(WORDS[0]);

JNIEXPORT jboolean JNICALL Java_com_tencent_translator_jni_OfflineTranslateJni_init(JNIEnv *env, jobject obj,
        jstring zhConfig, jstring enConfig, jstring modelPath)
{
    return JNI_TRUE;
}

static void append(char *out, size_t cap, const char *word, size_t len, int spaced)
{
    size_t used = strlen(out);
    if (spaced && used > 0 && out[used - 1] != ' ' && used + 1 < cap) {
        out[used++] = ' ';
    }
    if (used + len >= cap) {
        len = cap - used - 1;
    }
    memcpy(out + used, word, len);
    out[used + len] = '\0';
}

/* Longest Chinese words first; other characters are copied one by one. */
static void zh_to_en(const char *in, char *out, size_t cap)
{
    while (*in) {
        int best = -1;
        size_t best_len = 0;
        for (int i = 0; i < WORD_COUNT; i++) {
            size_t len = strlen(WORDS[i][0]);
            if (len > best_len && strncmp(in, WORDS[i][0], len) == 0) {
                best = i;
                best_len = len;
            }
        }
        if (best >= 0) {
            append(out, cap, WORDS[best][1], strlen(WORDS[best][1]), 1);
            in += best_len;
        } else {
            size_t len = 1;
            while ((in[len] & 0xC0) == 0x80) {
                len++;
            }
            append(out, cap, in, len, 0);
            in += len;
        }
    }
}

/* Each run of letters is looked up without case; the rest is copied. */
static void en_to_zh(const char *in, char *out, size_t cap)
{
    while (*in) {
        size_t len = 0;
        while (isalpha((unsigned char) in[len])) {
            len++;
        }
        if (len == 0) {
            if (*in != ' ') {
                append(out, cap, in, 1, 0);
            }
            in++;
            continue;
        }
        const char *word = in;
        for (int i = 0; i < WORD_COUNT; i++) {
            if (strlen(WORDS[i][1]) == len && strncasecmp(in, WORDS[i][1], len) == 0) {
                word = WORDS[i][0];
                break;
            }
        }
        append(out, cap, word, word == in ? len : strlen(word), 0);
        in += len;
    }
}

JNIEXPORT jstring JNICALL Java_com_tencent_translator_jni_OfflineTranslateJni_translate(JNIEnv *env, jobject obj,
        jstring text, jstring srcLang, jstring dstLang)
{
    const char *in = (*env)->GetStringUTFChars(env, text, NULL);
    const char *src = (*env)->GetStringUTFChars(env, srcLang, NULL);
    const char *dst = (*env)->GetStringUTFChars(env, dstLang, NULL);
    size_t cap = strlen(in) * 4 + 16;
    char *out = calloc(cap, 1);
    if (strcmp(src, "zh") == 0 && strcmp(dst, "en") == 0) {
        zh_to_en(in, out, cap);
    } else if (strcmp(src, "en") == 0 && strcmp(dst, "zh") == 0) {
        en_to_zh(in, out, cap);
    }
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    (*env)->ReleaseStringUTFChars(env, text, in);
    (*env)->ReleaseStringUTFChars(env, srcLang, src);
    (*env)->ReleaseStringUTFChars(env, dstLang, dst);
    return result;
}
