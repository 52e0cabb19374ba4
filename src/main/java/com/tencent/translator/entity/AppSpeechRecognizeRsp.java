/*
 * Holds one speech-recognition reply and converts it to and from a tagged Jce stream. writeTo puts
 * each of the ten fields under a fixed numeric tag from 0 to 9, and readFrom reads the same tags
 * back, so the tag numbers in the two methods must stay paired. The no-arg constructor gives every
 * string an empty value and every int zero, and an int keeps that value when readFrom finds
 * nothing under its tag. display and displaySimple render the ten fields in tag order into a
 * caller's StringBuilder, and equals compares all ten.
 */
package com.tencent.translator.entity;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class AppSpeechRecognizeRsp extends JceStruct implements Cloneable {
    public String sessionUuid;

    public int errCode;

    public String errMsg;

    public int recognizeStatus;

    public String text;

    public String lang;

    public String engine;

    public int seq;

    public int vadSeq;

    public int freshVad;

    /**
     * Strings start empty rather than null, so a freshly built reply writes all ten tags. A string
     * set to null later is left out by writeTo.
     */
    public AppSpeechRecognizeRsp() {
        this.sessionUuid = "";
        this.errCode = 0;
        this.errMsg = "";
        this.recognizeStatus = 0;
        this.text = "";
        this.lang = "";
        this.engine = "";
        this.seq = 0;
        this.vadSeq = 0;
        this.freshVad = 0;
    }

    /**
     * Stores each argument as given, with no null check. A null string passed here makes writeTo
     * skip that field's tag.
     */
    public AppSpeechRecognizeRsp(String sessionUuid, int errCode, String errMsg, int recognizeStatus, String text, String lang, String engine, int seq, int vadSeq, int freshVad) {
        this.sessionUuid = sessionUuid;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.recognizeStatus = recognizeStatus;
        this.text = text;
        this.lang = lang;
        this.engine = engine;
        this.seq = seq;
        this.vadSeq = vadSeq;
        this.freshVad = freshVad;
    }

    public String className() {
        return "QB.AppSpeechRecognizeRsp";
    }

    @Override
    public Object clone() {
        // Makes a shallow copy through super.clone(). It returns null if that call throws
        // CloneNotSupportedException.
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException ignored) {
        }
        return obj;
    }

    @Override
    public void display(StringBuilder sb, int level) {
        // Labels each value with its field name, one call per field in tag order.
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displayField(this.sessionUuid, "sessionUuid");
        jceDisplayer.displayIntField(this.errCode, "errCode");
        jceDisplayer.displayField(this.errMsg, "errMsg");
        jceDisplayer.displayIntField(this.recognizeStatus, "recognizeStatus");
        jceDisplayer.displayField(this.text, "text");
        jceDisplayer.displayField(this.lang, "lang");
        jceDisplayer.displayField(this.engine, "engine");
        jceDisplayer.displayIntField(this.seq, "seq");
        jceDisplayer.displayIntField(this.vadSeq, "vadSeq");
        jceDisplayer.displayIntField(this.freshVad, "freshVad");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displaySimpleField(this.sessionUuid, true);
        jceDisplayer.displaySimpleIntField(this.errCode, true);
        jceDisplayer.displaySimpleField(this.errMsg, true);
        jceDisplayer.displaySimpleIntField(this.recognizeStatus, true);
        jceDisplayer.displaySimpleField(this.text, true);
        jceDisplayer.displaySimpleField(this.lang, true);
        jceDisplayer.displaySimpleField(this.engine, true);
        jceDisplayer.displaySimpleIntField(this.seq, true);
        jceDisplayer.displaySimpleIntField(this.vadSeq, true);
        // Every earlier call passes true and only this final one passes false. If a field is
        // appended after freshVad, this call needs true and the new last call needs false.
        jceDisplayer.displaySimpleIntField(this.freshVad, false);
    }

    @Override
    public boolean equals(Object other) {
        boolean z;
        // The instanceof test also rejects null, so equals(null) returns false before the cast.
        if (!(other instanceof AppSpeechRecognizeRsp)) {
            return false;
        }
        AppSpeechRecognizeRsp p = (AppSpeechRecognizeRsp) other;
        // The two objects are equal only when all ten fields match. Strings are compared through
        // JceUtil.equalsObject and ints through JceUtil.equalsInt.
        if (JceUtil.equalsObject(this.sessionUuid, p.sessionUuid) && JceUtil.equalsInt(this.errCode, p.errCode) && JceUtil.equalsObject(this.errMsg, p.errMsg) && JceUtil.equalsInt(this.recognizeStatus, p.recognizeStatus) && JceUtil.equalsObject(this.text, p.text) && JceUtil.equalsObject(this.lang, p.lang) && JceUtil.equalsObject(this.engine, p.engine) && JceUtil.equalsInt(this.seq, p.seq) && JceUtil.equalsInt(this.vadSeq, p.vadSeq) && JceUtil.equalsInt(this.freshVad, p.freshVad)) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    public String fullClassName() {
        return "translatorapp.QB.AppSpeechRecognizeRsp";
    }

    public String getEngine() {
        return this.engine;
    }

    public int getErrCode() {
        return this.errCode;
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    public int getFreshVad() {
        return this.freshVad;
    }

    public String getLang() {
        return this.lang;
    }

    public int getRecognizeStatus() {
        return this.recognizeStatus;
    }

    public int getSeq() {
        return this.seq;
    }

    public String getSessionUuid() {
        return this.sessionUuid;
    }

    public String getText() {
        return this.text;
    }

    public int getVadSeq() {
        return this.vadSeq;
    }

    @Override
    public int hashCode() {
        // Returns 0 for every instance after printing a stack trace, so any two equal instances
        // share a hash code.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Reads tags 0 to 9 in the same order writeTo writes them. String reads take no fallback,
        // so each one always overwrites its field with whatever readString returns.
        this.sessionUuid = jceInputStream.readString(0, false);
        // The current errCode is passed as the fallback, so a stream without tag 1 leaves it
        // unchanged. For example, it stays 0 after the no-arg constructor.
        this.errCode = jceInputStream.readInt(this.errCode, 1, false);
        this.errMsg = jceInputStream.readString(2, false);
        this.recognizeStatus = jceInputStream.readInt(this.recognizeStatus, 3, false);
        this.text = jceInputStream.readString(4, false);
        this.lang = jceInputStream.readString(5, false);
        this.engine = jceInputStream.readString(6, false);
        this.seq = jceInputStream.readInt(this.seq, 7, false);
        this.vadSeq = jceInputStream.readInt(this.vadSeq, 8, false);
        this.freshVad = jceInputStream.readInt(this.freshVad, 9, false);
    }

    public void setEngine(String str) {
        this.engine = str;
    }

    public void setErrCode(int i) {
        this.errCode = i;
    }

    public void setErrMsg(String str) {
        this.errMsg = str;
    }

    public void setFreshVad(int i) {
        this.freshVad = i;
    }

    public void setLang(String str) {
        this.lang = str;
    }

    public void setRecognizeStatus(int i) {
        this.recognizeStatus = i;
    }

    public void setSeq(int i) {
        this.seq = i;
    }

    public void setSessionUuid(String str) {
        this.sessionUuid = str;
    }

    public void setText(String str) {
        this.text = str;
    }

    public void setVadSeq(int i) {
        this.vadSeq = i;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Each string is copied to a local and written only when it is non-null. With errMsg null,
        // for example, the stream goes from tag 1 straight to tag 3.
        String str = this.sessionUuid;
        if (str != null) {
            jceOutputStream.writeString(str, 0);
        }
        // Int fields are written unconditionally, even when they are zero.
        jceOutputStream.writeInt(this.errCode, 1);
        String str2 = this.errMsg;
        if (str2 != null) {
            jceOutputStream.writeString(str2, 2);
        }
        jceOutputStream.writeInt(this.recognizeStatus, 3);
        String str3 = this.text;
        if (str3 != null) {
            jceOutputStream.writeString(str3, 4);
        }
        String str4 = this.lang;
        if (str4 != null) {
            jceOutputStream.writeString(str4, 5);
        }
        String str5 = this.engine;
        if (str5 != null) {
            jceOutputStream.writeString(str5, 6);
        }
        jceOutputStream.writeInt(this.seq, 7);
        jceOutputStream.writeInt(this.vadSeq, 8);
        jceOutputStream.writeInt(this.freshVad, 9);
    }
}
