/*
 * Runs a two-way translation screen between the languages picked in two spinners, whose positions
 * are kept in fromLang and toLang and mapped to SDK ids or short codes. Typed text goes through
 * translateText: online through textService when a network exists, otherwise straight to the
 * offline translator. Speech goes through the shared SpeechTranslatorService, whose recognized and
 * translated text arrive in onSourceResult and onTargetResult. The speaker button sends the output
 * to TtsService, whose audio comes back to onTtsAudio. A picked photo is passed, with its language
 * pair and network flag, to TranslateImageActivity.
 */
package cn.com.ec.module.translation;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import cn.com.ec.module.base.BaseTranslateActivity;
import com.telvalix.ciie.util.MyEditText;

import com.tencent.translator.SDKContext;
import com.tencent.translator.entity.RequestData;
import com.tencent.translator.module.offlinetranslation.OfflineTranslatorImpl;
import com.tencent.translator.service.imagetranslator.ImageTranslateResult;
import com.tencent.translator.service.imagetranslator.ImageTranslation;
import com.tencent.translator.service.imagetranslator.ImageTranslatorCallback;
import com.tencent.translator.service.speechtranslator.ISpeechTranslatorCallback;
import com.tencent.translator.service.speechtranslator.SpeechTranslatorService;
import com.tencent.translator.service.texttranslator.ITextTranslatorCallback;
import com.tencent.translator.service.texttranslator.TextTranslatorService;
import com.tencent.translator.service.tts.ITtsCallback;
import com.tencent.translator.service.tts.TtsService;
import com.telvalix.ciie.R;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import ui.ImageSaver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import util.StringUtils;

/**
 * Registered in onCreate as listener for the text, speech and TTS services, so results arrive
 * through the callback methods below, often off the UI thread.
 */
public class TranslateActivity extends BaseTranslateActivity implements ITextTranslatorCallback, ISpeechTranslatorCallback, ImageTranslatorCallback, ITtsCallback {
    Spinner fromSpinner;
    Spinner toSpinner;
    LinearLayout swapLayout;
    LinearLayout phoneticLayout;
    LinearLayout voiceButton;
    MyEditText inputText;
    TextView outputText;
    LinearLayout voicePanel;
    LinearLayout textPanel;
    TextView voiceStatusText;
    ImageView voiceStartIcon;
    RelativeLayout baseLayout;
    /**
     * Spinner positions, not SDK ids; the defaults give position 1 ("zh" in getLangCode) to "en"
     * at 0, and the spinner listeners keep the two different.
     */
    int fromLang = 1;
    int toLang = 0;
    boolean fromResult = false;
    boolean voiceActive = false;
    /**
     * Starts false and only becomes true when the probe in checkNetwork answers, so an image
     * picked before that reply is handed on as offline.
     */
    Boolean networkable = false;
    /**
     * One player is reused for every TTS clip and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    TextTranslatorService textService = new TextTranslatorService();
    ImageTranslation imageTranslation = new ImageTranslation(this);

    public TranslateActivity() {
        this.mediaPlayer = new MediaPlayer();
    }

    /**
     * Returns false when nothing or a non-EditText has focus, so the keyboard is only hidden while
     * an EditText is focused.
     */
    private boolean isOutsideEditText(View view, MotionEvent event) {
        if (view == null) return false;
        if (!(view instanceof EditText)) return false;
        final int[] location = new int[2];
        location[1] = 0;
        location[0] = 0;
        // Window coordinates are compared with the event's x and y, which for an activity-level
        // dispatch are relative to the same window.
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int bottom = view.getHeight() + top;
        int right = view.getWidth() + left;
        float x = event.getX();
        // Edges count as outside: a view at left 100 with width 200 spans 100 to 300, so a touch
        // at x 300 hides the keyboard.
        if (x <= left) return true;
        if (x >= right) return true;
        float y = event.getY();
        if (y <= top) return true;
        if (y >= bottom) return true;
        return false;
    }

    private boolean isKeyboardShown() {
        int decorHeight = this.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Treats the keyboard as open when the visible frame ends above two thirds of the decor
        // height: with a decor of 1800 the threshold is 1200, so a bottom of 1000 means shown and
        // 1800 means hidden.
        if (decorHeight * 2 / 3 <= rect.bottom) return false;
        return true;
    }

    private void playAudio(byte[] audio) {
        try {
            File cacheDir = this.getCacheDir();
            // From API 29 the clip is written to the external cache directory instead of the
            // internal one.
            if (Build.VERSION.SDK_INT >= 29) {
                cacheDir = this.getExternalCacheDir();
            }
            File file = File.createTempFile("ttsaudio", "mp3", cacheDir);
            // The file is deleted once the player holds its own copy of the descriptor, or at exit
            // if that fails first.
            file.deleteOnExit();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(audio);
            fileOutputStream.close();
            // Reset returns the player to its idle state so it accepts a new data source even
            // while an earlier clip is playing or finished.
            this.mediaPlayer.reset();
            FileInputStream fileInputStream = new FileInputStream(file);
            this.mediaPlayer.setDataSource(fileInputStream.getFD());
            fileInputStream.close();
            file.delete();
            // Prepares synchronously on the calling thread before starting playback.
            this.mediaPlayer.prepare();
            this.mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Results from the online path come back through the service callbacks; the offline path
     * translates synchronously here and posts the text to the UI thread itself.
     */
    private void translateText() {
        String text = this.inputText.getText().toString();
        final int langId = this.getLangId(this.fromLang);
        final int langId2 = this.getLangId(this.toLang);
        HashMap<String, Object> hashMap;
        if (this.isNetworkAvailable(this)) {
            hashMap = new HashMap<String, Object>();
            hashMap.put("text", text);
            hashMap.put("source_language", langId);
            hashMap.put("target_language", langId2);
            hashMap.put("context", this);
            hashMap.put("type", this.isNetworkAvailable(this) ? TextTranslatorService.TYPE_ONLINE : TextTranslatorService.TYPE_OFFLINE);
            this.textService.start(hashMap);
            return;
        }
        // The offline translator takes language string names derived from the same SDK ids used
        // online.
        final String result = OfflineTranslatorImpl.getInstance().translate(text, RequestData.getLangStringName(langId), RequestData.getLangStringName(langId2));
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                TranslateActivity.this.outputText.setText(result);
            }
        });
    }

    private void requestRecordPermission() {
        String[] stringArray = new String[]{"android.permission.RECORD_AUDIO"};
        ActivityCompat.requestPermissions(this, stringArray, 1);
    }

    private void speakText() {
        // An empty output has nothing to speak, so no TTS request is made.
        if (!StringUtils.isEmpty(this.outputText.getText().toString())) {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            // The TTS language is the target side's short code, matching the text being read.
            hashMap.put("language", this.getLangCode(this.toLang));
            hashMap.put("text", this.outputText.getText().toString());
            hashMap.put("context", this.getApplicationContext());
            TtsService.getInstance().start(hashMap);
            return;
        }
    }

    private void bindClickListeners() {
        this.findViewById(R.id.qiehuan).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Both fields are swapped before the spinners move, so the selection listeners,
                // which reject a position equal to the other side, see the new pair and accept it.
                int from = fromLang;
                fromLang = toLang;
                toLang = from;
                fromSpinner.setSelection(fromLang);
                toSpinner.setSelection(toLang);
                // Both texts are cleared because the old input is in the previous source language.
                inputText.setText("");
                outputText.setText("");
            }
        });
        findViewById(R.id.yuyin).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                textPanel.setVisibility(View.GONE);
                voicePanel.setVisibility(View.VISIBLE);
            }
        });


        findViewById(R.id.result_layout).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                voicePanel.setVisibility(View.GONE);
                textPanel.setVisibility(View.VISIBLE);
            }
        });

        this.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                finish();
            }
        });

        this.findViewById(R.id.imageTranslate).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Image translation needs one side at position 1; any pair without it only shows a
                // toast.
                if (fromLang != 1) {
                    if (toLang != 1) {
                        Toast.makeText(TranslateActivity.this, getString(R.string.Translate_only_image), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The picked image comes back through onImageSelected.
                TranslateActivity.this.openPhotoSelect(TranslateActivity.this.baseLayout);
            }
        });
    }

    private void checkNetwork() {
        // The probe URL comes from a system property with a built-in default; the callback runs
        // asynchronously and only sets the flag.
        OkHttpUtils.post(System.getProperty("translate.probe.url", "https://www.baidu.com")).tag(this).execute(new StringCallback() {

            @Override
            public void onError(Call request, Response response, Exception exception) {
                super.onError(request, response, exception);
                TranslateActivity.this.networkable = false;
            }

            @Override
            public void onSuccess(String body, Call request, Response response) {
                TranslateActivity.this.networkable = true;
            }
        });
    }

    // Language pair for image translation, built from the non-Chinese side.
    private String getImageLang() {
        // Starts from "zh|en", or "zh|ru" when either side is 2; each later check overrides it, so
        // from 1 and to 4 ends as "zh|es".
        String lang = this.fromLang != 2 && this.toLang != 2 ? "zh|en" : "zh|ru";
        if (this.fromLang == 3 || this.toLang == 3) {
            lang = "zh|fr";
        }
        if (this.fromLang == 4 || this.toLang == 4) {
            lang = "zh|es";
        }
        if (this.fromLang == 5 || this.toLang == 5) {
            lang = "zh|pt";
        }
        if (this.fromLang == 6 || this.toLang == 6) {
            lang = "zh|kr";
        }
        if (this.fromLang == 7 || this.toLang == 7) {
            lang = "zh|jp";
        }
        return lang;
    }

    private String getLangCode(int position) {
        // Positions 1 to 7 give "zh", "ru", "fr", "es", "pt", "kr" and "jp"; position 0 and
        // anything out of range give "en", so position 2 yields "ru".
        return position != 0 ? (position != 1 ? (position != 2 ? (position != 3 ? (position != 4 ? (position != 5 ? (position != 6 ? (position != 7 ? "en" : "jp") : "kr") : "pt") : "es") : "fr") : "ru") : "zh") : "en";
    }

    // Maps a spinner position to the translation SDK's language id.
    private int getLangId(int position) {
        // Position 0 gives 1, positions 1 to 7 give 0, 6, 4, 14, 8, 3 and 2, and any other
        // position falls back to 0, the same id as position 1.
        return position != 0 ? (position != 1 ? (position != 2 ? (position != 3 ? (position != 4 ? (position != 5 ? (position != 6 ? (position != 7 ? 0 : 2) : 3) : 8) : 14) : 4) : 6) : 0) : 1;
    }

    private void hideKeyboard(IBinder iBinder) {
        // A null token means there is no focused window to hide the keyboard from, so nothing is
        // done.
        if (iBinder != null) {
            ((InputMethodManager) this.getSystemService("input_method")).hideSoftInputFromWindow(iBinder, 2);
        }
    }

    private void initViews() {
        this.fromSpinner = (Spinner) this.findViewById(R.id.languageSelectFrom);
        this.toSpinner = (Spinner) this.findViewById(R.id.languageSelectTo);
        this.swapLayout = (LinearLayout) this.findViewById(R.id.qiehuan);
        this.phoneticLayout = (LinearLayout) this.findViewById(R.id.paiyi);
        this.voiceButton = (LinearLayout) this.findViewById(R.id.yuyin);
        this.inputText = (MyEditText) this.findViewById(R.id.fanyiInputText);
        this.outputText = (TextView) this.findViewById(R.id.fanyiOutputText);
        this.voicePanel = (LinearLayout) this.findViewById(R.id.yuyin_layout);
        this.textPanel = (LinearLayout) this.findViewById(R.id.fanyi_layout);
        this.voiceStatusText = (TextView) this.findViewById(R.id.yuyin_text);
        this.voiceStartIcon = (ImageView) this.findViewById(R.id.yuyin_start);
        this.baseLayout = (RelativeLayout) this.findViewById(R.id.transitionBaseLayout);
        // Initial selections are set before the listeners are attached, which keeps fromLang and
        // toLang as the reference for the first check.
        this.fromSpinner.setSelection(this.fromLang);
        this.toSpinner.setSelection(this.toLang);
        this.fromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Every selection clears both texts, including one that is rejected below.
                inputText.setText("");
                outputText.setText("");
                // Choosing the language already on the other side puts this spinner back on its
                // previous position and keeps the field unchanged.
                if (position == toLang) {
                    fromSpinner.setSelection(fromLang);
                    Toast.makeText(TranslateActivity.this, getString(R.string.Translate_no_same_language), Toast.LENGTH_SHORT).show();
                    return;
                }
                fromLang = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.toSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                inputText.setText("");
                outputText.setText("");
                // Same rule as the source spinner, mirrored for the target side.
                if (position == fromLang) {
                    toSpinner.setSelection(toLang);
                    Toast.makeText(TranslateActivity.this, getString(R.string.Translate_no_same_language), Toast.LENGTH_SHORT).show();
                    return;
                }
                toLang = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.findViewById(R.id.speechOpen).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                speakText();
            }
        });
    }

    public boolean isNetworkAvailable(Context context) {
        if (context != null) {
            // With no active network, or a null context, the result is false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        View view;
        // Only the start of a touch outside the focused EditText hides the keyboard; the event is
        // always passed on so the touched view still receives it.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && this.isOutsideEditText(view = this.getCurrentFocus(), motionEvent)) {
            this.hideKeyboard(view.getWindowToken());
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    protected void onImageSelected(final String imagePath) {
        // Starts the image screen on the UI thread, reading the language pair and network flag as
        // they stand at that moment.
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent(TranslateActivity.this, TranslateImageActivity.class);
                intent.putExtra("imageFile", imagePath);
                intent.putExtra("imageLang", TranslateActivity.this.getImageLang());
                intent.putExtra("networkable", TranslateActivity.this.networkable);
                TranslateActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public void onAudioUpdated(HashMap hashMap) {
        Log.e("translate", "");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // initViews must run before bindClickListeners and the watcher and touch listener below,
        // because they use the view fields it fills.
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_translate);
        SDKContext.init(this);
        this.setupWindow();
        this.initViews();
        this.bindClickListeners();
        SpeechTranslatorService.getInstance().setListener(this);
        // Each service reports back to this activity; the speech and TTS listeners are cleared
        // again in onDestroy.
        this.textService.setListener(this);
        TtsService.getInstance().setListener(this);
        this.inputText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // Blank input clears the result instead of sending an empty request.
                if (TranslateActivity.this.inputText.getText().toString().trim().length() == 0) {
                    TranslateActivity.this.outputText.setText("");
                    return;
                }
                // Visibility 0 is View.VISIBLE: text set while the voice panel shows and no
                // keyboard is open, such as recognized speech from onSourceResult, is not
                // translated again here.
                if (TranslateActivity.this.textPanel.getVisibility() != 0) {
                    if (!TranslateActivity.this.isKeyboardShown()) return;
                }
                // Runs on every non-blank edit, so each keystroke sends a new translation request.
                TranslateActivity.this.translateText();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // While the input is blank, the result is also cleared before and during the
                // change.
                if (!StringUtils.isBlank(TranslateActivity.this.inputText.getText().toString().trim())) return;
                TranslateActivity.this.outputText.setText("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtils.isBlank(TranslateActivity.this.inputText.getText().toString().trim())) return;
                TranslateActivity.this.outputText.setText("");
            }
        });
        this.voiceStartIcon.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Speech, like images, needs one side at position 1; otherwise the touch is left
                // unconsumed after the toast.
                if (fromLang != 1) {
                    if (toLang != 1) {
                        Toast.makeText(TranslateActivity.this, getString(R.string.Translate_only_phonetic), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
                // Holding the icon records: a press (action 0) falls out of the switch into the
                // start code below, a release (action 1) stops the service, and any other action
                // is consumed with no effect.
                switch (motionEvent.getAction()) {
                    default: {
                        return true;
                    }
                    case 1: {
                        voiceStatusText.setText(getString(R.string.Press_Begin));
                        SpeechTranslatorService.getInstance().stop();
                        voiceActive = true;
                        return true;
                    }
                    case 0: 
                }
                voiceStatusText.setText(getString(R.string.up_over));
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                // The speech service takes short language codes, not the numeric ids used for
                // text.
                hashMap.put("source_language", getLangCode(fromLang));
                hashMap.put("target_language", getLangCode(toLang));
                hashMap.put("context", TranslateActivity.this.getApplicationContext());
                SpeechTranslatorService.getInstance().start(hashMap);
                return true;
            }
        });
        // The screen opens on the voice panel, not the text panel.
        this.textPanel.setVisibility(View.GONE);
        this.voicePanel.setVisibility(View.VISIBLE);
        // Recording permission is requested at start when missing, with request code 1.
        boolean recordAllowed = this.getPackageManager().checkPermission("android.permission.RECORD_AUDIO", this.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (!recordAllowed) {
            this.requestRecordPermission();
        }
        // Probes the network once per creation; networkable stays false until the probe succeeds.
        this.checkNetwork();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listeners stops the shared service singletons from calling back into this
        // destroyed activity.
        SpeechTranslatorService.getInstance().setListener(null);
        TtsService.getInstance().setListener(null);
        this.mediaPlayer.stop();
        this.mediaPlayer.release();
        // The player is released and dropped so it is not reused.
        this.mediaPlayer = null;
    }

    @Override
    public void onDownloadFinish() {
    }

    @Override
    public void onDownloadingProgress(long l, long l2) {
    }

    @Override
    public void onError(HashMap hashMap) {
        Log.e("translate", "");
    }

    @Override
    public void onSourceResult(final String sourceText) {
        Log.e("translate", "onSourceResult sourceText = " + sourceText);
        this.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                // An empty recognition result leaves the current input alone.
                if (StringUtils.isEmpty(sourceText)) {
                    return;
                }
                TranslateActivity.this.fromResult = true;
                // Setting the input fires the text watcher, which skips translation while the
                // voice panel is shown and the keyboard is hidden.
                TranslateActivity.this.inputText.setText(sourceText);
            }
        });
    }

    @Override
    public void onStartDownload() {
    }

    @Override
    public void onTargetResult(final String targetText) {
        Log.e("translate", "onSourceResult targetText = " + targetText);
        this.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                // The translation is shown on the UI thread because the service can call back from
                // another thread.
                TranslateActivity.this.outputText.setText(targetText);
            }
        });
    }

    @Override
    public void onTtsAudio(byte[] audio) {
        // Plays each clip as it arrives, replacing any clip still playing.
        this.playAudio(audio);
    }

    @Override
    public void translateResultImage(final ImageTranslateResult imageTranslateResult) {
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The loading dialog is closed whatever the outcome; a fused bitmap, when present,
                // is saved through ImageSaver.
                TranslateActivity.this.dismissLoading();
                if (imageTranslateResult != null) {
                    if (imageTranslateResult.getFusionBitmap() != null) {
                        ImageSaver.save(TranslateActivity.this, imageTranslateResult.getFusionBitmap());
                        return;
                    }
                }
            }
        });
    }

    public void setupWindow() {
        this.getWindow().getDecorView().setSystemUiVisibility(5378);
        this.getWindow().setStatusBarColor(0);
        this.getWindow().setSoftInputMode(18);
    }

}
