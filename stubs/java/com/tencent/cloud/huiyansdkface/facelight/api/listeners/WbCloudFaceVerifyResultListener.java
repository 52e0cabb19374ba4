package com.tencent.cloud.huiyansdkface.facelight.api.listeners;

import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;

/**
 * Stand-in for the cloud face-verification SDK (not served): how a verification ends.
 */
public interface WbCloudFaceVerifyResultListener {

    void onFinish(WbFaceVerifyResult result);
}
