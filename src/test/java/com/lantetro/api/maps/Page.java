package com.lantetro.api.maps;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import bridge.web.view.base.BridgeWebView;

/**
 * Plays the map page in tests (a WebView here runs no page script): calls the app's bridge handlers as
 * the page does and reads what the app last ran in the page.
 */
public class Page {

    private final BridgeWebView view;
    private int calls = 0;

    public Page(BridgeWebView view) {
        this.view = view;
    }

    /** Calls a native handler; returns the app's answer to this call, null when it gave none. */
    public String call(String handlerName, String data) {
        String callbackId = "page_cb_" + (++calls);
        ((BridgeWebView.PageInterface) shadowOf(view).getJavascriptInterface(BridgeWebView.INTERFACE))
                .send(handlerName, data, callbackId);
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject message = lastMessage();
        return message != null && callbackId.equals(message.optString("responseId"))
                ? message.optString("responseData", null) : null;
    }

    /** The message the app last handed to the page, null when none. */
    public JSONObject lastMessage() {
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(view).getLastEvaluatedJavascript();
        if (script == null) {
            return null;
        }
        String call = BridgeWebView.PAGE_FUNCTION + "(";
        try {
            return new JSONObject(script.substring(script.lastIndexOf(call) + call.length(), script.lastIndexOf(')')));
        } catch (JSONException e) {
            throw new AssertionError(script, e);
        }
    }

    /** The data of the app's last push to the page handler of that name. */
    public String lastPush(String handlerName) {
        JSONObject message = lastMessage();
        if (message == null || !handlerName.equals(message.optString("handlerName"))) {
            throw new AssertionError("last message is not " + handlerName + ": " + message);
        }
        return message.optString("data", null);
    }
}
