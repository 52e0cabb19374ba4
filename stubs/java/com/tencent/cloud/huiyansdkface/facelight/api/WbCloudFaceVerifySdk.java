/*
 * initSdk reads the InputData under "inputData" and names only the first empty item: context, then
 * the entry, then the eight strings in constructor order, and mode last; with all present it still
 * calls onLoginFailed, never onLoginSuccess.
 */
package com.tencent.cloud.huiyansdkface.facelight.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

/**
 * Stand-in for the cloud face-verification SDK, a sign-in/licence service that is not served and is
 * not rebuilt. It checks the parameters it is given (a missing one fails in the parameter domain) and
 * always refuses the licence, so no login and no verification ever succeeds.
 */
public class WbCloudFaceVerifySdk {

    public static final String DOMAIN_PARAMS = "WBFaceErrorDomainParams";
    public static final String DOMAIN_LOGIN = "WBFaceErrorDomainLoginServer";

    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context, Bundle data, WbCloudFaceVerifyLoginListener listener) {
        InputData input = data == null ? null : (InputData) data.getSerializable("inputData");
        String missing = context == null ? "context" : input == null ? "inputData" : input.firstMissing();
        if (missing != null) {
            listener.onLoginFailed(new WbFaceError(DOMAIN_PARAMS, "11000", "missing " + missing, missing + " is empty"));
            return;
        }
        listener.onLoginFailed(new WbFaceError(DOMAIN_LOGIN, "21000", "licence refused",
                "no licence server: the licence " + input.licence + " is not accepted"));
    }

    /**
     * Ignores context and keeps no login state, so it fails even after initSdk, whereas the SDK
     * would open its face check.
     */
    public void startWbFaceVerifySdk(Context context, WbCloudFaceVerifyResultListener listener) {
        listener.onFinish(new WbFaceVerifyResult(false, null, null,
                new WbFaceError(DOMAIN_LOGIN, "21001", "not logged in", "initSdk has not succeeded")));
    }

    /**
     * The order's parameters, in the order the SDK takes them.
     */
    public static class InputData implements Serializable {
        final String faceId, orderNo, appId, apiVersion, nonce, userId, sign;
        final FaceVerifyStatus.Mode mode;
        final String licence;

        public InputData(String faceId, String orderNo, String appId, String apiVersion, String nonce, String userId,
                         String sign, FaceVerifyStatus.Mode mode, String licence) {
            this.faceId = faceId;
            this.orderNo = orderNo;
            this.appId = appId;
            this.apiVersion = apiVersion;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.mode = mode;
            this.licence = licence;
        }

        String firstMissing() {
            String[] names = {"faceId", "orderNo", "appId", "apiVersion", "nonce", "userId", "sign", "licence"};
            String[] values = {faceId, orderNo, appId, apiVersion, nonce, userId, sign, licence};
            for (int i = 0; i < names.length; i++) {
                if (TextUtils.isEmpty(values[i])) {
                    return names[i];
                }
            }
            return mode == null ? "mode" : null;
        }
    }
}
