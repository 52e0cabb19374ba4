package com.tencent.translator.module.download;

import android.text.TextUtils;

import i9.b0_2;
import i9.d_2;
import i9.e_2;
import i9.t_2;
import i9.w_2;
import i9.z_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The call is built once in the constructor, so a new URL or path needs a new instance.
 */
public class FileDownloader {
    private d_2 mCall;
    private String mUrl;// 下载路径
    private String mFilePath;// 下载后的文件路径
    private ProgressDownLoadListener mProgressDownloader;// 下载进度条

    public FileDownloader(ProgressDownLoadListener progressDownLoadListener, String url,
            String filePath) {
        mProgressDownloader = progressDownLoadListener;
        mUrl = url;
        mFilePath = filePath;
        initDownloadInfo();
    }

    /**
     * 下载初始化
     */
    private void initDownloadInfo() {
        // Wraps every response body in ProgressResponseBody, so reading the body reports progress
        // to the listener.
        t_2 interceptor = new t_2() {
            @Override
            public b0_2 intercept(t_2.a_2 chain) throws IOException {
                b0_2 response = chain.a(chain.request());
                  return response.l().b(new ProgressResponseBody(response.e(), mProgressDownloader))
                          .c();
            }
        };

        w_2 client = new w_2.b_2().a(interceptor).b();
        z_2 request = new z_2.a_2().j(mUrl).b();
        mCall = client.r(request);
    }

    /**
     * 取消下载
     */
    public void cancelDownload() {
        // A call exists from construction on, so cancelling works before and during the download.
        if (null != mCall) {
            mCall.cancel();
        }
    }

    /**
     * 开始下载
     */
    public void startDownload() {
        // An empty path or URL reports failure and never starts the call.
        if(TextUtils.isEmpty(mFilePath) || TextUtils.isEmpty(mUrl)) {
            if(mProgressDownloader != null) {
                mProgressDownloader.downloadFail();
            }
            return;
        }
        
        File file = new File(mFilePath);

        // Any earlier file is removed first, so a failed download leaves nothing at the path.
        if (file.exists()) {
            file.delete();
        }

        mCall.e(new e_2() {
            @Override
            public void onFailure(d_2 call, IOException e) {
                if (mProgressDownloader != null) {
                    mProgressDownloader.downloadFail();
                }
            }
            
            @Override
            public void onResponse(d_2 call, b0_2 response) {
                // A response without a body ends with no listener call at all.
                if (response.e() == null) {
                    return;
                }
                FileOutputStream out;
                try {
                      out = new FileOutputStream(mFilePath);
                      // The whole body is read into memory, and reading it drives the progress
                      // updates. Write errors are only printed and do not reach downloadFail.
                      out.write(response.e().bytes());
                      out.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
