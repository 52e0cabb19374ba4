/*
 * Shows a photo picked on the translation screen after the image service has translated it.
 * onCreate reads the path, the language pair and the network flag from the intent, decodes the
 * file and starts translateImage. Later, translateResultImage either displays the fused bitmap or
 * shows a prompt that no translated image came back. The loading dialog appears only when the
 * caller found the network reachable, and the result callback hides it. When the file is missing,
 * no translation starts and the layout stays as it was inflated.
 */
package com.telvalix.ciie.ui.activity.translation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.translator.service.imagetranslator.ImageTranslateResult;
import com.tencent.translator.service.imagetranslator.ImageTranslation;
import com.tencent.translator.service.imagetranslator.ImageTranslatorCallback;
import com.telvalix.ciie.R;
import com.telvalix.ciie.ui.dialog.LoadingDialog;
import com.telvalix.ciie.ui.widget.ScaleImageView;

import java.io.File;

public class TranslateImageActivity extends AppCompatActivity implements ImageTranslatorCallback {


    private ScaleImageView imageView;

    ImageTranslation mImageTranslation = new ImageTranslation(this);

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate_image);
        hideStatusBar();


        imageView = findViewById(R.id.tImageView);

        // These keys match the ones written by TranslateActivity.onSelectImage, and the extras are
        // required here.
        Bundle bundle = getIntent().getExtras();
        String imageFile = bundle.getString("imageFile");
        String imageLang = bundle.getString("imageLang");
        Boolean networkable = bundle.getBoolean("networkable");

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        File file = new File(imageFile);
        if (file.exists()) {

            // The loading dialog is raised only when the caller's reachability flag is true; the
            // result callback hides it in either case.
            if(networkable){
                showLoading();
            }


            // Decodes the whole file at full size and starts the asynchronous translation with the
            // "zh|xx" pair chosen on the previous screen.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            mImageTranslation.translateImage(bitmap, imageLang);//本地图片翻译

        }

    }


    @Override
    public void translateResultImage(final ImageTranslateResult imageTranslateResult) {

        hideLoading();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null result, or one without a fused bitmap, shows a prompt dialog and leaves
                // the current image in place, unless the screen is already closing.
                if (imageTranslateResult != null && imageTranslateResult.getFusionBitmap() != null) {
                    imageView.setImageBitmap(imageTranslateResult.getFusionBitmap());
                }else if (!isFinishing()){
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(TranslateImageActivity.this)
                            .setTitle(getString(R.string.Prompt))
                            .setMessage(getString(R.string.Translate_image_info))
                            .setPositiveButton(getString(R.string.ok), null);
                    alertDialog.show();
                }

            }
        });
    }

    //显示加载
    public final void showLoading() {
        showLoading(null);
    }

    /**
     * Creates the dialog on first use and reopens that same dialog on later calls. A null or empty
     * message falls back to the default loading text.
     */
    public final void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.show(this);
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            loadingDialog.setLoadingText(msg);
        } else {
            loadingDialog.setLoadingText(getString(R.string.loading_default));
        }
    }

    //隐藏加载
    public final void hideLoading() {
        // Does nothing when no dialog has been created or the dialog is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void hideStatusBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
