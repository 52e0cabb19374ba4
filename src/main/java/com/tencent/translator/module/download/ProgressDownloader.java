/*
 * Downloads a URL into a local file and can resume it later, using OkHttp with a byte-range
 * request and an interceptor that wraps each response body in a ProgressResponseBody given this
 * object as its listener. Resume state is kept in DownloadFileInfo under keys made from the
 * destination file name plus a suffix: the start offset, Last-Modified value, total size and a
 * done flag. download() reloads that state through initCachedFileInfo, then either reports
 * completion at once or enqueues a call whose response save() writes into a memory-mapped region
 * of the file. Progress arrives at onPreExecute and update, which add the resume offset, persist
 * it and post the result to the UI listener on the main thread. pause() cancels the call and
 * stores the bytes reached as the next start point.
 */
package com.tencent.translator.module.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Implements the listener interface itself so it can sit between the progress-reporting body and
 * the UI listener, turning body-relative counts into whole-file positions before forwarding them.
 */
public class ProgressDownloader implements ProgressDownLoadListener {

    public static final String TAG = "QTranslatorAndroid.ProgressDownloader";
    private Context mContext;

    private String url;
    private File destination;

    private ProgressDownLoadListener downloadProgress;
    private Handler mainThreadHandler;
    private Call call;

    private OkHttpClient client;

    private Thread mThread;
    private String fileName;

    /**
     * Key suffixes joined to the destination's bare file name, so two destinations with the same
     * name in different folders read and write the same keys.
     */
    private final String START_POINT_TAG = "_start_point";
    private final String LAST_MODIFY_TAG = "_last_modify";
    private final String IS_DONE_TAG = "_is_done_flag";
    private final String TOTAL_SIZE_TAG = "_total_size";
    /**
     * Last-Modified value sent with a resumed request; set to empty when the stored offset is
     * zero.
     */
    private String lastModifyInfo;


    /**
     * Offset the current request starts from; update adds it to body-relative progress.
     */
    private long startsPoint = 0;
    /**
     * Zero until the first onPreExecute fills it in; initCachedFileInfo resets it.
     */
    private long totalFileSize;
    /**
     * Absolute bytes reached so far; pause stores it as the next start offset.
     */
    private long totalBytes = 0;
    private boolean isDone = false;

    public static final int DOWNLOADING = 1;
    public static final int PAUSE = 2;
    public static final int FAILED = 3;
    public static final int DONE = 4;
    public static final int READY = 5;

    /**
     * Zero before any call, which matches none of the constants below.
     */
    private int downloadStatus = 0;

    private DownloadFileInfo downloadFileInfo;

    /**
     * Builds the OkHttp client with the progress interceptor and a handler bound to the main
     * looper, used for every listener callback.
     */
    public ProgressDownloader(Context context, String url, File destination, ProgressDownLoadListener progressDownLoadListener) {
        this.mContext = context;
        this.url = url;
        this.destination = destination;
        this.downloadProgress = progressDownLoadListener;
        client = getProgressClient();
        mainThreadHandler = new Handler(Looper.getMainLooper());
        downloadFileInfo = new DownloadFileInfo(mContext);
    }

    /**
     * Same as the other constructor, except that DownloadFileInfo is created with the given path.
     */
    public ProgressDownloader(Context context, String url, File destination, ProgressDownLoadListener progressDownLoadListener, String path) {
        this.mContext = context;
        this.url = url;
        this.destination = destination;
        this.downloadProgress = progressDownLoadListener;
        client = getProgressClient();
        mainThreadHandler = new Handler(Looper.getMainLooper());
        downloadFileInfo = new DownloadFileInfo(mContext, path);
    }

    /**
     * 取消下载: pauses the download and marks the status as READY
     */
    public void cancelDownload() {
        // pause saves the resume offset, so a later download() continues from it; READY then makes
        // any already-posted progress callbacks skip the listener.
        pause();
        downloadStatus = READY;
    }

    /**
     * download file
     */
    public void download() {

        // Returns without changing status or calling the listener.
        if (TextUtils.isEmpty(url) || destination == null) {
            return;
        }
        initCachedFileInfo();
        // A stored done flag with the file present reports completion with the current totalBytes
        // and sends no request.
        if (isDone) {
            downloadStatus = DONE;
            if (downloadProgress != null) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadProgress != null) {
                            downloadProgress.update(totalBytes, true);
                        }
                    }
                });
            }
            return;
        }
        // Kept in the call field so pause can cancel it.
        final Call downloadCall = newCall(startsPoint);
        call = downloadCall;
        // The thread only enqueues; OkHttp runs the callback on its own dispatcher thread, so
        // save() runs off the main thread.
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                downloadCall.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A call cancelled by pause or cancelDownload is not reported as a
                        // failure.
                        if (call.isCanceled()) {
                            return;
                        }
                        if (downloadProgress != null) {
                            mainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (downloadProgress != null) {
                                        downloadStatus = FAILED;
                                        downloadProgress.downloadFail();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // A non-2xx response is closed and reported through downloadFail.
                        if (!response.isSuccessful()) {
                            response.close();
                            downloadFail();
                            return;
                        }
                        // When resuming, a server Last-Modified different from the stored one
                        // means the file changed, so the download restarts from zero.
                        if (startsPoint != 0) {
                            String lastModifyInfo = response.header("Last-Modified");
                            if (!TextUtils.isEmpty(lastModifyInfo)) {
                                String oldFileInfo = downloadFileInfo.readStringValue(fileName + LAST_MODIFY_TAG);
                                if (!lastModifyInfo.equals(oldFileInfo)) {
                                    //文件已经更新了，需要重新下载
                                    startsPoint = 0;
                                    // The new value and a zero offset are saved before re-entering
                                    // download(), so the retry starts from byte 0 and does not
                                    // repeat this branch.
                                    downloadFileInfo.saveLongValue(fileName + START_POINT_TAG, startsPoint);
                                    downloadFileInfo.saveStringValue(fileName + LAST_MODIFY_TAG, lastModifyInfo);
                                    response.close();
                                    download();
                                    return;
                                }
                            }
                        } else {
                            // On a fresh download the server's Last-Modified is stored for
                            // comparison on a later resume.
                            String lastModifyInfo = response.header("Last-Modified");
                            if (!TextUtils.isEmpty(lastModifyInfo)) {
                                downloadFileInfo.saveStringValue(fileName + LAST_MODIFY_TAG, lastModifyInfo);
                            }
                        }
                        // Any code other than 206 means the server ignored the range and sent the
                        // whole file; for example, resuming at 5000 and receiving 200 writes the
                        // body from byte 0.
                        if (response.code() != 206) {
                            startsPoint = 0;
                        }
                        // Written at the offset the server's response starts from.
                        save(call, response, startsPoint);
                    }
                });
            }
        });
        mThread.start();
        downloadStatus = DOWNLOADING;
    }

    /**
     * Sets FAILED at once and again on the main thread just before the listener is told.
     */
    @Override
    public void downloadFail() {
        if (downloadProgress != null) {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (downloadProgress != null) {
                        downloadStatus = FAILED;
                        downloadProgress.downloadFail();
                    }
                }
            });
        }
        downloadStatus = FAILED;
    }

    /**
     * get download status
     * @return the int for download info
     */
    public int getDownloadStatus() {
        return downloadStatus;
    }

    public String getDownloadUrl(){
        return url;
    }

    /**
     * Clears offset, done flag and total size, then reloads them only when the destination file
     * exists and has a name.
     */
    private void initCachedFileInfo() {
        startsPoint = 0;
        isDone = false;
        totalFileSize = 0;
        if (destination == null) {
            return;
        }
        fileName = destination.getName();
        if (!destination.exists()) {
            // A missing file is downloaded anew, so a done flag left by an earlier download is dropped.
            downloadFileInfo.removeValue(fileName + IS_DONE_TAG);
            return;
        }
        if (TextUtils.isEmpty(fileName)){
            return;
        }
        // A stored offset of zero means nothing was saved yet, so no Last-Modified is sent.
        startsPoint = downloadFileInfo.readLongValue(fileName + START_POINT_TAG);
        if (startsPoint == 0) {
            lastModifyInfo = "";
        } else {
            lastModifyInfo = downloadFileInfo.readStringValue(fileName + LAST_MODIFY_TAG);
        }
        isDone = downloadFileInfo.readBooleanValue(fileName + IS_DONE_TAG);
    }

    public OkHttpClient getProgressClient() {
        // Wraps each response body so that reading it reports progress back to this object.
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse
                        .newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), ProgressDownloader.this))
                        .build();
            }
        };

        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor)
                .build();
        return client;
    }

    /**
     * "bytes=N-" asks for everything from byte N to the end; N = 0 asks for the whole file.
     */
    private Call newCall(long startsPoint) {
        Request.Builder builder = new Request.Builder();
        builder.url(url).header("RANGE", "bytes=" + startsPoint + "-");
        if(!TextUtils.isEmpty(lastModifyInfo)){
            builder.addHeader("Last-Modified", lastModifyInfo);
        }
        Request specs = builder.build();
        return client.newCall(specs);
    }

    /**
     * The size passed in is the body length, so adding the offset gives the full size; for
     * example, resuming at 3000 with a 7000-byte body gives 10000.
     */
    @Override
    public void onPreExecute(long dledFlieSize) {
        if (totalFileSize == 0) {
            totalFileSize = dledFlieSize + startsPoint;
        }
        downloadFileInfo.saveLongValue(fileName + TOTAL_SIZE_TAG, totalFileSize);
        if (downloadProgress != null) {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (downloadProgress != null) {
                        downloadProgress.onPreExecute(totalFileSize);
                    }
                }
            });

        }
    }

    /**
     * pause download file
     */
    public void pause() {
        // Cancelling makes onFailure return early and keeps save's catch from reporting a failure;
        // the offset reached is then saved for the next download().
        if (call != null) {
            call.cancel();
        }
        startsPoint = totalBytes;
        downloadFileInfo.saveLongValue(fileName + START_POINT_TAG, startsPoint);
        downloadStatus = PAUSE;
    }

    /**
     * Every posted callback checks the listener for null when it runs, so callbacks already queued
     * are dropped too.
     */
    public void releaseProgressListener() {
        downloadProgress = null;
    }


    /**
     * Maps the file region from startsPoint for contentLength bytes as read-write and copies the
     * body into it; FileChannel.map enlarges the file when the region runs past its end.
     */
    private void save(final Call call, final Response response, final long startsPoint) {
        ResponseBody body = response.body();
        InputStream in = null;
        RandomAccessFile randomFile = null;
        FileChannel channelOut = null;
        try {
            in = body.byteStream();
            randomFile = new RandomAccessFile(destination, "rwd");
            channelOut = randomFile.getChannel();
            ByteBuffer mappedBuffer = channelOut.map(FileChannel.MapMode.READ_WRITE, startsPoint, body.contentLength());
            byte[] buffer = new byte[1024];
            int len;
            // A body longer than contentLength overflows the mapped buffer and ends in the catch
            // below.
            while ((len = in.read(buffer)) != -1) {
                mappedBuffer.put(buffer, 0, len);
            }

        } catch (Exception e) {
            // Every error fails the download, a body of unknown length included, unless pause or
            // cancel cancelled the call and so ended the read.
            if (!call.isCanceled()) {
                downloadFail();
            }
            e.printStackTrace();
        } finally {
            // Closes the stream, channel and file whether the copy succeeded or failed.
            try {
                if (in != null) {
                    in.close();
                }
                if (channelOut != null) {
                    channelOut.close();
                }
                if (randomFile != null) {
                    randomFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void update(long progress, boolean done) {
        // Body progress plus the offset gives the absolute position, saved on each call; for
        // example, offset 4000 and progress 1500 store 5500 as the start point.
        totalBytes = progress + startsPoint;
        downloadFileInfo.saveLongValue(fileName + START_POINT_TAG, totalBytes);
        if (downloadProgress != null) {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Progress posted after pause or cancel is not passed to the listener.
                    if (downloadProgress != null && downloadStatus != PAUSE && downloadStatus != READY) {
                        downloadProgress.update(totalBytes, done);
                    }
                }
            });
        }
        // On completion the per-file resume keys are cleared and the done flag is kept, so a later
        // download() of the existing file reports done without a request.
        if (done) {
            downloadStatus = DONE;
            downloadFileInfo.removeValue(fileName + IS_DONE_TAG);
            downloadFileInfo.removeValue(fileName + START_POINT_TAG);
            downloadFileInfo.removeValue(fileName + LAST_MODIFY_TAG);
            downloadFileInfo.removeValue(fileName + TOTAL_SIZE_TAG);
            downloadFileInfo.saveBooleanValue(fileName + IS_DONE_TAG, true);
        }
    }

    /**
     * set listener for ui
     *
     * @param progressDownLoadListener
     */
    public void setProgressListener(ProgressDownLoadListener progressDownLoadListener) {
        this.downloadProgress = progressDownLoadListener;
    }

    /**
     * update fileInfo
     * @param downloadFileInfo
     */
    public void updateDownloadFileInfo(DownloadFileInfo downloadFileInfo) {
        this.downloadFileInfo = downloadFileInfo;
    }

    /**
     * Reloads cached state for the new file; a call already running is not cancelled.
     */
    public void updateUrlAndFileDestination(String newUrl, File fileDestination){
        this.url = newUrl;
        this.destination = fileDestination;
        initCachedFileInfo();
    }
}
