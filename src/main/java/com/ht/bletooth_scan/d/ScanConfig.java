/*
 * Holds the fixed list of tag UUIDs the app recognises.
 */
package com.ht.bletooth_scan.d;

import java.util.Arrays;
import java.util.List;

/**
 * 场馆标签的 UUID（32 位大写十六进制，无连字符）
 */
public class ScanConfig {
    /**
     * Arrays.asList gives a fixed-size list, so calling add or remove on it throws.
     */
    public static final List<String> uuids = Arrays.asList(
            "7B1C1C64077E4D239F497E644A13B5A9",
            "FDA50693A4E24FB1AFCFC6EB07647825",
            "AB8190D5D11E4941ACC442F30510B408",
            "A99BC9DF84AE418CBF7B2DD963FE109F",
            "FC8C3ED959DA491281D3785A03ADBB53");
}
