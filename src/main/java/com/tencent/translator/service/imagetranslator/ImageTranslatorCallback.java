package com.tencent.translator.service.imagetranslator;

/**
 * Receives the result of ImageTranslation, on the thread of the reply.
 */
public interface ImageTranslatorCallback {
    void translateResultImage(ImageTranslateResult result);
}
