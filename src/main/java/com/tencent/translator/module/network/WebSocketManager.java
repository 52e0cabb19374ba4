/*
 * Keeps one WebSocket connection, made through AndroidAsync's AsyncHttpClient, to the address from
 * ServerUrls. It sends encoded request packets over that connection and hands decoded response
 * packets to the most recent listener. The single instance from getInstance owns the connect
 * guard, the pending queue and the listener, while the socket itself is a static field. connect
 * opens the socket, tries again after a failed attempt, a close or an end, and sends any queued
 * packets once the socket is open. Incoming frames go to handleResponse, which reports each packet
 * that carries data as event 2101.
 */
package com.tencent.translator.module.network;

import android.content.Context;

import com.tencent.translator.protocol.AppDataPacket;
import com.tencent.translator.protocol.DataPacket;
import com.tencent.translator.module.QbEventListener;
import com.tencent.translator.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;

import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.DataCallback;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;

public class WebSocketManager {

    private QbEventListener listener = null;
    private static WebSocketManager instance;

    /**
     * Static, so isConnected and sendPending read the same socket whichever instance calls them.
     */
    static WebSocket webSocket;

    // 正在连接中
    volatile boolean connecting = false;
    // 开始连接时间
    private long connectStartTime = 0;
    // 为true时不再连接
    boolean stopped = false;
    // 连接失败后等待多久再重连
    static final long RECONNECT_DELAY_MS = 2000;
    // 待发送的请求包：连接打开前发送的包在此按序等待
    private final List<byte[]> pendingPackets = Collections.synchronizedList(new ArrayList<byte[]>());


    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized WebSocketManager getInstance() {
        if (instance == null) {
            instance = new WebSocketManager();
        }
        return instance;
    }

    /**
     * 判断web socket是否连接成功
     * 
     * @return true表示已连接，false表示未连接
     */
    public boolean isConnected() {

        // A socket that was stored but has since closed counts as not connected, which lets
        // connect open a new one.
        return WebSocketManager.webSocket != null && WebSocketManager.webSocket.isOpen();
    }

    /**
     * 连接WebScoket服务器
     */
    public void connect(final Context context) {
        if (stopped) {
            return;
        }
        EvaluateLog.logEvaluate("---------Init WebSocket Begin");
        // With no network no attempt is made, and nothing schedules one; a later call to connect
        // must start it.
        if (!NetworkUtil.isNetworkConnected(context)) {
            return;
        }
        if (isConnected()) {
            return;
        }
        AsyncHttpClient saa = AsyncHttpClient.getDefaultInstance();
        if (saa == null) {
            return;
        }
        // Only one attempt may be in flight; the flag is cleared once the attempt has failed or
        // its socket is stored.
        synchronized (this) {
            if (connecting) {
                return;
            }
            connecting = true;
        }

        connectStartTime = System.currentTimeMillis();
        EvaluateLog.logEvaluate("---- ws url:" + ServerUrls.getWebsocketUrl() + " protocol:" + ServerUrls.getProxyPath());
        LogUtil.e("WebSocketManager","url = " + ServerUrls.getWebsocketUrl());
        // The callback runs on the AsyncServer thread, and ServerUrls.getProxyPath() is passed as
        // the WebSocket protocol argument.
        saa.websocket(ServerUrls.getWebsocketUrl(), ServerUrls.getProxyPath(), new AsyncHttpClient.WebSocketConnectCallback() {

                    @Override
                    public void onCompleted(Exception ex, WebSocket webSocket) {
                        if (ex != null) {
                            // Cleared before the retry just below, so it is not rejected by the
                            // connecting guard.
                            connecting = false;
                            // Retries after a pause, not in a busy loop. Retries stop while
                            // offline, because connect returns early without a network.
                            AsyncServer.getDefault().postDelayed(() -> connect(context), RECONNECT_DELAY_MS);
                            ex.printStackTrace();
                            return;
                        }
                        EvaluateLog.logEvaluate("---------Init WebSocket Success");
                        // The socket is stored before connecting is cleared, so a connect call
                        // that gets past the guard then sees isConnected true and returns.
                        WebSocketManager.webSocket = webSocket;
                        connecting = false;
                        // Installed here so frames are handled even before any sendRequest sets
                        // its own callback.
                        WebSocketManager.webSocket.setDataCallback(new DataCallback() {
                            @Override
                            public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
                                LogUtil.e("mWebSocket.setDataCallback");
                                handleResponse(bb);
                            }
                        });

                        // A close that happens while stopped is false opens a new connection with
                        // the same context. The isConnected check and the connecting guard stop a
                        // second attempt while one is open or in flight.
                        webSocket.setClosedCallback(new CompletedCallback() {
                            @Override
                            public void onCompleted(Exception ex) {
                                if (stopped) {
                                    return;
                                }
                                EvaluateLog.logEvaluate("---------Init WebSocket Close:"
                                        + (ex == null ? "ex is null" : ex.toString()));
                                connect(context);
                            }
                        });

                        webSocket.setEndCallback(new CompletedCallback() {

                            @Override
                            public void onCompleted(Exception ex) {
                                if (stopped) {
                                    return;
                                }
                                EvaluateLog.logEvaluate("---------Init WebSocket End");
                                connect(context);
                            }
                        });
                        // Sends the packets that were queued while the socket was not open, in the
                        // order they were added.
                        sendPending();

                    }
                });

    }

    /**
     * 发送请求包数据
     * 
     * @param packet 需要发送的请求数据包
     */
    public void sendRequest(AppDataPacket packet, QbEventListener listener) {
        // Only the listener of the latest request receives responses. Packets sent before the
        // connection is open wait in pendingPackets and go out, in order, once it opens.
        if (packet == null) {
            return;
        }
        this.listener = listener;
        LogUtil.e("WebSocketManager"," mListener = " + this.listener + " mWebSocket = " + webSocket);

        // The packet is always queued first and then sent through sendPending, so it cannot
        // overtake packets that are still waiting.
        pendingPackets.add(encodeRequest(packet));
        sendPending();
        // Without a socket the packet stays queued, and it goes out only when a later connect
        // succeeds.
        if (webSocket == null) {
            return;
        }
        // Reinstalls a data callback that, like the one set in connect, passes frames to
        // handleResponse.
        webSocket.setDataCallback(new DataCallback() {
            @Override
            public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
                LogUtil.e("request onDataAvailable ....");
                handleResponse(bb);
            }
        });
    }

    private void sendPending() {
        synchronized (pendingPackets) {
            // The connection is checked before each send, so if the socket closes partway through,
            // the remaining packets stay queued; remove(0) keeps first-in, first-out order.
            while (isConnected() && !pendingPackets.isEmpty()) {
                webSocket.send(pendingPackets.remove(0));
            }
        }
    }

    /**
     * 处理响应包
     */
    private void handleResponse(ByteBufferList bb) {
        LogUtil.e("WebSocketManager", "onResponseData");
        // All bytes from one data callback are decoded as a single DataPacket through readFrom,
        // with UTF-8 strings.
        byte[] data = bb.getAllByteArray();
        z0.JceInputStream iv = new z0.JceInputStream(data);
        iv.setEncoding("UTF-8");
        DataPacket bp = new DataPacket();
        bp.readFrom(iv);
        // A packet without a data payload is dropped and the listener is not notified.
        if (null == bp.getData()) {
            return;
        }

        if (null == listener) {
            return;
        }
        // The listener receives event 2101, with the decoded packet under the key "result".
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("result", bp);
        listener.onEvent(2101, params);
    }

    /*
     * Object to byte[]
     */
    private byte[] encodeRequest(AppDataPacket packet) {
        // Never taken for packets that come from sendRequest, since it returns early on null.
        if (null == packet) {
            return null;
        }
        z0.JceOutputStream oa = new z0.JceOutputStream();
        // Strings are encoded as UTF-8, which matches the decoding in handleResponse.
        oa.setServerEncoding("UTF-8");
        packet.writeTo(oa);
        return oa.toByteArray();
    }

}
