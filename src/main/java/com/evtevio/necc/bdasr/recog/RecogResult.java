package com.evtevio.necc.bdasr.recog;

/**
 * A recognizer's answer as it came, in JSON.
 */
public class RecogResult {

    private final String origalJson;

    public RecogResult(String origalJson) {
        this.origalJson = origalJson;
    }

    public String getOrigalJson() {
        return origalJson;
    }
}
