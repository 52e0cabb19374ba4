/*
 * Shows a web page chosen by the caller. The "title" extra becomes the title, the "url" extra is
 * handed to a CustomWebView together with this activity, and the back button finishes the screen
 * instead of moving through page history.
 */
package com.telvalix.ciie.ui.wifi;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telvalix.ciie.R;
import com.telvalix.ciie.ui.widget.CustomWebView;

/**
 * 页面要打开的网页（协议等），标题由页面给出。
 * Extras "url" and "title".
 */
public class InternetProtocolActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_web);
        TextView titleView = findViewById(R.id.titleView);
        titleView.setText(getIntent().getStringExtra("title"));
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(v -> finish());
        CustomWebView webView = findViewById(R.id.cw_webview);
        webView.loadUrl(getIntent().getStringExtra("url"), this);
    }
}
