/*
 * Pairs a target text with a characteristic string and serializes them as Jce tags 0 and 1;
 * DictItem keeps a list of these in its grambs field.
 */
package com.tencent.translator.protocol;

public final class GrambItem extends z0.JceStruct implements Cloneable {
    private static final boolean assertionsDisabled;
    public String characteristic;
    public String targetText;

    static {
        assertionsDisabled = true;
    }

    public GrambItem() {
        // Both strings start empty rather than null, so a fresh item writes both tags.
        targetText = "";
        characteristic = "";
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException ex) {
            // assertionsDisabled is set true in the static block, so this branch returns null
            // instead of throwing.
            if (!GrambItem.assertionsDisabled) {
                throw new AssertionError();
            }
            return null;
        }
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
        z0.JceDisplayer displayer = new z0.JceDisplayer(sb, n);
        displayer.display(this.targetText, "targetText");
        displayer.display(this.characteristic, "characteristic");
    }

    @Override
    public void displaySimple(final StringBuilder sb, final int n) {
        z0.JceDisplayer displayer = new z0.JceDisplayer(sb, n);
        displayer.displaySimple(this.targetText, true);
        displayer.displaySimple(this.characteristic, false);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        final GrambItem grambItem = (GrambItem)o;
        // Equal only when targetText and characteristic both match, compared in tag order; a null
        // argument returns false.
        return z0.JceUtil.equals(this.targetText, grambItem.targetText) && z0.JceUtil.equals(this.characteristic, grambItem.characteristic);
    }

    @Override
    public int hashCode() {
        try {
            // Always prints a stack trace and returns 0, so all items share one hash value.
            throw new Exception("Need define key first!");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(final z0.JceInputStream input) {
        // Reads tags in the same order as writeTo; renumbering a tag on one side would swap or
        // lose the two strings.
        this.targetText = input.readString(0, false);
        this.characteristic = input.readString(1, false);
    }

    @Override
    public void writeTo(final z0.JceOutputStream output) {
        if (this.targetText != null) {
            output.write(this.targetText, 0);
        }
        if (this.characteristic != null) {
            output.write(this.characteristic, 1);
        }
    }
}
