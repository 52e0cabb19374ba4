/*
 * Holds a data byte array and a mask byte array, written as Jce tags 0 and 1 and read back from
 * them. setData is the only setter; mask is assigned through its public field or by readFrom.
 */
package com.tencent.translator.protocol;

public final class MaskedData extends z0.JceStruct implements Cloneable {
    private static final boolean $assertionsDisabled;
    public byte[] data;
    public byte[] mask;

    static {
        $assertionsDisabled = true;
    }

    public MaskedData() {
        this.data = null;
        // Both arrays start null, so a fresh instance writes nothing until data or mask is
        // assigned.
        this.mask = null;
    }

    public void setData(final byte[] data) {
        this.data = data;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException ex) {
            // $assertionsDisabled is fixed true, so a refused clone returns null.
            if (!MaskedData.$assertionsDisabled) {
                throw new AssertionError();
            }
            return null;
        }
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
        z0.JceDisplayer displayer = new z0.JceDisplayer(sb, n);
        displayer.display(this.data, "data");
        displayer.display(this.mask, "mask");
    }

    @Override
    public void displaySimple(final StringBuilder sb, final int n) {
        z0.JceDisplayer displayer = new z0.JceDisplayer(sb, n);
        displayer.displaySimple(this.data, true);
        displayer.displaySimple(this.mask, false);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        final MaskedData maskedData = (MaskedData)o;
        // Compares data then mask with JceUtil.equals; a null argument gives false.
        return z0.JceUtil.equals(this.data, maskedData.data) && z0.JceUtil.equals(this.mask, maskedData.mask);
    }

    @Override
    public int hashCode() {
        try {
            // Every call logs a stack trace and returns 0, so all instances hash alike.
            throw new Exception("Need define key first!");
        }
        catch (final Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(final z0.JceInputStream input) {
        // The one-byte EMPTY_DATA and EMPTY_MASK arrays are passed as the read templates for tags
        // 0 and 1.
        this.data = input.read(MaskedData.EMPTY_DATA, 0, false);
        this.mask = input.read(MaskedData.EMPTY_MASK, 1, false);
    }

    @Override
    public void writeTo(final z0.JceOutputStream output) {
        if (this.data != null) {
            output.write(this.data, 0);
        }
        if (this.mask != null) {
            output.write(this.mask, 1);
        }
    }

    /**
     * Allocated at class load and zeroed in the following static block; only readFrom uses them.
     */
    static byte[] EMPTY_DATA = new byte[1];
    static byte[] EMPTY_MASK = new byte[1];
    
    static {
        MaskedData.EMPTY_DATA[0] = 0;
        MaskedData.EMPTY_MASK[0] = 0;
    }
}
