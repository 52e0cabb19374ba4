/*
 * Two source kinds, APP and PROJECT, each holding the key string that getCode returns.
 */
package com.lantetro.api.enums;

public enum SourceEnum {
    APP("appCode"),
    PROJECT("projectCode");

    public final String code;

    SourceEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
