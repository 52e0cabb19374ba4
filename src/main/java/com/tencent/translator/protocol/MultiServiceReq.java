/*
 * Bundles up to three sub-requests, for speech recognition, text translation and speech synthesis,
 * under one session ID in a single JCE struct. Each sub-request is an independent nullable struct.
 * writeTo emits only the sub-requests that are set, under tags 1 to 3 after the session ID at tag
 * 0. readFrom decodes the same tags using per-class template instances, while equals compares all
 * four fields and the display methods print them for logging.
 */
package com.tencent.translator.protocol;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class MultiServiceReq extends JceStruct implements Cloneable{

    /**
     * 会话ID
     */
    public String sessionUuid = "";

    /**
     * 语音识别请求
     */
    public AsrRequest speechReq = null;

    /**
     * 文本翻译请求
     */
    public TextTranslateRequest translateReq = null;

    /**
     * 语音合成请求
     */
    public TtsRequest ttsReq = null;

    @Override
    public Object clone() {
        Object o = null;
        try {
            // The result comes from super.clone() with no field copying here, so the clone and the
            // original share the same sub-request objects.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            // Only hit if the superclass refuses to clone; without assertions enabled the method
            // returns null.
            assert false;
        }
        return o;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MultiServiceReq))
            return false;

        MultiServiceReq other = (MultiServiceReq) o;
        // Equal only when the session ID and all three sub-requests match.
        return (
                JceUtil.equals(sessionUuid, other.sessionUuid) &&
                        JceUtil.equals(speechReq, other.speechReq) &&
                        JceUtil.equals(translateReq, other.translateReq) &&
                        JceUtil.equals(ttsReq, other.ttsReq)
        );
    }

    @Override
    public int hashCode() {
        // Prints a stack trace on each call and returns 0 for every instance.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Templates that tell the reader which struct type to build for tags 1, 2 and 3; they are
     * created once in the static block and shared by all reads.
     */
    static AsrRequest defaultSpeechReq;
    static TextTranslateRequest defaultTranslateReq;
    static TtsRequest defaultTtsReq;

    static {
        defaultSpeechReq = new AsrRequest();
        defaultTranslateReq = new TextTranslateRequest();
        defaultTtsReq = new TtsRequest();
    }
    

    @Override
    public void readFrom(JceInputStream _is) {
        this.sessionUuid = _is.readString(0, false);
        // Each sub-request is replaced by whatever the reader returns for its tag, even when the
        // tag is absent, so a previously set value is not kept.
        speechReq = (AsrRequest) _is.read(defaultSpeechReq, 1, false);
        translateReq = (TextTranslateRequest) _is.read(defaultTranslateReq, 2, false);
        ttsReq = (TtsRequest) _is.read(defaultTtsReq, 3, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != this.sessionUuid) {
            _os.write(this.sessionUuid, 0);
        }
        // A null sub-request is simply not sent, so the message carries only the services whose
        // fields are set.
        if (null != this.speechReq) {
            _os.write(this.speechReq, 1);
        }
        if (null != this.translateReq) {
            _os.write(this.translateReq, 2);
        }
        if (null != this.ttsReq) {
            _os.write(this.ttsReq, 3);
        }
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sessionUuid, "sessionUuid");
        _ds.display(this.speechReq, "speechReq");
        _ds.display(this.translateReq, "translateReq");
        _ds.display(this.ttsReq, "ttsReq");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sessionUuid, true);
        _ds.displaySimple(this.speechReq, true);
        _ds.displaySimple(this.translateReq, true);
        // The false flag marks ttsReq as the last compact value, so it gets no trailing separator.
        _ds.displaySimple(this.ttsReq, false);
    }

    /**
     * 设置 {@link #sessionUuid}
     * 
     * @param sessionUuid 会话ID 
     */
    public void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    /**
     * 设置 {@link #speechReq}
     * 
     * @param speechReq 语音识别请求 
     */
    public void setSpeechReq(AsrRequest speechReq) {
        // Accepts null, which drops tag 1 from the next writeTo.
        this.speechReq = speechReq;
    }

    /**
     * 设置 {@link #translateReq}
     * 
     * @param translateReq 文本翻译请求 
     */
    public void setTranslateReq(TextTranslateRequest translateReq) {
        this.translateReq = translateReq;
    }

    /**
     * 设置 {@link #ttsReq}
     * 
     * @param ttsReq 语音合成请求 
     */
    public void setTtsReq(TtsRequest ttsReq) {
        this.ttsReq = ttsReq;
    }

}
