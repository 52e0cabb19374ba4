/*
 * Converts an int to bytes for little-endian use.
 */
package com.ht.bletooth_scan.util;

public class IntByteConverter {

    /**
     * int 转 4 个字节，低位在前
     */
    public static byte[] intToBytes(int value) {
        // Each cast keeps the low 8 bits: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }
}
