package com.tencent.translator.protocol;

import java.util.ArrayList;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

/**
 * Pronunciation evaluation request. Compared with SentenceFollowReq it adds audioLength at tag 3,
 * which moves lang to 4, prefer to 5, type to 6, sessionUuid to 7, posBits to 8 and seq to 9. It
 * has no offset field, and it adds weights at 10, needUpload at 11 and signature at 12.
 */
public final class SpeechEvalReq extends JceStruct implements Cloneable{

    /**
     * 评测文本
     */
    public String text = "";

    /**
     * 评测音频
     */
    public byte[] audio = null;

    /**
     * 音频格式
     */
    public int audioFormat = 0;

    /**
     * 音频长度
     */
    public int audioLength = -1;

    /**
     * 识别语种代码
     */
    public String lang = "en";

    /**
     * 口音代码
     */
    public String prefer = "";

    /**
     * 句子跟读类型
     */
    public String type = "sentence_follow";

    /**
     * 会话ID
     */
    public String sessionUuid = "";

    /**
     * 位置信息
     */
    public byte posBits = 5;

    /**
     * 流式序列号
     */
    public int seq = -1;

    /**
     * 词权重，可选
     */
    public ArrayList<WeightedText> weights = null;

    /**
     * 是否上传
     */
    public byte needUpload = 0;

    /**
     * 签名
     */
    public String signature = "";

    @Override
    public Object clone() {
        Object o = null;
        try {
            // This is a shallow copy, so the audio array and the weights list are shared with the
            // original.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SpeechEvalReq))
            return false;

        SpeechEvalReq other = (SpeechEvalReq) o;
        return (
                JceUtil.f(text, other.text) &&
                        JceUtil.f(audio, other.audio) &&
                        JceUtil.d(audioFormat, other.audioFormat) &&
                        JceUtil.d(audioLength, other.audioLength) &&
                        JceUtil.f(lang, other.lang) &&
                        JceUtil.f(prefer, other.prefer) &&
                        JceUtil.f(type, other.type) &&
                        JceUtil.f(sessionUuid, other.sessionUuid) &&
                        JceUtil.a(posBits, other.posBits) &&
                        JceUtil.d(seq, other.seq) &&
                        JceUtil.f(weights, other.weights) &&
                        JceUtil.a(needUpload, other.needUpload) &&
                        JceUtil.f(signature, other.signature)
        );
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    static byte[] defaultAudio;
    static ArrayList<WeightedText> defaultWeights;

    static {
        // Shared defaults built once per class: a one-byte array holding 0, and a list with one
        // empty WeightedText.
        defaultAudio = new byte[1];
        byte b = (byte) 0;
        defaultAudio[0] = b;;
        defaultWeights = new ArrayList<WeightedText>();
        WeightedText w = new WeightedText();
        defaultWeights.add(w);
    }
    

    @Override
    public void readFrom(JceInputStream _is) {
        this.text = _is.i(0, false);
        audio = (byte[]) _is.u(defaultAudio, 1, false);
        this.audioFormat = _is.d(this.audioFormat, 2, false);
        // audioLength starts at -1 and is always written, so an unset length goes out as -1.
        this.audioLength = _is.d(this.audioLength, 3, false);
        this.lang = _is.i(4, false);
        this.prefer = _is.i(5, false);
        this.type = _is.i(6, false);
        this.sessionUuid = _is.i(7, false);
        this.posBits = _is.a(this.posBits, 8, false);
        this.seq = _is.d(this.seq, 9, false);
        // weights is optional. If it is left null, writeTo skips tag 10.
        weights = (ArrayList<WeightedText>) _is.h(defaultWeights, 10, false);
        this.needUpload = _is.a(this.needUpload, 11, false);
        this.signature = _is.i(12, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != this.text) {
            _os.j(this.text, 0);
        }
        if (null != this.audio) {
            _os.p(this.audio, 1);
        }
        _os.g(this.audioFormat, 2);
        _os.g(this.audioLength, 3);
        if (null != this.lang) {
            _os.j(this.lang, 4);
        }
        if (null != this.prefer) {
            _os.j(this.prefer, 5);
        }
        if (null != this.type) {
            _os.j(this.type, 6);
        }
        if (null != this.sessionUuid) {
            _os.j(this.sessionUuid, 7);
        }
        _os.x(this.posBits, 8);
        _os.g(this.seq, 9);
        if (null != this.weights) {
            _os.k(this.weights, 10);
        }
        // needUpload is a byte that is 0 unless set. Like posBits, it is written on every call.
        _os.x(this.needUpload, 11);
        if (null != this.signature) {
            _os.j(this.signature, 12);
        }
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.n(this.text, "text");
        _ds.z(this.audio, "audio");
        _ds.h(this.audioFormat, "audioFormat");
        _ds.h(this.audioLength, "audioLength");
        _ds.n(this.lang, "lang");
        _ds.n(this.prefer, "prefer");
        _ds.n(this.type, "type");
        _ds.n(this.sessionUuid, "sessionUuid");
        _ds.a(this.posBits, "posBits");
        _ds.h(this.seq, "seq");
        _ds.p(this.weights, "weights");
        _ds.a(this.needUpload, "needUpload");
        _ds.n(this.signature, "signature");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.o(this.text, true);
        _ds.A(this.audio, true);
        _ds.i(this.audioFormat, true);
        _ds.i(this.audioLength, true);
        _ds.o(this.lang, true);
        _ds.o(this.prefer, true);
        _ds.o(this.type, true);
        _ds.o(this.sessionUuid, true);
        _ds.b(this.posBits, true);
        _ds.i(this.seq, true);
        _ds.q(this.weights, true);
        _ds.b(this.needUpload, true);
        // Only this final field passes false. Keep it last, or move the false along, when a field
        // is added.
        _ds.o(this.signature, false);
    }

}
