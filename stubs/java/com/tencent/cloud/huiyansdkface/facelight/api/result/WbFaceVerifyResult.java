/*
 * WbCloudFaceVerifySdk only builds failures with null liveRate and similarity; nothing changes
 * afterwards.
 */
package com.tencent.cloud.huiyansdkface.facelight.api.result;

/**
 * Stand-in for the cloud face-verification SDK (not served): the outcome of a verification.
 */
public class WbFaceVerifyResult {

    private final boolean success;
    private final String liveRate;
    private final String similarity;
    private final WbFaceError error;

    public WbFaceVerifyResult(boolean success, String liveRate, String similarity, WbFaceError error) {
        this.success = success;
        this.liveRate = liveRate;
        this.similarity = similarity;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getLiveRate() {
        return liveRate;
    }

    public String getSimilarity() {
        return similarity;
    }

    public WbFaceError getError() {
        return error;
    }
}
