/*
 * Loading indicator built only through show, which creates, displays and returns it; touches
 * outside the dialog do not close it.
 */
package com.telvalix.ciie.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.telvalix.ciie.R;

public class LoadingDialog extends Dialog {

    private TextView textLoading;

    private LoadingDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public static LoadingDialog show(Context context) {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        return loadingDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        textLoading = findViewById(R.id.dialog_loading_text);
    }

    public void setLoadingText(String content) {
        // The text view exists only after onCreate, which show() triggers; before that this call
        // changes nothing.
        if(textLoading!=null){
            textLoading.setText(content);
        }
    }

}
