/*
 * Shows the result of translating one picked image, given its file path, language pair and network
 * flag as extras from TranslateActivity. onCreate decodes the file and passes the bitmap to
 * ImageTranslation, with this activity as its callback. translateResultImage then shows the fused
 * bitmap in a zoomable PhotoView or, without one, a prompt dialog. A loading dialog is shown only
 * when the network flag is set, and is created lazily and reused.
 */
package cn.com.ec.module.translation;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.github.chrisbanes.photoview.PhotoView;

import com.tencent.translator.service.imagetranslator.ImageTranslateResult;
import com.tencent.translator.service.imagetranslator.ImageTranslation;
import com.tencent.translator.service.imagetranslator.ImageTranslatorCallback;
import com.telvalix.ciie.R;

import java.io.File;

import cn.com.ec.module.dialog.LoadingDialog;

public class TranslateImageActivity extends AppCompatActivity implements ImageTranslatorCallback {
    private PhotoView imageView;
    private LoadingDialog loadingDialog;
    ImageTranslation imageTranslation = new ImageTranslation(this);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_translate_image);
        this.setupWindow();
        this.imageView = this.findViewById(R.id.tImageView);
        BaseBundle extras = this.getIntent().getExtras();
        String imageFile = extras.getString("imageFile");
        final String imageLang = extras.getString("imageLang");
        final boolean networkable = extras.getBoolean("networkable");
        // The back button is bound before the file check, so a missing image still leaves a way
        // out.
        this.findViewById(R.id.back).setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                TranslateImageActivity.this.finish();
            }
        });
        File file = new File(imageFile);
        // A missing file leaves the screen empty with no translation request.
        if (!file.exists()) {
            return;
        }
        // Offline, no loading dialog is shown while the image is translated.
        if (networkable) {
            this.showDefaultLoading();
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // The result arrives asynchronously in translateResultImage.
        this.imageTranslation.translateImage(bitmap, imageLang);
    }

    @Override
    public void translateResultImage(final ImageTranslateResult imageTranslateResult) {
        this.dismissLoading();
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (imageTranslateResult != null && imageTranslateResult.getFusionBitmap() != null) {
                    TranslateImageActivity.this.imageView.setImageBitmap(imageTranslateResult.getFusionBitmap());
                    return;
                }
                // Without a fused bitmap the user only gets a prompt dialog, and the image view
                // stays empty. A screen that is already closing shows no dialog.
                if (TranslateImageActivity.this.isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(TranslateImageActivity.this).setTitle(TranslateImageActivity.this.getString(R.string.Prompt)).setMessage(TranslateImageActivity.this.getString(R.string.Translate_image_info)).setPositiveButton(TranslateImageActivity.this.getString(R.string.ok), null).show();
            }
        });
    }

    public final void dismissLoading() {
        Dialog dialog = this.loadingDialog;
        if (dialog == null) return;
        // Does nothing when the dialog was never created or is already hidden, so it can be called
        // more than once.
        if (!dialog.isShowing()) return;
        this.loadingDialog.dismiss();
    }

    public void setupWindow() {
        this.getWindow().getDecorView().setSystemUiVisibility(5378);
        this.getWindow().setStatusBarColor(0);
        this.getWindow().setSoftInputMode(18);
    }

    public final void showDefaultLoading() {
        this.showLoading(null);
    }

    public final void showLoading(String string) {
        Dialog dialog = this.loadingDialog;
        // The dialog is created on first use and shown again afterwards instead of being rebuilt.
        if (dialog == null) {
            this.loadingDialog = LoadingDialog.show(this);
        } else if (!dialog.isShowing()) {
            this.loadingDialog.show();
        }
        // An empty or null text, as from showDefaultLoading, falls back to the default loading
        // string.
        if (!TextUtils.isEmpty(string)) {
            this.loadingDialog.setLoadingText(string);
            return;
        }
        this.loadingDialog.setLoadingText(this.getString(R.string.loading_default));
    }


}
