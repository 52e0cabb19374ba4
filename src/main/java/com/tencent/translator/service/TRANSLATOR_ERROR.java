package com.tencent.translator.service;

/**
 * Result codes of the SDK; value is the message handed to callers.
 */
public enum TRANSLATOR_ERROR {
    ERROR_OK("ok"),
    ERROR_FILE_NOT_FOUND("file not found"),
    ERROR_BITMAP_RECYCLED("bitmap is null or recycled");

    public final String value;

    TRANSLATOR_ERROR(String value) {
        this.value = value;
    }
}
