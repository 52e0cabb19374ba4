package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * Stand-in for the X5 web view SDK (not served): the system's android.webkit.WebView, with the X5
 * clients handed on to it. No X5 core is loaded, so {@link #getX5WebViewExtension()} gives null, as
 * the SDK does when it falls back to the system web view.
 */
public class WebView extends android.webkit.WebView {

    /** What the X5 core adds to the view; absent here. */
    public interface X5Extension {
        void setHorizontalScrollBarEnabled(boolean enabled);

        void setVerticalScrollBarEnabled(boolean enabled);
    }

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public X5Extension getX5WebViewExtension() {
        return null;
    }

    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
                // In this stub the request handed to the client gives only its URL, taken from
                // android.webkit's request, while the SDK's request also gives the method, the
                // headers and whether it is for the main frame.
                return client.shouldInterceptRequest(WebView.this, request::getUrl);
            }

            @Override
            public boolean shouldOverrideKeyEvent(android.webkit.WebView view, KeyEvent event) {
                return client.shouldOverrideKeyEvent(WebView.this, event);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(WebView.this, request::getUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }
        });
    }

    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(WebView.this, title);
            }
        });
    }

}
