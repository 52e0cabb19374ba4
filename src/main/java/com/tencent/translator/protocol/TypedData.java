/*
 * Pairs a type name string with a byte payload, serialized as Jce tag 0 for the name and tag 1 for
 * the bytes. Getters and setters read and replace the fields directly, and readFrom and writeTo
 * must keep the same tag numbers.
 */
package com.tencent.translator.protocol;

public final class TypedData extends z0.JceStruct implements Cloneable {
    private static final boolean $assertionsDisabled;
    public byte[] data;
    public String typeName;

    static {
        $assertionsDisabled = true;
    }

    public TypedData()  {
        typeName = "";
        // typeName starts empty but data starts null, so a new instance writes only tag 0 until
        // setData is called.
        data = null;
    }

    public String getTypeName() {
        return typeName;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (final CloneNotSupportedException ex) {
            // $assertionsDisabled is fixed true in the static block, so this branch returns null.
            if (!TypedData.$assertionsDisabled) {
                throw new AssertionError();
            }
            return null;
        }
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
        z0.JceDisplayer displayer = new z0.JceDisplayer(sb, n);
        displayer.display(this.typeName, "typeName");
        displayer.display(this.data, "data");
    }

    @Override
    public void displaySimple(final StringBuilder sb, final int n) {
        z0.JceDisplayer displayer = new z0.JceDisplayer(sb, n);
        displayer.displaySimple(this.typeName, true);
        displayer.displaySimple(this.data, false);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        final TypedData typedData = (TypedData)o;
        // Equal only when typeName and data both match through JceUtil.equals; a null argument
        // returns false.
        return z0.JceUtil.equals(this.typeName, typedData.typeName) && z0.JceUtil.equals(this.data, typedData.data);
    }

    @Override
    public int hashCode() {
        try {
            // Each call prints a stack trace and returns 0, so every instance hashes alike.
            throw new Exception("Need define key first!");
        }
        catch (final Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(final z0.JceInputStream input) {
        this.typeName = input.readString(0, false);
        // EMPTY_BYTES is the template passed for the tag 1 byte-array read.
        this.data = input.read(TypedData.EMPTY_BYTES, 1, false);
    }

    @Override
    public void writeTo(final z0.JceOutputStream output) {
        if (this.typeName != null) {
            output.write(this.typeName, 0);
        }
        if (this.data != null) {
            output.write(this.data, 1);
        }
    }

    public void setTypeName(final String typeName) {
        this.typeName = typeName;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through getData and
     * writeTo.
     */
    public void setData(final byte[] data) {
        this.data = data;
    }

    /**
     * One-element array zeroed in the next static block and used only by readFrom.
     */
    static byte[] EMPTY_BYTES = new byte[1];
    
    static {
        TypedData.EMPTY_BYTES[0] = 0;
    }
}
