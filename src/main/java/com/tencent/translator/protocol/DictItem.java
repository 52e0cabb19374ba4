/*
 * Carries one dictionary entry: the source text, its pronunciation and two phonetic strings, the
 * target, a provider, a detail string and a list of GrambItem entries. writeTo and readFrom map
 * the nine fields to Jce tags 0 to 8, in the same order that display, displaySimple and equals
 * walk them. getSourceText and getGrambs hand out the stored references directly.
 */
package com.tencent.translator.protocol;

import java.util.ArrayList;

public final class DictItem extends z0.JceStruct implements Cloneable {
    /**
     * Fixed true in the static block, so a failed clone returns null rather than raising
     * AssertionError.
     */
    private static final boolean assertionsDisabled;
    public String detail;
    public ArrayList<GrambItem> grambs;
    public String phAmE;
    public String phBrE;
    public String pronunciation;
    public String source;
    public String sourceText;
    public String target;
    public String dictProvider;

    static {
        // DEFAULT_GRAMBS is filled with one blank GrambItem before any readFrom passes it as the
        // tag 4 template.
        assertionsDisabled = true;
        (DictItem.DEFAULT_GRAMBS = new ArrayList<GrambItem>()).add(new GrambItem());
    }

    public DictItem() {
        sourceText = "";
        pronunciation = "";
        source = "";
        target = "";
        // grambs starts null while every string starts empty, so writeTo skips tag 4 until a list
        // is assigned but writes tags 0 to 3 and 5 to 8.
        grambs = null;
        dictProvider = "";
        detail = "";
        phAmE = "";
        phBrE = "";
    }

    public String getSourceText() {
        return sourceText;
    }

    /**
     * Returns the live list, null before any list is assigned; changes made to it by the caller
     * change this item.
     */
    public ArrayList<GrambItem> getGrambs() {
        return grambs;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException ex) {
            if (!DictItem.assertionsDisabled) {
                throw new AssertionError();
            }
            return null;
        }
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
        z0.JceDisplayer displayer = new z0.JceDisplayer(sb, n);
        displayer.display(this.sourceText, "sourceText");
        displayer.display(this.pronunciation, "pronunciation");
        displayer.display(this.source, "source");
        displayer.display(this.target, "target");
        displayer.display(this.grambs, "grambs");
        displayer.display(this.dictProvider, "dictProvider");
        displayer.display(this.detail, "detail");
        displayer.display(this.phAmE, "phAmE");
        displayer.display(this.phBrE, "phBrE");
    }

    @Override
    public void displaySimple(final StringBuilder sb, final int n) {
        z0.JceDisplayer displayer = new z0.JceDisplayer(sb, n);
        displayer.displaySimple(this.sourceText, true);
        displayer.displaySimple(this.pronunciation, true);
        displayer.displaySimple(this.source, true);
        displayer.displaySimple(this.target, true);
        displayer.displaySimple(this.grambs, true);
        displayer.displaySimple(this.dictProvider, true);
        displayer.displaySimple(this.detail, true);
        displayer.displaySimple(this.phAmE, true);
        displayer.displaySimple(this.phBrE, false);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        final DictItem dictItem = (DictItem)o;
        // Compares all nine fields in tag order via JceUtil.equals, including the grambs list; a
        // null argument returns false.
        return z0.JceUtil.equals(this.sourceText, dictItem.sourceText) && z0.JceUtil.equals(this.pronunciation, dictItem.pronunciation) && z0.JceUtil.equals(this.source, dictItem.source) && z0.JceUtil.equals(this.target, dictItem.target) && z0.JceUtil.equals(this.grambs, dictItem.grambs) && z0.JceUtil.equals(this.dictProvider, dictItem.dictProvider) && z0.JceUtil.equals(this.detail, dictItem.detail) && z0.JceUtil.equals(this.phAmE, dictItem.phAmE) && z0.JceUtil.equals(this.phBrE, dictItem.phBrE);
    }

    @Override
    public int hashCode() {
        try {
            // Each call prints a stack trace and returns 0, so every instance hashes alike.
            throw new Exception("Need define key first!");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(final z0.JceInputStream input) {
        // Each read uses the same tag as writeTo; changing a tag on only one side would place the
        // field under the wrong name when read back.
        this.sourceText = input.readString(0, false);
        this.pronunciation = input.readString(1, false);
        this.source = input.readString(2, false);
        this.target = input.readString(3, false);
        // The cast relies on DEFAULT_GRAMBS carrying GrambItem elements as the list template.
        this.grambs = (ArrayList<GrambItem>)input.read(DictItem.DEFAULT_GRAMBS, 4, false);
        this.dictProvider = input.readString(5, false);
        this.detail = input.readString(6, false);
        this.phAmE = input.readString(7, false);
        this.phBrE = input.readString(8, false);
    }

    @Override
    public void writeTo(final z0.JceOutputStream output) {
        // Every field here is an object and is written only when non-null, so a field set to null
        // is absent from the stream.
        if (this.sourceText != null) {
            output.write(this.sourceText, 0);
        }
        if (this.pronunciation != null) {
            output.write(this.pronunciation, 1);
        }
        if (this.source != null) {
            output.write(this.source, 2);
        }
        if (this.target != null) {
            output.write(this.target, 3);
        }
        if (this.grambs != null) {
            output.write(this.grambs, 4);
        }
        if (this.dictProvider != null) {
            output.write(this.dictProvider, 5);
        }
        if (this.detail != null) {
            output.write(this.detail, 6);
        }
        if (this.phAmE != null) {
            output.write(this.phAmE, 7);
        }
        if (this.phBrE != null) {
            output.write(this.phBrE, 8);
        }
    }

    /**
     * Shared template list built in the static block; readFrom passes it for tag 4 and nothing
     * here modifies it.
     */
    static ArrayList<GrambItem> DEFAULT_GRAMBS;
}
