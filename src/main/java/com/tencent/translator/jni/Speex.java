/*
 * Wraps a native speech encoder: open sets it up with a quality level, encodeBytes turns 16-bit
 * PCM bytes into 320-sample frames and packs each frame's encoded bytes back to back, and close
 * releases it.
 */
package com.tencent.translator.jni;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Speex {
    private static boolean loaded = false;

    static {
        System.loadLibrary("speex"); // load So libary
        loaded = false;
    }

    private int quality = 7; // default quality;
    public native void close();
    public native int encode(short lin[], int offset, byte encoded[], int size);
    public native int open(int compression);

    public int encodeBytes(byte lin[],byte encoded[]){

        int pcmlenght = lin.length/2;
        short mShortArrayLenght[]=new short[pcmlenght];
        int offset = 0;
        int encodeLenght = 0;
        int allEncodeLength = 0;
        // Reads byte pairs as little-endian samples; an odd last byte is dropped.
        ByteBuffer.wrap(lin).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(mShortArrayLenght);


        // 640 bytes make one 320-sample frame, so 1500 bytes give count 2 and the last 110 samples
        // are not encoded; input under 640 bytes still gets one call at offset 0.
        int count = lin.length/640;

        if (count == 0){
            count = 1;
        }

        for (int i = 0; i < count; i++) {

            offset = i * 320;
            final byte[] encodeByte = new byte[160];
            encodeLenght = encode(mShortArrayLenght, offset, encodeByte, 320);

            Log.e("devtrace","mShortArrayLenght = "+pcmlenght+
                    " offset = "+offset+
                    " allEncodeLength = "+allEncodeLength+
                    " encodesize = "+encodeLenght);
            // The caller's encoded array must hold the sum of all returned lengths, each taken
            // from a 160-byte frame buffer.
            System.arraycopy(encodeByte,0,encoded,allEncodeLength,encodeLenght);
            allEncodeLength += encodeLenght;
        }

        return allEncodeLength;
    }

    public void openDefault() {
        open(quality);
    }
}
