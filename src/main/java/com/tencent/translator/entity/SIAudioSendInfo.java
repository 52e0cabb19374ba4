/*
 * Mutable holder of one audio send's session UUID, sequence index and audio time.
 */
package com.tencent.translator.entity;

public class SIAudioSendInfo {
    public long mAudioTime = 0;
    public int mSeqIndex = 0;
    public String mSessionUUID = "";
}
