/*
 * Sends one WUP request per 2001 command: it packs method_name and request_instance with
 * RequestData.createWupUniPacket, posts the bytes as application/octet-stream to
 * RequestData.getWupUrl through OkHttpUtil.enqueue, and reports back through the listener. A
 * decoded response arrives as event 2101 with the object under result; a network failure or decode
 * error arrives as 2102 with null params. The response template lives in a field, so a new request
 * replaces the template an earlier request's callback will decode with.
 */
package com.tencent.translator.module.network;

import android.content.Context;
import android.util.Log;

import com.tencent.translator.entity.RequestData;
import com.tencent.translator.module.QbEventListener;
import com.tencent.translator.utils.OkHttpUtil;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;

import java.io.IOException;
import java.util.HashMap;

public class WupImpl{

    private QbEventListener listener = null;
    private String methodName = "";
    /**
     * Template handed to the decoder for rsp; replaced by response_instance on each request.
     */
    private Object responseInstance = new Object();
    private Context context;

    private void stop(){

    }

    public void handleCommand(int type,HashMap<String, Object> params){
        if (type == 2001){
            sendWupRequest(params);
        }else if (type == 2002){
            stop();
        }
    }

    public void setListener(QbEventListener qbEventListener){
        listener = qbEventListener;
    }

    private void sendWupRequest(HashMap<String,Object> params){

        Log.e("NetworkWupImpl","startWupRequest");

        methodName = (String)params.get("method_name");
        Object reqInstance = params.get("request_instance");
        responseInstance = params.get("response_instance");
        // The context is read here and passed into the packet builder.
        context = (Context)params.get("context");

        byte[] reqBody = RequestData.createWupUniPacket(RequestData.getWupServiceName(), methodName, reqInstance, context).encode();
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), reqBody);

        Log.e("NetworkWupImpl", "request url = "+RequestData.getWupUrl());
        Request request = new Request.Builder()
                .url(RequestData.getWupUrl())
                .post(body)
                .build();
        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Log.e("NetworkWupImpl", "onFailure");

                if (listener != null){
                    Log.e("NetworkWupImpl", "" + e.getMessage());
                    // Failure events carry null params, so the listener must not assume a map.
                    listener.onEvent(2102,null);
                }

            }

            @Override
            public void onResponse(Call call, Response response) {

                Log.e("NetworkWupImpl", "onResponse");

                // A null response or body sends no event at all.
                if (response != null && response.body() != null) {

                    try {
                        // Reads the whole body into memory before decoding.
                        byte[] body = response.body().source().readByteArray();

                        wup.JceEncoder decoder = new wup.JceEncoder();
                        decoder.setEncodeName("UTF-8");
                        decoder.decode(body);
                        // Reads responseInstance when the callback runs, not when the request was
                        // sent.
                        Object objResponse = decoder.get("rsp",responseInstance);

                        if (listener != null){
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("result",objResponse);
                            listener.onEvent(2101,params);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null){
                            Log.e("NetworkWupImpl", "" + e.getMessage());
                            listener.onEvent(2102,null);
                        }
                    } finally {
                        // Closes the response on both the success and error paths.
                        response.close();
                    }
                }

            }
        });
    }

}
