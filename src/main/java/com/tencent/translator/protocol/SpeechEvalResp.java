package com.tencent.translator.protocol;

import java.util.ArrayList;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

/**
 * Evaluation result with tags 0 to 14. Ints and floats are always written, while strings and lines
 * are written only when not null. evaStatus and seq start at -1, and the other numbers start at 0.
 */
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
        // Returns only the overall score. The per-sentence scores are kept in lines.
        return score;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // This is a shallow copy, so the lines list is shared with the original.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SpeechEvalResp))
            return false;

        SpeechEvalResp other = (SpeechEvalResp) o;
        return (
                JceUtil.d(errCode, other.errCode) &&
                        JceUtil.f(errMsg, other.errMsg) &&
                        JceUtil.c(score, other.score) &&
                        JceUtil.f(lines, other.lines) &&
                        JceUtil.d(stars, other.stars) &&
                        JceUtil.c(fluency, other.fluency) &&
                        JceUtil.c(integrity, other.integrity) &&
                        JceUtil.c(pronunciation, other.pronunciation) &&
                        JceUtil.f(sessionUuid, other.sessionUuid) &&
                        JceUtil.d(evaStatus, other.evaStatus) &&
                        JceUtil.d(seq, other.seq) &&
                        JceUtil.c(power, other.power) &&
                        JceUtil.d(noise, other.noise) &&
                        JceUtil.f(signature, other.signature) &&
                        JceUtil.f(audioUrl, other.audioUrl)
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

    static ArrayList<SentenceScore> defaultLines;

    static {
        // A one-element list holding an empty SentenceScore, built once and shared by every
        // readFrom call of this class.
        defaultLines = new ArrayList<SentenceScore>();
        SentenceScore s = new SentenceScore();
        defaultLines.add(s);
    }
    

    @Override
    public void readFrom(JceInputStream _is) {
        // errCode is the only field in these classes read with the last argument true. Every other
        // read passes false.
        this.errCode = _is.d(this.errCode, 0, true);
        this.errMsg = _is.i(1, false);
        // Float fields are read with c and written with e, while ints use d and g. Changing a
        // field's type means changing both calls, and also its display calls, which are f and g
        // for floats and h and i for ints.
        this.score = _is.c(this.score, 2, false);
        lines = (ArrayList<SentenceScore>) _is.h(defaultLines, 3, false);
        this.stars = _is.d(this.stars, 4, false);
        this.fluency = _is.c(this.fluency, 5, false);
        this.integrity = _is.c(this.integrity, 6, false);
        this.pronunciation = _is.c(this.pronunciation, 7, false);
        this.sessionUuid = _is.i(8, false);
        // The current value is passed in, which is -1 for evaStatus and seq on a fresh object.
        this.evaStatus = _is.d(this.evaStatus, 9, false);
        this.seq = _is.d(this.seq, 10, false);
        this.power = _is.c(this.power, 11, false);
        this.noise = _is.d(this.noise, 12, false);
        this.signature = _is.i(13, false);
        this.audioUrl = _is.i(14, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // errCode is tag 0 and is written even when it is 0.
        _os.g(this.errCode, 0);
        if (null != this.errMsg) {
            _os.j(this.errMsg, 1);
        }
        _os.e(this.score, 2);
        if (null != this.lines) {
            _os.k(this.lines, 3);
        }
        _os.g(this.stars, 4);
        _os.e(this.fluency, 5);
        _os.e(this.integrity, 6);
        _os.e(this.pronunciation, 7);
        if (null != this.sessionUuid) {
            _os.j(this.sessionUuid, 8);
        }
        _os.g(this.evaStatus, 9);
        _os.g(this.seq, 10);
        _os.e(this.power, 11);
        _os.g(this.noise, 12);
        if (null != this.signature) {
            _os.j(this.signature, 13);
        }
        if (null != this.audioUrl) {
            _os.j(this.audioUrl, 14);
        }
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.h(this.errCode, "errCode");
        _ds.n(this.errMsg, "errMsg");
        _ds.f(this.score, "score");
        _ds.p(this.lines, "lines");
        _ds.h(this.stars, "stars");
        _ds.f(this.fluency, "fluency");
        _ds.f(this.integrity, "integrity");
        _ds.f(this.pronunciation, "pronunciation");
        _ds.n(this.sessionUuid, "sessionUuid");
        _ds.h(this.evaStatus, "evaStatus");
        _ds.h(this.seq, "seq");
        _ds.f(this.power, "power");
        _ds.h(this.noise, "noise");
        _ds.n(this.signature, "signature");
        _ds.n(this.audioUrl, "audioUrl");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.i(this.errCode, true);
        _ds.o(this.errMsg, true);
        _ds.g(this.score, true);
        _ds.q(this.lines, true);
        _ds.i(this.stars, true);
        _ds.g(this.fluency, true);
        _ds.g(this.integrity, true);
        _ds.g(this.pronunciation, true);
        _ds.o(this.sessionUuid, true);
        _ds.i(this.evaStatus, true);
        _ds.i(this.seq, true);
        _ds.g(this.power, true);
        _ds.i(this.noise, true);
        _ds.o(this.signature, true);
        _ds.o(this.audioUrl, false);
    }

}
