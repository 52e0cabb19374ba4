/*
 * Keeps one process-wide socket connection for live location sharing. crateSocket opens it on a
 * pool thread, and the OkHttp callbacks record the live socket in mWebSocket along with the open
 * flag. The send methods write through whichever socket is current at that moment. Incoming text
 * frames are parsed on a pool thread, their coordinates rewritten, and handed to the registered
 * OnWebSocketListener, so listener calls arrive on pool or OkHttp threads rather than the main
 * thread. State is shared across those threads without locks, so each sender copies mWebSocket
 * into a local and checks that copy before sending.
 */
package com.evtevio.necc.net.socket;

import necc.app.core.util.GsonUtils;
import app.base.common.utils.ThreadManager;

import com.google.gson.reflect.TypeToken;
import com.ht.map_display.data.HtMapLocationBean;
import com.evvalio.mvp.utils.LogUtils;
import com.evtevio.necc.net.res.ResUserLoginEntity;
import com.evtevio.necc.net.socket.req.OperationParams;
import com.evtevio.necc.net.socket.req.WebSocketUpdateLocationEntity;
import com.evtevio.necc.net.socket.res.WebSocketBaseRes;
import com.evtevio.necc.net.socket.res.WebSocketResUploadEntity;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketClient {
    OkHttpClient client;
    /**
     * Socket last reported by onOpen; null before the first open and after that same socket fails,
     * and close() does not clear it.
     */
    WebSocket mWebSocket;
    Request request;
    private static final String WEBSOCKET_URL = "/manage/websocket/RealTimeShareLocation";

    /**
     * Set true in onOpen only when a listener is registered, and set false when the current socket
     * closes or fails; the send methods never read it.
     */
    public boolean isWebsocketOpen = false;

    private static class INSTANCE {
        static WebSocketClient instance = new WebSocketClient();
    }

    public static WebSocketClient getInstance() {
        return INSTANCE.instance;
    }

    OnWebSocketListener listener;

    /**
     * A fresh callback object is built per connection, and each callback compares its webSocket
     * argument with mWebSocket so a late event from a replaced socket cannot reset state for the
     * newer one.
     */
    private WebSocketListener createListener() {
        return new WebSocketListener() {
            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                LogUtils.e("关闭》》》》》");
                if (listener != null) {
                    listener.onClose();
                }
                // A close from an older socket still notifies the listener above but leaves the
                // flag alone once a newer socket is current.
                if (mWebSocket == null || mWebSocket == webSocket) {
                    isWebsocketOpen = false;
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                LogUtils.e("失败》》》》》" + t.getMessage());
                if (listener != null) {
                    listener.onClose();
                }
                if (mWebSocket == null || mWebSocket == webSocket) {
                    mWebSocket = null;
                    isWebsocketOpen = false;
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                onMessageService(text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                onMessageService(bytes);
            }

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                // Set before the listener runs so a send made from onSuccess already finds the
                // socket.
                mWebSocket = webSocket;
                if (listener != null) {
                    isWebsocketOpen = true;
                    listener.onSuccess();
                }
                LogUtils.e("成功打开》》》》》");
            }
        };
    }


    /**
     * Stores the listener at once, then on a pool thread cancels any current socket and starts a
     * new connection; the outcome arrives later via onOpen or onFailure, so until then mWebSocket
     * still holds the cancelled socket.
     */
    public void crateSocket(OnWebSocketListener listener) {
        this.listener = listener;
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                WebSocket oldSocket = mWebSocket;
                if (oldSocket != null) {
                    oldSocket.cancel();
                }
                // A new client on every call, with 60-second timeouts and a ping every 10 seconds
                // so that a dead link surfaces through onFailure.
                client = new OkHttpClient.Builder().
                        writeTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .pingInterval(10, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true)
                        .build();
                // The base address comes from the necc.socket.base system property when set, and
                // the fixed path is appended to it.
                request = new Request.Builder().url(System.getProperty("necc.socket.base", "wss://api.tracker.example") + WEBSOCKET_URL).build();
                client.newWebSocket(request, createListener());
            }
        });

    }

    public void sendLocation(OperationParams params) {
        if (this.mWebSocket == null) {
            return;
        }
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                WebSocketUpdateLocationEntity entity = new WebSocketUpdateLocationEntity();
                entity.setOperationParams(params);
                // Read again because onFailure may have cleared the socket between the outer check
                // and this task running.
                WebSocket webSocket = mWebSocket;
                if (webSocket != null) {
                    webSocket.send(GsonUtils.toJson(entity));
                }
            }
        });
    }

    /**
     * Nothing is sent without a logged-in user; the location itself is not checked here.
     */
    public void sendLocation(HtMapLocationBean location, ResUserLoginEntity userInfoEntity) {
        if ((userInfoEntity == null)) {
            return;
        }
        sendLocation(OperationParams.create(location, userInfoEntity));
    }

    public void sendMsg(String json) {
        WebSocket webSocket = this.mWebSocket;
        if (webSocket != null) {
            webSocket.send(json);
        }
    }

    public void sendByteString(ByteString byteString) {
        WebSocket webSocket = this.mWebSocket;
        if (webSocket != null) {
            webSocket.send(byteString);
        }
    }

    /**
     * Expects an envelope whose data field is itself a JSON string holding an array of records, so
     * parsing runs twice. Any exception, including one from a non-numeric coordinate, drops the
     * whole batch after printing the trace.
     */
    public void onMessageService(String text) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.e(String.format("接受到消息：%s", text));
                    WebSocketBaseRes res = GsonUtils.fromJson(text, new TypeToken<WebSocketBaseRes<String>>() {
                    }.getType());
                    List<WebSocketResUploadEntity> stringList = GsonUtils.fromJson((String) res.getData(), new TypeToken<List<WebSocketResUploadEntity>>() {
                    }.getType());
                    // Every record is normalized before the listener sees it: x and y become plain
                    // decimals and z is always "0".
                    stringList.forEach(entity -> formatEntity(entity));
                    LogUtils.e(String.format("接受到消息(转换后)：%s", GsonUtils.toJson(stringList)));
                    if (listener != null) {
                        listener.onMessage(stringList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void formatEntity(WebSocketResUploadEntity entity) {
                String x = WebSocketClient.formatE(entity.getX());
                entity.setX(x);
                String y = WebSocketClient.formatE(entity.getY());
                entity.setY(y);
                entity.setZ("0");
            }
        });
    }

    /**
     * Binary frames are only logged as UTF-8 text and never reach the listener.
     */
    public void onMessageService(ByteString bytes) {
        LogUtils.e(String.format("接受到消息：%s", bytes.utf8()));
    }

    /**
     * Writes a numeric string without exponent form: "1.2345E+2" becomes "123.45" and "1E-3"
     * becomes "0.001". Null or non-numeric input throws.
     */
    public static String formatE(String param) {

        return new BigDecimal(param).toPlainString();
    }

    /**
     * Cancels without waiting; mWebSocket and the open flag are left for the callbacks to update.
     */
    public void close() {
        WebSocket webSocket = this.mWebSocket;
        if (webSocket != null) {
            webSocket.cancel();
        }
    }
}
