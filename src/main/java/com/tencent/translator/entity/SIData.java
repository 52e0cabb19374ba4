/*
 * Carries one recognized-and-translated segment: session UUID, segment begin and end times and
 * markers, source and target text with language types, a TTS name and two status ints. The static
 * SI_SENTENCE_* values 0, 1 and 2 label begin, middle and end positions.
 */
package com.tencent.translator.entity;

public class SIData {
    public static int SI_SENTENCE_BEGIN = 0;
    public static int SI_SENTENCE_END = 2;
    public static int SI_SENTENCE_MID = 1;
    public int mRecognizeStatus;
    public String mSessionUUID = "";
    public long mSeqBeginTime;
    public int mSeqSentenceBegin;
    public long mSeqEndTime;
    public int mSeqSentenceEnd;
    public String mSrcText = "";
    public int mSrcLangType;
    public String mTargetText = "";
    public int mTargetLangType;
    public String mTtsName = "";
    public int mTranslationStatus;
}
