/*
 * Wire struct carrying a TypedData payload under tag 0 and a packageId string under tag 1, the
 * same pair AppDataPacket holds at tags 1 and 2 without the ClientInfo. readFrom decodes the
 * payload by passing the static defaultData prototype to JceInputStream.read and casting the
 * result back. writeTo omits whichever field is null.
 */
package com.tencent.translator.protocol;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class DataPacket extends JceStruct implements Cloneable {
    private static final boolean $assertionsOff;
    // Prototype instance used when decoding the nested struct.
    static TypedData defaultData;
    public TypedData data = null;
    public String packageId = "";

    public DataPacket() {
    }

    /**
     * Returns the field directly; it starts null and stays null until it is set or decoded.
     */
    public TypedData getData() {
        return this.data;
    }

    /**
     * Compares data and packageId with JceUtil.equals; non-DataPacket arguments, null included,
     * are unequal.
     */
    public boolean equals(Object o) {
        if (!(o instanceof DataPacket)) {
            return false;
        }
        DataPacket other = (DataPacket) o;
        return JceUtil.equals(this.data, other.data) && JceUtil.equals(this.packageId, other.packageId);
    }

    /**
     * Returns 0 for every instance after printing a self-thrown exception's stack trace.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.data, "data");
        displayer.display(this.packageId, "packageId");
    }

    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(this.data, true);
        displayer.displaySimple(this.packageId, false);
    }

    /**
     * A CloneNotSupportedException returns null, since $assertionsOff is true.
     */
    public Object clone() {
        Object o = null;

        try {
            o = super.clone();
            return o;
        } catch (CloneNotSupportedException e) {
            if (!$assertionsOff) {
                throw new AssertionError();
            } else {
                return o;
            }
        }
    }

    public void readFrom(JceInputStream input) {
        this.data = (TypedData)input.read(defaultData, 0, false);
        this.packageId = input.readString(1, false);
    }

    public void writeTo(JceOutputStream output) {
        if (this.data != null) {
            output.write(this.data, 0);
        }

        if (this.packageId != null) {
            output.write(this.packageId, 1);
        }

    }

    static {
        $assertionsOff = true;
        defaultData = new TypedData();
    }
}
