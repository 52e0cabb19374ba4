/*
 * Plays audio bytes delivered in an event map through Android's MediaPlayer. handleEvent
 * dispatches on the event number. Event 3001 writes the map's "audio_data" bytes to a fixed file
 * in external storage and plays that file with a new MediaPlayer. Event 3002 calls stop. A single
 * instance, created lazily, is shared through getInstance.
 */
package com.tencent.translator.module.playback;

import android.media.MediaPlayer;
import android.os.Environment;

import com.tencent.translator.module.QbEventListener;
import com.tencent.translator.utils.FileUtil;

import java.util.HashMap;

public class AudioPlayer {
    private QbEventListener listener = null;
    private MediaPlayer player = new MediaPlayer();

    private AudioPlayer() {
        // nothing
    }

    
    /**
     * The holder class is initialised on the first getInstance call, and class initialisation
     * guarantees the instance is created only once.
     */
    private static class PlayerHolder {
        static AudioPlayer instance = new AudioPlayer();
    }
    
    
    private void stop() {
        
    }
    

    public static AudioPlayer getInstance() {
        return PlayerHolder.instance;
    }

    
    public void handleEvent(int event, HashMap data) {
        if (event == 3001) {// 播放音频
            playAudio(data);
        } else if (event == 3002) {
            stop();
        }
    }


    public void setListener(QbEventListener listener) {
        this.listener = listener;
    }
    
    private void playAudio(HashMap data) {
        // Every play uses this same fixed path in external storage.
        String path = Environment.getExternalStorageDirectory() + "/qtranslator_temp.amr";
        FileUtil.saveByteArrayToFile(path, (byte[])data.get("audio_data"), false);
        MediaPlayer audioTrack = null;
        try {
            audioTrack = new MediaPlayer();
            // Each play gets its own MediaPlayer, which is released when playback completes, or in
            // the catch block if setup throws.
            audioTrack.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            audioTrack.setDataSource(path);
            // prepare is synchronous, so this call blocks the caller until the file is ready to
            // play.
            audioTrack.prepare();
            audioTrack.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (audioTrack != null) {
                audioTrack.release();
            }
        }
    }
}
