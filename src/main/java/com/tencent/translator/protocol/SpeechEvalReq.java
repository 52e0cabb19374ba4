/*
 * Carries a pronunciation-evaluation request: the text, recorded audio with its format and length,
 * language, accent and type codes, a session ID, streaming fields, optional word weights, an
 * upload flag and a signature. Tags 0 to 12 follow declaration order. Because audioLength takes
 * tag 3, every later field sits one tag higher than its namesake in SentenceFollowReq, so the two
 * layouts cannot be swapped. writeTo omits null references while always writing the numeric
 * fields, and readFrom decodes each tag using static templates for the byte array and the weight
 * list.
 */
package com.tencent.translator.protocol;

import java.util.ArrayList;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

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
            // This method copies nothing itself, so the clone and the original share the audio
            // array and the weights list.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            // Only reached on a refused clone; with assertions disabled null is returned.
            assert false;
        }
        return o;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SpeechEvalReq))
            return false;

        SpeechEvalReq other = (SpeechEvalReq) o;
        // All thirteen fields must match, the weights list included.
        return (
                JceUtil.equals(text, other.text) &&
                        JceUtil.equals(audio, other.audio) &&
                        JceUtil.equals(audioFormat, other.audioFormat) &&
                        JceUtil.equals(audioLength, other.audioLength) &&
                        JceUtil.equals(lang, other.lang) &&
                        JceUtil.equals(prefer, other.prefer) &&
                        JceUtil.equals(type, other.type) &&
                        JceUtil.equals(sessionUuid, other.sessionUuid) &&
                        JceUtil.equals(posBits, other.posBits) &&
                        JceUtil.equals(seq, other.seq) &&
                        JceUtil.equals(weights, other.weights) &&
                        JceUtil.equals(needUpload, other.needUpload) &&
                        JceUtil.equals(signature, other.signature)
        );
    }

    @Override
    public int hashCode() {
        try {
            // Prints a stack trace and returns 0 for every instance.
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    static byte[] defaultAudio;
    static ArrayList<WeightedText> defaultWeights;

    static {
        // Template so the reader decodes tag 1 as a byte array.
        defaultAudio = new byte[1];
        byte b = (byte) 0;
        defaultAudio[0] = b;;
        // The list holds one WeightedText so the reader can take the element type for tag 10 from
        // it; both templates are built once and shared.
        defaultWeights = new ArrayList<WeightedText>();
        WeightedText w = new WeightedText();
        defaultWeights.add(w);
    }
    

    @Override
    public void readFrom(JceInputStream _is) {
        this.text = _is.readString(0, false);
        audio = (byte[]) _is.read(defaultAudio, 1, false);
        this.audioFormat = _is.read(this.audioFormat, 2, false);
        // audioLength falls back to its current value, so a fresh object keeps -1 when tag 3 is
        // absent.
        this.audioLength = _is.read(this.audioLength, 3, false);
        this.lang = _is.readString(4, false);
        this.prefer = _is.readString(5, false);
        this.type = _is.readString(6, false);
        this.sessionUuid = _is.readString(7, false);
        this.posBits = _is.read(this.posBits, 8, false);
        this.seq = _is.read(this.seq, 9, false);
        // weights is replaced by the reader's result for tag 10, cast back to a WeightedText list.
        weights = (ArrayList<WeightedText>) _is.read(defaultWeights, 10, false);
        // needUpload keeps its current value (0 on a fresh object) when tag 11 is absent.
        this.needUpload = _is.read(this.needUpload, 11, false);
        this.signature = _is.readString(12, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != this.text) {
            _os.write(this.text, 0);
        }
        if (null != this.audio) {
            _os.write(this.audio, 1);
        }
        _os.write(this.audioFormat, 2);
        // audioLength is always written, the -1 default included, so tag presence alone cannot
        // show whether a length was set.
        _os.write(this.audioLength, 3);
        if (null != this.lang) {
            _os.write(this.lang, 4);
        }
        if (null != this.prefer) {
            _os.write(this.prefer, 5);
        }
        if (null != this.type) {
            _os.write(this.type, 6);
        }
        if (null != this.sessionUuid) {
            _os.write(this.sessionUuid, 7);
        }
        _os.write(this.posBits, 8);
        _os.write(this.seq, 9);
        // weights is optional: a null list is left out of the message entirely, while an empty
        // list is still written.
        if (null != this.weights) {
            _os.write(this.weights, 10);
        }
        // needUpload is a byte and is always written, even at 0.
        _os.write(this.needUpload, 11);
        if (null != this.signature) {
            _os.write(this.signature, 12);
        }
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.text, "text");
        _ds.display(this.audio, "audio");
        _ds.display(this.audioFormat, "audioFormat");
        _ds.display(this.audioLength, "audioLength");
        _ds.display(this.lang, "lang");
        _ds.display(this.prefer, "prefer");
        _ds.display(this.type, "type");
        _ds.display(this.sessionUuid, "sessionUuid");
        _ds.display(this.posBits, "posBits");
        _ds.display(this.seq, "seq");
        _ds.display(this.weights, "weights");
        _ds.display(this.needUpload, "needUpload");
        _ds.display(this.signature, "signature");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.text, true);
        _ds.displaySimple(this.audio, true);
        _ds.displaySimple(this.audioFormat, true);
        _ds.displaySimple(this.audioLength, true);
        _ds.displaySimple(this.lang, true);
        _ds.displaySimple(this.prefer, true);
        _ds.displaySimple(this.type, true);
        _ds.displaySimple(this.sessionUuid, true);
        _ds.displaySimple(this.posBits, true);
        _ds.displaySimple(this.seq, true);
        _ds.displaySimple(this.weights, true);
        _ds.displaySimple(this.needUpload, true);
        // signature is the last compact value, hence the false flag.
        _ds.displaySimple(this.signature, false);
    }

}
