package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

/**
 * Stand-in for the X5 web view SDK (not served): an answer given to a page in place of the network's.
 */
public class WebResourceResponse extends android.webkit.WebResourceResponse {

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
