/*
 * Provides a translation screen whose two language spinners drive every request. Typed text goes
 * to the online text service when an active network is available, and to the offline translator
 * otherwise. Holding the speech button streams audio to the speech service, and a picked photo is
 * handed to TranslateImageActivity. Results arrive through the SDK callback methods this class
 * implements, which post their view updates with runOnUiThread. The spinner listeners and the swap
 * button keep the two positions apart, and helpers at the end map each position to the code each
 * service expects. The translated output can be spoken through the TTS service, and its audio
 * bytes are played by one MediaPlayer that onDestroy releases.
 */
package com.telvalix.ciie.ui.activity.translation;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import android.view.WindowManager;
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

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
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
import com.telvalix.ciie.event.ChangeMainTabEvent;
import com.telvalix.ciie.ui.base.BaseTranslateActivity;
import com.telvalix.ciie.ui.dialog.TranslateDialog;
import com.telvalix.ciie.util.BusUtil;
import com.telvalix.ciie.util.MyEditText;
import com.telvalix.ciie.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements the callback interfaces of the text, speech, image and TTS services itself, so
 * onCreate can register this one instance with each service.
 */
public class TranslateActivity extends BaseTranslateActivity implements ITextTranslatorCallback, ISpeechTranslatorCallback, ImageTranslatorCallback, ITtsCallback {

    Spinner languageSelectFrom;
    Spinner languageSelectTo;
    LinearLayout qiehuan;
    LinearLayout paiyi;
    LinearLayout yuyin;
    MyEditText fanyiInPut;
    TextView fanyiOutPut;
    LinearLayout yuyinLayout;
    LinearLayout fanyiLayout;
    ImageView yuyinStart;
    TextView yuyinText;
    RelativeLayout transitionBaseLayout;
    /**
     * Spinner positions of the source and target languages. Every request maps them through
     * getTextLang, getSpeechLang or getImageLang. They start as 1 and 0, which getSpeechLang turns
     * into "zh" and "en".
     */
    int selectFrom = 1;
    int selectTo = 0;

    boolean speechFlag = false;
    boolean speechFlag2 = false;

    /**
     * Result of the reachability request sent by checkNetWork. It stays false until that request
     * succeeds and is only forwarded to the image screen; query checks connectivity on its own.
     */
    Boolean networkable = false;

    TextTranslatorService mTextTranslatorService = new TextTranslatorService();

    ImageTranslation mImageTranslation = new ImageTranslation(this);

    private void initView() {
        languageSelectFrom = findViewById(R.id.languageSelectFrom);
        languageSelectTo = findViewById(R.id.languageSelectTo);
        qiehuan = findViewById(R.id.qiehuan);
        paiyi = findViewById(R.id.paiyi);
        yuyin = findViewById(R.id.yuyin);
        fanyiInPut = findViewById(R.id.fanyiInputText);
        fanyiOutPut = findViewById(R.id.fanyiOutputText);
        yuyinLayout = findViewById(R.id.yuyin_layout);
        fanyiLayout = findViewById(R.id.fanyi_layout);
        yuyinText = findViewById(R.id.yuyin_text);
        yuyinStart = findViewById(R.id.yuyin_start);
        transitionBaseLayout = findViewById(R.id.transitionBaseLayout);

        // Applies the starting positions before the listeners are attached, so the fields and the
        // spinners begin in agreement.
        languageSelectFrom.setSelection(selectFrom);
        languageSelectTo.setSelection(selectTo);
        languageSelectFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any language change clears both panes, so a translation made for the old pair is
                // never left showing beside the new pair.
                fanyiInPut.setText("");
                fanyiOutPut.setText("");

                // Picking the language already chosen as the target snaps this spinner back to its
                // previous position and leaves selectFrom unchanged. For example, with target 0,
                // choosing 0 here restores the old source position.
                if (position == selectTo) {
                    languageSelectFrom.setSelection(selectFrom);
                    Toast.makeText(TranslateActivity.this, getString(R.string.Translate_no_same_language), Toast.LENGTH_SHORT).show();
                } else {
                    selectFrom = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        languageSelectTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                fanyiInPut.setText("");
                fanyiOutPut.setText("");

                // Mirrors the source check: a target equal to selectFrom is rejected, and the
                // spinner reverts to selectTo.
                if (position == selectFrom) {
                    languageSelectTo.setSelection(selectTo);
                    Toast.makeText(TranslateActivity.this, getString(R.string.Translate_no_same_language), Toast.LENGTH_SHORT).show();
                } else {
                    selectTo = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Reads the current translated output aloud through TtsOpen.
        findViewById(R.id.speechOpen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TtsOpen();
            }
        });
    }

    /**
     * Lays the content under a transparent status bar, hides the navigation bar in sticky
     * immersive mode, keeps the keyboard hidden on entry and resizes the window when the keyboard
     * opens.
     */
    public void hideStatusBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);
        // Initialises the translator SDK with this activity before any of its services gets a
        // listener or a request.
        SDKContext.init(this);
        hideStatusBar();
        // initView fills the view fields that bindView and the listeners below dereference, so it
        // has to run first.
        initView();
        bindView();

        // The speech and TTS services are shared instances, so this activity registers itself here
        // and clears these two listeners in onDestroy. The text service is a field owned by this
        // activity.
        SpeechTranslatorService.getInstance().setListener(this);
        mTextTranslatorService.setListener(this);
        TtsService.getInstance().setListener(this);



        //翻译输入框事件处理
        fanyiInPut.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (StringUtil.isEmpty(fanyiInPut.getText().toString().trim())) {
                    fanyiOutPut.setText("");
                }
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtil.isEmpty(fanyiInPut.getText().toString().trim())) {
                    fanyiOutPut.setText("");
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text is translated only while the text layout is visible or the
                // keyboard is up. When neither holds, for example when speech results are written
                // while the speech layout is shown, the output comes from the speech service's own
                // onTargetResult instead of a new text request.
                if (fanyiInPut.getText().toString().trim().length() == 0) {
                    fanyiOutPut.setText("");
                } else if (fanyiLayout.getVisibility() == View.VISIBLE || isSoftShowing()) {
                    query();
                }
            }
        });

        yuyinStart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Speech translation needs position 1 (mapped to "zh") on one side. Otherwise a
                // toast is shown and false is returned, so the touch is not consumed.
                if (selectFrom != 1 && selectTo != 1) {
                    Toast.makeText(TranslateActivity.this, getString(R.string.Translate_only_phonetic), Toast.LENGTH_SHORT).show();
                    return false;
                }
                switch (motionEvent.getAction()) {
                    // Pressing starts speech capture with both positions mapped to speech codes;
                    // for example, the starting positions 1 and 0 send "zh" to "en".
                    case MotionEvent.ACTION_DOWN:

                        yuyinText.setText(getString(R.string.up_over));

                        final HashMap<String, Object> speechRequest = new HashMap<>();
                        speechRequest.put("source_language", getSpeechLang(selectFrom));
                        speechRequest.put("target_language", getSpeechLang(selectTo));
                        speechRequest.put("context", getApplicationContext());
                        SpeechTranslatorService.getInstance().start(speechRequest);
                        break;

                    // Releasing stops capture. The recognised text and its translation arrive
                    // later through onSourceResult and onTargetResult.
                    case MotionEvent.ACTION_UP:

                        yuyinText.setText(getString(R.string.Press_Begin));
                        SpeechTranslatorService.getInstance().stop();
                        speechFlag2 = true;
                        break;
                }
                // Consuming the touch is what lets this view receive the matching ACTION_UP after
                // ACTION_DOWN.
                return true;
            }
        });

        // The screen opens on the speech layout; the text layout is reached through result_layout.
        fanyiLayout.setVisibility(View.GONE);
        yuyinLayout.setVisibility(View.VISIBLE);
        //版本判断。当手机系统大于 23 时，才有必要去判断权限是否获取
        boolean result = false;
        // The grant is checked on every version, but a runtime request is made only from API 23
        // on, where the permission can be missing at run time.
        result = getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!result) {
                //若手机没有授权，则请求权限
                requestPermission();
            }
        }

        // Starts the asynchronous reachability request that sets networkable.
        checkNetWork();
    }

    /**
     * Sends a POST to a fixed external URL and treats any successful response as network access.
     * The request is tagged with this activity in the HTTP client.
     */
    private void checkNetWork() {
        //使用post 访问百度
        OkHttpUtils.post("https://www.baidu.com")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        networkable = true;
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        networkable = false;
                    }
                });

    }

    /*
     * 请求权限
     */
    private void requestPermission() {
        // Asks for microphone access with request code 1.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.RECORD_AUDIO},
                1);
    }

    /**
     * Treats the soft keyboard as shown when the visible frame ends above two thirds of the decor
     * height. For an 1800 px decor the threshold is 1200, so a visible bottom of 1000 returns true
     * and 1800 returns false.
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        return screenHeight * 2 / 3 > rect.bottom;
    }

    /**
     * Builds the "zh|xx" pair for image translation from the non-Chinese side. The checks run in
     * order and each match overwrites the previous one, so a later position wins: positions 2 and
     * 7 give "zh|jp". Positions 0 and 1 keep the default "zh|en".
     */
    private String getImageLang() {
        String imageLang = "zh|en";
        if (selectFrom == 0 || selectTo == 0) {
        }

        if (selectFrom == 2 || selectTo == 2) {//俄语
            imageLang = "zh|ru";
        }

        if (selectFrom == 3 || selectTo == 3) {//法语
            imageLang = "zh|fr";
        }

        if (selectFrom == 4 || selectTo == 4) {//西班牙语
            imageLang = "zh|es";
        }

        if (selectFrom == 5 || selectTo == 5) {//葡萄牙语
            imageLang = "zh|pt";
        }

        if (selectFrom == 6 || selectTo == 6) {//韩语
            imageLang = "zh|kr";
        }

        if (selectFrom == 7 || selectTo == 7) {//日语
            imageLang = "zh|jp";
        }
        return imageLang;
    }

    private void query() {
        // The text is sent untrimmed; the watcher only calls this method when the trimmed text is
        // non-empty.
        final String sourceText = fanyiInPut.getText().toString();
        final int sourceLang = getTextLang(selectFrom);
        final int targetLang = getTextLang(selectTo);
        // The online service is used only when an active network reports itself available;
        // otherwise the text goes to the offline translator.
        if (isNetworkConnected(this)) {//线上翻译
            final HashMap<String, Object> textRequest = new HashMap<>();
            textRequest.put("text", sourceText);
            textRequest.put("source_language", sourceLang);
            textRequest.put("target_language", targetLang);
            textRequest.put("context", this);
            boolean isNeedUploadInfo = false;
            if (!isNetworkConnected(this)) {
                isNeedUploadInfo = true;
            } else {
                isNeedUploadInfo = false;
            }
            textRequest.put("type", isNeedUploadInfo ? 1 : 0);
            // The request runs asynchronously, and its output reaches this activity through the
            // registered callback.
            mTextTranslatorService.start(textRequest);

        } else {//离线翻译
            long start = System.currentTimeMillis();
            // The offline path converts the numeric codes to the SDK's language names and runs on
            // the calling thread, which for the text watcher is the UI thread. The result is then
            // posted to the output view.
            final String result = OfflineTranslatorImpl.getInstance().translate(sourceText,
                    RequestData.getLangStringName(sourceLang),
                    RequestData.getLangStringName(targetLang));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fanyiOutPut.setText(result);
                }
            });
        }
    }



    @Override
    public void onSourceResult(final String sourceText) {//语音结果
        Log.e("TranslateLog", "onSourceResult sourceText = " + sourceText);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Blank recognitions are ignored. A non-blank one is written to the input, which
                // fires the text watcher.
                if (!StringUtil.isBlank(sourceText)) {
                    speechFlag = true;
                    fanyiInPut.setText(sourceText);
                }
            }
        });
    }

    @Override
    public void onTargetResult(final String targetText) {
        Log.e("TranslateLog", "onSourceResult targetText = " + targetText);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fanyiOutPut.setText(targetText);
            }
        });
    }

    private void TtsOpen() {
        // Nothing is spoken when the output is blank. Otherwise the output text is sent with the
        // target side's speech code, and the audio comes back through onTtsAudio.
        if (!StringUtil.isBlank(fanyiOutPut.getText().toString())) {
            HashMap<String, Object> request = new HashMap<>();
            request.put("language", getSpeechLang(selectTo));
            request.put("text", fanyiOutPut.getText().toString());
            request.put("context", getApplicationContext());
            TtsService.getInstance().start(request);
        }

    }

    @Override
    public void onError(HashMap map) {
        Log.e("TranslateLog", "");
    }

    @Override
    public void onAudioUpdated(HashMap map) {
        Log.e("TranslateLog", "");
    }

    private void bindView() {
        findViewById(R.id.qiehuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are swapped before the spinners move. The selection listeners compare
                // each new position with the other field, and because that field is already
                // swapped, they accept the new position instead of reverting it.
                int temp = selectFrom;
                selectFrom = selectTo;
                selectTo = temp;
                languageSelectFrom.setSelection(selectFrom);
                languageSelectTo.setSelection(selectTo);

                fanyiInPut.setText("");
                fanyiOutPut.setText("");

            }
        });

        findViewById(R.id.yuyin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the speech layout. From here, typed changes no longer query unless
                // the keyboard is up.
                fanyiLayout.setVisibility(View.GONE);
                yuyinLayout.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.result_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yuyinLayout.setVisibility(View.GONE);
                fanyiLayout.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and posts a tab-change event with index 0 on the app's event
                // bus.
                finish();
                BusUtil.getInstance().post(new ChangeMainTabEvent(0));
            }
        });

        findViewById(R.id.imageTranslate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Image translation, like speech, needs position 1 on one side, which matches the
                // "zh|xx" pairs that getImageLang builds.
                if (selectFrom != 1 && selectTo != 1) {
                    Toast.makeText(TranslateActivity.this, getString(R.string.Translate_only_image), Toast.LENGTH_SHORT).show();
                } else {
                    openPhotoSelect(transitionBaseLayout);
                }
            }
        });
    }

    /**
     * Returns true only for a non-null context whose active network exists and reports itself
     * available. No active network gives false.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    @Override
    public void onDownloadFinish() {
    }

    @Override
    public void onDownloadingProgress(long total, long progress) {
    }

    @Override
    public void onStartDownload() {
    }

    @Override
    public void translateResultImage(final ImageTranslateResult imageTranslateResult) {
        // Closes the loading indicator and shows the fused bitmap in TranslateDialog when one is
        // present. A null result or a missing bitmap only closes the indicator.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                if (imageTranslateResult != null && imageTranslateResult.getFusionBitmap() != null) {
                    TranslateDialog.show(TranslateActivity.this, imageTranslateResult.getFusionBitmap());
                }
            }
        });
    }

    @Override
    protected void onSelectImage(final String imagePath) {
        // Hands the picked image path, the language pair and the last reachability result to
        // TranslateImageActivity. The bundle keys must match the ones read in that activity's
        // onCreate.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(TranslateActivity.this, TranslateImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("imageFile", imagePath);
                bundle.putString("imageLang", getImageLang());
                bundle.putBoolean("networkable", networkable);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onTtsAudio(byte[] data) {
        // Each TTS audio chunk is played at once; playMp3 resets the player first, which cuts off
        // any sound still playing.
        playMp3(data);
    }

    private MediaPlayer mediaPlayer = new MediaPlayer();

    private void playMp3(byte[] mp3SoundByte) {
        try {
            // The audio bytes go to a temp file in the cache dir and are played through its file
            // descriptor. The file is deleted once the player holds its own copy of the descriptor.
            File tempMp3 = File.createTempFile("kurchina", "mp3", getCacheDir());
            tempMp3.deleteOnExit();
            FileOutputStream fos = new FileOutputStream(tempMp3);
            fos.write(mp3SoundByte);
            fos.close();
            // reset returns the shared player to its idle state, so a new source can be set after
            // earlier playback.
            mediaPlayer.reset();
            FileInputStream fis = new FileInputStream(tempMp3);
            try {
                mediaPlayer.setDataSource(fis.getFD());
            } finally {
                fis.close();
                tempMp3.delete();
            }
            // prepare blocks until the clip is ready, and playback then starts at once.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException ex) {
            // A failure while writing, loading or preparing the clip is only logged, so that
            // request is not spoken.
            String s = ex.toString();
            ex.printStackTrace();
        }
    }




    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each new touch, the keyboard is hidden when the focused view is an EditText and the
        // touch falls outside it. The event is still dispatched normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Compares the touch point with the focused EditText's rectangle in window coordinates.
        // The bounds are exclusive, so a touch exactly on a border counts as outside. When nothing
        // is focused, or the focus is not an EditText, the result is false.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            // 获得当前得到焦点的View的上，左，右，下的坐标(Rect)。
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            // 判断我们手指点击的范围是否在EditText的Rect中
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token means there is no window to hide the keyboard from, so nothing is done.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches from the shared services so their later callbacks no longer reach this
        // destroyed activity, then stops and frees the player.
        SpeechTranslatorService.getInstance().setListener(null);
        TtsService.getInstance().setListener(null);
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
    }



    /**
     * Maps a spinner position to the text service's numeric language code. Positions outside 0 to
     * 7 fall through to 0, the same code that position 1 gets.
     */
    private int getTextLang(int position) {
        int language = 0;
        if (position == 0) { //英语
            language = 1;
        } else if (position == 1) { //中文
            language = 0;
        } else if (position == 2) {//俄语
            language = 6;
        } else if (position == 3) {//法语
            language = 4;
        } else if (position == 4) {//西班牙语
            language = 14;
        } else if (position == 5) {//葡萄牙语
            language = 8;
        } else if (position == 6) {//韩语
            language = 3;
        } else if (position == 7) {//日语
            language = 2;
        }
        return language;
    }

    /**
     * Maps a spinner position to the code string used by the speech and TTS services. Position 0
     * and any position outside 1 to 7 keep the default "en".
     */
    private String getSpeechLang(int position) {
        String language = "en";
        if (position == 0) {
        } else if (position == 1) {
            language = "zh";
        } else if (position == 2) {//俄语
            language = "ru";
        } else if (position == 3) {//法语
            language = "fr";
        } else if (position == 4) {//西班牙语
            language = "es";
        } else if (position == 5) {//葡萄牙语
            language = "pt";
        } else if (position == 6) {//韩语
            language = "kr";
        } else if (position == 7) {//日语
            language = "jp";
        }
        return language;
    }
}
