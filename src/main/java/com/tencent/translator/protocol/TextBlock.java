/*
 * Describes one positioned block of text: source and target text, a PixelRect, row count, font
 * size, line spacing, alignment, first-line indent and an angle. The nine fields map to Jce tags 0
 * to 8 in writeTo and readFrom, and display, displaySimple and equals visit them in that tag
 * order.
 */
package com.tencent.translator.protocol;

public final class TextBlock extends z0.JceStruct implements Cloneable {
    /**
     * Set true in the static block, so clone returns null instead of throwing AssertionError.
     */
    private static final boolean assertionsDisabled;
    public double angle;
    public int firstLineHeadIndent;
    public int fontSize;
    public int lineSpace;
    public PixelRect rect;
    public int rowCount;
    public String sourceText;
    public String targetText;
    public String textAlignment;

    public TextBlock() {
        sourceText = "";
        targetText = "";
        // rect starts null while the numeric fields start at 0, so a fresh block writes tags 0, 1
        // and 3 to 8 but omits tag 2.
        rect = null;
        rowCount = 0;
        fontSize = 0;
        lineSpace = 0;
        textAlignment = "";
        firstLineHeadIndent = 0;
        angle = 0.0;
    }

    /**
     * Returns the stored rect, which is null until one is assigned or read.
     */
    public PixelRect getRect() {
        return rect;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException ex) {
            if (!TextBlock.assertionsDisabled) {
                throw new AssertionError();
            }
            return null;
        }
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
        z0.JceDisplayer displayer = new z0.JceDisplayer(sb, n);
        displayer.display(this.sourceText, "sourceText");
        displayer.display(this.targetText, "targetText");
        displayer.display(this.rect, "rect");
        displayer.display(this.rowCount, "rowCount");
        displayer.display(this.fontSize, "fontSize");
        displayer.display(this.lineSpace, "lineSpace");
        displayer.display(this.textAlignment, "textAlignment");
        displayer.display(this.firstLineHeadIndent, "firstLineHeadIndent");
        displayer.display(this.angle, "angle");
    }

    @Override
    public void displaySimple(final StringBuilder sb, final int n) {
        z0.JceDisplayer displayer = new z0.JceDisplayer(sb, n);
        displayer.displaySimple(this.sourceText, true);
        displayer.displaySimple(this.targetText, true);
        displayer.displaySimple(this.rect, true);
        displayer.displaySimple(this.rowCount, true);
        displayer.displaySimple(this.fontSize, true);
        displayer.displaySimple(this.lineSpace, true);
        displayer.displaySimple(this.textAlignment, true);
        displayer.displaySimple(this.firstLineHeadIndent, true);
        displayer.displaySimple(this.angle, false);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        final TextBlock textBlock = (TextBlock)o;
        // Compares all nine fields in tag order, rect included, through JceUtil.equals; a null
        // argument returns false.
        return z0.JceUtil.equals(this.sourceText, textBlock.sourceText) && z0.JceUtil.equals(this.targetText, textBlock.targetText) && z0.JceUtil.equals(this.rect, textBlock.rect) && z0.JceUtil.equals(this.rowCount, textBlock.rowCount) && z0.JceUtil.equals(this.fontSize, textBlock.fontSize) && z0.JceUtil.equals(this.lineSpace, textBlock.lineSpace) && z0.JceUtil.equals(this.textAlignment, textBlock.textAlignment) && z0.JceUtil.equals(this.firstLineHeadIndent, textBlock.firstLineHeadIndent) && z0.JceUtil.equals(this.angle, textBlock.angle);
    }

    @Override
    public int hashCode() {
        try {
            // Every call prints a stack trace and returns 0, so all blocks share one hash value.
            throw new Exception("Need define key first!");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(final z0.JceInputStream input) {
        this.sourceText = input.readString(0, false);
        this.targetText = input.readString(1, false);
        // DEFAULT_RECT serves only as the template for tag 2; the cast assumes the stream yields a
        // PixelRect.
        this.rect = (PixelRect)input.read(TextBlock.DEFAULT_RECT, 2, false);
        // Numeric reads pass the current field value as the default for tags 3, 4, 5, 7 and 8.
        this.rowCount = input.read(this.rowCount, 3, false);
        this.fontSize = input.read(this.fontSize, 4, false);
        this.lineSpace = input.read(this.lineSpace, 5, false);
        this.textAlignment = input.readString(6, false);
        this.firstLineHeadIndent = input.read(this.firstLineHeadIndent, 7, false);
        this.angle = input.read(this.angle, 8, false);
    }

    @Override
    public void writeTo(final z0.JceOutputStream output) {
        if (this.sourceText != null) {
            output.write(this.sourceText, 0);
        }
        if (this.targetText != null) {
            output.write(this.targetText, 1);
        }
        if (this.rect != null) {
            output.write(this.rect, 2);
        }
        // The five numeric fields are written on every call; only the three strings and rect are
        // guarded against null.
        output.write(this.rowCount, 3);
        output.write(this.fontSize, 4);
        output.write(this.lineSpace, 5);
        if (this.textAlignment != null) {
            output.write(this.textAlignment, 6);
        }
        output.write(this.firstLineHeadIndent, 7);
        output.write(this.angle, 8);
    }

    static {
        assertionsDisabled = true;
        TextBlock.DEFAULT_RECT = new PixelRect();
    }

    /**
     * Single PixelRect created at class load and shared by every readFrom call as the tag 2
     * template.
     */
    static PixelRect DEFAULT_RECT;
}
