/*
 * X5 WebView subclass that turns on JavaScript and DOM storage in its constructor, so every
 * instance inflated from a layout is ready for the page's scripts.
 */
package com.telvalix.ciie.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.tencent.smtt.sdk.WebView;

/**
 * 页面用的 WebView：开启 JS（页面调用 JS 接口）和 DOM 存储。
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
