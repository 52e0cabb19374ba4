/*
 * Receives interpretation results, each passed as a raw HashMap.
 */
package com.tencent.translator.service.interpretation;

import java.util.HashMap;

public interface ISiCallback {

    void onResult(HashMap result);
}
