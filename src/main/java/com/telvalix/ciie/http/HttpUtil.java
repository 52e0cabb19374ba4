/*
 * Builds OkHttp requests to the back end and wraps each one in an RxJava Observable that runs the
 * blocking call on the io scheduler and delivers the result on the Android main thread. JSON posts
 * take their path from a table keyed by the body's class, and photo uploads send the file as
 * image/jpeg with a token header. Every answer passes through call, which checks the HTTP status,
 * unwraps the code/msg/data envelope and maps data to the requested type with Gson.
 */
package com.telvalix.ciie.http;

import cn.com.ec.module.exception.ApiException;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvalix.ciie.http.body.FootMenuBody;
import com.telvalix.ciie.http.body.TimestampCheckBody;
import com.telvalix.ciie.model.UploadFileModel;
import com.telvalix.ciie.model.UploadFileUrlModel;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 后台接口。每个接口以 JSON 作答：{"code":0,"msg":"","data":…}，code 不为 0 时为 ApiException。
 * Answers arrive on the main thread.
 */
public class HttpUtil {

    /**
     * One client and one Gson are shared by all calls, so OkHttp's connection pool is reused
     * across requests.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final MediaType JPEG = MediaType.get("image/jpeg");
    private static final String UPLOAD_PATH = "/appapi/api/merchant/upload/file";
    /**
     * Maps each request body class to its portal path; getData looks up the path by the exact
     * runtime class of the body.
     */
    private static final Map<Class<?>, String> PATHS = new HashMap<>();

    static {
        PATHS.put(FootMenuBody.class, "/appapi/api/app/footMenu");
        PATHS.put(TimestampCheckBody.class, "/appapi/api/app/checkTimestamp");
    }

    /**
     * The app server (version check, start-up images): the system property ciie.app.url.
     */
    public static String appUrl() {
        // Read on each call, so a later System.setProperty applies to the next request; the
        // built-in default is used when the property is unset.
        return System.getProperty("ciie.app.url", "https://app.example");
    }

    /**
     * The portal server (tab menu, clock check, photo upload, the uploaded files): the system property
     * ciie.portal.url.
     */
    public static String portalUrl() {
        return System.getProperty("ciie.portal.url", "https://www.portal.example");
    }

    /**
     * Posts the body as JSON to its interface on the portal server.
     */
    public static <T> Observable<T> getData(Object body, Class<T> type) {
        // The request is built at once, but nothing is sent until the Observable is subscribed;
        // each new subscription sends it again.
        Request request = new Request.Builder().url(portalUrl() + PATHS.get(body.getClass()))
                .post(RequestBody.create(JSON, GSON.toJson(body))).build();
        return call(request, type);
    }

    /**
     * Uploads the image to the portal server.
     */
    public static Observable<UploadFileModel> uploadPhoto(String token, String imagePath) {
        return call(upload(portalUrl() + UPLOAD_PATH, token, imagePath), UploadFileModel.class);
    }

    /**
     * Uploads the image to the address the page gave.
     */
    public static Observable<UploadFileUrlModel> uploadPhoto(String token, String imagePath, String uploadUrl) {
        return call(upload(uploadUrl, token, imagePath), UploadFileUrlModel.class);
    }

    private static Request upload(String url, String token, String imagePath) {
        // OkHttp reads the file when the request is sent, not here, so a missing file fails the
        // Observable with an IOException.
        return new Request.Builder().url(url).header("token", token)
                .post(RequestBody.create(JPEG, new File(imagePath))).build();
    }

    private static <T> Observable<T> call(Request request, Class<T> type) {
        // fromCallable defers the work until subscription, and any exception thrown inside reaches
        // the subscriber's onError.
        return Observable.fromCallable(() -> {
            // try-with-resources closes the response and its body on every path, including the
            // error paths.
            try (Response response = CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                // A body that is not a JSON object fails here with a Gson exception, which also
                // goes to onError.
                JsonObject answer = new JsonParser().parse(response.body().string()).getAsJsonObject();
                // An answer without a code field makes answer.get return null, so this line throws
                // a NullPointerException.
                int code = answer.get("code").getAsInt();
                if (code != 0) {
                    // msg is optional; without it the ApiException carries an empty message.
                    throw new ApiException(code, answer.has("msg") ? answer.get("msg").getAsString() : "");
                }
                // Example: {"code":0,"msg":"","data":{"url":"…"}} with UploadFileModel gives a
                // model whose url is set. If data is absent, Gson returns null, and RxJava 2 turns
                // a null from the callable into a NullPointerException.
                return GSON.fromJson(answer.get("data"), type);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
