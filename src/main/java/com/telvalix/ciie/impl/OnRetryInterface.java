/*
 * Callback that runs when retry is tapped on an error page.
 */
package com.telvalix.ciie.impl;

/**
 * 点击重试
 */
public interface OnRetryInterface {
    void onRetry();
}
