/*
 * Static waiting screen for when the exhibition WiFi is not yet open; its only behaviour is that
 * back finishes the activity.
 */
package com.telvalix.ciie.ui.wifi;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telvalix.ciie.R;

/**
 * 展会 WIFI 尚未开放时的等待页
 */
public class WifiWaitingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_waiting);
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }
}
