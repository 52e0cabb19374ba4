package com.tencent.translator.http;

import com.tencent.translator.entity.RequestData;
import com.tencent.translator.utils.OkHttpUtil;

import i9.a0_2;
import i9.b0_2;
import i9.d_2;
import i9.e_2;
import i9.u_2;
import i9.z_2;

import java.io.IOException;

import z0.g_2;

public class WupClient {
    /**
     * Packs the request under the given function name, posts it as application/octet-stream and
     * reports the result through callback. A null callback drops the result.
     */
    public static void send(final String url, g_2 request, String wupFunction,
                            final g_2 responseTemplate, final ResponseCallback callback) {
        // Packing happens on the calling thread, before the request is queued.
        final byte[] packet = buildWupPacket(request, wupFunction);
        a0_2 requestBody = a0_2.e(u_2.c("application/octet-stream"), packet);
        OkHttpUtil.enqueue((new z_2.a_2()).j(url).f(requestBody).b(), new e_2() {
            public void onFailure(d_2 call, IOException e) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            public void onResponse(d_2 call, b0_2 response) throws IOException {
                // A null response calls neither callback method.
                if (response != null) {
                    byte[] data = response.e().source().readByteArray();
                    x0.e_2 responsePacket = new x0.e_2();
                    responsePacket.a("UTF-8");
                    responsePacket.i(data);
                    // The reply is looked up under "rsp" using responseTemplate. A null result
                    // goes to onFailure.
                    g_2 rspData = responsePacket.e("rsp", responseTemplate);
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

    private static byte[] buildWupPacket(g_2 requestData, String wupFuncName) {
        return RequestData.createWupUniPacket(RequestData.getWupServiceName(), wupFuncName, requestData).j();
    }

    private static final WupClient INSTANCE = new WupClient();

    private WupClient() {
    }
}
