/*
 * Holds one speech-recognition request: a session id, an audio format code, a raw audio byte
 * array, a language, a bit field, engine and mode strings, a sequence number and a voice-activity
 * value. writeTo and readFrom map these nine fields to Jce tags 0 to 8 in the same order.
 * Reference fields are written only when non-null, while the int and byte fields are always
 * written. A static one-byte array built at class load serves as the type template for reading the
 * audio bytes. display, displaySimple and equals each cover all nine fields in tag order.
 */
package com.tencent.translator.entity;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class AppSpeechRecognizeReq extends JceStruct implements Cloneable {
    /**
     * Set once in the static block and used only as the byte-array template for tag 2. Its single
     * zero byte is never read as audio.
     */
    static byte[] cache_data;
    public String sessionUuid;
    public int audioFormat;
    public byte[] data;
    public String lang;
    public byte posBits;
    public String engine;
    public String mode;
    public int seq;
    public int voiceActivity;

    public String className() {
        return "QB.AppSpeechRecognizeReq";
    }

    public Object clone() {
        try {
            // Shallow copy: the clone shares the same data array, so changing bytes in one changes
            // the other.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.sessionUuid, "sessionUuid");
        jceDisplayer.display(this.audioFormat, "audioFormat");
        jceDisplayer.display(this.data, "data");
        jceDisplayer.display(this.lang, "lang");
        jceDisplayer.display(this.posBits, "posBits");
        jceDisplayer.display(this.engine, "engine");
        jceDisplayer.display(this.mode, "mode");
        jceDisplayer.display(this.seq, "seq");
        jceDisplayer.display(this.voiceActivity, "voiceActivity");
    }

    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displaySimple(this.sessionUuid, true);
        jceDisplayer.displaySimple(this.audioFormat, true);
        jceDisplayer.displaySimple(this.data, true);
        jceDisplayer.displaySimple(this.lang, true);
        jceDisplayer.displaySimple(this.posBits, true);
        jceDisplayer.displaySimple(this.engine, true);
        jceDisplayer.displaySimple(this.mode, true);
        jceDisplayer.displaySimple(this.seq, true);
        // The final field passes false; the eight before it pass true.
        jceDisplayer.displaySimple(this.voiceActivity, false);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof AppSpeechRecognizeReq)) {
            return false;
        }
        AppSpeechRecognizeReq appSpeechRecognizeReq = (AppSpeechRecognizeReq) obj;
        // All nine fields must match. The audio bytes are compared through JceUtil, and null or
        // any other type returns false.
        if (JceUtil.equals(this.sessionUuid, appSpeechRecognizeReq.sessionUuid) && JceUtil.equals(this.audioFormat, appSpeechRecognizeReq.audioFormat) && JceUtil.equals(this.data, appSpeechRecognizeReq.data) && JceUtil.equals(this.lang, appSpeechRecognizeReq.lang) && JceUtil.equals(this.posBits, appSpeechRecognizeReq.posBits) && JceUtil.equals(this.engine, appSpeechRecognizeReq.engine) && JceUtil.equals(this.mode, appSpeechRecognizeReq.mode) && JceUtil.equals(this.seq, appSpeechRecognizeReq.seq) && JceUtil.equals(this.voiceActivity, appSpeechRecognizeReq.voiceActivity)) {
            return true;
        }
        return false;
    }

    public String fullClassName() {
        return "translatorapp.QB.AppSpeechRecognizeReq";
    }

    public int getAudioFormat() {
        return this.audioFormat;
    }

    public byte[] getData() {
        return this.data;
    }

    public String getEngine() {
        return this.engine;
    }

    public String getLang() {
        return this.lang;
    }

    public String getMode() {
        return this.mode;
    }

    public byte getPosBits() {
        return this.posBits;
    }

    public int getSeq() {
        return this.seq;
    }

    public String getSessionUuid() {
        return this.sessionUuid;
    }

    public int getVoiceActivity() {
        return this.voiceActivity;
    }

    public int hashCode() {
        try {
            // Every call prints a stack trace and returns 0, so all requests hash the same.
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.sessionUuid = jceInputStream.readString(0, false);
        // Each primitive read passes the field's current value as its fallback. A missing tag 1,
        // 4, 7 or 8 therefore leaves that field unchanged, at 0 after the no-argument constructor.
        this.audioFormat = jceInputStream.read(this.audioFormat, 1, false);
        // The audio is read at tag 2 with cache_data as the byte-array template.
        this.data = jceInputStream.read(cache_data, 2, false);
        this.lang = jceInputStream.readString(3, false);
        this.posBits = jceInputStream.read(this.posBits, 4, false);
        this.engine = jceInputStream.readString(5, false);
        this.mode = jceInputStream.readString(6, false);
        this.seq = jceInputStream.read(this.seq, 7, false);
        this.voiceActivity = jceInputStream.read(this.voiceActivity, 8, false);
    }

    public void setAudioFormat(int audioFormat) {
        this.audioFormat = audioFormat;
    }

    /**
     * The array is kept by reference, so writing into the caller's buffer later changes what this
     * request sends.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setPosBits(byte posBits) {
        this.posBits = posBits;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public void setVoiceActivity(int voiceActivity) {
        this.voiceActivity = voiceActivity;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // Strings and the data array are skipped when null. audioFormat, posBits, seq and
        // voiceActivity are primitives, so tags 1, 4, 7 and 8 appear in every write.
        if (this.sessionUuid != null) {
            jceOutputStream.write(this.sessionUuid, 0);
        }
        jceOutputStream.write(this.audioFormat, 1);
        if (this.data != null) {
            jceOutputStream.write(this.data, 2);
        }
        if (this.lang != null) {
            jceOutputStream.write(this.lang, 3);
        }
        // posBits is written as a single byte at tag 4, and readFrom reads it back into a byte, so
        // its range stays -128 to 127.
        jceOutputStream.write(this.posBits, 4);
        if (this.engine != null) {
            jceOutputStream.write(this.engine, 5);
        }
        if (this.mode != null) {
            jceOutputStream.write(this.mode, 6);
        }
        jceOutputStream.write(this.seq, 7);
        jceOutputStream.write(this.voiceActivity, 8);
    }

    static {
        byte[] dataTemplate = new byte[1];
        cache_data = dataTemplate;
        dataTemplate[0] = 0;
    }

    public AppSpeechRecognizeReq() {
        // Every string starts empty and every number starts at 0, with data null. A new instance
        // writes every tag except 2.
        this.sessionUuid = "";
        this.audioFormat = 0;
        this.data = null;
        this.lang = "";
        this.posBits = 0;
        this.engine = "";
        this.mode = "";
        this.seq = 0;
        this.voiceActivity = 0;
    }

    public AppSpeechRecognizeReq(String sessionUuid, int audioFormat, byte[] data, String lang, byte posBits, String engine, String mode, int seq, int voiceActivity) {
        // Arguments are stored as given, with no range or null checks. A null string or array here
        // only means its tag is left out on write.
        this.sessionUuid = sessionUuid;
        this.audioFormat = audioFormat;
        this.data = data;
        this.lang = lang;
        this.posBits = posBits;
        this.engine = engine;
        this.mode = mode;
        this.seq = seq;
        this.voiceActivity = voiceActivity;
    }
}
