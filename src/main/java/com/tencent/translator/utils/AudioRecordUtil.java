/*
 * Checks whether audio recording is permitted and actually works, and estimates the loudness of a
 * PCM buffer in decibels.
 */
package com.tencent.translator.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import permission.PermissionHelper;

public class AudioRecordUtil {
    private static final String TAG = "AudioRecordUtil";

    // 检查录音器是否可用
    private static boolean canRecorderUse () {
        AudioRecord record = null;
        boolean mic_in_use = true;
        try {
            int audiosource = MediaRecorder.AudioSource.MIC;
            int samplerate = 22050;
            int audioformat = AudioFormat.ENCODING_PCM_16BIT;
            int channelconfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;

            int buffersize = AudioRecord.getMinBufferSize(samplerate,
                    channelconfig, audioformat);

            record = new AudioRecord(audiosource, samplerate,
                    channelconfig, audioformat, buffersize);
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                mic_in_use = false;
                record.release();
                record = new AudioRecord(audiosource, samplerate,
                        channelconfig, audioformat, buffersize);
                record.startRecording();
                record.getRecordingState();
            }
        } catch (Exception e) {
            mic_in_use = true;
        } finally {
            if (record != null) {
                record.release();
            }
        }

        return !mic_in_use;
    }

    public static int checkRecordPermission(Context context) {
        // The permission is checked first, so the recorder is probed only once permission exists.
        // The method returns -1 when permission is missing, -2 when the recorder can't be used,
        // and 0 when recording works.
        int runtimePermission = PermissionHelper.checkPermission(context,
                Manifest.permission.RECORD_AUDIO);
        if (runtimePermission != PackageManager.PERMISSION_GRANTED) {
            return -1;
        }
        if (!AudioRecordUtil.canRecorderUse()) {
            return -2;
        }
        return 0;
    }

    public static double getAudioDbValue(byte[] buffer) {
        int bufferSize = buffer.length;
        //将对应的byte数组转换为short数组
        short[] shortBuffer = new short[bufferSize/2];
        // Bytes are read as little-endian 16-bit samples, and a trailing odd byte is ignored. For
        // example, bytes 0x64,0x00 give the sample 100.
        ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shortBuffer);
        double sum = 0;
        double amplitude = 0;
        for (int i = 0; i < bufferSize/2; i ++) {
            sum += Math.abs(shortBuffer[i]);
        }
        // The mean absolute sample is used as the amplitude. Samples 100 and -100 give 100, so
        // 20*log10(100) = 40 dB. A buffer shorter than two bytes, or all-zero samples, gives 0. A
        // mean below 1 gives a negative value.
        amplitude = bufferSize/2 > 0 ? sum / (bufferSize/2) : 0;
        //分贝计算公式： 20*log10(...)
        double db = amplitude > 0 ? 20 * Math.log10(amplitude) : 0;
        return db;
    }
}
