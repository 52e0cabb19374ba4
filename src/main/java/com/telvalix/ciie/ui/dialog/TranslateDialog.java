/*
 * Non-cancelable dialog that displays a given bitmap; the back key and outside touches leave it
 * open, and only the close view dismisses it.
 */
package com.telvalix.ciie.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.telvalix.ciie.R;

/**
 * 识别Dialog
 */
public class TranslateDialog extends Dialog {
    private Context context;
    private ImageView imageView,closeView;
    private Bitmap bitmap;

    private TranslateDialog(Context context,   Bitmap bitmap) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.bitmap=bitmap;
    }

    public static TranslateDialog show(Context context, Bitmap bitmap) {
        TranslateDialog translateDialog = new TranslateDialog(context,  bitmap);
        translateDialog.setCancelable(false);
        translateDialog.show();
        return translateDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_translate);
        imageView = findViewById(R.id.dialog_image);
        closeView=findViewById(R.id.dialog_close);
        // The bitmap is applied in onCreate on the first show, so the factory must receive it up
        // front; there is no setter to change it later.
        imageView.setImageBitmap(bitmap);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
