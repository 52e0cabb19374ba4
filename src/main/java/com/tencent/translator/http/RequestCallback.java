/*
 * Receives a raw send's outcome: the reply bytes as an Object, or the exception.
 */
package com.tencent.translator.http;

public interface RequestCallback {
    void reqSuccess(Object result);

    void reqFail(Exception e);
}
