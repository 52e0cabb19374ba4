package com.tencent.translator.service.imagetranslator;

/**
 * Rect of a text block in image pixels: (x1, y1) top left, (x2, y2) bottom right.
 */
public class TranslateRecordRect {
    public int x1;
    public int y1;
    public int x2;
    public int y2;

    public TranslateRecordRect(int x1, int y1, int x2, int y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }
}
