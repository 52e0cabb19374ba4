/*
 * Holds the constants and a worker thread type for downloads. DownloadThread only keeps the OkHttp
 * Request it is given when it is constructed.
 */
package com.tencent.translator.module.download;

import okhttp3.Request;

public class DownloadManager {
    private static final String TAG = "DownloadManager";
    public static final String ZH_MODEL_FILE = "";
    public static final String EN_MODEL_FILE = "";
    
    class DownloadThread extends Thread {
        Request mRequest;
        public DownloadThread(Request request) {
            mRequest = request;
        }
        
        @Override
        public void run() {
            
        }
    }
}
