/*
 * Loading dialog that touches outside it do not close, created only through show, which builds and
 * displays it at once.
 */
package cn.com.ec.module.dialog;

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
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);

        textLoading = findViewById(R.id.dialog_loading_text);
    }

    public void setLoadingText(String text) {
        // Before onCreate has run, textLoading is null and the text is ignored. show calls
        // Dialog.show, which runs onCreate on first display, so calls made after show take effect.
        if (textLoading != null) {
            textLoading.setText(text);
        }
    }
}
