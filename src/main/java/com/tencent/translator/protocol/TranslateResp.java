package com.tencent.translator.protocol;

import java.util.ArrayList;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

/**
 * Result of a translation. Tags run from 0 to 6. errCode at tag 1 is an int and is always written,
 * while null reference fields are left out.
 */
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
        // Returns the live list, not a copy. Changes made by the caller show up in this object and
        // in what writeTo sends.
        return records;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // This is a shallow copy, so the clone shares the same records list with the original.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TranslateResp))
            return false;

        TranslateResp other = (TranslateResp) o;
        return (
                JceUtil.f(sessionUuid, other.sessionUuid) &&
                        JceUtil.d(errCode, other.errCode) &&
                        JceUtil.f(errMsg, other.errMsg) &&
                        JceUtil.f(records, other.records) &&
                        JceUtil.f(source, other.source) &&
                        JceUtil.f(target, other.target) &&
                        JceUtil.f(engine, other.engine)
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

    static ArrayList<TextBlock> defaultRecords;

    static {
        // A one-element list holding an empty TextBlock. It is built once and shared by every
        // readFrom call of this class.
        defaultRecords = new ArrayList<TextBlock>();
        TextBlock t = new TextBlock();
        defaultRecords.add(t);
    }
    

    @Override
    public void readFrom(JceInputStream _is) {
        this.sessionUuid = _is.i(0, false);
        // The current errCode is passed in, and on a fresh object that is 0.
        this.errCode = _is.d(this.errCode, 1, false);
        this.errMsg = _is.i(2, false);
        records = (ArrayList<TextBlock>) _is.h(defaultRecords, 3, false);
        this.source = _is.i(4, false);
        this.target = _is.i(5, false);
        this.engine = _is.i(6, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != this.sessionUuid) {
            _os.j(this.sessionUuid, 0);
        }
        // errCode is written even when it is 0. The string and list fields are written only when
        // not null.
        _os.g(this.errCode, 1);
        if (null != this.errMsg) {
            _os.j(this.errMsg, 2);
        }
        if (null != this.records) {
            _os.k(this.records, 3);
        }
        if (null != this.source) {
            _os.j(this.source, 4);
        }
        if (null != this.target) {
            _os.j(this.target, 5);
        }
        if (null != this.engine) {
            _os.j(this.engine, 6);
        }
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.n(this.sessionUuid, "sessionUuid");
        _ds.h(this.errCode, "errCode");
        _ds.n(this.errMsg, "errMsg");
        _ds.p(this.records, "records");
        _ds.n(this.source, "source");
        _ds.n(this.target, "target");
        _ds.n(this.engine, "engine");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.o(this.sessionUuid, true);
        _ds.i(this.errCode, true);
        _ds.o(this.errMsg, true);
        _ds.q(this.records, true);
        _ds.o(this.source, true);
        _ds.o(this.target, true);
        _ds.o(this.engine, false);
    }

}
