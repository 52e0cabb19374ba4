/*
 * Hosts a voice-assistant web page in a WebView and lets it use the microphone. The page's capture
 * requests are granted audio only while the app holds RECORD_AUDIO and are denied otherwise. The
 * title bar follows the page title, back walks the WebView history before leaving the activity,
 * and the WebView is destroyed with the activity.
 */
package com.telvalix.ciie.ui.recorder;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvalix.ciie.R;

/**
 * 语音助手页面：页面用麦克风录音，应用有录音权限时允许页面录音。
 * Extra "URL": the page.
 */
public class RecorderActivity extends AppCompatActivity {

    @BindView(R.id.main_webview)
    WebView webView;
    @BindView(R.id.titleLayout)
    LinearLayout titleLayout;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.titleView)
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorder);
        ButterKnife.bind(this);

        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are needed by the page's scripts, and media may play without
        // a user gesture.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Only the app's runtime permission is checked; the grant covers audio capture
                // alone, so any other resource in the same request, such as video, is not granted.
                if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    request.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
                } else {
                    request.deny();
                }
            }
        });
        // The on-screen back button follows the same path as the system back key, history first.
        back.setOnClickListener(v -> onBackPressed());
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView's resources; it must not be used after this call.
        webView.destroy();
        super.onDestroy();
    }
}
