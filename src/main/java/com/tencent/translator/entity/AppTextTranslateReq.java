/*
 * Carries a text-translation request as a tagged Jce struct. writeTo puts nine fields under tags 0
 * to 8, and readFrom reads them back from the same tags, so each field's tag must match in both
 * methods. The no-arg constructor sets source and target to "auto", every other string to empty,
 * and crossLang to 0. display, displaySimple and equals all walk the same nine fields in tag
 * order.
 */
package com.tencent.translator.entity;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class AppTextTranslateReq extends JceStruct implements Cloneable {
    public String sessionUuid;

    public String sourceText;

    public String source;

    public String target;

    public String engine;

    public String candidateLangs;

    public String strategy;

    public int crossLang;

    public String inputType;

    /**
     * source and target start as "auto" while the other strings start empty. Since none of them is
     * null, a default request writes all nine tags.
     */
    public AppTextTranslateReq() {
        this.sessionUuid = "";
        this.sourceText = "";
        this.source = "auto";
        this.target = "auto";
        this.engine = "";
        this.candidateLangs = "";
        this.strategy = "";
        this.crossLang = 0;
        this.inputType = "";
    }

    /**
     * There is no null check here. Any null string passed in is later skipped by writeTo, so its
     * tag is absent from the output.
     */
    public AppTextTranslateReq(String sessionUuid, String sourceText, String source, String target, String engine, String candidateLangs, String strategy, int crossLang, String inputType) {
        this.sessionUuid = sessionUuid;
        this.sourceText = sourceText;
        this.source = source;
        this.target = target;
        this.engine = engine;
        this.candidateLangs = candidateLangs;
        this.strategy = strategy;
        this.crossLang = crossLang;
        this.inputType = inputType;
    }

    public String className() {
        return "QB.AppTextTranslateReq";
    }

    @Override
    public Object clone() {
        // Makes a shallow copy through super.clone(). It returns null if that call throws
        // CloneNotSupportedException.
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ignored) {
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int i) {
        // One labelled line per field, in the same order as the tags.
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.displayField(this.sessionUuid, "sessionUuid");
        jceDisplayer.displayField(this.sourceText, "sourceText");
        jceDisplayer.displayField(this.source, "source");
        jceDisplayer.displayField(this.target, "target");
        jceDisplayer.displayField(this.engine, "engine");
        jceDisplayer.displayField(this.candidateLangs, "candidateLangs");
        jceDisplayer.displayField(this.strategy, "strategy");
        jceDisplayer.displayIntField(this.crossLang, "crossLang");
        jceDisplayer.displayField(this.inputType, "inputType");
    }

    @Override
    public void displaySimple(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.displaySimpleField(this.sessionUuid, true);
        jceDisplayer.displaySimpleField(this.sourceText, true);
        jceDisplayer.displaySimpleField(this.source, true);
        jceDisplayer.displaySimpleField(this.target, true);
        jceDisplayer.displaySimpleField(this.engine, true);
        jceDisplayer.displaySimpleField(this.candidateLangs, true);
        jceDisplayer.displaySimpleField(this.strategy, true);
        jceDisplayer.displaySimpleIntField(this.crossLang, true);
        // Every call but this final one passes true. Keep that pattern if a field is added after
        // inputType.
        jceDisplayer.displaySimpleField(this.inputType, false);
    }

    @Override
    public boolean equals(Object obj) {
        boolean z;
        // Rejects null and any other type before the cast below.
        if (!(obj instanceof AppTextTranslateReq)) {
            return false;
        }
        AppTextTranslateReq p = (AppTextTranslateReq) obj;
        // The two requests are equal only when all eight strings and crossLang match.
        if (JceUtil.equalsObject(this.sessionUuid, p.sessionUuid) && JceUtil.equalsObject(this.sourceText, p.sourceText) && JceUtil.equalsObject(this.source, p.source) && JceUtil.equalsObject(this.target, p.target) && JceUtil.equalsObject(this.engine, p.engine) && JceUtil.equalsObject(this.candidateLangs, p.candidateLangs) && JceUtil.equalsObject(this.strategy, p.strategy) && JceUtil.equalsInt(this.crossLang, p.crossLang) && JceUtil.equalsObject(this.inputType, p.inputType)) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    public String fullClassName() {
        return "translatorapp.QB.AppTextTranslateReq";
    }

    public String getCandidateLangs() {
        return this.candidateLangs;
    }

    public int getCrossLang() {
        return this.crossLang;
    }

    public String getEngine() {
        return this.engine;
    }

    public String getInputType() {
        return this.inputType;
    }

    public String getSessionUuid() {
        return this.sessionUuid;
    }

    public String getSource() {
        return this.source;
    }

    public String getSourceText() {
        return this.sourceText;
    }

    public String getStrategy() {
        return this.strategy;
    }

    public String getTarget() {
        return this.target;
    }

    @Override
    public int hashCode() {
        // Returns 0 for every instance after printing a stack trace, which keeps hashCode
        // consistent with equals.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Reads in the same tag order writeTo uses. Each string read overwrites its field,
        // defaults such as "auto" included, with whatever readString returns.
        this.sessionUuid = jceInputStream.readString(0, false);
        this.sourceText = jceInputStream.readString(1, false);
        this.source = jceInputStream.readString(2, false);
        this.target = jceInputStream.readString(3, false);
        this.engine = jceInputStream.readString(4, false);
        this.candidateLangs = jceInputStream.readString(5, false);
        this.strategy = jceInputStream.readString(6, false);
        // crossLang passes its current value as the fallback. A stream lacking tag 7 therefore
        // keeps the 0 set by the no-arg constructor.
        this.crossLang = jceInputStream.readInt(this.crossLang, 7, false);
        this.inputType = jceInputStream.readString(8, false);
    }

    public void setCandidateLangs(String str) {
        this.candidateLangs = str;
    }

    public void setCrossLang(int i) {
        this.crossLang = i;
    }

    public void setEngine(String str) {
        this.engine = str;
    }

    public void setInputType(String str) {
        this.inputType = str;
    }

    public void setSessionUuid(String str) {
        this.sessionUuid = str;
    }

    public void setSource(String str) {
        this.source = str;
    }

    public void setSourceText(String str) {
        this.sourceText = str;
    }

    public void setStrategy(String str) {
        this.strategy = str;
    }

    public void setTarget(String str) {
        this.target = str;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Each string is written only when it is non-null. A null target, for instance, leaves out
        // tag 3, so the reader sees tag 2 followed by tag 4.
        String str = this.sessionUuid;
        if (str != null) {
            jceOutputStream.writeString(str, 0);
        }
        String str2 = this.sourceText;
        if (str2 != null) {
            jceOutputStream.writeString(str2, 1);
        }
        String str3 = this.source;
        if (str3 != null) {
            jceOutputStream.writeString(str3, 2);
        }
        String str4 = this.target;
        if (str4 != null) {
            jceOutputStream.writeString(str4, 3);
        }
        String str5 = this.engine;
        if (str5 != null) {
            jceOutputStream.writeString(str5, 4);
        }
        String str6 = this.candidateLangs;
        if (str6 != null) {
            jceOutputStream.writeString(str6, 5);
        }
        String str7 = this.strategy;
        if (str7 != null) {
            jceOutputStream.writeString(str7, 6);
        }
        // crossLang is written unconditionally, between string tags 6 and 8.
        jceOutputStream.writeInt(this.crossLang, 7);
        String str8 = this.inputType;
        if (str8 != null) {
            jceOutputStream.writeString(str8, 8);
        }
    }
}
