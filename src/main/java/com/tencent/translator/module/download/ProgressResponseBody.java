/*
 * Wraps an OkHttp response body so that a download listener can follow it. Type and length come
 * straight from the wrapped body. Only source() adds behaviour: on its first call it builds one
 * buffered forwarding source, and every later call returns that same source.
 */
package com.tencent.translator.module.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * A response body that reports its length before the first read and the bytes read so far after
 * each read, with done set at the end of the body.
 */
public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody responseBody;
    private final ProgressDownLoadListener listener;
    /**
     * Built lazily in source(); once it is non-null, onPreExecute has already fired and does not
     * fire again.
     */
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressDownLoadListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            if (listener != null) {
                // OkHttp reports -1 here when the response gives no length.
                listener.onPreExecute(contentLength());
            }
            bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // At the end of the stream read returns -1, which must not lower the total.
                    // For example, reads of 8192, then 500, then -1 report 8192, 8692 and 8692,
                    // the last with done true.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    if (listener != null) {
                        listener.update(totalBytesRead, bytesRead == -1);
                    }
                    return bytesRead;
                }
            });
        }
        return bufferedSource;
    }
}
