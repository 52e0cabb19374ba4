/*
 * Wraps the dictionary entries of a response plus a detail id, serialized as Jce tag 0 for the
 * DictItem list and tag 1 for the id. readFrom and writeTo must keep those tags in step, and both
 * getters return the stored references.
 */
package com.tencent.translator.protocol;

import java.util.ArrayList;

public final class DictResponse extends z0.JceStruct implements Cloneable {
    private static final boolean assertionsDisabled;
    public String detailId;
    public ArrayList<DictItem> dictEntries;

    public ArrayList<DictItem> getDictEntries() {
        return dictEntries;
    }

    public String getDetailId() {
        return detailId;
    }

    static {
        // DEFAULT_ENTRIES is seeded with one empty DictItem before readFrom uses it as the tag 0
        // template; constructing that DictItem also runs DictItem's own static setup.
        assertionsDisabled = true;
        (DictResponse.DEFAULT_ENTRIES = new ArrayList<DictItem>()).add(new DictItem());
    }

    public DictResponse() {
        // dictEntries stays null until assigned or read, so writeTo omits tag 0 for a fresh
        // response while tag 1 still goes out as an empty string.
        dictEntries = null;
        detailId = "";
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException ex) {
            if (!DictResponse.assertionsDisabled) {
                throw new AssertionError();
            }
            return null;
        }
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
        z0.JceDisplayer displayer = new z0.JceDisplayer(sb, n);
        displayer.display(this.dictEntries, "dictEntries");
        displayer.display(this.detailId, "detailId");
    }

    @Override
    public void displaySimple(final StringBuilder sb, final int n) {
        z0.JceDisplayer displayer = new z0.JceDisplayer(sb, n);
        displayer.displaySimple(this.dictEntries, true);
        displayer.displaySimple(this.detailId, false);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        final DictResponse dictResponse = (DictResponse)o;
        // True only when both the entry list and detailId match through JceUtil.equals; a null
        // argument returns false.
        return z0.JceUtil.equals(this.dictEntries, dictResponse.dictEntries) && z0.JceUtil.equals(this.detailId, dictResponse.detailId);
    }

    @Override
    public int hashCode() {
        try {
            // Always prints a stack trace and returns 0, giving every response the same hash.
            throw new Exception("Need define key first!");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(final z0.JceInputStream input) {
        this.dictEntries = (ArrayList<DictItem>)input.read(DictResponse.DEFAULT_ENTRIES, 0, false);
        // Reads the two tags in the order writeTo emits them; the cast above assumes the stream
        // yields DictItem elements for tag 0.
        this.detailId = input.readString(1, false);
    }

    @Override
    public void writeTo(final z0.JceOutputStream output) {
        if (this.dictEntries != null) {
            output.write(this.dictEntries, 0);
        }
        if (this.detailId != null) {
            output.write(this.detailId, 1);
        }
    }

    static ArrayList<DictItem> DEFAULT_ENTRIES;
}
