/*
 * Non-cancelable prompt laid out from dialog_not_login, with one confirm button and two close
 * controls. show displays it at once so the views found in onCreate are ready, and callers then
 * wire the listeners; the class never dismisses it itself.
 */
package com.telvalix.ciie.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.telvalix.ciie.R;

/**
 * WIFI未登录
 */
public class WifiNotLoginDialog extends Dialog {

    private Context context;
    private Button confirmView, closeBtnView;
    private ImageView closeView;

    private WifiNotLoginDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    public static WifiNotLoginDialog show(Context context) {
        WifiNotLoginDialog wifiNotLoginDialog = new WifiNotLoginDialog(context);
        wifiNotLoginDialog.setCancelable(false);
        wifiNotLoginDialog.show();
        return wifiNotLoginDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_not_login);
        confirmView = findViewById(R.id.dialog_confirm);
        closeBtnView = findViewById(R.id.dialog_close_btn);
        closeView = findViewById(R.id.dialog_close);
    }


    public void setConfirmListener(View.OnClickListener listener) {
        confirmView.setOnClickListener(listener);
    }

    /**
     * One listener serves both the close icon and the close button, so either control triggers the
     * same action.
     */
    public void setCloseListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
        closeBtnView.setOnClickListener(listener);
    }
}
