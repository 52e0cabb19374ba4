/*
 * Carries one dictionary entry as a tagged struct of nine fields: eight strings and a list of
 * AppDictGrammarBlock. writeTo emits each non-null field under tags 0 to 8, and readFrom reads
 * them back under the same tags, decoding tag 4 as a list through the cache_grambs template.
 * Renumbering or reordering a field in one method must therefore be mirrored in the other.
 * display, displaySimple, equals and both serialization methods all walk the fields in tag order,
 * from sourceText to phBrE, which is not the order the fields are declared in.
 */
package com.tencent.translator.entity;

import java.util.ArrayList;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class AppDictEntry extends JceStruct implements Cloneable {
    public String detail;
    public ArrayList<AppDictGrammarBlock> grambs;
    public String phAmE;
    public String phBrE;
    public String pronunciation;
    public String source;
    public String sourceText;
    public String target;
    public String dictProvider;
    /**
     * A static one-element list shared by all instances and passed to readList for tag 4. The
     * static block of AppExtDictEntries constructs an AppDictEntry, which loads this class and so
     * builds this template before that class builds its own.
     */
    static ArrayList<AppDictGrammarBlock> cache_grambs = null;


    // Element template used when decoding the grambs list
    static {
        AppDictGrammarBlock block = new AppDictGrammarBlock();
        ArrayList<AppDictGrammarBlock> list = new ArrayList<AppDictGrammarBlock>();
        list.add(block);
        cache_grambs = list;
    }

    public String className() {
        return "QB.AppDictEntry";
    }

    public Object clone() {
        Object cloned = null;
        try {
            cloned = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return cloned;
    }

    /**
     * Prints each field with its name in tag order, sourceText through phBrE, rather than in
     * declaration order.
     */
    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displayString(this.sourceText, "sourceText");
        displayer.displayString(this.pronunciation, "pronunciation");
        displayer.displayString(this.source, "source");
        displayer.displayString(this.target, "target");
        displayer.displayList(this.grambs, "grambs");
        displayer.displayString(this.dictProvider, "dictProvider");
        displayer.displayString(this.detail, "detail");
        displayer.displayString(this.phAmE, "phAmE");
        displayer.displayString(this.phBrE, "phBrE");
    }

    /**
     * Uses the same order as display but without names; the boolean is true for every field except
     * phBrE, the last one printed.
     */
    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displayStringSimple(this.sourceText, true);
        displayer.displayStringSimple(this.pronunciation, true);
        displayer.displayStringSimple(this.source, true);
        displayer.displayStringSimple(this.target, true);
        displayer.displayListSimple(this.grambs, true);
        displayer.displayStringSimple(this.dictProvider, true);
        displayer.displayStringSimple(this.detail, true);
        displayer.displayStringSimple(this.phAmE, true);
        displayer.displayStringSimple(this.phBrE, false);
    }

    /**
     * Compares all nine fields, with grambs compared as a list through JceUtil.areEqual. obj must
     * be null or an AppDictEntry; other types fail the cast.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof AppDictEntry)) {
            return false;
        }
        AppDictEntry entry = (AppDictEntry) obj;
        if ((!JceUtil.areEqual(this.sourceText, entry.sourceText)) || (!JceUtil.areEqual(this.pronunciation, entry.pronunciation)) || (!JceUtil.areEqual(this.source, entry.source)) || (!JceUtil.areEqual(this.target, entry.target)) || (!JceUtil.areEqual(this.grambs, entry.grambs)) || (!JceUtil.areEqual(this.dictProvider, entry.dictProvider)) || (!JceUtil.areEqual(this.detail, entry.detail)) || (!JceUtil.areEqual(this.phAmE, entry.phAmE)) || (!JceUtil.areEqual(this.phBrE, entry.phBrE))) {
            return false;
        } else {
            return true;
        }
    }

    public String fullClassName() {
        return "translatorapp.QB.AppDictEntry";
    }

    public String getDetail() {
        return this.detail;
    }

    public String getDictProvider() {
        return this.dictProvider;
    }

    public ArrayList<AppDictGrammarBlock> getGrambs() {
        return this.grambs;
    }

    public String getPhAmE() {
        return this.phAmE;
    }

    public String getPhBrE() {
        return this.phBrE;
    }

    public String getPronunciation() {
        return this.pronunciation;
    }

    public String getSource() {
        return this.source;
    }

    public String getSourceText() {
        return this.sourceText;
    }

    public String getTarget() {
        return this.target;
    }

    /**
     * Returns 0 for every instance after printing a stack trace, which keeps equal entries hashing
     * alike but places all entries in one bucket of a hash map.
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
     * Reads tags 0 to 8 in ascending order, the same order writeTo uses. The local flag passed for
     * tag 8 holds false, so all nine reads pass the same flag value.
     */
    public void readFrom(JceInputStream input) {
        boolean required = false;
        this.sourceText = input.readString(0, false);
        this.pronunciation = input.readString(1, false);
        this.source = input.readString(2, false);
        this.target = input.readString(3, false);
        // The raw cast drops the element type; the list is decoded against the one-element
        // cache_grambs template.
        this.grambs = ((ArrayList) input.readList(cache_grambs, 4, false));
        this.dictProvider = input.readString(5, false);
        this.detail = input.readString(6, false);
        this.phAmE = input.readString(7, false);
        this.phBrE = input.readString(8, required);
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDictProvider(String dictProvider) {
        this.dictProvider = dictProvider;
    }

    public void setGrambs(ArrayList<AppDictGrammarBlock> grambs) {
        this.grambs = grambs;
    }

    public void setPhAmE(String phAmE) {
        this.phAmE = phAmE;
    }

    public void setPhBrE(String phBrE) {
        this.phBrE = phBrE;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * Each null field is skipped rather than written. The no-arg constructor leaves grambs null,
     * so a fresh entry writes tags 0 to 3 and 5 to 8, each as an empty string, and no tag 4.
     */
    public void writeTo(JceOutputStream output) {
        if (this.sourceText != null) {
            output.writeString(this.sourceText, 0);
        }
        if (this.pronunciation != null) {
            output.writeString(this.pronunciation, 1);
        }
        if (this.source != null) {
            output.writeString(this.source, 2);
        }
        if (this.target != null) {
            output.writeString(this.target, 3);
        }
        if (this.grambs != null) {
            output.writeList(this.grambs, 4);
        }
        if (this.dictProvider != null) {
            output.writeString(this.dictProvider, 5);
        }
        if (this.detail != null) {
            output.writeString(this.detail, 6);
        }
        if (this.phAmE != null) {
            output.writeString(this.phAmE, 7);
        }
        if (this.phBrE != null) {
            output.writeString(this.phBrE, 8);
        }
    }

    public AppDictEntry() {
        this.sourceText = "";
        this.pronunciation = "";
        this.source = "";
        this.target = "";
        this.grambs = null;
        this.dictProvider = "";
        this.detail = "";
        this.phAmE = "";
        this.phBrE = "";
    }

    /**
     * Every field is first set to its default and then overwritten by the matching argument, so a
     * null argument stays null instead of becoming the empty string.
     */
    public AppDictEntry(String sourceText, String pronunciation, String source, String target, ArrayList<AppDictGrammarBlock> grambs, String dictProvider, String detail, String phAmE, String phBrE) {
        this.sourceText = "";
        this.pronunciation = "";
        this.source = "";
        this.target = "";
        this.grambs = null;
        this.dictProvider = "";
        this.detail = "";
        this.phAmE = "";
        this.phBrE = "";
        this.sourceText = sourceText;
        this.pronunciation = pronunciation;
        this.source = source;
        this.target = target;
        this.grambs = grambs;
        this.dictProvider = dictProvider;
        this.detail = detail;
        this.phAmE = phAmE;
        this.phBrE = phBrE;
    }
}
