/*
 * Sends one WUP call over HTTP and delivers the decoded reply. send encodes the request struct
 * into a uni-packet named by RequestData's service name and the given function, and posts it
 * asynchronously as octet-stream. It then decodes the reply body as UTF-8 and pulls out the struct
 * stored under "rsp". The class keeps no per-call state, and every call goes through the static
 * send.
 */
package com.tencent.translator.http;

import com.tencent.translator.entity.RequestData;
import com.tencent.translator.utils.OkHttpUtil;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;

import java.io.IOException;

import z0.JceStruct;

public class WupClient {
    public static void send(final String url, JceStruct request, String wupFunction,
                            final JceStruct responseTemplate, final ResponseCallback callback) {
        // The packet is built on the caller's thread before enqueueing, so an encoding exception
        // propagates out of send instead of reaching the callback.
        final byte[] packet = buildWupPacket(request, wupFunction);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), packet);
        OkHttpUtil.enqueue((new Request.Builder()).url(url).post(requestBody).build(), new Callback() {
            // The IOException is dropped here, since ResponseCallback.onFailure carries no detail.
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            public void onResponse(Call call, Response response) throws IOException {
                if (response != null) {
                    JceStruct rspData = null;
                    try {
                        byte[] data = response.body().source().readByteArray();
                        wup.JceEncoder responsePacket = new wup.JceEncoder();
                        responsePacket.setEncodeName("UTF-8");
                        responsePacket.decode(data);
                        // The reply is looked up under "rsp" using responseTemplate. A null result,
                        // or a body that cannot be read or decoded, goes to onFailure.
                        rspData = responsePacket.get("rsp", responseTemplate);
                    } catch (Exception e) {
                        rspData = null;
                    } finally {
                        response.close();
                    }
                    if (rspData != null) {
                        if (callback != null) {
                            callback.onSuccess(rspData);
                        }
                    } else if (callback != null) {
                        callback.onFailure();
                    }

                }
            }
        });
    }

    private static byte[] buildWupPacket(JceStruct requestData, String wupFuncName) {
        return RequestData.createWupUniPacket(RequestData.getWupServiceName(), wupFuncName, requestData).encode();
    }

    private static final WupClient INSTANCE = new WupClient();

    private WupClient() {
    }
}
