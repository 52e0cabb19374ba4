/*
 * Downloads one URL to one file path with OkHttp and reports to a ProgressDownLoadListener. The
 * constructor builds the client and the Call once. startDownload enqueues that Call on OkHttp's
 * background threads, so the listener is called from those threads and not from the caller's.
 * cancelDownload cancels the same Call, and since a Call can be executed only once, each instance
 * serves one download. Empty inputs, network errors, non-2xx responses and write errors each end
 * in downloadFail.
 */
package com.tencent.translator.module.download;

import android.text.TextUtils;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileDownloader {
    private Call mCall;
    private String mUrl;// 下载路径
    private String mFilePath;// 下载后的文件路径
    /**
     * May be null, and every callback checks it before use.
     */
    private ProgressDownLoadListener mProgressDownloader;// 下载进度条

    public FileDownloader(ProgressDownLoadListener progressDownLoadListener, String url,
            String filePath) {
        mProgressDownloader = progressDownLoadListener;
        mUrl = url;
        mFilePath = filePath;
        // Must run after the fields are assigned, because the request reads mUrl and the
        // interceptor reads mProgressDownloader.
        initDownloadInfo();
    }

    /**
     * 下载初始化
     */
    private void initDownloadInfo() {
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // Each response body is replaced with a ProgressResponseBody that is given the
                // listener, so the reads done when saving the body go through it.
                Response response = chain.proceed(chain.request());
                  return response.newBuilder().body(new ProgressResponseBody(response.body(), mProgressDownloader))
                          .build();
            }
        };

        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        Request request = new Request.Builder().url(mUrl).build();
        mCall = client.newCall(request);
    }

    /**
     * 取消下载
     */
    public void cancelDownload() {
        // A call that is still in flight and gets cancelled ends in onFailure, which reports
        // downloadFail.
        if (null != mCall) {
            mCall.cancel();
        }
    }

    /**
     * 开始下载
     */
    public void startDownload() {
        // Checked before anything touches the disk, so a missing path or URL fails at once through
        // the listener.
        if(TextUtils.isEmpty(mFilePath) || TextUtils.isEmpty(mUrl)) {
            if(mProgressDownloader != null) {
                mProgressDownloader.downloadFail();
            }
            return;
        }
        
        File file = new File(mFilePath);

        // The old file is removed first, so a stale copy does not remain at the path once a new
        // download starts.
        if (file.exists()) {
            file.delete();
        }

        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (mProgressDownloader != null) {
                    mProgressDownloader.downloadFail();
                }
            }
            
            @Override
            public void onResponse(Call call, Response response) {
                if (response.body() == null) {
                    return;
                }
                if (!response.isSuccessful()) {
                    // Closing the unused body releases its connection.
                    response.body().close();
                    if (mProgressDownloader != null) {
                        mProgressDownloader.downloadFail();
                    }
                    return;
                }
                FileOutputStream out = null;
                try {
                      // FileOutputStream creates the file at mFilePath, or truncates it if it
                      // exists.
                      out = new FileOutputStream(mFilePath);
                      // The whole body is read into memory, and reading it drives the progress
                      // updates. Read and write errors are reported through downloadFail.
                      out.write(response.body().bytes());
                      out.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Removes any partly written bytes, so a failed download leaves no file at the
                    // path.
                    new File(mFilePath).delete();
                    if (mProgressDownloader != null) {
                        mProgressDownloader.downloadFail();
                    }
                } finally {
                    // out stays null when opening the file itself threw.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
    }
}
