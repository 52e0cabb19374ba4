package com.tencent.translator.http;

import z0.g_2;

/**
 * Receives the outcome of WupClient.send. Unlike RequestCallback, onFailure carries no cause.
 */
public interface ResponseCallback {
    void onFailure();

    void onSuccess(g_2 response);
}
