/*
 * Shows a given bitmap in a dialog that only its close view dismisses. The bitmap is held from
 * construction and set on the image view in onCreate, which runs when show displays the dialog.
 */
package cn.com.ec.module.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.telvalix.ciie.R;

public class TranslateDialog extends Dialog {

    private Context context;
    private ImageView imageView;
    private ImageView closeView;
    private Bitmap bitmap;

    private TranslateDialog(Context context, Bitmap bitmap) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.bitmap = bitmap;
    }

    public static TranslateDialog show(Context context, Bitmap bitmap) {
        TranslateDialog dialog = new TranslateDialog(context, bitmap);
        // Not cancelable, so the back key does not close it; the close view's click is the way
        // out.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_translate);

        imageView = findViewById(R.id.dialog_image);
        closeView = findViewById(R.id.dialog_close);

        imageView.setImageBitmap(bitmap);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
