/*
 * Holds one grammar block of a dictionary entry as two strings: targetText under tag 0 and
 * characteristic under tag 1. writeTo skips a null string, and readFrom reads the tags back in the
 * same order. AppDictEntry decodes its grambs list through a template instance of this class.
 * display lists targetText before characteristic, even though the fields are declared the other
 * way round.
 */
package com.tencent.translator.entity;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class AppDictGrammarBlock extends JceStruct implements Cloneable {
    public String characteristic;
    public String targetText;


    public String className() {
        return "QB.AppDictGrammarBlock";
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
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displayString(this.targetText, "targetText");
        displayer.displayString(this.characteristic, "characteristic");
    }

    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displayStringSimple(this.targetText, true);
        displayer.displayStringSimple(this.characteristic, false);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof AppDictGrammarBlock)) {
            return false;
        }
        AppDictGrammarBlock block = (AppDictGrammarBlock) obj;
        if ((!JceUtil.areEqual(this.targetText, block.targetText)) || (!JceUtil.areEqual(this.characteristic, block.characteristic))) {
            return false;
        } else {
            return true;
        }
    }

    public String fullClassName() {
        return "translatorapp.QB.AppDictGrammarBlock";
    }

    public String getCharacteristic() {
        return this.characteristic;
    }

    public String getTargetText() {
        return this.targetText;
    }

    /**
     * Prints a stack trace and returns 0 for every instance, which agrees with equals, since equal
     * blocks share that hash.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Both reads pass false; the local named required only holds that value for tag 1.
     */
    public void readFrom(JceInputStream input) {
        boolean required = false;
        this.targetText = input.readString(0, false);
        this.characteristic = input.readString(1, required);
    }

    public void setCharacteristic(String characteristic) {
        this.characteristic = characteristic;
    }

    public void setTargetText(String targetText) {
        this.targetText = targetText;
    }

    /**
     * With the no-arg constructor both fields are the empty string, so both tags are written.
     */
    public void writeTo(JceOutputStream output) {
        if (this.targetText != null) {
            output.writeString(this.targetText, 0);
        }
        if (this.characteristic != null) {
            output.writeString(this.characteristic, 1);
        }
    }

    public AppDictGrammarBlock() {
        this.targetText = "";
        this.characteristic = "";
    }

    /**
     * The defaults are replaced by the arguments, so a null argument leaves its field null and
     * writeTo omits it.
     */
    public AppDictGrammarBlock(String targetText, String characteristic) {
        this.targetText = "";
        this.characteristic = "";
        this.targetText = targetText;
        this.characteristic = characteristic;
    }
}
