package com.tencent.translator.protocol;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

/**
 * Holds a phone string with status, pos, len and score, numbered 0 to 4 on both read and write.
 */
public final class PhoneStatusInfo extends JceStruct implements Cloneable {
    private static final boolean $assertionsOff;
    public String phone = "";
    public int status = 0;
    public int pos = 0;
    public int len = 0;
    public float score = 0.0F;

    public PhoneStatusInfo() {
    }

    public boolean equals(Object o) {
        if (!(o instanceof PhoneStatusInfo)) {
            return false;
        }
        PhoneStatusInfo other = (PhoneStatusInfo) o;
        return JceUtil.f(this.phone, other.phone) && JceUtil.d(this.status, other.status) && JceUtil.d(this.pos, other.pos) && JceUtil.d(this.len, other.len) && JceUtil.c(this.score, other.score);
    }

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
        displayer.n(this.phone, "phone");
        displayer.h(this.status, "status");
        displayer.h(this.pos, "pos");
        displayer.h(this.len, "len");
        displayer.f(this.score, "score");
    }

    /**
     * Only the final call, for score, passes false.
     */
    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.o(this.phone, true);
        displayer.i(this.status, true);
        displayer.i(this.pos, true);
        displayer.i(this.len, true);
        displayer.g(this.score, false);
    }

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

    /**
     * These numbers must stay in step with writeTo. The numeric fields pass their current values
     * in, but phone does not.
     */
    public void readFrom(JceInputStream input) {
        this.phone = input.i(0, false);
        this.status = input.d(this.status, 1, false);
        this.pos = input.d(this.pos, 2, false);
        this.len = input.d(this.len, 3, false);
        this.score = input.c(this.score, 4, false);
    }

    /**
     * Only phone is skipped when null. The three ints and score are always written, even when
     * zero.
     */
    public void writeTo(JceOutputStream output) {
        if (this.phone != null) {
            output.j(this.phone, 0);
        }

        output.g(this.status, 1);
        output.g(this.pos, 2);
        output.g(this.len, 3);
        output.e(this.score, 4);
    }

    static {
        $assertionsOff = true;
    }
}
