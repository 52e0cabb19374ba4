/*
 * Receives a WUP call's outcome: the decoded reply struct, or a bare failure.
 */
package com.tencent.translator.http;

import z0.JceStruct;

public interface ResponseCallback {
    void onFailure();

    void onSuccess(JceStruct response);
}
