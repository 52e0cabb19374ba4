/*
 * Builds callback payloads in which complete always repeats the message and only one of success or
 * fail holds it. The JSON helpers serialize with a new Gson, which by default omits the null
 * field.
 */
package com.lantetro.api.bridge;

import com.google.gson.Gson;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.experimental.Accessors;

@Data
@AllArgsConstructor
@Accessors(chain = true)
public class CallbackResult {

    public String success;
    public String fail;
    public String complete;

    public static String successJson(String msg) {
        return new Gson().toJson(success(msg));
    }

    public static String failJson(String msg) {
        return new Gson().toJson(fail(msg));
    }

    public static CallbackResult success(String msg) {
        // Arguments follow field order: success, fail, complete.
        return new CallbackResult(msg, null, msg);
    }

    public static CallbackResult fail(String msg) {
        return new CallbackResult(null, msg, msg);
    }
}
