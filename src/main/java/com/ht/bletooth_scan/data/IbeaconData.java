/*
 * Packs a 6-bit value and 21 bits of an int into four bytes, and unpacks the same layout from two
 * 2-byte arrays.
 */
package com.ht.bletooth_scan.data;

import android.util.Log;

import com.ht.bletooth_scan.util.IntByteConverter;

public class IbeaconData
{
    public static byte[] CStoMM(byte cs, int mm)
    {
        byte[] dd = new byte[4];
        //int 四个字节 一个字节8位
        byte[] tempb = IntByteConverter.intToBytes( mm);
        //取int值的低3个字节，其中tempb[2]只保留低5位
        dd[0] = (byte) ((cs >> 3) & 0x07);
        dd[1] = (byte) (((cs << 5) & 0xe0) | (tempb[2] & 0x1f));
        dd[2] = tempb[1];
        dd[3] = tempb[0];
        Log.d("TAG","mm[0] = %x "+dd[0]+"mm[1] = %x "+dd[1]);
        return dd;
    }

    public static int[] busValues;

    public static int[] MMtoCS(byte[] binarydata1, byte[] binarydata2) {
        // Example: {0x05, 0xA3} and {0x12, 0x34} give (5 << 3) | 5 = 45 and 0x31234 = 201268.
        int dda = (int) (((binarydata1[0] & 0x07) << 3) | ((binarydata1[1] & 0xe0) >> 5));
        int ddb = (int) (((binarydata1[1] & 0x1f) << 16) |
                (((binarydata2[0] & 0xff) << 8) |
                        (binarydata2[1] & 0xff)));

        return new int[] {dda, ddb};
    }
}
