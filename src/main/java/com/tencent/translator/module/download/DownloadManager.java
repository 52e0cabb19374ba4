package com.tencent.translator.module.download;

import i9.z_2;

/**
 * Holds model file name constants and a thread type that keeps one request.
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    public static final String ZH_MODEL_FILE = "";
    public static final String EN_MODEL_FILE = "";
    
    class DownloadThread extends Thread {
        z_2 mRequest;
        public DownloadThread(z_2 request) {
            mRequest = request;
        }
        
        @Override
        public void run() {
            
        }
    }
}
