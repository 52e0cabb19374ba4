/*
 * Extends MsgEntity with a TTS result: audio bytes, a UUID, a language type and the spoken text.
 * Only the text defaults to empty rather than null. setTtsData stores the array reference as
 * given.
 */
package com.tencent.translator.entity;

public class TtsEntity extends MsgEntity {
    int mLangType;
    byte[] mTtsData;
    String mTtsUUID;
    String mText = "";

    public byte[] getTtsData() {
        return mTtsData;
    }

    public String getTtsUUID() {
        return mTtsUUID;
    }

    public void setTtsData(byte[] b) {
        mTtsData = b;
    }

    public void setTtsUUID(String s) {
        mTtsUUID = s;
    }

    public int getLangType() {
        return mLangType;
    }

    public String getTtsText() {
        return mText;
    }

    public void setLangType(int i) {
        mLangType = i;
    }

    public void setTtsText(String s) {
        mText = s;
    }
}
