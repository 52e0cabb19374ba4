/*
 * Wire struct pairing a text string at tag 0 with a float weight at tag 1. writeTo skips a null
 * text but always writes the weight, and readFrom fills both back, passing the current weight into
 * its read call.
 */
package com.tencent.translator.protocol;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class WeightedText extends JceStruct implements Cloneable {
    private static final boolean $assertionsOff;
    public String text = "";
    public float weight = 0.0F;

    public WeightedText() {
    }

    /**
     * Compares text and weight through JceUtil.equals; a non-WeightedText argument, null included,
     * gives false.
     */
    public boolean equals(Object o) {
        if (!(o instanceof WeightedText)) {
            return false;
        }
        WeightedText other = (WeightedText) o;
        return JceUtil.equals(this.text, other.text) && JceUtil.equals(this.weight, other.weight);
    }

    /**
     * Returns 0 for every instance, after printing the stack trace of an exception it throws and
     * catches.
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
        displayer.display(this.text, "text");
        displayer.display(this.weight, "weight");
    }

    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(this.text, true);
        displayer.displaySimple(this.weight, false);
    }

    /**
     * With $assertionsOff true, a CloneNotSupportedException gives null.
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
        this.text = input.readString(0, false);
        this.weight = input.read(this.weight, 1, false);
    }

    /**
     * Example: a null text with weight 0.5 encodes only tag 1, holding 0.5.
     */
    public void writeTo(JceOutputStream output) {
        if (this.text != null) {
            output.write(this.text, 0);
        }

        output.write(this.weight, 1);
    }

    static {
        $assertionsOff = true;
    }
}
