/*
 * Carries a text-translation result as a tagged Jce struct. writeTo and readFrom are paired over
 * tags 0 to 7 and then 9 to 11, with no tag 8 in either. Most fields are strings and ints with
 * empty or zero defaults, but extResults is a list of AbstractType that starts null. To read that
 * list, readFrom hands readList the static cache_extResults, a one-element list filled once by the
 * static initializer. display, displaySimple and equals cover all eleven fields in tag order.
 */
package com.tencent.translator.entity;

import java.util.ArrayList;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class AppTextTranslateRsp extends JceStruct implements Cloneable {
    /**
     * This list is shared by every instance and serves as the sample list given to readList for
     * tag 10. Its single AbstractType element is added in the static block below.
     */
    static ArrayList<AbstractType> cache_extResults = new ArrayList<>();

    public int errCode;

    public String errMsg;

    public String engine;

    /**
     * Sent under tag 10. It stays null after the no-arg constructor, so a default reply writes no
     * tag 10 at all.
     */
    public ArrayList<AbstractType> extResults;

    public String source;

    public String sourceText;

    public String sessionUuid;

    public String target;

    public String targetText;

    public int typeBits;

    public int seq;

    /**
     * Unlike the strings, which start empty, extResults starts null.
     */
    public AppTextTranslateRsp() {
        this.sessionUuid = "";
        this.errCode = 0;
        this.errMsg = "";
        this.sourceText = "";
        this.targetText = "";
        this.source = "";
        this.target = "";
        this.engine = "";
        this.typeBits = 0;
        this.extResults = null;
        this.seq = 0;
    }

    static {
        // Runs once at class load, so cache_extResults already holds its element before any
        // readFrom call uses it.
        AbstractType abstractType = new AbstractType();
        cache_extResults.add(abstractType);
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * extResults.
     */
    public AppTextTranslateRsp(String sessionUuid, int errCode, String errMsg, String sourceText, String targetText, String source, String target, String engine, int typeBits, ArrayList<AbstractType> extResults, int seq) {
        this.sessionUuid = sessionUuid;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.sourceText = sourceText;
        this.targetText = targetText;
        this.source = source;
        this.target = target;
        this.engine = engine;
        this.typeBits = typeBits;
        this.extResults = extResults;
        this.seq = seq;
    }

    public String className() {
        return "QB.AppTextTranslateRsp";
    }

    @Override
    public Object clone() {
        // Makes a shallow copy, so the clone shares the same extResults list object as the
        // original. It returns null if super.clone() throws CloneNotSupportedException.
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
        jceDisplayer.displayIntField(this.errCode, "errCode");
        jceDisplayer.displayField(this.errMsg, "errMsg");
        jceDisplayer.displayField(this.sourceText, "sourceText");
        jceDisplayer.displayField(this.targetText, "targetText");
        jceDisplayer.displayField(this.source, "source");
        jceDisplayer.displayField(this.target, "target");
        jceDisplayer.displayField(this.engine, "engine");
        jceDisplayer.displayIntField(this.typeBits, "typeBits");
        // The list is rendered through displayListField, between typeBits and seq as in tag order.
        jceDisplayer.displayListField(this.extResults, "extResults");
        jceDisplayer.displayIntField(this.seq, "seq");
    }

    @Override
    public void displaySimple(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.displaySimpleField(this.sessionUuid, true);
        jceDisplayer.displaySimpleIntField(this.errCode, true);
        jceDisplayer.displaySimpleField(this.errMsg, true);
        jceDisplayer.displaySimpleField(this.sourceText, true);
        jceDisplayer.displaySimpleField(this.targetText, true);
        jceDisplayer.displaySimpleField(this.source, true);
        jceDisplayer.displaySimpleField(this.target, true);
        jceDisplayer.displaySimpleField(this.engine, true);
        jceDisplayer.displaySimpleIntField(this.typeBits, true);
        jceDisplayer.displaySimpleListField(this.extResults, true);
        // Every earlier call passes true and only this final one passes false.
        jceDisplayer.displaySimpleIntField(this.seq, false);
    }

    @Override
    public boolean equals(Object obj) {
        boolean z;
        if (!(obj instanceof AppTextTranslateRsp)) {
            return false;
        }
        AppTextTranslateRsp p = (AppTextTranslateRsp) obj;
        // extResults is compared as one object through JceUtil.equalsObject, alongside the ten
        // scalar fields.
        if (JceUtil.equalsObject(this.sessionUuid, p.sessionUuid) && JceUtil.equalsInt(this.errCode, p.errCode) && JceUtil.equalsObject(this.errMsg, p.errMsg) && JceUtil.equalsObject(this.sourceText, p.sourceText) && JceUtil.equalsObject(this.targetText, p.targetText) && JceUtil.equalsObject(this.source, p.source) && JceUtil.equalsObject(this.target, p.target) && JceUtil.equalsObject(this.engine, p.engine) && JceUtil.equalsInt(this.typeBits, p.typeBits) && JceUtil.equalsObject(this.extResults, p.extResults) && JceUtil.equalsInt(this.seq, p.seq)) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    public String fullClassName() {
        return "translatorapp.QB.AppTextTranslateRsp";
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

    public ArrayList<AbstractType> getExtResults() {
        return this.extResults;
    }

    public int getSeq() {
        return this.seq;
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

    public String getTarget() {
        return this.target;
    }

    public String getTargetText() {
        return this.targetText;
    }

    public int getTypeBits() {
        return this.typeBits;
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
        // String reads take no fallback and always replace the field with whatever readString
        // returns.
        this.sessionUuid = jceInputStream.readString(0, false);
        // The current value is the fallback, so a missing tag 1 leaves errCode unchanged.
        this.errCode = jceInputStream.readInt(this.errCode, 1, false);
        this.errMsg = jceInputStream.readString(2, false);
        this.sourceText = jceInputStream.readString(3, false);
        this.targetText = jceInputStream.readString(4, false);
        this.source = jceInputStream.readString(5, false);
        this.target = jceInputStream.readString(6, false);
        this.engine = jceInputStream.readString(7, false);
        // typeBits is read from tag 9, not 8, matching writeTo. It keeps its current value if tag
        // 9 is missing.
        this.typeBits = jceInputStream.readInt(this.typeBits, 9, false);
        // readList is given cache_extResults as the sample for tag 10. The raw ArrayList cast is
        // unchecked.
        this.extResults = (ArrayList) jceInputStream.readList(cache_extResults, 10, false);
        // seq comes from tag 11, the last tag in the struct.
        this.seq = jceInputStream.readInt(this.seq, 11, false);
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

    public void setExtResults(ArrayList<AbstractType> arrayList) {
        this.extResults = arrayList;
    }

    public void setSeq(int i) {
        this.seq = i;
    }

    public void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public void setSource(String str) {
        this.source = str;
    }

    public void setSourceText(String str) {
        this.sourceText = str;
    }

    public void setTarget(String str) {
        this.target = str;
    }

    public void setTargetText(String str) {
        this.targetText = str;
    }

    public void setTypeBits(int i) {
        this.typeBits = i;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Each string is written only when it is non-null, under tags 0 to 7.
        String str = this.sessionUuid;
        if (str != null) {
            jceOutputStream.writeString(str, 0);
        }
        jceOutputStream.writeInt(this.errCode, 1);
        String str2 = this.errMsg;
        if (str2 != null) {
            jceOutputStream.writeString(str2, 2);
        }
        String str3 = this.sourceText;
        if (str3 != null) {
            jceOutputStream.writeString(str3, 3);
        }
        String str4 = this.targetText;
        if (str4 != null) {
            jceOutputStream.writeString(str4, 4);
        }
        String str5 = this.source;
        if (str5 != null) {
            jceOutputStream.writeString(str5, 5);
        }
        String str6 = this.target;
        if (str6 != null) {
            jceOutputStream.writeString(str6, 6);
        }
        String str7 = this.engine;
        if (str7 != null) {
            jceOutputStream.writeString(str7, 7);
        }
        // The tags jump from 7 to 9 here, which is what readFrom expects.
        jceOutputStream.writeInt(this.typeBits, 9);
        ArrayList<AbstractType> arrayList = this.extResults;
        // A null list is left out entirely, so readers see tag 9 followed by tag 11.
        if (arrayList != null) {
            jceOutputStream.writeList(arrayList, 10);
        }
        // seq is always written, even when it is 0.
        jceOutputStream.writeInt(this.seq, 11);
    }
}
