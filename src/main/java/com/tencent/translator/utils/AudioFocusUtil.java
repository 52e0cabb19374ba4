/*
 * Requests and abandons transient audio focus on the music stream through the SDK's context. Each
 * method returns true only when AudioManager reports 1, meaning the request was granted.
 */
package com.tencent.translator.utils;

import android.content.Context;
import android.media.AudioManager;

import com.tencent.translator.SDKContext;

public class AudioFocusUtil {
    public static boolean requestAudioFocus() {
        AudioManager am = (AudioManager) SDKContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        // Passing a null listener means focus loss or regain is never reported back to this code.
        int ret = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        return 1 == ret;
    }

    public static boolean abandonAudioFocus() {
        AudioManager am = (AudioManager) SDKContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        int ret = am.abandonAudioFocus(null);
        return 1 == ret;
    }
}
