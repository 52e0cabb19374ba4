/*
 * Wire struct holding one phone string with an int status, an int pos, an int len and a float
 * score, under tags 0 to 4. Only phone can be null, and writeTo skips it when it is; the four
 * numbers are written every time, zeros included. readFrom reads each tag back into its field,
 * passing each number's current value into its read call.
 */
package com.tencent.translator.protocol;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class PhoneStatusInfo extends JceStruct implements Cloneable {
    private static final boolean $assertionsOff;
    public String phone = "";
    public int status = 0;
    public int pos = 0;
    public int len = 0;
    public float score = 0.0F;

    public PhoneStatusInfo() {
    }

    /**
     * All five fields are compared through JceUtil.equals, including the float score; a
     * non-PhoneStatusInfo argument gives false.
     */
    public boolean equals(Object o) {
        if (!(o instanceof PhoneStatusInfo)) {
            return false;
        }
        PhoneStatusInfo other = (PhoneStatusInfo) o;
        return JceUtil.equals(this.phone, other.phone) && JceUtil.equals(this.status, other.status) && JceUtil.equals(this.pos, other.pos) && JceUtil.equals(this.len, other.len) && JceUtil.equals(this.score, other.score);
    }

    /**
     * Every instance hashes to 0 after printing a self-thrown exception's stack trace.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Labels each value with its field name, in tag order.
     */
    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.phone, "phone");
        displayer.display(this.status, "status");
        displayer.display(this.pos, "pos");
        displayer.display(this.len, "len");
        displayer.display(this.score, "score");
    }

    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(this.phone, true);
        displayer.displaySimple(this.status, true);
        displayer.displaySimple(this.pos, true);
        displayer.displaySimple(this.len, true);
        displayer.displaySimple(this.score, false);
    }

    /**
     * $assertionsOff is true, so a CloneNotSupportedException returns null instead of raising
     * AssertionError.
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
        this.phone = input.readString(0, false);
        this.status = input.read(this.status, 1, false);
        this.pos = input.read(this.pos, 2, false);
        this.len = input.read(this.len, 3, false);
        this.score = input.read(this.score, 4, false);
    }

    /**
     * Example: phone null, status 2 and the others 0 writes tags 1 to 4 only, with values 2, 0, 0
     * and 0.0.
     */
    public void writeTo(JceOutputStream output) {
        if (this.phone != null) {
            output.write(this.phone, 0);
        }

        output.write(this.status, 1);
        output.write(this.pos, 2);
        output.write(this.len, 3);
        output.write(this.score, 4);
    }

    static {
        $assertionsOff = true;
    }
}
