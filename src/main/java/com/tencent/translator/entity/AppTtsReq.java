/*
 * Carries a text-to-speech request as a tagged Jce struct of five strings under tags 0 to 4.
 * writeTo writes them and readFrom reads them back in the same order. Every field defaults to an
 * empty string, and any field set to null is left out of the stream. display, displaySimple and
 * equals all cover the same five fields in tag order.
 */
package com.tencent.translator.entity;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

/**
 * 文字合成语音请求体
 */
public final class AppTtsReq extends JceStruct implements Cloneable {
    /**
     * Written under tag 0, ahead of the text under tag 1.
     */
    public String sessionUuid;

    /**
     * 待合成文字
     */
    public String text;

    /**
     * 合成文字语言
     */
    public String lang;

    /**
     * Written under tag 3. It is carried and compared like the other strings, with no check on its
     * value.
     */
    public String provider;

    /**
     * 合成发音人
     */
    public String voiceName;

    /**
     * Fields start as empty strings, not null, so a default request writes all five tags.
     */
    public AppTtsReq() {
        this.sessionUuid = "";
        this.text = "";
        this.lang = "";
        this.provider = "";
        this.voiceName = "";
    }

    /**
     * Stores each argument unchanged. A null here drops that tag from writeTo's output.
     */
    public AppTtsReq(String sessionUuid, String text, String lang, String provider, String voiceName) {
        this.sessionUuid = sessionUuid;
        this.text = text;
        this.lang = lang;
        this.provider = provider;
        this.voiceName = voiceName;
    }

    public String className() {
        return "QB.AppTtsReq";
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
    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.displayField(this.sessionUuid, "sessionUuid");
        jceDisplayer.displayField(this.text, "text");
        jceDisplayer.displayField(this.lang, "lang");
        jceDisplayer.displayField(this.provider, "provider");
        jceDisplayer.displayField(this.voiceName, "voiceName");
    }

    @Override
    public void displaySimple(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.displaySimpleField(this.sessionUuid, true);
        jceDisplayer.displaySimpleField(this.text, true);
        jceDisplayer.displaySimpleField(this.lang, true);
        jceDisplayer.displaySimpleField(this.provider, true);
        // voiceName comes last and is the only field passed false.
        jceDisplayer.displaySimpleField(this.voiceName, false);
    }

    @Override
    public boolean equals(Object obj) {
        boolean z;
        if (!(obj instanceof AppTtsReq)) {
            return false;
        }
        AppTtsReq p = (AppTtsReq) obj;
        // The two requests are equal only when all five strings match through
        // JceUtil.equalsObject.
        if (JceUtil.equalsObject(this.sessionUuid, p.sessionUuid) && JceUtil.equalsObject(this.text, p.text) && JceUtil.equalsObject(this.lang, p.lang) && JceUtil.equalsObject(this.provider, p.provider) && JceUtil.equalsObject(this.voiceName, p.voiceName)) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    public String fullClassName() {
        return "translatorapp.QB.AppTtsReq";
    }

    public String getLang() {
        return this.lang;
    }

    public String getProvider() {
        return this.provider;
    }

    public String getSessionUuid() {
        return this.sessionUuid;
    }

    public String getText() {
        return this.text;
    }

    public String getVoiceName() {
        return this.voiceName;
    }

    @Override
    public int hashCode() {
        // Returns 0 for every instance after printing a stack trace.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Reads tags 0 to 4 in writeTo's order. Each field is replaced by whatever readString
        // returns, with no fallback to its current value.
        this.sessionUuid = jceInputStream.readString(0, false);
        this.text = jceInputStream.readString(1, false);
        this.lang = jceInputStream.readString(2, false);
        this.provider = jceInputStream.readString(3, false);
        this.voiceName = jceInputStream.readString(4, false);
    }

    public void setLang(String str) {
        this.lang = str;
    }

    public void setProvider(String str) {
        this.provider = str;
    }

    public void setSessionUuid(String str) {
        this.sessionUuid = str;
    }

    public void setText(String str) {
        this.text = str;
    }

    public void setVoiceName(String str) {
        this.voiceName = str;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Each string is written only if it is non-null. With a null lang, for example, the stream
        // holds tags 0, 1, 3 and 4.
        String str = this.sessionUuid;
        if (str != null) {
            jceOutputStream.writeString(str, 0);
        }
        String str2 = this.text;
        if (str2 != null) {
            jceOutputStream.writeString(str2, 1);
        }
        String str3 = this.lang;
        if (str3 != null) {
            jceOutputStream.writeString(str3, 2);
        }
        String str4 = this.provider;
        if (str4 != null) {
            jceOutputStream.writeString(str4, 3);
        }
        String str5 = this.voiceName;
        if (str5 != null) {
            jceOutputStream.writeString(str5, 4);
        }
    }
}
