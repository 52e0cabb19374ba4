/*
 * ProgressBar that defaults to the platform horizontal style and has a maximum of 100, so a page's
 * 0–100 load progress can be set on it directly.
 */
package com.telvalix.ciie.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 页面加载进度条（0–100）
 */
public class HorizontalProgressView extends ProgressBar {

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
