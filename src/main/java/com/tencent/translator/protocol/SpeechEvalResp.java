/*
 * Holds the result of a speech evaluation: an error code and message, overall and per-sentence
 * scores, and a star count. It also carries fluency, integrity and pronunciation sub-scores,
 * session and status fields, volume and noise readings, a signature and an audio URL. readFrom
 * decodes tags 0 to 14, and only errCode at tag 0 is marked required, so every other field may be
 * missing from a message while the error code may not. writeTo mirrors this layout, skipping null
 * strings and a null lines list but always writing the numbers.
 */
package com.tencent.translator.protocol;

import java.util.ArrayList;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class SpeechEvalResp extends JceStruct implements Cloneable{

    /**
     * 错误码
     */
    public int errCode = 0;

    /**
     * 错误描述
     */
    public String errMsg = "";

    /**
     * 评测总分
     */
    public float score = 0.0F;

    /**
     * 各个句子的评分
     */
    public ArrayList<SentenceScore> lines = null;

    /**
     * 评分的星星等级数
     */
    public int stars = 0;

    /**
     * 流利度
     */
    public float fluency = 0.0F;

    /**
     * 完整度
     */
    public float integrity = 0.0F;

    /**
     * 发音得分
     */
    public float pronunciation = 0.0F;

    /**
     * 会话id
     */
    public String sessionUuid = "";

    /**
     * 评测状态
     */
    public int evaStatus = -1;

    /**
     * 评测序号
     */
    public int seq = -1;

    /**
     * 平均音量
     */
    public float power = 0.0F;

    /**
     * 噪音分贝数
     */
    public int noise = 0;

    /**
     * 签名
     */
    public String signature = "";

    /**
     * url
     */
    public String audioUrl = "";

    /**
     *
     * 获取 {@link #score}
     * 
     * 评测总分
     * 
     * @return 
     */
    public float getScore() {
        // Returns the stored value unchanged: 0.0 until it is set or read from tag 2.
        return score;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // No field is copied here, so the clone shares the lines list with the original.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            // On a refused clone, null is returned unless assertions are enabled.
            assert false;
        }
        return o;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SpeechEvalResp))
            return false;

        SpeechEvalResp other = (SpeechEvalResp) o;
        // All fifteen fields, floats and the lines list included, must match through
        // JceUtil.equals.
        return (
                JceUtil.equals(errCode, other.errCode) &&
                        JceUtil.equals(errMsg, other.errMsg) &&
                        JceUtil.equals(score, other.score) &&
                        JceUtil.equals(lines, other.lines) &&
                        JceUtil.equals(stars, other.stars) &&
                        JceUtil.equals(fluency, other.fluency) &&
                        JceUtil.equals(integrity, other.integrity) &&
                        JceUtil.equals(pronunciation, other.pronunciation) &&
                        JceUtil.equals(sessionUuid, other.sessionUuid) &&
                        JceUtil.equals(evaStatus, other.evaStatus) &&
                        JceUtil.equals(seq, other.seq) &&
                        JceUtil.equals(power, other.power) &&
                        JceUtil.equals(noise, other.noise) &&
                        JceUtil.equals(signature, other.signature) &&
                        JceUtil.equals(audioUrl, other.audioUrl)
        );
    }

    @Override
    public int hashCode() {
        try {
            // Every call prints a stack trace and returns 0.
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Element template for decoding tag 3 as a list of SentenceScore.
     */
    static ArrayList<SentenceScore> defaultLines;

    static {
        // The single SentenceScore gives the reader an element to take the type from; the list is
        // built once per class load and shared by every read.
        defaultLines = new ArrayList<SentenceScore>();
        SentenceScore s = new SentenceScore();
        defaultLines.add(s);
    }
    

    @Override
    public void readFrom(JceInputStream _is) {
        // The true flag makes tag 0 mandatory, so a message without errCode fails to decode here
        // instead of yielding the 0 default.
        this.errCode = _is.read(this.errCode, 0, true);
        this.errMsg = _is.readString(1, false);
        // The numeric fields fall back to their current values when their tags are absent; for
        // example, evaStatus and seq stay at -1 on a fresh object.
        this.score = _is.read(this.score, 2, false);
        // lines is replaced by whatever the reader returns for tag 3, not merged with the old
        // list.
        lines = (ArrayList<SentenceScore>) _is.read(defaultLines, 3, false);
        this.stars = _is.read(this.stars, 4, false);
        this.fluency = _is.read(this.fluency, 5, false);
        this.integrity = _is.read(this.integrity, 6, false);
        this.pronunciation = _is.read(this.pronunciation, 7, false);
        // String fields take the reader's result directly, so a missing tag does not keep the ""
        // default.
        this.sessionUuid = _is.readString(8, false);
        this.evaStatus = _is.read(this.evaStatus, 9, false);
        this.seq = _is.read(this.seq, 10, false);
        this.power = _is.read(this.power, 11, false);
        this.noise = _is.read(this.noise, 12, false);
        this.signature = _is.readString(13, false);
        this.audioUrl = _is.readString(14, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // errCode is written first and unconditionally, matching the required read of tag 0.
        _os.write(this.errCode, 0);
        if (null != this.errMsg) {
            _os.write(this.errMsg, 1);
        }
        _os.write(this.score, 2);
        // A null lines list is omitted from the message.
        if (null != this.lines) {
            _os.write(this.lines, 3);
        }
        _os.write(this.stars, 4);
        _os.write(this.fluency, 5);
        _os.write(this.integrity, 6);
        _os.write(this.pronunciation, 7);
        if (null != this.sessionUuid) {
            _os.write(this.sessionUuid, 8);
        }
        // evaStatus, seq, power and noise are always written, the -1 defaults included.
        _os.write(this.evaStatus, 9);
        _os.write(this.seq, 10);
        _os.write(this.power, 11);
        _os.write(this.noise, 12);
        if (null != this.signature) {
            _os.write(this.signature, 13);
        }
        // audioUrl is skipped when null, like the other string fields.
        if (null != this.audioUrl) {
            _os.write(this.audioUrl, 14);
        }
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.errCode, "errCode");
        _ds.display(this.errMsg, "errMsg");
        _ds.display(this.score, "score");
        _ds.display(this.lines, "lines");
        _ds.display(this.stars, "stars");
        _ds.display(this.fluency, "fluency");
        _ds.display(this.integrity, "integrity");
        _ds.display(this.pronunciation, "pronunciation");
        _ds.display(this.sessionUuid, "sessionUuid");
        _ds.display(this.evaStatus, "evaStatus");
        _ds.display(this.seq, "seq");
        _ds.display(this.power, "power");
        _ds.display(this.noise, "noise");
        _ds.display(this.signature, "signature");
        _ds.display(this.audioUrl, "audioUrl");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.errCode, true);
        _ds.displaySimple(this.errMsg, true);
        _ds.displaySimple(this.score, true);
        _ds.displaySimple(this.lines, true);
        _ds.displaySimple(this.stars, true);
        _ds.displaySimple(this.fluency, true);
        _ds.displaySimple(this.integrity, true);
        _ds.displaySimple(this.pronunciation, true);
        _ds.displaySimple(this.sessionUuid, true);
        _ds.displaySimple(this.evaStatus, true);
        _ds.displaySimple(this.seq, true);
        _ds.displaySimple(this.power, true);
        _ds.displaySimple(this.noise, true);
        _ds.displaySimple(this.signature, true);
        // audioUrl ends the compact run, so it passes false and gets no trailing separator.
        _ds.displaySimple(this.audioUrl, false);
    }

}
