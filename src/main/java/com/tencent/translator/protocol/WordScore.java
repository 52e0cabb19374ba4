/*
 * Scores a single word: its text, a float score, an isBad flag and a list of PhoneStatusInfo
 * entries, mapped to Jce tags 0 to 3. SentenceScore holds a list of these, and readFrom, writeTo,
 * display and equals all follow the same tag order.
 */
package com.tencent.translator.protocol;

import java.util.ArrayList;

public final class WordScore extends z0.JceStruct implements Cloneable {
    private static final boolean $assertionsDisabled;
    public boolean isBad;
    public ArrayList<PhoneStatusInfo> phones;
    public float score;
    public String text;

    static {
        // DEFAULT_PHONES gets one blank PhoneStatusInfo before any readFrom uses it as the tag 3
        // template.
        $assertionsDisabled = true;
        (WordScore.DEFAULT_PHONES = new ArrayList<PhoneStatusInfo>()).add(new PhoneStatusInfo());
    }

    public WordScore() {
        text = "";
        score = 0.0f;
        isBad = false;
        // Only phones starts null, so a fresh word writes text as an empty string, score as 0.0
        // and isBad as false, and omits tag 3.
        phones = null;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException ex) {
            // $assertionsDisabled is set true in the static block, so a refused clone returns
            // null.
            if (!WordScore.$assertionsDisabled) {
                throw new AssertionError();
            }
            return null;
        }
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
        z0.JceDisplayer displayer = new z0.JceDisplayer(sb, n);
        displayer.display(this.text, "text");
        displayer.display(this.score, "score");
        displayer.display(this.isBad, "isBad");
        displayer.display(this.phones, "phones");
    }

    @Override
    public void displaySimple(final StringBuilder sb, final int n) {
        z0.JceDisplayer displayer = new z0.JceDisplayer(sb, n);
        displayer.displaySimple(this.text, true);
        displayer.displaySimple(this.score, true);
        displayer.displaySimple(this.isBad, true);
        displayer.displaySimple(this.phones, false);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        final WordScore wordScore = (WordScore)o;
        // Requires text, score, isBad and phones all to match via JceUtil.equals; a null argument
        // returns false.
        return z0.JceUtil.equals(this.text, wordScore.text) && z0.JceUtil.equals(this.score, wordScore.score) && z0.JceUtil.equals(this.isBad, wordScore.isBad) && z0.JceUtil.equals(this.phones, wordScore.phones);
    }

    @Override
    public int hashCode() {
        try {
            // Always prints a stack trace and returns 0, placing every word in one hash bucket.
            throw new Exception("Need define key first!");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(final z0.JceInputStream input) {
        this.text = input.readString(0, false);
        this.score = input.read(this.score, 1, false);
        // score and isBad pass their current values as read defaults.
        this.isBad = input.read(this.isBad, 2, false);
        this.phones = (ArrayList<PhoneStatusInfo>)input.read(WordScore.DEFAULT_PHONES, 3, false);
    }

    @Override
    public void writeTo(final z0.JceOutputStream output) {
        if (this.text != null) {
            output.write(this.text, 0);
        }
        // score and isBad are primitives and are written on every call, while text and phones are
        // skipped when null.
        output.write(this.score, 1);
        output.write(this.isBad, 2);
        if (this.phones != null) {
            output.write(this.phones, 3);
        }
    }

    /**
     * Static template list; readFrom hands it to the stream for tag 3, and the cast there assumes
     * PhoneStatusInfo elements come back.
     */
    static ArrayList<PhoneStatusInfo> DEFAULT_PHONES;
}
