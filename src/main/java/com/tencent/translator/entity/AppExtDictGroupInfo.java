/*
 * Holds a single string, groupMapJson, as a one-field tagged struct under tag 0. writeTo omits the
 * field when it is null, and readFrom reads it back from the same tag. display, equals and the
 * accessors all work on this one field.
 */
package com.tencent.translator.entity;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class AppExtDictGroupInfo extends JceStruct implements Cloneable {
    public String groupMapJson;


    public String className() {
        return "QB.AppExtDictGroupInfo";
    }

    public Object clone() {
        Object cloned = null;
        try {
            cloned = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return cloned;
    }

    public void display(StringBuilder builder, int level) {
        new JceDisplayer(builder, level).displayString(this.groupMapJson, "groupMapJson");
    }

    public void displaySimple(StringBuilder builder, int level) {
        new JceDisplayer(builder, level).displayStringSimple(this.groupMapJson, false);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof AppExtDictGroupInfo)) {
            return false;
        }
        AppExtDictGroupInfo info = (AppExtDictGroupInfo) obj;
        if (!JceUtil.areEqual(this.groupMapJson, info.groupMapJson)) {
            return false;
        } else {
            return true;
        }
    }

    public String fullClassName() {
        return "translatorapp.QB.AppExtDictGroupInfo";
    }

    public String getGroupMapJson() {
        return this.groupMapJson;
    }

    /**
     * Always yields 0 after printing a stack trace, so all instances hash alike.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void readFrom(JceInputStream input) {
        this.groupMapJson = input.readString(0, false);
    }

    public void setGroupMapJson(String groupMapJson) {
        this.groupMapJson = groupMapJson;
    }

    /**
     * A null groupMapJson writes nothing, leaving the encoded struct empty; the empty string set
     * by the default constructor is still written.
     */
    public void writeTo(JceOutputStream output) {
        if (this.groupMapJson != null) {
            output.writeString(this.groupMapJson, 0);
        }
    }

    public AppExtDictGroupInfo() {
        this.groupMapJson = "";
    }

    /**
     * The empty-string default is replaced by the argument, so passing null leaves the field null.
     */
    public AppExtDictGroupInfo(String groupMapJson) {
        this.groupMapJson = "";
        this.groupMapJson = groupMapJson;
    }
}
