package com.lzy.okhttputils.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the okhttputils library (not served): a POST request. A reply with a success code
 * reaches onSuccess, another code onError, a failed connection parseNetworkFail.
 */
public class PostRequest {

    private final String url;
    private Object tag;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void execute(StringCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).tag(tag).post(RequestBody.create(null, new byte[0])).build();
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.parseNetworkFail(call, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                main.post(() -> {
                    if (response.isSuccessful()) {
                        callback.onSuccess(body, call, response);
                    } else {
                        callback.onError(call, response, new IOException("HTTP " + response.code()));
                    }
                });
            }
        });
    }
}
