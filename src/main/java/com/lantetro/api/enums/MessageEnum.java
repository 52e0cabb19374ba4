/*
 * Maps message code strings to constants, with Unknown as the fallback.
 */
package com.lantetro.api.enums;

public enum MessageEnum {

    PoiData("getPoiData"), OpenLocation("openLocation"), StartShare("startShare"),
    PosStatus("getPosStatus"), Unknown("unknown");

    public final String code;

    MessageEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Scans the constants in declaration order; a null or unmatched code returns Unknown, because
     * equals with a null argument is false.
     */
    public static MessageEnum getEnum(String code) {
        for (MessageEnum m : MessageEnum.values()) {
            if (m.getCode().equals(code)) {
                return m;
            }
        }
        return Unknown;
    }
}
