package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 web view SDK (not served): the loading progress and title of a {@link WebView}.
 */
public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
