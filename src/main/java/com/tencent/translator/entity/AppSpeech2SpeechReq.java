package com.tencent.translator.entity;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

/**
 * Bundles one speech-to-speech request as a session id plus three nested requests for recognition,
 * text translation and speech synthesis. Each nested request is written into the Jce stream as its
 * own struct, at tags 1, 2 and 3 after the session id at tag 0. readFrom decodes them in that same
 * order, using static template instances as the types. Static fields initialise in declaration
 * order, so loading this class also loads the three nested request classes. A new instance has all
 * three nested requests null, so only the session id goes out until the setters or the full
 * constructor fill them in.
 */
public final class AppSpeech2SpeechReq extends JceStruct implements Cloneable {
    /**
     * The three static instances are built once per class load and shared by every
     * AppSpeech2SpeechReq. They are passed to readFrom only as type templates.
     */
    static AppSpeechRecognizeReq cache_speechReq = new AppSpeechRecognizeReq();
    static AppTextTranslateReq cache_translateReq = new AppTextTranslateReq();
    static AppTtsReq cache_ttsReq = new AppTtsReq();
    public String sessionUuid;
    public AppSpeechRecognizeReq speechReq;
    public AppTextTranslateReq translateReq;
    public AppTtsReq ttsReq;

    public String className() {
        return "QB.AppSpeech2SpeechReq";
    }

    public Object clone() {
        try {
            // Object.clone copies field references, so the clone points to the same three nested
            // request objects.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.sessionUuid, "sessionUuid");
        // Each nested request is cast to JceStruct so the displayer prints it as a nested struct
        // with its own fields.
        jceDisplayer.display((JceStruct) this.speechReq, "speechReq");
        jceDisplayer.display((JceStruct) this.translateReq, "translateReq");
        jceDisplayer.display((JceStruct) this.ttsReq, "ttsReq");
    }

    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displaySimple(this.sessionUuid, true);
        jceDisplayer.displaySimple((JceStruct) this.speechReq, true);
        jceDisplayer.displaySimple((JceStruct) this.translateReq, true);
        // Only the last field passes false here; the three before it pass true.
        jceDisplayer.displaySimple((JceStruct) this.ttsReq, false);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof AppSpeech2SpeechReq)) {
            return false;
        }
        AppSpeech2SpeechReq appSpeech2SpeechReq = (AppSpeech2SpeechReq) obj;
        // Nested requests are compared through JceUtil as objects, which relies on each nested
        // type's own equals.
        if (JceUtil.equals(this.sessionUuid, appSpeech2SpeechReq.sessionUuid) && JceUtil.equals((Object) this.speechReq, (Object) appSpeech2SpeechReq.speechReq) && JceUtil.equals((Object) this.translateReq, (Object) appSpeech2SpeechReq.translateReq) && JceUtil.equals((Object) this.ttsReq, (Object) appSpeech2SpeechReq.ttsReq)) {
            return true;
        }
        return false;
    }

    public String fullClassName() {
        return "translatorapp.QB.AppSpeech2SpeechReq";
    }

    public String getSessionUuid() {
        return this.sessionUuid;
    }

    public AppSpeechRecognizeReq getSpeechReq() {
        return this.speechReq;
    }

    public AppTextTranslateReq getTranslateReq() {
        return this.translateReq;
    }

    public AppTtsReq getTtsReq() {
        return this.ttsReq;
    }

    public int hashCode() {
        try {
            // Every call logs a stack trace and returns 0, so equal and unequal instances alike
            // share one hash code.
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.sessionUuid = jceInputStream.readString(0, false);
        // Each nested read passes its static template and is cast back to the concrete request
        // type. The required flag is false for all four tags.
        this.speechReq = (AppSpeechRecognizeReq) jceInputStream.read((JceStruct) cache_speechReq, 1, false);
        this.translateReq = (AppTextTranslateReq) jceInputStream.read((JceStruct) cache_translateReq, 2, false);
        this.ttsReq = (AppTtsReq) jceInputStream.read((JceStruct) cache_ttsReq, 3, false);
    }

    public void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public void setSpeechReq(AppSpeechRecognizeReq speechReq) {
        this.speechReq = speechReq;
    }

    public void setTranslateReq(AppTextTranslateReq translateReq) {
        this.translateReq = translateReq;
    }

    public void setTtsReq(AppTtsReq ttsReq) {
        this.ttsReq = ttsReq;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.sessionUuid != null) {
            jceOutputStream.write(this.sessionUuid, 0);
        }
        if (this.speechReq != null) {
            // Nested structs are written only when they are non-null. Leaving translateReq null,
            // for example, makes the stream go from tag 1 to tag 3.
            jceOutputStream.write((JceStruct) this.speechReq, 1);
        }
        if (this.translateReq != null) {
            jceOutputStream.write((JceStruct) this.translateReq, 2);
        }
        if (this.ttsReq != null) {
            jceOutputStream.write((JceStruct) this.ttsReq, 3);
        }
    }

    public AppSpeech2SpeechReq() {
        // Only sessionUuid gets a value here; the other three start null, so writeTo emits just
        // tag 0.
        this.sessionUuid = "";
        this.speechReq = null;
        this.translateReq = null;
        this.ttsReq = null;
    }

    public AppSpeech2SpeechReq(String sessionUuid, AppSpeechRecognizeReq speechReq, AppTextTranslateReq translateReq, AppTtsReq ttsReq) {
        // The nested request objects are stored as given and stay shared with the caller.
        this.sessionUuid = sessionUuid;
        this.speechReq = speechReq;
        this.translateReq = translateReq;
        this.ttsReq = ttsReq;
    }
}
