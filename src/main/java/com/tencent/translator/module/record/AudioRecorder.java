/*
 * Captures 16 kHz mono 16-bit PCM from the microphone and streams it to a listener in 6400-byte
 * chunks. handleEvent maps event 1001 to start, 1002 to stop, 1003 to pause sending and 1004 to
 * resume sending. Starting spawns a RecordThread that reads while recording is true. sendingData
 * only decides whether each chunk is passed on, so reading goes on while sending is paused. Each
 * chunk reaches the listener as event 1103 with its volume and a running byte total, and stopping
 * sends event 1102.
 */
package com.tencent.translator.module.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.tencent.translator.module.QbEventListener;
import com.tencent.translator.utils.AudioRecordUtil;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 录音api类
 */
public class AudioRecorder {
    /**
     * volatile because the record thread reads these flags while the thread calling handleEvent
     * writes them.
     */
    private volatile boolean recording = false;
    private volatile boolean sendingData = false;
    private AudioRecord audioRecord = null;
    private LinkedBlockingQueue<byte[]> audioQueue = new LinkedBlockingQueue<byte[]>();
    /**
     * One chunk of 6400 bytes is 3200 16-bit samples, which is 0.2 s of audio at 16000 samples per
     * second.
     */
    private byte[] buffer = new byte[6400];
    private short[] shortBuffer = new short[3200];
    private int totalLength = 0;
    private RecordThread recordThread = null;
    private QbEventListener listener = null;

    private AudioRecorder() {
        try {
            AudioRecord.getMinBufferSize(16000,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            // The internal buffer is 6400 bytes, the same size as one read chunk; if construction
            // throws, audioRecord stays null.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 6400);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class RecorderHolder {
        static AudioRecorder instance = new AudioRecorder();
    }
    
    private void startRecording() {
        recording = true;
        sendingData = true;
        // Reset so that total_length counts from the start of this recording.
        totalLength = 0;
        audioQueue.clear();
        // A new thread is created for each start, and its loop ends once recording becomes false.
        recordThread = new RecordThread();
        recordThread.start();
    }
    
    private void stopRecording() {
        // The loop checks recording only between reads, so it exits after the read that is already
        // in progress returns.
        recording = false;
        sendingData = false;
        if(listener != null) {
            // Event 1102 is sent before the thread has finished, so a 1103 chunk from the read in
            // progress can still arrive after it.
            listener.onEvent(1102, null);
        }
        recordThread.interrupt();
    }
    
    private void resumeSending() {
        sendingData = true;
    }
    
    /**
     * Reading continues while paused and only delivery stops, so resuming delivers current audio
     * rather than a backlog.
     */
    private void pauseSending() {
        sendingData = false;
    }

    public static AudioRecorder getInstance() {
        return RecorderHolder.instance;
    }


    public void handleEvent(int event, HashMap data) {
        if (event == 1001) {// 开始录音
            startRecording();
        } else if (event == 1002) {// 取消录音
            stopRecording();
        } else if (event == 1003) {
            pauseSending();
        } else if (event == 1004) {
            resumeSending();
        }
    }


    public void setListener(QbEventListener listener) {
        this.listener = listener;

    }
    
    
    class RecordThread extends Thread {

        @Override
        public void run() {
            try {
                if (audioRecord != null) {
                    audioRecord.startRecording();
                }
                while (recording) {
                    // Reads at most one 6400-byte chunk into the shared buffer.
                    int readLen = audioRecord.read(buffer, 0, 6400);
                    Log.e("RecordAudioImpl", "readLen = " + readLen + " mListener = " + listener
                            + " mIsSendData = " + sendingData);

                    // This is a running total in bytes; at 32000 bytes per second, five full reads
                    // bring it to 32000.
                    totalLength += readLen;
                    double db = AudioRecordUtil.getAudioDbValue(buffer);
                    
                    if (listener != null && sendingData) {
                        // 发送消息
                        HashMap data = new HashMap(); 
                        // The same array goes into every event and is refilled by the next read,
                        // so a listener that keeps the data must copy it.
                        data.put("data", buffer);
                        // The value from getAudioDbValue is truncated toward zero to an int.
                        data.put("volume", (int)db);
                        data.put("total_length", totalLength);
                        listener.onEvent(1103, data);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Stops the device only if it is still recording, whether the loop ended normally
                // or through an exception.
                if (audioRecord != null
                        && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
            }
        }
    }
    
}
