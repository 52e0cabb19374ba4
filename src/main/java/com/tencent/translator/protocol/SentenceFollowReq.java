/*
 * Describes a follow-along reading request: the text to read, the recorded audio bytes and their
 * format, language and accent codes, a type string, a session ID and streaming position fields.
 * writeTo and readFrom map these ten fields to tags 0 to 9 in declaration order. On write, null
 * references are skipped, but the numeric fields are always written. Several defaults are
 * non-empty (lang "en", type "sentence_follow", seq and offset -1). Only the numeric ones survive
 * a read with a missing tag, because only they are read with their current value as fallback.
 */
package com.tencent.translator.protocol;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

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
            // No field is copied here, so the clone shares the audio array with the original.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            // With assertions off, a refused clone makes this method return null.
            assert false;
        }
        return o;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SentenceFollowReq))
            return false;

        SentenceFollowReq other = (SentenceFollowReq) o;
        // All ten fields, including the audio array, must match through JceUtil.equals.
        return (
                JceUtil.equals(text, other.text) &&
                        JceUtil.equals(audio, other.audio) &&
                        JceUtil.equals(audioFormat, other.audioFormat) &&
                        JceUtil.equals(lang, other.lang) &&
                        JceUtil.equals(prefer, other.prefer) &&
                        JceUtil.equals(type, other.type) &&
                        JceUtil.equals(sessionUuid, other.sessionUuid) &&
                        JceUtil.equals(posBits, other.posBits) &&
                        JceUtil.equals(seq, other.seq) &&
                        JceUtil.equals(offset, other.offset)
        );
    }

    @Override
    public int hashCode() {
        try {
            // Returns 0 for every instance after printing a locally thrown exception.
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Template telling the reader to decode tag 1 as a byte array; it is built once per class load
     * and shared.
     */
    static byte[] defaultAudio;

    static {
        defaultAudio = new byte[1];
        byte b = (byte) 0;
        defaultAudio[0] = b;;
    }
    

    @Override
    public void readFrom(JceInputStream _is) {
        this.text = _is.readString(0, false);
        // audio takes the reader's result for tag 1, not the template.
        audio = (byte[]) _is.read(defaultAudio, 1, false);
        this.audioFormat = _is.read(this.audioFormat, 2, false);
        this.lang = _is.readString(3, false);
        this.prefer = _is.readString(4, false);
        this.type = _is.readString(5, false);
        this.sessionUuid = _is.readString(6, false);
        // posBits, seq and offset pass their current values as fallback, so with tags 7 to 9
        // absent a fresh object keeps 5, -1 and -1.
        this.posBits = _is.read(this.posBits, 7, false);
        this.seq = _is.read(this.seq, 8, false);
        this.offset = _is.read(this.offset, 9, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != this.text) {
            _os.write(this.text, 0);
        }
        if (null != this.audio) {
            _os.write(this.audio, 1);
        }
        // audioFormat is written even at 0, so the peer always sees tag 2.
        _os.write(this.audioFormat, 2);
        if (null != this.lang) {
            _os.write(this.lang, 3);
        }
        if (null != this.prefer) {
            _os.write(this.prefer, 4);
        }
        if (null != this.type) {
            _os.write(this.type, 5);
        }
        if (null != this.sessionUuid) {
            _os.write(this.sessionUuid, 6);
        }
        // The byte and int fields at tags 7 to 9 are written unconditionally, defaults included,
        // so seq = -1 is sent rather than omitted.
        _os.write(this.posBits, 7);
        _os.write(this.seq, 8);
        _os.write(this.offset, 9);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.text, "text");
        _ds.display(this.audio, "audio");
        _ds.display(this.audioFormat, "audioFormat");
        _ds.display(this.lang, "lang");
        _ds.display(this.prefer, "prefer");
        _ds.display(this.type, "type");
        _ds.display(this.sessionUuid, "sessionUuid");
        _ds.display(this.posBits, "posBits");
        _ds.display(this.seq, "seq");
        _ds.display(this.offset, "offset");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.text, true);
        _ds.displaySimple(this.audio, true);
        _ds.displaySimple(this.audioFormat, true);
        _ds.displaySimple(this.lang, true);
        _ds.displaySimple(this.prefer, true);
        _ds.displaySimple(this.type, true);
        _ds.displaySimple(this.sessionUuid, true);
        _ds.displaySimple(this.posBits, true);
        _ds.displaySimple(this.seq, true);
        // offset passes false as the final compact value, leaving no trailing separator.
        _ds.displaySimple(this.offset, false);
    }

}
