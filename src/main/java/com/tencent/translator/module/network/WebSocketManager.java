package com.tencent.translator.module.network;

import android.content.Context;

import com.tencent.translator.protocol.AppDataPacket;
import com.tencent.translator.protocol.DataPacket;
import com.tencent.translator.module.QbEventListener;
import com.tencent.translator.utils.LogUtil;

import java.util.HashMap;

import k5.j_2;
import k5.l_2;

import l5.d_2;

import n5.y_2;

/**
 * Keeps one shared connection for the process; the socket field is static, so every caller sees
 * the same socket.
 */
public class WebSocketManager {

    private QbEventListener listener = null;
    private static WebSocketManager instance;

    static y_2 webSocket;

    // 正在连接中
    boolean connecting = false;
    // 开始连接时间
    private long connectStartTime = 0;
    // 为true时不再连接
    boolean stopped = false;


    /**
     * Creates the instance on first use; synchronized so two threads cannot each create one.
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

        // Connected only when a socket has been stored and reports open. A closed socket left in
        // the field counts as not connected.
        return WebSocketManager.webSocket != null && WebSocketManager.webSocket.isOpen();
    }

    /**
     * 连接WebScoket服务器
     */
    public void connect(final Context context) {
        // Once stopped is true no attempt starts, including the reconnects issued from the
        // callbacks below.
        if (stopped) {
            return;
        }
        EvaluateLog.logEvaluate("---------Init WebSocket Begin");
        if (!NetworkUtil.isNetworkConnected(context)) {
            return;
        }
        if (isConnected()) {
            return;
        }
        n5.a_2 saa = n5.a_2.m();
        if (saa == null) {
            return;
        }
        // Only one attempt may be in flight; the flag is cleared at the top of the completion
        // callback.
        if (connecting) {
            return;
        }

        connectStartTime = System.currentTimeMillis();
        connecting = true;
        EvaluateLog.logEvaluate("---- ws url:" + ServerUrls.getServerUrl() + " protocol:" + ServerUrls.getProxyPath());
        LogUtil.e("WebSocketManager","url = " + "wss://sdk.example/");
        saa.s("wss://sdk.example/", ServerUrls.getProxyPath(), new n5.a_2.i_2() {

                    @Override
                    public void onCompleted(Exception ex, y_2 webSocket) {
                        // Cleared before the error check so the retry just below is not rejected
                        // by the connecting guard.
                        connecting = false;
                        if (ex != null) {
                            // Retries at once on failure. Retries pause while offline, because
                            // connect returns early without a network.
                            connect(context);
                            ex.printStackTrace();
                            return;
                        }
                        EvaluateLog.logEvaluate("---------Init WebSocket Success");
                        // Stored before the callbacks are installed, so isConnected and
                        // sendRequest see the new socket.
                        WebSocketManager.webSocket = webSocket;
                        WebSocketManager.webSocket.r(new d_2() {
                            @Override
                            public void onDataAvailable(l_2 emitter, j_2 bb) {
                                LogUtil.e("mWebSocket.setDataCallback");
                                handleResponse(bb);
                            }
                        });

                        // Closing and ending both reconnect unless stopped. If both fire, the
                        // connecting guard makes the second call return while the first attempt
                        // runs.
                        webSocket.h(new l5.a_2() {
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

                        webSocket.m(new l5.a_2() {

                            @Override
                            public void onCompleted(Exception ex) {
                                if (stopped) {
                                    return;
                                }
                                EvaluateLog.logEvaluate("---------Init WebSocket End");
                                connect(context);
                            }
                        });

                    }
                });

    }

    /**
     * 发送请求包数据
     * 
     * @param packet 需要发送的请求数据包
     */
    public void sendRequest(AppDataPacket packet, QbEventListener listener) {
        // Only the listener of the latest request receives responses. A connection must exist
        // first, since webSocket is used without a null check.
        if (packet == null) {
            return;
        }
        this.listener = listener;
        LogUtil.e("WebSocketManager"," mListener = " + this.listener + " mWebSocket = " + webSocket);

        webSocket.c(encodeRequest(packet));
        // This callback and the one set in connect both pass incoming data to handleResponse.
        webSocket.r(new d_2() {
            @Override
            public void onDataAvailable(l_2 emitter, j_2 bb) {
                LogUtil.e("request onDataAvailable ....");
                handleResponse(bb);
            }
        });
    }

    /**
     * 处理响应包
     */
    private void handleResponse(j_2 bb) {
        LogUtil.e("WebSocketManager", "onResponseData");
        byte[] data = bb.m();
        z0.e_2 iv = new z0.e_2(data);
        iv.e("UTF-8");
        DataPacket bp = new DataPacket();
        bp.readFrom(iv);
        if (null == bp.getData()) {
            return;
        }

        if (null == listener) {
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("result", bp);
        listener.onEvent(2101, params);
    }

    /*
     * Object to byte[]
     */
    private byte[] encodeRequest(AppDataPacket packet) {
        if (null == packet) {
            return null;
        }
        z0.f_2 oa = new z0.f_2();
        oa.a("UTF-8");
        packet.writeTo(oa);
        return oa.y();
    }

}
