package com.tencent.translator.utils;

import java.util.UUID;

/**
 * Session ids of translation requests: a new one for each request.
 */
public class TranslationIDUtil {
    public static String getCurrentSessionUUID() {
        return UUID.randomUUID().toString();
    }
}
