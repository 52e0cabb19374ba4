package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

/**
 * Stand-in for the X5 web view SDK (not served): a request of a page.
 */
public interface WebResourceRequest {
    Uri getUrl();
}
