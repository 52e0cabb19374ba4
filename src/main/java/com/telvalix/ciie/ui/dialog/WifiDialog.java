/*
 * Shows the result of a WiFi connection attempt with a five-second countdown. successFlag picks
 * the image, message, button label and countdown text. When the timer ends it clicks the close
 * view, so the close listener the caller attached runs by itself. The dialog is not cancelable,
 * and onStop cancels the timer.
 */
package com.telvalix.ciie.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvalix.ciie.R;

/**
 * WIFI连接结果
 */
public class WifiDialog extends Dialog {

    private Context context;
    private Button submitView;
    private ImageView imageView, closeView;
    private TextView infoView, timeView;
    private CountDownTimer countDownTimer;
    /**
     * Unboxed in onCreate and setInfo, so it must be non-null.
     */
    Boolean successFlag;

    private WifiDialog(Context context, Boolean successFlag) {
        super(context, R.style.CustomDialog);
        this.successFlag=successFlag;
        this.context = context;
    }

    public static WifiDialog show(Context context, Boolean successFlag) {
        WifiDialog wifiDialog = new WifiDialog(context, successFlag);
        wifiDialog.setCancelable(false);
        wifiDialog.show();
        return wifiDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wifi);
        imageView = findViewById(R.id.dialog_image);
        infoView = findViewById(R.id.dialog_info);
        timeView = findViewById(R.id.dialog_time);
        submitView = findViewById(R.id.dialog_submit);
        closeView = findViewById(R.id.dialog_close);
        if (successFlag) {
            imageView.setImageResource(R.drawable.wifi_success);
            infoView.setText(context.getString(R.string.WIFI_Connected));
            submitView.setText(context.getString(R.string.ok));
        } else {
            imageView.setImageResource(R.drawable.wifi_fail);
            infoView.setText(context.getString(R.string.WIFI_failed));
            submitView.setText(context.getString(R.string.WIFI_connecting));
        }

        // Writes 5 before the timer starts so the text is filled at once; each tick then passes
        // the remaining milliseconds floored to whole seconds, for example 3999 ms shows 3.
        setInfo(5);
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long l) {
                setInfo(l / 1000);
            }

            @Override
            public void onFinish() {
                // callOnClick runs the listener from setCloseListener; with none attached it does
                // nothing and the dialog stays open.
                closeView.callOnClick();
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void setInfo(long time) {
        if (successFlag) {
            // Replaces the literal %d placeholder in the string resource instead of formatting it.
            timeView.setText(context.getString(R.string.WIFI_left).replace("%d", time + ""));
        } else {
            timeView.setText(context.getString(R.string.WIFI_left_again).replace("%d", time + ""));
        }
    }

    /**
     * Listeners replace earlier ones and rely on the views found in onCreate, which the show
     * factory already ran.
     */
    public void setSubmitListener(View.OnClickListener listener) {
        submitView.setOnClickListener(listener);
    }

    public void setCloseListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }
}
