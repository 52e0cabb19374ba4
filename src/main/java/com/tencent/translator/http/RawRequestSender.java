/*
 * Posts a raw byte array to a URL as an application/octet-stream body through OkHttpUtil.enqueue,
 * then hands the whole reply body to a RequestCallback: reqSuccess gets the bytes, and reqFail
 * gets the transport or read exception. The callback is fixed at construction and shared by every
 * send.
 */
package com.tencent.translator.http;

import com.tencent.translator.utils.OkHttpUtil;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;

import java.io.IOException;

public class RawRequestSender {

    public RawRequestSender(RequestCallback callback) {
        this.callback = callback;
    }

    public void send(String url, byte[] requestContent) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), requestContent);
        OkHttpUtil.enqueue(new Request.Builder().url(url).post(requestBody).build(),
                new Callback() {
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.reqFail(e);
                }
            }

            // OkHttp calls this for any HTTP status, so an error page still reaches reqSuccess;
            // the finally closes the response even when callback is null.
            public void onResponse(Call call, Response response) {
                try {
                    if (callback != null) {
                        try {
                            byte[] buf = response.body().source().readByteArray();
                            callback.reqSuccess(buf);
                        } catch (Exception e) {
                            callback.reqFail(e);
                        }
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    private RequestCallback callback;
}
