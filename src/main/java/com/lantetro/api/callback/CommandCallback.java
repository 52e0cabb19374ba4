/*
 * A single-method callback that receives one result string for a command.
 */
package com.lantetro.api.callback;

public interface CommandCallback {

    void onResult(String result);
}
