/*
 * Plain record of an audio item's name, time text, byte size, source text and translated text,
 * keyed by a nullable Long ID. The no-argument constructor gives every field except mID a non-null
 * empty or zero default. The full constructor stores each argument as given.
 */
package com.tencent.translator.entity;

public class SiGD {
    private String mAudioName;
    private String mAudioTime;
    /**
     * mID is a boxed Long and stays null until set, unlike the other fields.
     */
    private Long mID;
    private long mSize;
    private String mSrcText;
    private String mTargetText;

    public SiGD() {
        this.mAudioName = "";
        this.mAudioTime = "";
        this.mSize = 0L;
        this.mSrcText = "";
        this.mTargetText = "";
    }

    public String getMAudioName() {
        return this.mAudioName;
    }

    public String getMAudioTime() {
        return this.mAudioTime;
    }

    public Long getMID() {
        return this.mID;
    }

    public long getMSize() {
        return this.mSize;
    }

    public String getMSrcText() {
        return this.mSrcText;
    }

    public String getMTargetText() {
        return this.mTargetText;
    }

    public void setMAudioName(String audioName) {
        this.mAudioName = audioName;
    }

    public void setMAudioTime(String audioTime) {
        this.mAudioTime = audioTime;
    }

    public void setMID(Long id) {
        this.mID = id;
    }

    public void setMSize(long size) {
        this.mSize = size;
    }

    public void setMSrcText(String ocrText) {
        this.mSrcText = ocrText;
    }

    public void setMTargetText(String translateText) {
        this.mTargetText = translateText;
    }

    /**
     * ocrText is stored as mSrcText and translateText as mTargetText. Null arguments are kept as
     * null.
     */
    public SiGD(Long id, String audioName, String audioTime, long size, String ocrText, String translateText) {
        this.mID = id;
        this.mAudioName = audioName;
        this.mAudioTime = audioTime;
        this.mSize = size;
        this.mSrcText = ocrText;
        this.mTargetText = translateText;
    }
}
