/*
 * Holds an image-recognition response (session id, error code, error message and a list of texts)
 * and converts it to and from the Jce tagged binary form. readFrom and writeTo use the same tags,
 * 0 to 3, so one instance can read back what another wrote. The static one-element cache_texts
 * list is passed to the reader as a template for the texts field. display and displaySimple print
 * the same four fields into a StringBuilder, the first with field names and the second without.
 */
package com.tencent.translator.entity;

import java.util.ArrayList;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class AppImageRecognizeRsp extends JceStruct implements Cloneable {
    /**
     * Shared by every instance and set only in the static block. Its single empty string marks the
     * element type for the reader and is not response data.
     */
    static ArrayList<String> cache_texts;
    public String sessionUuid;
    public int errCode;
    public String errMsg;
    public ArrayList<String> texts;

    public String className() {
        return "QB.AppImageRecognizeRsp";
    }

    public Object clone() {
        try {
            // Object.clone makes a shallow copy, so the clone shares the same texts list. The null
            // branch runs only if the clone is refused.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.sessionUuid, "sessionUuid");
        jceDisplayer.display(this.errCode, "errCode");
        jceDisplayer.display(this.errMsg, "errMsg");
        jceDisplayer.display((ArrayList) this.texts, "texts");
    }

    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displaySimple(this.sessionUuid, true);
        jceDisplayer.displaySimple(this.errCode, true);
        jceDisplayer.displaySimple(this.errMsg, true);
        // Only the last field passes false; every earlier field passes true.
        jceDisplayer.displaySimple((ArrayList) this.texts, false);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof AppImageRecognizeRsp)) {
            return false;
        }
        AppImageRecognizeRsp appImageRecognizeRsp = (AppImageRecognizeRsp) obj;
        // The check is instanceof, so a null argument returns false. All four fields must match,
        // and texts is compared as a whole list through JceUtil.
        if (JceUtil.equals(this.sessionUuid, appImageRecognizeRsp.sessionUuid) && JceUtil.equals(this.errCode, appImageRecognizeRsp.errCode) && JceUtil.equals(this.errMsg, appImageRecognizeRsp.errMsg) && JceUtil.equals(this.texts, appImageRecognizeRsp.texts)) {
            return true;
        }
        return false;
    }

    public String fullClassName() {
        return "translatorapp.QB.AppImageRecognizeRsp";
    }

    public int getErrCode() {
        return this.errCode;
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    public String getSessionUuid() {
        return this.sessionUuid;
    }

    public ArrayList<String> getTexts() {
        return this.texts;
    }

    public int hashCode() {
        try {
            // Every call prints a stack trace and returns 0, so all instances share one hash code.
            // Objects that are equal still get equal hashes.
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.sessionUuid = jceInputStream.readString(0, false);
        // The current errCode is passed as the fallback value, so if tag 1 is missing the field
        // keeps its value, which is 0 after the no-argument constructor.
        this.errCode = jceInputStream.read(this.errCode, 1, false);
        this.errMsg = jceInputStream.readString(2, false);
        this.texts = (ArrayList) jceInputStream.read((Object) cache_texts, 3, false);
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public void setTexts(ArrayList<String> texts) {
        this.texts = texts;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // Null reference fields are left out of the stream, and the reader then treats that tag as
        // absent. errCode is an int, so tag 1 is always written.
        if (this.sessionUuid != null) {
            jceOutputStream.write(this.sessionUuid, 0);
        }
        jceOutputStream.write(this.errCode, 1);
        if (this.errMsg != null) {
            jceOutputStream.write(this.errMsg, 2);
        }
        if (this.texts != null) {
            jceOutputStream.write(this.texts, 3);
        }
    }

    static {
        ArrayList<String> arrayList = new ArrayList<>();
        cache_texts = arrayList;
        arrayList.add("");
    }

    public AppImageRecognizeRsp() {
        // A new instance starts with empty strings and a null list, so writeTo writes tags 0, 1
        // and 2 and skips tag 3.
        this.sessionUuid = "";
        this.errCode = 0;
        this.errMsg = "";
        this.texts = null;
    }

    public AppImageRecognizeRsp(String sessionUuid, int errCode, String errMsg, ArrayList<String> texts) {
        // The caller's list is stored by reference. Later changes to that list show in this struct
        // and in what it writes.
        this.sessionUuid = sessionUuid;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.texts = texts;
    }
}
