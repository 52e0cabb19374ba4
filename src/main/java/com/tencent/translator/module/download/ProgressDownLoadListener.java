/*
 * These are the callbacks a download reports through: progress as bytes read with a done flag, the
 * expected total length, and failure.
 */
package com.tencent.translator.module.download;

public interface ProgressDownLoadListener {

    /**
     * 下载进度
     */
    public void update(long bytesRead, boolean done);

    /**
     * 下载之前设置的要下载的文件长度
     */
    public void onPreExecute(long totalLength);
    
    
    /**
     * 下载出错
     */
    public void downloadFail();
}
