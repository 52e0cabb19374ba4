/*
 * Launches the QR capture activity as soon as it is created, forwarding any "extras" string. It
 * then hands the scan outcome to the JavaScript function scanCallBack in a web view. A successful
 * scan passes the escaped text as a single-quoted argument. A back result or any other result code
 * passes an empty string instead. The web view of CustomWebActivity is preferred when it exists,
 * otherwise the one in MainActivity is used. The activity finishes after delivering the callback.
 */
package com.telvalix.ciie.ui.activity.presenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telvalix.ciie.R;
import cn.com.ec.module.QrCode.android.CaptureActivity;
import com.telvalix.ciie.ui.activity.CustomWebActivity;
import com.telvalix.ciie.ui.activity.MainActivity;
import log.Logger;

public class SaoMaActivity extends AppCompatActivity {

    String result;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sao_ma);

        // Scanning starts directly from onCreate. Request code 666 is what onActivityResult
        // matches to recognise this capture result.
        Intent intent = new Intent(SaoMaActivity.this, CaptureActivity.class);
        if (getIntent().hasExtra("extras")) {
            intent.putExtra("extras", getIntent().getStringExtra("extras"));
        }

        startActivityForResult(intent, 666);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 666 && resultCode == RESULT_OK) {
            if (data != null) {
                // The scanned text is read from the codedContent extra set by the capture
                // activity.
                String content = data.getStringExtra("codedContent");
                Logger.debug("sacanCall:", content);

                String jsContent = escapeJsString(content);
                // CustomWebActivity's web view takes priority. MainActivity's is used only when
                // there is no CustomWebActivity instance or it has no current web view.
                if (CustomWebActivity.instance != null && CustomWebActivity.instance.currentWebView() != null) {
                    CustomWebActivity.instance.currentWebView().loadUrl("javascript:scanCallBack('" + jsContent + "')");
                } else if (MainActivity.instance.currentWebView() != null) {
                    MainActivity.instance.currentWebView().loadUrl("javascript:scanCallBack('" + jsContent + "')");
                }

                finish();
            }
        } else if (requestCode == 666 && resultCode == 2) {
            if (data != null) {
                if ("back".equals(data.getStringExtra("back"))) {
                    if (CustomWebActivity.instance != null && CustomWebActivity.instance.currentWebView() != null) {
                        CustomWebActivity.instance.currentWebView().loadUrl("javascript:scanCallBack('')");
                    } else if (MainActivity.instance.currentWebView() != null) {
                        MainActivity.instance.currentWebView().loadUrl("javascript:scanCallBack('')");
                    }
                    finish();
                }
            }
        } else {
            // Any other request or result code, such as a plain cancel, also sends an empty result
            // and closes this screen.
            if (CustomWebActivity.instance != null && CustomWebActivity.instance.currentWebView() != null) {
                CustomWebActivity.instance.currentWebView().loadUrl("javascript:scanCallBack('')");
            } else if (MainActivity.instance.currentWebView() != null) {
                MainActivity.instance.currentWebView().loadUrl("javascript:scanCallBack('')");
            }
            finish();
        }
    }

    // 转义扫码内容，使其只能作为单引号内的 JS 字符串使用
    private static String escapeJsString(String content) {
        if (content == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added by the later replacements are
        // not doubled again. For example, it's becomes it\'s and a\b becomes a\\b.
        return content.replace("\\", "\\\\")
                .replace("'", "\\'")
                // loadUrl percent-decodes javascript: URLs, so a literal % is written as a JS escape.
                .replace("%", "\\u0025")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }
}
