/*
 * Callback contract for receiving synthesized speech audio or an error map.
 */
package com.tencent.translator.service.tts;

import java.util.HashMap;

public interface ITtsCallback {

    public void onTtsAudio(byte[] audio);
    public void onError(HashMap error);
}
