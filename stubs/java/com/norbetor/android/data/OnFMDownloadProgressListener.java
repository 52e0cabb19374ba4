// Stand-in for the indoor map SDK: progress of a map download.
package com.norbetor.android.data;

public interface OnFMDownloadProgressListener {
    void onCompleted(String path);

    void onProgress(long current, long total);

    void onFailure(String error, int errorCode);
}
