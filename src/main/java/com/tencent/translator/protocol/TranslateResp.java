/*
 * Carries a text translation result: the session ID, an error code and message, a list of
 * TextBlock records, the source and target languages, and the engine type. Fields map to tags 0 to
 * 6 in declaration order. Unlike SpeechEvalResp, errCode here is optional on read, so a message
 * missing it leaves the current value (0 on a fresh object). getRecords hands out the live list,
 * and the display methods print all seven fields.
 */
package com.tencent.translator.protocol;

import java.util.ArrayList;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class TranslateResp extends JceStruct implements Cloneable{

    /**
     * 会话ID
     */
    public String sessionUuid = "";

    /**
     * 错误码
     */
    public int errCode = 0;

    /**
     * 错误消息
     */
    public String errMsg = "";

    /**
     * 翻译结果
     */
    public ArrayList<TextBlock> records = null;

    /**
     * 源语言
     */
    public String source = "";

    /**
     * 目标语言
     */
    public String target = "";

    /**
     * 翻译引擎类型
     */
    public String engine = "";

    /**
     *
     * 获取 {@link #records}
     * 
     * 翻译结果
     * 
     * @return 
     */
    public ArrayList<TextBlock> getRecords() {
        // Returns the field itself, not a copy, so changes made through it alter this response; it
        // can be null because records starts null.
        return records;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // No field is copied here, so the clone and the original share the records list.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            // With assertions disabled, a refused clone makes this return null.
            assert false;
        }
        return o;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TranslateResp))
            return false;

        TranslateResp other = (TranslateResp) o;
        // Equal only when all seven fields match, the records list included.
        return (
                JceUtil.equals(sessionUuid, other.sessionUuid) &&
                        JceUtil.equals(errCode, other.errCode) &&
                        JceUtil.equals(errMsg, other.errMsg) &&
                        JceUtil.equals(records, other.records) &&
                        JceUtil.equals(source, other.source) &&
                        JceUtil.equals(target, other.target) &&
                        JceUtil.equals(engine, other.engine)
        );
    }

    @Override
    public int hashCode() {
        try {
            // Prints a stack trace and returns 0 for every instance.
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Element template for decoding tag 3 as a TextBlock list.
     */
    static ArrayList<TextBlock> defaultRecords;

    static {
        // Holds one TextBlock so the reader has an element to take the type from; it is built once
        // and shared.
        defaultRecords = new ArrayList<TextBlock>();
        TextBlock t = new TextBlock();
        defaultRecords.add(t);
    }
    

    @Override
    public void readFrom(JceInputStream _is) {
        this.sessionUuid = _is.readString(0, false);
        // errCode is read as optional, so it keeps its current value when tag 1 is missing.
        this.errCode = _is.read(this.errCode, 1, false);
        this.errMsg = _is.readString(2, false);
        // records is replaced by the reader's result for tag 3.
        records = (ArrayList<TextBlock>) _is.read(defaultRecords, 3, false);
        this.source = _is.readString(4, false);
        this.target = _is.readString(5, false);
        this.engine = _is.readString(6, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != this.sessionUuid) {
            _os.write(this.sessionUuid, 0);
        }
        // errCode is always written, even at 0.
        _os.write(this.errCode, 1);
        if (null != this.errMsg) {
            _os.write(this.errMsg, 2);
        }
        // A null records list is omitted; an empty list is still written.
        if (null != this.records) {
            _os.write(this.records, 3);
        }
        if (null != this.source) {
            _os.write(this.source, 4);
        }
        if (null != this.target) {
            _os.write(this.target, 5);
        }
        if (null != this.engine) {
            _os.write(this.engine, 6);
        }
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sessionUuid, "sessionUuid");
        _ds.display(this.errCode, "errCode");
        _ds.display(this.errMsg, "errMsg");
        _ds.display(this.records, "records");
        _ds.display(this.source, "source");
        _ds.display(this.target, "target");
        _ds.display(this.engine, "engine");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sessionUuid, true);
        _ds.displaySimple(this.errCode, true);
        _ds.displaySimple(this.errMsg, true);
        _ds.displaySimple(this.records, true);
        _ds.displaySimple(this.source, true);
        _ds.displaySimple(this.target, true);
        // engine is the last compact value, so it passes false and gets no trailing separator.
        _ds.displaySimple(this.engine, false);
    }

}
