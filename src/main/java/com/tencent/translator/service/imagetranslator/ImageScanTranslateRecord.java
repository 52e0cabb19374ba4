package com.tencent.translator.service.imagetranslator;

/**
 * One recognised text block of an image and its translation; angle is in radians.
 */
public class ImageScanTranslateRecord {
    public String sourceText;
    public String targetText;
    public TranslateRecordRect rect;
    public int rowCount;
    public int fontSize;
    public int lineSpace;
    public String textAlignment;
    public int firstLineHeadIndent;
    public float angle;

    public TranslateRecordRect getRect() {
        return rect;
    }

    public String getTargetText() {
        return targetText;
    }
}
