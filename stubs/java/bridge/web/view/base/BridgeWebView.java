// Stand-in for the JS bridge library's WebView (not served): a small JS bridge over android.webkit.
//
// Page -> app: the page calls NativeBridge.send(handlerName, data, callbackId); the handler registered
// under that name (else the default handler) runs on the main thread, and its answer goes back to the
// page as onNativeMessage({"responseId": callbackId, "responseData": answer}).
// App -> page: callHandler(name, data, callback) runs onNativeMessage({"handlerName", "data",
// "callbackId"}) in the page; the page answers with NativeBridge.reply(callbackId, data).
package bridge.web.view.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lantetro.api.callback.CommandCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import jsbridge.BridgeHandler;

public class BridgeWebView extends WebView {

    public static final String INTERFACE = "NativeBridge";
    public static final String PAGE_FUNCTION = "onNativeMessage";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CommandCallback> callbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler;
    private int callbackCount = 0;

    public BridgeWebView(Context context) {
        super(context);
        initBridge();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBridge();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBridge();
    }

    private void initBridge() {
        addJavascriptInterface(new PageInterface(), INTERFACE);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                onLoadStart();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                onLoadFinished();
            }
        });
    }

    public void onLoadStart() {
    }

    public void onLoadFinished() {
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void unregisterAllHandler() {
        handlers.clear();
    }

    public boolean isRegisterMethod(String handlerName) {
        return handlers.containsKey(handlerName);
    }

    /**
     * Calls the page's handler of that name; the page's answer reaches callback.
     */
    public void callHandler(String handlerName, String data, CommandCallback callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callback != null) {
                String callbackId = "native_cb_" + (++callbackCount);
                callbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException ignored) {
        }
        toPage(message);
    }

    private void toPage(final JSONObject message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript("window." + PAGE_FUNCTION + " && " + PAGE_FUNCTION + "(" + message + ");", null);
            }
        });
    }

    /**
     * What the page calls (on the WebView's JS thread); the work is done on the main thread.
     */
    public class PageInterface {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(handlerName);
                    if (handler == null) {
                        handler = defaultHandler;
                    }
                    if (handler != null) {
                        handler.handler(data, callbackId == null ? null : new CommandCallback() {
                            @Override
                            public void onResult(String result) {
                                JSONObject response = new JSONObject();
                                try {
                                    response.put("responseId", callbackId);
                                    response.put("responseData", result);
                                } catch (JSONException ignored) {
                                }
                                toPage(response);
                            }
                        });
                    }
                }
            });
        }

        @JavascriptInterface
        public void reply(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CommandCallback callback = callbacks.remove(callbackId);
                    if (callback != null) {
                        callback.onResult(data);
                    }
                }
            });
        }
    }
}
