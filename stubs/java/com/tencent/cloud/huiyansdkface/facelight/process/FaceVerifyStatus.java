package com.tencent.cloud.huiyansdkface.facelight.process;

/**
 * Stand-in for the cloud face-verification SDK (a sign-in/licence service, not served): the modes
 * of a verification.
 */
public class FaceVerifyStatus {

    public enum Mode {
        GRADE
    }
}
