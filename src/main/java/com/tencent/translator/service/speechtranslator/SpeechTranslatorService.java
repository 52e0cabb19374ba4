/*
 * Runs speech-to-speech translation. Each recorded audio chunk goes out as one combined
 * recognition, translation and synthesis request over the websocket dispatcher, and each reply is
 * routed by its type name to the callback or to the player. start opens the websocket, resets
 * per-session state and builds the recorder, dispatcher and player once. SpeechTranslatorListener
 * then turns recorder events 1103 and 1102 into startDecode calls and dispatcher event 2101 into
 * parseResult. When a translation comes back as dictionary entries, startRequestTts redoes the
 * synthesis through a separate WUP request.
 */
package com.tencent.translator.service.speechtranslator;

import android.content.Context;
import android.util.Log;

import com.tencent.translator.module.QbEventListener;
import com.tencent.translator.module.network.NetworkDispatcher;
import com.tencent.translator.module.network.WebSocketManager;
import com.tencent.translator.module.record.RecorderProxy;
import com.tencent.translator.module.playback.PlayerProxy;
import com.tencent.translator.protocol.AsrRequest;
import com.tencent.translator.protocol.AsrResponse;
import com.tencent.translator.protocol.DataPacket;
import com.tencent.translator.protocol.DictItem;
import com.tencent.translator.protocol.DictResponse;
import com.tencent.translator.protocol.GrambItem;
import com.tencent.translator.protocol.MultiServiceReq;
import com.tencent.translator.protocol.TextTranslateRequest;
import com.tencent.translator.protocol.TextTranslateResponse;
import com.tencent.translator.protocol.TtsRequest;
import com.tencent.translator.protocol.TtsResponse;
import com.tencent.translator.protocol.TypedData;
import com.tencent.translator.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import z0.JceInputStream;

public class SpeechTranslatorService {

    /**
     * parseResult compares these names case-insensitively against each reply's getTypeName() to
     * choose which response class decodes its payload.
     */
    public static final String AUDIO_RECOGNIZE_RSP_NAME = "QB.AppSpeechRecognizeRsp";
    public static final String TEXT_TRANSLATION_RSP_NAME = "QB.AppTextTranslateRsp";
    public static final String TTS_RSP_NAME = "QB.AppTtsRsp";
    private static final String TAG = "SpeechTranslatorService";
    /**
     * startDecode sends every combined request under this class name.
     */
    private static final String WEBSOCKET_SPEECH_2_SPEECH_CLASS_NAME = "QB.AppSpeech2SpeechReq";
    private Context mContext;
    private String mSourceLanguage = "";
    private String mTargetLanguage = "";
    private RecorderProxy mRecorder = null;
    private NetworkDispatcher mNetworker = null;
    private PlayerProxy mPlayer = null;

    private String mLanguage = "zh";
    private String mSessionId = "";
    private boolean mIsWorking = false;
    /**
     * It is incremented before each packet is built, and start resets it to 0, so the first audio
     * chunk of a session goes out as sequence 1.
     */
    private int mSequence = -1;

    /**
     * Both objects are reused for every packet: startDecode overwrites their session id, audio and
     * sub-requests each time, so they hold only the latest packet's values.
     */
    private MultiServiceReq mRequest = new MultiServiceReq();
    private AsrRequest mSpeechReq = new AsrRequest();

    private SpeechTranslatorListener mListener = new SpeechTranslatorListener();
    private ISpeechTranslatorCallback mCallback = null;

    /**
     * Set when a translation arrives as dictionary entries (bit 2 of typeBits). Later TTS replies from
     * the combined request are then ignored, and mTtsText is synthesized by a separate request.
     * Cleared only by start.
     */
    private boolean mApplyTtsAgain = false;
    private String mTtsText = "";
    /**
     * startRequestTts hands this same instance to its WUP dispatcher on every call.
     */
    private TtsResponse mTtsRsp = new TtsResponse();

    private SpeechTranslatorService() {

    }

    public static SpeechTranslatorService getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * result's "result" entry must be a DataPacket. Its payload is JCE-decoded with UTF-8 into the
     * class that matches its type name, and names that match none are ignored. onSourceResult can
     * come from both recognition replies and translation replies.
     */
    private void parseResult(HashMap result) {
        DataPacket res = (DataPacket) result.get("result");

        String packetName = res.getData().getTypeName();
        LogUtil.e(TAG, "typeName = " + packetName);

        if (packetName.equalsIgnoreCase(AUDIO_RECOGNIZE_RSP_NAME)) {
            LogUtil.e(TAG, "语音识别结果返回");
            JceInputStream jceInputStreams = new JceInputStream(res.getData().getData());
            jceInputStreams.setEncoding("UTF-8");

            AsrResponse appSpeechRecognizeRsp = new AsrResponse();
            appSpeechRecognizeRsp.readFrom(jceInputStreams);

            String recognizedText = appSpeechRecognizeRsp.getText();
            LogUtil.e(TAG, "解析语音识别数据完成 text = " + recognizedText);
            if (mCallback != null) {
                mCallback.onSourceResult(recognizedText);
            }
        } else if (packetName.equalsIgnoreCase(TEXT_TRANSLATION_RSP_NAME)) {
            LogUtil.e(TAG, "文本翻译结果返回");

            JceInputStream jceInputStreams = new JceInputStream(res.getData().getData());
            jceInputStreams.setEncoding("UTF-8");
            TextTranslateResponse appTextTranslateRsp = new TextTranslateResponse();
            appTextTranslateRsp.readFrom(jceInputStreams);

            String translatedText = "";
            int typeBit = appTextTranslateRsp.getTypeBits();
            Log.e(TAG, "typeBit = " + typeBit);
            // Bit 2 marks a dictionary reply and wins over bit 1 (plain translation), as in
            // TextTranslator. With neither bit set the target text stays "" and is still reported.
            if ((typeBit & 3) == 1) {
                // typeBits 1 takes this branch. typeBits 3 gives 3 & 3 = 3 and falls to the
                // dictionary branch, and typeBits 0 or 4 leave the target text empty.
                translatedText = appTextTranslateRsp.getTargetText();
            } else if ((typeBit & 2) != 0){
                translatedText = getResultFromAppTextTranslateRsp(appTextTranslateRsp);
                mApplyTtsAgain = true;
                mTtsText = translatedText;
            }
            String recognizedText = appTextTranslateRsp.getSourceText();
            LogUtil.e(TAG, "解析文本翻译数据完成 sourceText = " + recognizedText + " targetText = " + translatedText);
            if (mCallback != null) {
                mCallback.onSourceResult(recognizedText);
                mCallback.onTargetResult(translatedText);
            }

        } else if (packetName.equalsIgnoreCase(TTS_RSP_NAME)) {
            LogUtil.e(TAG, "语音合成结果返回");
            // Each TTS reply that arrives while the flag is set starts one more separate request
            // for the same mTtsText.
            if (mApplyTtsAgain) {
                LogUtil.e(TAG, "已使用WUP交互方式重新请求语音合成结果，websocket方式直接返回");
                startRequestTts(mTtsText);
                return;
            }
            JceInputStream jceInputStreams = new JceInputStream(res.getData().getData());
            jceInputStreams.setEncoding("UTF-8");
            TtsResponse ttsRsp = new TtsResponse();
            ttsRsp.readFrom(jceInputStreams);
            byte[] data = ttsRsp.getData();
            if (mPlayer != null) {
                // The whole synthesized clip goes to the player as a single chunk marked isEnd,
                // through event 3001.
                HashMap map = new HashMap();
                map.put("audio_data", data);
                map.put("isEnd", true);
                mPlayer.forwardEvent(3001, map);
            }
        }
    }

    /**
     * Audio chunks carry posBits 1 for the first chunk and 2 after that, and the end packet
     * carries 4 with empty audio. For example, after start three chunks give seq 1/pos 1, seq
     * 2/pos 2 and seq 3/pos 2, and the end event gives seq 4/pos 4. The translation and TTS
     * sub-requests carry only session and languages, no text. start must have run first, because
     * mNetworker is used here without a null check.
     */
    private void startDecode(HashMap result, boolean isEnd) {
        byte[] data;
        int posBit;
        mSequence++;
        if (isEnd) {
            posBit = 4;
            data = new byte[0];
        } else {
            posBit = mSequence == 1 ? 1 : 2;
            data = (byte[]) result.get("data");
        }

        mRequest.setSessionUuid(mSessionId);

        mSpeechReq.setSessionUuid(mSessionId);
        mSpeechReq.setAudioFormat(146);
        mSpeechReq.setData(data);
        mSpeechReq.setLang(mSourceLanguage);
        mSpeechReq.setPosBits((byte) posBit);
        mSpeechReq.setSeq(mSequence);

        mRequest.setSpeechReq(mSpeechReq);
        TextTranslateRequest textTranslateRequest = new TextTranslateRequest();
        textTranslateRequest.setSessionUuid(mSessionId);
        textTranslateRequest.setSource(mSourceLanguage);
        textTranslateRequest.setTarget(mTargetLanguage);
        mRequest.setTranslateReq(textTranslateRequest);
        TtsRequest ttsRequest = new TtsRequest();
        ttsRequest.setSessionUuid(mSessionId);
        ttsRequest.setLang(mTargetLanguage);
        ttsRequest.setRspAudioType(33554432);
        mRequest.setTtsReq(ttsRequest);
        HashMap map = new HashMap();
        map.put("class_name", WEBSOCKET_SPEECH_2_SPEECH_CLASS_NAME);
        map.put("request_instance", mRequest);
        mNetworker.handleCommand(2003, map);
    }

    /**
     * Uses a fresh uuid, not mSessionId, and decodes into the shared mTtsRsp. It goes through a
     * WUP dispatcher of its own (type 2), so mNetworker stays on the websocket for later sessions.
     */
    private void startRequestTts(String cText) {
        // The request itself goes through ttsNetworker, but it is built only after start has
        // created mNetworker.
        if (mNetworker != null) {
            TtsRequest ttsRequest = new TtsRequest();
            String uuid = UUID.randomUUID().toString();
            LogUtil.e(TAG, "uuid = " + uuid);
            ttsRequest.setSessionUuid(uuid);
            ttsRequest.setText(cText);
            ttsRequest.setLang(mTargetLanguage);
            ttsRequest.setRspAudioType(33554432);

            HashMap tts = new HashMap();
            tts.put("method_name", "tts");
            tts.put("request_instance", ttsRequest);
            tts.put("response_instance", mTtsRsp);
            tts.put("context", mContext);
            // Each call makes a new dispatcher and listener. The listener acts only on event 2101,
            // expects a TtsResponse under "result" and drops a null reply.
            NetworkDispatcher ttsNetworker = new NetworkDispatcher();
            ttsNetworker.setImplType(2);
            ttsNetworker.setListener(new QbEventListener() {
                @Override
                public void onEvent(int event, HashMap result) {
                    switch (event) {
                        case 2101:
                            TtsResponse ttsRsp = (TtsResponse) result.get("result");
                            if (ttsRsp == null) {
                                return;
                            }
                            if (mPlayer != null) {
                                byte[] data = ttsRsp.getData();
                                HashMap map = new HashMap();
                                map.put("audio_data", data);
                                map.put("isEnd", true);
                                mPlayer.forwardEvent(3001, map);
                            }
                            break;
                    }

                }
            });
            ttsNetworker.handleCommand(2001, tts);
        }
    }

    /**
     * Returns null when rsp is null or bit 2 of typeBits is clear. Otherwise it builds a string
     * from at most the first four ext results, counting only those typed QB.AppExtDictEntries.
     * From each one only the first dictionary item is used: its first gramb's targetText when the
     * target is "zh", otherwise its source text. Pieces are joined with no separator, so two
     * matching results with target "zh" yield both glosses back to back, and no match yields "".
     */
    public String getResultFromAppTextTranslateRsp(TextTranslateResponse rsp) {
        StringBuilder result = new StringBuilder();

        if (rsp == null) {
            return null;
        }
        if ((rsp.getTypeBits() & 2) == 0) {
            return null;
        }
        
        int size = Math.min(4, rsp.getExtResults().size());
        Log.e(TAG, "size = " + size);
        for (int i = 0; i < size; ++i) {
            TypedData data = (TypedData) rsp.getExtResults().get(i);
            if (data.getTypeName().equals("QB.AppExtDictEntries")) {
                JceInputStream jceInputStreams2 = new JceInputStream(data.getData());
                jceInputStreams2.setEncoding("UTF-8");
                DictResponse dictRsp = new DictResponse();
                dictRsp.readFrom(jceInputStreams2);

                // 原文词条id
                dictRsp.getDetailId();

                //词库
                ArrayList<DictItem> dictItems = dictRsp.getDictEntries();
                if (dictItems != null) {
                    int ditcItemSize = Math.min(1, dictItems.size());
                    for (int j = 0; j < ditcItemSize; j++) {
                        DictItem dictItem = dictItems.get(j);
                        if (dictItem != null) {
                            // 检查语言
                            String lang = rsp.getTarget();
                            if ("zh".equals(lang)) {
                                // 输出目标语言
                                ArrayList<GrambItem> gramb_items = dictItem.getGrambs();
                                if (gramb_items != null) {
                                    int gramb_items_size = Math.min(1, gramb_items.size());

                                    for (int k = 0; k < gramb_items_size; k++) {
                                        GrambItem gramb_item = gramb_items.get(k);
                                        result.append(gramb_item.targetText);
                                    }
                                }
                            } else {
                                // 输出原语言
                                result.append(dictItem.getSourceText());
                            }
                        }
                    }
                }
            }
        }
        return result.toString();
    }

    public void setListener(ISpeechTranslatorCallback callback) {
        mCallback = callback;
    }

    /**
     * params must hold source_language, target_language and a Context under "context". That
     * Context is also used for the websocket connection and for later TTS requests. Resetting the
     * sequence and dictionary-TTS state here keeps one session's values out of the next.
     */
    public void start(HashMap params) {
        mSessionId = UUID.randomUUID().toString();
        mIsWorking = true;
        mSourceLanguage = (String) params.get("source_language");
        mTargetLanguage = (String) params.get("target_language");
        mContext = (Context) params.get("context");

        mSequence = 0;
        mApplyTtsAgain = false;
        mTtsText = "";
        WebSocketManager.getInstance().connect(mContext);

        // speak
        if (mRecorder == null) {
            mRecorder = new RecorderProxy();
            mRecorder.setMode(0);
            mRecorder.setListener(mListener);
        }
        if (mRecorder != null) {
            // The recorder is shared with the other services: take its events back first.
            mRecorder.setListener(mListener);
            mRecorder.forwardEvent(1001, null);
        }

        // networker
        if (mNetworker == null) {
            mNetworker = new NetworkDispatcher();
            mNetworker.setImplType(1);
            mNetworker.setListener(mListener);
        }
        // The dispatcher is built once with type 1, but command 2001 is sent again with the
        // current context on every start.
        if (mNetworker != null) {
            HashMap map = new HashMap();
            map.put("context", mContext);
            mNetworker.handleCommand(2001, map);
        }

        // The player is created once and reused. Its listener is mListener, which acts only on
        // events 1102, 1103 and 2101.
        if (mPlayer == null) {
            mPlayer = new PlayerProxy();
            mPlayer.setMode(0);
            mPlayer.setListener(mListener);
        }
    }

    /**
     * This only tells the recorder to stop with 1002. The final end packet is sent when the
     * listener gets event 1102, and the dispatcher and player stay open.
     */
    public void stop() {
        if (mRecorder != null) {
            mRecorder.forwardEvent(1002, null);
        }
    }

    class SpeechTranslatorListener implements QbEventListener {

        @Override
        public void onEvent(int event, HashMap result) {
            switch (event) {
                // 1102 sends the end packet with empty audio, and 1103 sends one chunk taken from
                // result's "data" entry.
                case 1102:
                    startDecode(result, true);
                    break;

                case 1103:
                    byte[] data = (byte[]) result.get("data");
                    startDecode(result, false);
                    break;

                case 2101:
                    parseResult(result);
                    break;

                default:
                    break;

            }
        }
    }

    /**
     * The holder class defers creating the single instance until the first getInstance call.
     */
    private static class SingletonHolder {
        private static SpeechTranslatorService instance = new SpeechTranslatorService();
    }
}
