package com.tencent.translator.http;

import com.tencent.translator.utils.OkHttpUtil;

import i9.a0_2;
import i9.b0_2;
import i9.d_2;
import i9.e_2;
import i9.u_2;
import i9.z_2;

import java.io.IOException;

/**
 * Posts raw bytes as application/octet-stream and hands back the raw reply bytes without decoding
 * them.
 */
public class RawRequestSender {

    public RawRequestSender(RequestCallback callback) {
        this.callback = callback;
    }

    public void send(String url, byte[] requestContent) {
        a0_2 requestBody = a0_2.e(u_2.c("application/octet-stream"), requestContent);
        OkHttpUtil.enqueue(new z_2.a_2().j(url).f(requestBody).b(),
                new e_2() {
            public void onFailure(d_2 call, IOException e) {
                if (callback != null) {
                    callback.reqFail(e);
                }
            }

            // The body is read only when a callback is set. An error while reading it goes to
            // reqFail, the same way transport errors do.
            public void onResponse(d_2 call, b0_2 response) {
                if (callback != null) {
                    try {
                        byte[] buf = response.e().source().readByteArray();
                        callback.reqSuccess(buf);
                    } catch (Exception e) {
                        callback.reqFail(e);
                    }
                }
            }
        });
    }

    private RequestCallback callback;
}
