/*
 * Streams recorded audio to a network dispatcher and hands the JSON sentence results it returns to
 * a registered ISiCallback. start builds the recorder and the dispatcher once, tags each session
 * with a fresh UUID sent as meetingId, and starts both. SiListener receives events from both: it
 * forwards recorder event 1103 to the dispatcher as command 2003 and parses dispatcher event 2101.
 * Results that arrive while no callback is set are dropped, and stop sends 1002 and 2002 to end
 * both sides.
 */
package com.tencent.translator.service.interpretation;

import com.tencent.translator.module.QbEventListener;
import com.tencent.translator.module.network.NetworkDispatcher;
import com.tencent.translator.module.record.RecorderProxy;
import com.tencent.translator.utils.PermissionUtil;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class SiService {

    private static final String TAG = "SiService";

    private RecorderProxy mRecorder = null;
    private NetworkDispatcher mNetworker = null;
    private ISiCallback mCallback = null;
    /**
     * The recorder and the dispatcher share this one listener, which tells their events apart only
     * by event code.
     */
    private SiListener mListener = new SiListener();

    private String mLanguage = "zh";
    private String mSessionId = "";
    private boolean mIsWorking = false;

    private static class SingletonHolder {
        private static SiService instance = new SiService();
    }

    /**
     * Returns null once PermissionUtil reports expiry, so callers must check the result; otherwise
     * the holder class creates the single instance on first use.
     */
    public static SiService getInstance() {
        if (PermissionUtil.isExpired()) {
            return null;
        }
        return SingletonHolder.instance;
    }

    private SiService() {

    }

    /**
     * Expects a JSON string whose "data" array holds objects with cid, sourceText and targetText,
     * and gives each one its own onResult call. Bad JSON or a missing field jumps to the catch, so
     * with three items where the second lacks targetText, only the first is delivered.
     */
    private void parseResult(HashMap result) {
        String json = (String) result.get("result");

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.optJSONArray("data");
            if (array == null || array.length() == 0) {
                return;
            }

            for (int i = 0; i < array.length(); i++) {
                JSONObject data = (JSONObject) array.get(i);
                String sentenceId = data.getString("cid");
                String recognizedText = data.getString("sourceText");
                String translatedText = data.getString("targetText");

                if (mCallback != null) {
                    HashMap response = new HashMap();
                    response.put("sentenceId", sentenceId);
                    response.put("sourceText", recognizedText);
                    response.put("targetText", translatedText);
                    mCallback.onResult(response);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(ISiCallback callback) {
        mCallback = callback;
    }

    /**
     * A missing "language" entry makes mLanguage null, and it is sent that way.
     */
    public void start(HashMap params) {
        mSessionId = UUID.randomUUID().toString();
        mIsWorking = true;
        mLanguage = (String) params.get("language");
        // speak
        if (mRecorder == null) {
            mRecorder = new RecorderProxy();
            mRecorder.setMode(0);
            mRecorder.setListener(mListener);
        }
        if (mRecorder != null) {
            mRecorder.forwardEvent(1001, null);
        }

        // networker
        if (mNetworker == null) {
            mNetworker = new NetworkDispatcher();
            mNetworker.setImplType(0);
            mNetworker.setListener(mListener);
        }
        if (mNetworker != null) {
            HashMap map = new HashMap();
            map.put("language", mLanguage);
            map.put("meetingId", mSessionId);
            mNetworker.handleCommand(2001, map);
        }
    }

    public void stop() {
        if (mRecorder != null) {
            mRecorder.forwardEvent(1002, null);
        }
        if (mNetworker != null) {
            mNetworker.handleCommand(2002, null);
        }
    }

    class SiListener implements QbEventListener {

        @Override
        public void onEvent(int event, HashMap result) {
            switch (event) {
                case 1103:
                    if (mNetworker != null) {
                        mNetworker.handleCommand(2003, result);
                    }
                    break;

                case 2101:
                    parseResult(result);
                    break;

                default:
                    break;

            }
        }
    }
}
