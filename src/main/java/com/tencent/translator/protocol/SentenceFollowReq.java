package com.tencent.translator.protocol;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

/**
 * Read-along request made of the text to follow and the recorded audio, with tags 0 to 9.
 * Same-named fields have different tags in SpeechEvalReq, so tags cannot be copied between the two
 * classes. The non-empty initial values are lang "en", type "sentence_follow", posBits 5, and -1
 * for both seq and offset. A fresh request sends these if they are left unset.
 */
public final class SentenceFollowReq extends JceStruct implements Cloneable{

    /**
     * 待跟读文本内容
     */
    public String text = "";

    /**
     * 音频数据
     */
    public byte[] audio = null;

    /**
     * 音频数据格式
     */
    public int audioFormat = 0;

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
     * 音频码偏移
     */
    public int offset = -1;

    @Override
    public Object clone() {
        Object o = null;
        try {
            // This is a shallow copy, so the audio array is shared with the original.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SentenceFollowReq))
            return false;

        SentenceFollowReq other = (SentenceFollowReq) o;
        return (
                JceUtil.f(text, other.text) &&
                        JceUtil.f(audio, other.audio) &&
                        JceUtil.d(audioFormat, other.audioFormat) &&
                        JceUtil.f(lang, other.lang) &&
                        JceUtil.f(prefer, other.prefer) &&
                        JceUtil.f(type, other.type) &&
                        JceUtil.f(sessionUuid, other.sessionUuid) &&
                        JceUtil.a(posBits, other.posBits) &&
                        JceUtil.d(seq, other.seq) &&
                        JceUtil.d(offset, other.offset)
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

    static {
        // A one-byte array holding 0, built once and shared by every readFrom call of this class.
        defaultAudio = new byte[1];
        byte b = (byte) 0;
        defaultAudio[0] = b;;
    }
    

    @Override
    public void readFrom(JceInputStream _is) {
        this.text = _is.i(0, false);
        // audio starts out null, but this line always assigns it from the read result.
        audio = (byte[]) _is.u(defaultAudio, 1, false);
        this.audioFormat = _is.d(this.audioFormat, 2, false);
        this.lang = _is.i(3, false);
        this.prefer = _is.i(4, false);
        this.type = _is.i(5, false);
        this.sessionUuid = _is.i(6, false);
        // posBits is a byte, written with x and read with a, so only values from -128 to 127 fit.
        this.posBits = _is.a(this.posBits, 7, false);
        this.seq = _is.d(this.seq, 8, false);
        this.offset = _is.d(this.offset, 9, false);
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
        if (null != this.lang) {
            _os.j(this.lang, 3);
        }
        if (null != this.prefer) {
            _os.j(this.prefer, 4);
        }
        if (null != this.type) {
            _os.j(this.type, 5);
        }
        if (null != this.sessionUuid) {
            _os.j(this.sessionUuid, 6);
        }
        // The byte and int fields are written on every call, even at their initial values. For
        // example, an unset seq goes out as -1.
        _os.x(this.posBits, 7);
        _os.g(this.seq, 8);
        _os.g(this.offset, 9);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.n(this.text, "text");
        _ds.z(this.audio, "audio");
        _ds.h(this.audioFormat, "audioFormat");
        _ds.n(this.lang, "lang");
        _ds.n(this.prefer, "prefer");
        _ds.n(this.type, "type");
        _ds.n(this.sessionUuid, "sessionUuid");
        _ds.a(this.posBits, "posBits");
        _ds.h(this.seq, "seq");
        _ds.h(this.offset, "offset");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.o(this.text, true);
        _ds.A(this.audio, true);
        _ds.i(this.audioFormat, true);
        _ds.o(this.lang, true);
        _ds.o(this.prefer, true);
        _ds.o(this.type, true);
        _ds.o(this.sessionUuid, true);
        _ds.b(this.posBits, true);
        _ds.i(this.seq, true);
        _ds.i(this.offset, false);
    }

}
