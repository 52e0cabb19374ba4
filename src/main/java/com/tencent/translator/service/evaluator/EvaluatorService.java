/*
 * Runs a spoken-evaluation session. start resets the session state, connects the shared
 * WebSocketManager, takes back the shared recorder and opens the network dispatcher and Speex
 * encoder. Recorder audio then reaches the inner listener, is Speex-encoded and sent as sequenced
 * packets, each built by refilling one shared SpeechEvalReq; an end-of-recording event sends an
 * empty packet marked as the end. The dispatcher reports responses to the same listener, which
 * decodes a score and passes it to the registered callback, and stop tells the recorder and
 * dispatcher to finish and closes the encoder.
 */
package com.tencent.translator.service.evaluator;

import android.content.Context;
import android.util.Log;

import com.tencent.translator.protocol.AudioRequest;
import com.tencent.translator.protocol.BatchRequest;
import com.tencent.translator.protocol.DataPacket;
import com.tencent.translator.protocol.SentenceFollowReq;
import com.tencent.translator.protocol.SpeechEvalReq;
import com.tencent.translator.protocol.SpeechEvalResp;
import com.tencent.translator.jni.Speex;
import com.tencent.translator.module.QbEventListener;
import com.tencent.translator.module.network.NetworkDispatcher;
import com.tencent.translator.module.network.ReservedHolder;
import com.tencent.translator.module.network.WebSocketManager;
import com.tencent.translator.module.record.RecorderProxy;
import com.tencent.translator.utils.LogUtil;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import z0.JceInputStream;

public class EvaluatorService {
    /**
     * Tag for printing log.
     */
    private static final String TAG = "EvaluatorService";

    /**
     * Class name attached to each outgoing packet in sendData2Network; responses are matched
     * against the name below in parseResult.
     */
    private static final String WEBSOCKET_SPEECH_EVALUATE_V2_CLASS_NAME = "QB.AppSpeechEvaluateReqV2";
    private static final String SPEECH_EVALUATE_V2_RSP_NAME = "QB.AppSpeechEvaluateRspV2";

    private RecorderProxy mRecorder = null;
    private NetworkDispatcher mNetworker = null;
    private Speex mSpeex = null;

    private LinkedBlockingQueue<byte[]> mDataQueue = new LinkedBlockingQueue<byte[]>();

    private byte[] mCacheBytes = new byte[12800];
    private int mWriteIndex = 0;
    private int mTotalLength = 0;

    private String mEvaluateText = "nice to meet you";
    private int mAudioFormat = 0;
    private String mLanguage = "en";
    private String mType = "sentence_follow";
    private String mPrefer = "self";
    /**
     * Packet sequence number; start sets it to -1 so the first increment in generateRequestV2
     * yields 0.
     */
    private int mSeqence = -1;
    /**
     * Running count of audio bytes already put into requests by generateRequest, added to after
     * each call.
     */
    private int mOffset = 0;
    /**
     * 32-character hex id made from a random UUID with its dashes removed, regenerated on each
     * start.
     */
    private String mSessionId = "";
    private String mAudioSource = "";
    private int mVoicePos = 0;
    private Context mContext;

    /**
     * Packet positions written into posBits; each value is a separate power of two.
     */
    private enum E_SPEECH_POSITION {
        E_POS_BEGIN(1),
        E_POS_CONTINUE(2),
        E_POS_END(4);

        private int value;

        E_SPEECH_POSITION(int value) {
            this.value = value;
        }
    }

    private IEvaluatorCallback mCallback = null;

    private EvaluatorListener mListener = new EvaluatorListener();

    private BatchRequest mRequest = null;
    ReservedHolder mRequestManager;
    /**
     * A single request object that generateRequestV2 overwrites field by field for every packet
     * rather than allocating a new one.
     */
    private SpeechEvalReq mRequestV2 = new SpeechEvalReq();

    /**
     * 单例实现。
     */
    private static class SingletonHolder {
        private static EvaluatorService instance = new EvaluatorService();
    }

    private EvaluatorService() {
        mSpeex = new Speex();
    }

    /**
     * The position is chosen from the sequence value before it is incremented: 0 gives begin even
     * if isNewSentence is set, otherwise isNewSentence gives end and anything else continue. After
     * building, the sequence advances and the offset grows by the chunk length, e.g. chunks of 80
     * and 60 bytes make the third request carry offset 140. A null chunk is treated as empty, so
     * it adds 0.
     */
    private BatchRequest generateRequest(byte[] data, boolean isNewSentence) {
        if (data == null) {
            data = new byte[]{};
        }
        E_SPEECH_POSITION voicePos = E_SPEECH_POSITION.E_POS_CONTINUE;
        if (mSeqence == 0) {
            voicePos = E_SPEECH_POSITION.E_POS_BEGIN;
        }
        else if (isNewSentence) {
            voicePos = E_SPEECH_POSITION.E_POS_END;
        }

        mVoicePos = voicePos.value;

        BatchRequest request = new BatchRequest();
        SentenceFollowReq evalReq = new SentenceFollowReq();
        evalReq.text = mEvaluateText;
        evalReq.audioFormat = mAudioFormat;
        evalReq.lang = mLanguage;
        evalReq.type = mType;
        evalReq.prefer = mPrefer;
        evalReq.seq = mSeqence;
        evalReq.offset = mOffset;
        AudioRequest audioReq = new AudioRequest();
        audioReq.sessionUuid = mSessionId;
        audioReq.audio = data;
        audioReq.audioFormat = mAudioFormat;
        audioReq.audioSource = mAudioSource;
        audioReq.setPosBits((byte)mVoicePos);

        request.setSessionUuid(mSessionId);
        request.setEvalReq(evalReq);
        request.setUploadReq(audioReq);

        Log.e(TAG, "mEvaluateText = " + mEvaluateText +
                " mAudioFormat = " + mAudioFormat +
                " mLanguage = " + mLanguage +
                " mAudioFormat = " + mAudioFormat +
                " mType = " + mType +
                " mPrefer = " + mPrefer +
                " mSeqence = " + mSeqence +
                " mOffset = " + mOffset +
                " mAudioSource = " + mAudioSource +
                " voicePos = " + voicePos.value +
                " audioData.length = " + data.length);

        ++mSeqence;
        mOffset += data.length;

        return request;
    }

    /**
     * Increments the sequence before choosing the position, so after start the first packet has
     * seq 0. isEnd is checked before the sequence, so an end packet is marked 4 even at seq 0.
     * Example: two audio chunks then the end event give seq 0 posBits 1, seq 1 posBits 2, then seq
     * 2 posBits 4 with audioLength 0.
     */
    private void generateRequestV2(byte[] data, boolean isEnd) {
        Log.e(TAG, "mLanguage = " + mLanguage);
        ++mSeqence;
        if (data == null) {
            data = new byte[]{};
        }
        E_SPEECH_POSITION voicePos = isEnd ?
                E_SPEECH_POSITION.E_POS_END :
                (mSeqence == 0) ?
                        E_SPEECH_POSITION.E_POS_BEGIN :
                        E_SPEECH_POSITION.E_POS_CONTINUE;
        mVoicePos = voicePos.value;
        mRequestV2.text = mEvaluateText; // 评测文本
        mRequestV2.audio = data; // 音频数据
        mRequestV2.audioFormat = mAudioFormat; // 音频格式
        mRequestV2.audioLength = data.length; // 音频数据长度
        mRequestV2.lang = mLanguage; // 原文语言
        mRequestV2.prefer = mPrefer;
        mRequestV2.type = mType; // 评测类型
        mRequestV2.sessionUuid = mSessionId; // 音频流标识
        mRequestV2.posBits = (byte) mVoicePos; // 音频包位置
        mRequestV2.seq = mSeqence; // 分包序号(从0开始递增)
        mRequestV2.needUpload = (short) 1; // 当前是否要上传音频
        Log.e(TAG, "mRequestV2.text = " + mRequestV2.text +
                " mRequestV2.audio = " + mRequestV2.audio +
                " mRequestV2.audioFormat = " + mRequestV2.audioFormat +
                " mRequestV2.audioLength = " + mRequestV2.audioLength +
                " mRequestV2.lang = " + mRequestV2.lang +
                " mRequestV2.prefer = " + mRequestV2.prefer +
                " mRequestV2.type = " + mRequestV2.type +
                " mRequestV2.sessionUuid = " + mRequestV2.sessionUuid +
                " mRequestV2.posBits = " + mRequestV2.posBits +
                " mRequestV2.seq = " + mRequestV2.seq +
                " mRequestV2.needUpload = " + mRequestV2.needUpload);
    }

    /**
     * 唯一方式获取单例。
     */
    public static EvaluatorService getInstance() {
        return EvaluatorService.SingletonHolder.instance;
    }

    /**
     * Expects the packet under key "result". Only a payload whose type name matches the V2
     * response name, ignoring case, is decoded; anything else is dropped.
     */
    private void parseResult(HashMap result) {
        DataPacket dataPkt = (DataPacket) result.get("result");
        String clsName = dataPkt.getData().getTypeName();

        if (clsName.equalsIgnoreCase(SPEECH_EVALUATE_V2_RSP_NAME)) {
            LogUtil.e(TAG, "\u53e3\u8bed\u8bc4\u6d4b\u7ed3\u679c\u8fd4\u56de");

            byte[] bufferEval = dataPkt.getData().getData();
            // The payload bytes are read as a SpeechEvalResp with UTF-8 strings before the score
            // is taken from it.
            JceInputStream reader = new JceInputStream(bufferEval);
            reader.setEncoding("UTF-8");
            SpeechEvalResp evalResp = new SpeechEvalResp();
            evalResp.readFrom(reader);

            float score = evalResp.getScore();
            LogUtil.e(TAG, "\u89e3\u6790\u53e3\u8bed\u8bc4\u6d4b\u7ed3\u679c\u5b8c\u6210 score = " + score + " mCallback = " + mCallback);
            if (mCallback != null) {
                HashMap scoreMap = new HashMap();
                // The score is handed over as a string under key "score", e.g. 87.5f becomes
                // "87.5".
                scoreMap.put("score", score + "");
                mCallback.onResult(scoreMap);
            }
        }
    }

    /**
     * Does nothing until start has created the dispatcher, so the sequence does not advance for
     * data arriving earlier. Otherwise it refills mRequestV2 and sends it with command 2003
     * together with the class name.
     */
    private void sendData2Network(byte[] data, boolean isNewSentence) {
        Log.e(TAG, "sendData2Network isEnd = " + isNewSentence);
        if (mNetworker != null) {
            generateRequestV2(data, isNewSentence);
            HashMap tmp = new HashMap();
            tmp.put("class_name", WEBSOCKET_SPEECH_EVALUATE_V2_CLASS_NAME);
            tmp.put("request_instance", mRequestV2);
            mNetworker.handleCommand(2003, tmp);
        }
    }

    public void setListener(IEvaluatorCallback callback) {
        mCallback = callback;
    }

    /**
     * Reads "text", "language" and "context" from param and resets the session id, sequence and
     * offset, so each call begins a new stream whose first packet is seq 0.
     */
    public void start(HashMap param) {
        mEvaluateText = (String) param.get("text");
        mLanguage = (String) param.get("language");
        mContext = (Context)param.get("context");

        mSessionId = UUID.randomUUID().toString().replaceAll("-", "");
        mSeqence = -1;
        mOffset = 0;
        mAudioFormat = 16779154;

        WebSocketManager.getInstance().connect(mContext);

        // The recorder and dispatcher are created on the first start and reused by later sessions.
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

        if (mNetworker == null) {
            mNetworker = new NetworkDispatcher();
            mNetworker.setImplType(1);
            mNetworker.setListener(mListener);
        }

        if (mNetworker != null) {
            HashMap config = new HashMap();
            config.put("context", mContext);
            // The dispatcher receives the Context through command 2001 on every start, not only
            // when first created.
            mNetworker.handleCommand(2001, config);
        }

        // Opened on every start because stop closes it, and audio events encode through it.
        mSpeex.openDefault();
    }

    /**
     * The null checks let stop run before any start; mSpeex needs no check since the constructor
     * creates it.
     */
    public void stop() {
        if (mRecorder != null) {
            mRecorder.forwardEvent(1002, null);
        }

        if (mNetworker != null) {
            mNetworker.handleCommand(2002, null);
        }

        mSpeex.close();
    }

    /**
     * Class for listening Status Changed.
     */
    class EvaluatorListener implements QbEventListener {
        /**
         * Tag for printing log.
         */
        private static final String TAG = "EvaluatorListener";

        /**
         * Dispatches on reason codes from the recorder and the dispatcher; any other code is
         * ignored.
         */
        @Override
        public void onEvent(int reason, HashMap param) {
            if (reason == 1102) {//录音机录音结束通知
                // The end of recording sends an empty chunk flagged as the end, so the server gets
                // a final packet with audioLength 0.
                sendData2Network(new byte[]{}, true);
            }
            else if (reason == 1103) {//录音机音频数据回调
                byte[] data = (byte[]) param.get("data");
                int bytes = data.length;
                // The encode buffer is an eighth of the raw chunk, e.g. 640 raw bytes give 80
                // bytes, and only the encodeSize bytes the encoder reports are copied out and
                // sent.
                byte[] decodeByte = new byte[bytes / 8];
                int encodeSize = mSpeex.encodeBytes(data, decodeByte);
                byte[] sendData = new byte[encodeSize];
                System.arraycopy(decodeByte, 0, sendData, 0, encodeSize);
                // The event map must carry "volume" as an Integer, since it is unboxed here.
                int volume = (Integer) param.get("volume");

                sendData2Network(sendData, false);
                if (mCallback != null) {
                    HashMap hm = new HashMap();
                    hm.put("volume", volume);
                    // The callback gets the raw recorder bytes, not the encoded ones, alongside
                    // the volume.
                    hm.put("data", data);
                    mCallback.onAudioUpdated(hm);
                }
            }
            else if (reason == 2101) {
                // Network results arrive through this listener because start gave it to the
                // dispatcher.
                parseResult(param);
            }
        }
    }
}
