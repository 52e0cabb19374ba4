/*
 * Holds one audio payload with its session id, format, source, length and a posBits byte, and
 * moves it through Jce tagged streams. writeTo emits tags 0 to 5 and readFrom reads the same tags
 * back. display, displaySimple and equals walk the fields in that tag order, which differs from
 * the order the fields are declared in.
 */
package com.tencent.translator.protocol;

public final class AudioRequest extends z0.JceStruct implements Cloneable {
    /**
     * Set true in the static block, so clone returns null instead of throwing AssertionError when
     * the superclass refuses to clone.
     */
    private static final boolean assertionsDisabled;
    public byte[] audio;

    public int audioFormat;

    public String audioSource;

    public int audioLength;
    public byte posBits;
    public String sessionUuid;

    public AudioRequest() {
        sessionUuid = "";
        audio = null;
        audioFormat = 0;
        audioSource = "";
        // A fresh request writes audioFormat 0, posBits 5 and audioLength -1 even if nothing is
        // set, because writeTo emits these primitive tags unconditionally.
        audioLength = -1;
        posBits = 5;
    }

    public void setPosBits(byte b) {
        posBits = b;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException ex) {
            if (!AudioRequest.assertionsDisabled) {
                throw new AssertionError();
            }
            return null;
        }
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
        z0.JceDisplayer displayer = new z0.JceDisplayer(sb, n);
        displayer.display(this.sessionUuid, "sessionUuid");
        displayer.display(this.audio, "audio");
        displayer.display(this.audioFormat, "audioFormat");
        displayer.display(this.posBits, "posBits");
        displayer.display(this.audioSource, "audioSource");
        displayer.display(this.audioLength, "audioLength");
    }

    @Override
    public void displaySimple(final StringBuilder sb, final int n) {
        z0.JceDisplayer displayer = new z0.JceDisplayer(sb, n);
        displayer.displaySimple(this.sessionUuid, true);
        displayer.displaySimple(this.audio, true);
        displayer.displaySimple(this.audioFormat, true);
        displayer.displaySimple(this.posBits, true);
        displayer.displaySimple(this.audioSource, true);
        displayer.displaySimple(this.audioLength, false);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        final AudioRequest audioRequest = (AudioRequest)o;
        // Compares the six fields in tag order through JceUtil.equals and stops at the first
        // mismatch; a null argument returns false.
        return z0.JceUtil.equals(this.sessionUuid, audioRequest.sessionUuid) && z0.JceUtil.equals(this.audio, audioRequest.audio) && z0.JceUtil.equals(this.audioFormat, audioRequest.audioFormat) && z0.JceUtil.equals(this.posBits, audioRequest.posBits) && z0.JceUtil.equals(this.audioSource, audioRequest.audioSource) && z0.JceUtil.equals(this.audioLength, audioRequest.audioLength);
    }

    @Override
    public int hashCode() {
        try {
            // Every call prints a stack trace and returns 0, so hash-based collections put all
            // instances in a single bucket.
            throw new Exception("Need define key first!");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(final z0.JceInputStream input) {
        // Tags here must match writeTo. Primitive reads pass the current field value as the
        // default, while audio passes EMPTY_BYTES as its template.
        this.sessionUuid = input.readString(0, false);
        this.audio = input.read(AudioRequest.EMPTY_BYTES, 1, false);
        this.audioFormat = input.read(this.audioFormat, 2, false);
        this.posBits = input.read(this.posBits, 3, false);
        this.audioSource = input.readString(4, false);
        this.audioLength = input.read(this.audioLength, 5, false);
    }

    @Override
    public void writeTo(final z0.JceOutputStream output) {
        // Object fields are written only when non-null, so a null sessionUuid, audio or
        // audioSource leaves its tag out of the stream.
        if (this.sessionUuid != null) {
            output.write(this.sessionUuid, 0);
        }
        if (this.audio != null) {
            output.write(this.audio, 1);
        }
        output.write(this.audioFormat, 2);
        output.write(this.posBits, 3);
        if (this.audioSource != null) {
            output.write(this.audioSource, 4);
        }
        output.write(this.audioLength, 5);
    }

    /**
     * One-element zero array allocated once in the static block and handed to readFrom's
     * byte-array read for tag 1.
     */
    static byte[] EMPTY_BYTES;

    static {
        assertionsDisabled = true;
        AudioRequest.EMPTY_BYTES = new byte[1];
        AudioRequest.EMPTY_BYTES[0] = 0;
    }
}
