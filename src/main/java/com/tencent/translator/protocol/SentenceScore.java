/*
 * Scores one sentence: its text, a float score and a list of WordScore entries, serialized as Jce
 * tags 0, 1 and 2. readFrom and writeTo use matching tags, and display, displaySimple and equals
 * walk the fields in that same order.
 */
package com.tencent.translator.protocol;

import java.util.ArrayList;

public final class SentenceScore extends z0.JceStruct implements Cloneable {
    
    private static final boolean assertionsDisabled;
    /**
     * Template list holding one blank WordScore, built in the static block at the end of the class
     * and passed to readFrom for tag 2.
     */
    static ArrayList<WordScore> DEFAULT_WORDS;

    public String text;
    public float score;
    public ArrayList<WordScore> words;

    public SentenceScore() {
        this.text = "";
        this.score = 0.0f;
        // words starts null, so a new instance writes tag 0 as an empty string and tag 1 as 0.0
        // but leaves tag 2 out.
        this.words = null;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            if (!SentenceScore.assertionsDisabled) {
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
        displayer.display(this.words, "words");
    }

    @Override
    public void displaySimple(final StringBuilder sb, final int n) {
        z0.JceDisplayer displayer = new z0.JceDisplayer(sb, n);
        displayer.displaySimple(this.text, true);
        displayer.displaySimple(this.score, true);
        displayer.displaySimple(this.words, false);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        final SentenceScore sentenceScore = (SentenceScore)o;
        // Requires text, score and words all to match via JceUtil.equals; a null argument returns
        // false.
        return z0.JceUtil.equals(this.text, sentenceScore.text) && z0.JceUtil.equals(this.score, sentenceScore.score) && z0.JceUtil.equals(this.words, sentenceScore.words);
    }

    @Override
    public int hashCode() {
        try {
            // Each call prints a stack trace and yields 0, putting every instance in one hash
            // bucket.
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
        // score passes its current value as the read default, and the words cast assumes WordScore
        // elements come back.
        this.score = input.read(this.score, 1, false);
        this.words = (ArrayList<WordScore>)input.read(SentenceScore.DEFAULT_WORDS, 2, false);
    }

    @Override
    public void writeTo(final z0.JceOutputStream output) {
        if (this.text != null) {
            output.write(this.text, 0);
        }
        // score is primitive and is written on every call, unlike the two guarded object fields.
        output.write(this.score, 1);
        if (this.words != null) {
            output.write(this.words, 2);
        }
    }

    static {
        assertionsDisabled = true;
        SentenceScore.DEFAULT_WORDS = new ArrayList<WordScore>();
        SentenceScore.DEFAULT_WORDS.add(new WordScore());
    }
}
