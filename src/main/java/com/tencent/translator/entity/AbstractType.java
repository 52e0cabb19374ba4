/*
 * Holds a type name string and a raw byte payload as a serializable struct, with typeName under
 * field tag 0 and data under tag 1. writeTo leaves out any null field, and readFrom reads the same
 * two tags back, decoding the byte field against cache_data, so the tag numbers in the two methods
 * must stay in step. display and displaySimple render both fields for logging, and equals compares
 * both by value.
 */
package com.tencent.translator.entity;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class AbstractType extends JceStruct implements Cloneable {
    public byte[] data;
    public String typeName;
    /**
     * Shared by every instance and built once when the class loads, before any readFrom call can
     * use it.
     */
    static byte[] cache_data = null;

    // Template used when decoding the data field
    static {
        cache_data = new byte[1];
        cache_data[0] = 0;
    }

    public String className() {
        return "QB.AbstractType";
    }

    public Object clone() {
        Object obj = null;
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return obj;
        }
    }

    public void display(StringBuilder stringBuilder, int level) {
        JceDisplayer displayer = new JceDisplayer(stringBuilder, level);
        displayer.displayString(typeName, "typeName");
        displayer.displayBytes(data, "data");
    }

    public void displaySimple(StringBuilder stringBuilder, int level) {
        JceDisplayer displayer = new JceDisplayer(stringBuilder, level);
        displayer.displayStringSimple(typeName, true);
        displayer.displayBytesSimple(data, false);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof AbstractType)) {
            return false;
        }
        AbstractType abstractType = (AbstractType) obj;
        return JceUtil.areEqual(typeName, abstractType.typeName) && JceUtil.areEqual(data, abstractType.data);
    }

    public String fullClassName() {
        return "translatorapp.QB.AbstractType";
    }

    public byte[] getData() {
        return data;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Always returns 0 after printing a stack trace, so every instance lands in the same hash
     * bucket; this still agrees with equals, since equal objects get equal hashes.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void readFrom(JceInputStream input) {
        this.typeName = input.readString(0, false);
        this.data = input.readBytes(cache_data, 1, false);
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void writeTo(JceOutputStream output) {
        if (this.typeName != null) {
            output.writeString(this.typeName, 0);
        }
        if (this.data != null) {
            output.writeBytes(this.data, 1);
        }
    }

    public AbstractType() {
        this.typeName = "";
        this.data = null;
    }

    /**
     * The defaults are assigned first and then overwritten by the arguments, so passing null
     * leaves that field null and writeTo will skip it.
     */
    public AbstractType(String typeName, byte[] data) {
        this.typeName = "";
        this.data = null;
        this.typeName = typeName;
        this.data = data;
    }
}
