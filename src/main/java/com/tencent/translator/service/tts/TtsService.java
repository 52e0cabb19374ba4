/*
 * Singleton that turns text into speech by asking the network dispatcher for TTS audio and handing
 * the returned bytes to a player. start reads text, language and context from a map and creates
 * the dispatcher and player on first use. It then calls startRequestTts, which builds a request
 * with a fresh random session UUID and sends command 2001. The response listener handles only
 * event 2101 and forwards the audio to the player as event 3001.
 */
package com.tencent.translator.service.tts;

import android.content.Context;
import android.util.Log;

import com.tencent.translator.protocol.TtsRequest;
import com.tencent.translator.protocol.TtsResponse;
import com.tencent.translator.module.QbEventListener;
import com.tencent.translator.module.network.NetworkDispatcher;
import com.tencent.translator.module.playback.PlayerProxy;
import com.tencent.translator.utils.LogUtil;

import java.util.HashMap;
import java.util.UUID;

public class TtsService {
    private final static String TAG = "TtsService";

    private Context mContext;
    private ITtsCallback mCallback = null;
    private NetworkDispatcher mNetworker = null;
    private PlayerProxy mPlayer = null;
    private TtsListener mListener = new TtsListener();
    private TtsRequest mTtsReq = new TtsRequest();
    private TtsResponse mTtsRsp = new TtsResponse();
    private String mTtsText = "";
    private String mTargetLanguage = "";

    /**
     * The holder class is initialised on the first getInstance call, and the JVM guarantees that
     * initialisation happens once even under concurrent calls.
     */
    private static class SingletonHolder {
        private static TtsService instance = new TtsService();
    }

    private TtsService() {}

    public static TtsService getInstance() {
        return SingletonHolder.instance;
    }

    private void startRequestTts(String text) {
        // start always creates mNetworker before calling this, so the null check only matters if
        // this method is reached some other way.
        if (mNetworker != null) {

            TtsRequest ttsRequest = new TtsRequest();
            String uuid = UUID.randomUUID().toString();
            LogUtil.e(TAG, "uuid = " + uuid);
            ttsRequest.setSessionUuid(uuid);
            ttsRequest.setText(text);
            ttsRequest.setLang(mTargetLanguage);
            ttsRequest.setRspAudioType(33554432);

            HashMap arg = new HashMap();
            arg.put("method_name", "tts");
            arg.put("request_instance", ttsRequest);
            // The same mTtsRsp field object is passed as the response instance on every request.
            arg.put("response_instance", mTtsRsp);
            arg.put("context", mContext);
            Log.e(TAG, "mNetworker before 111");
            mNetworker.setImplType(2);
            // A new anonymous listener is installed on every request before the command is sent.
            mNetworker.setListener(new QbEventListener() {
                @Override
                public void onEvent(int event, HashMap args) {

                    Log.e(TAG, "event = "+event);
                    if (event == 2101) {
                        TtsResponse ttsRsp = (TtsResponse) args.get("result");
                        Log.e(TAG, "ttsRsp = " + ttsRsp);
                        // A missing result is ignored without notifying mCallback or the player.
                        if (ttsRsp == null) {
                            return;
                        }
                        Log.e(TAG, "ttsRsp data = "+ttsRsp.getData().length);

                        if (mPlayer != null) {
                            byte[] data = ttsRsp.getData();
                            HashMap params = new HashMap();
                            params.put("audio_data", data);
                            // The whole response is forwarded as a single chunk marked as the end
                            // of the audio.
                            params.put("isEnd", true);
                            mPlayer.forwardEvent(3001, params);
                        }
                    }
                }
            });
            mNetworker.handleCommand(2001, arg);
        }
    }

    public void setListener(ITtsCallback listener) {mCallback = listener;}

    /**
     * Text, language and context are overwritten on each call, while the dispatcher and player are
     * created once and reused by later calls.
     */
    public void start(HashMap args) {
        mTtsText = (String) args.get("text");
        mTargetLanguage = (String) args.get("language");
        mContext = (Context) args.get("context");
        Log.e(TAG, "mTtsText = " + mTtsText + " mTargetLanguage = " + mTargetLanguage);
        if (mNetworker == null) {
            mNetworker = new NetworkDispatcher();
            mNetworker.setImplType(2);
        }

        if (mNetworker != null) {
            HashMap params = new HashMap();
            params.put("context", mContext);
        }

        if (mPlayer == null) {
            mPlayer = new PlayerProxy();
            mPlayer.setMode(0);
            mPlayer.setListener(mListener);
        }

        startRequestTts(mTtsText);
    }

    public void stop() {

    }

    /**
     * Receives player events; every event is currently ignored.
     */
    class TtsListener implements QbEventListener {

        @Override
        public void onEvent(int event, HashMap args) {

        }
    }
}
