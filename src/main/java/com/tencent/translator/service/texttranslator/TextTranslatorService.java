/*
 * Sends text to the online translator and relays each result or failure to the registered
 * ITextTranslatorCallback through the inner TextTranslatorListener. The class also acts as a
 * ProgressDownLoadListener for an offline model archive. It stores the reported total length,
 * relays each progress tick as a (total, read) pair, and unzips the archive into the offline
 * folder when the download is done. Every callback is null-checked, so events raised before
 * setListener are dropped rather than queued. Call setListener before start.
 */
package com.tencent.translator.service.texttranslator;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.translator.text.TextTranslator;
import com.tencent.translator.entity.ErrorMsgEntity;
import com.tencent.translator.entity.MsgEntity;
import com.tencent.translator.entity.WordTranslatorEntity;
import com.tencent.translator.module.download.ProgressDownLoadListener;
import com.tencent.translator.module.download.ProgressDownloader;
import com.tencent.translator.module.download.ZipFileUtils;
import com.tencent.translator.module.offlinetranslation.OfflineTranslatorImpl;
import com.tencent.translator.utils.FileUtil;
import com.tencent.translator.utils.TranslationIDUtil;

import java.io.File;
import java.util.HashMap;

public class TextTranslatorService implements ProgressDownLoadListener {
    private final static String TAG = "TextTranslatorService";

    private Context mContext = null;
    private String mUrl = "http://models.example/translator/nmt/android_zh_en_v1.zip";
    private String mFileName = "/sdcard/offlineFile/1.zip";
    private String mOfflineFolder = "/sdcard/offline/";
    private String mEnConfigPath = mOfflineFolder + "v1/model_en_zh/config.yml";
    private String mZhConfigPath = mOfflineFolder + "v1/model_zh_en/config.yml";
    private String mEnModelPath = mOfflineFolder + "v1/model_en_zh/en.24000.model";
    private String mZhModelPath = mOfflineFolder + "v1/model_zh_en/zh.24000.model";
    private ITextTranslatorCallback mCallback = null;
    private TextTranslatorListener mListener = new TextTranslatorListener();
    private ProgressDownloader mDownloader = null;

    public static final int TYPE_ONLINE = 0;
    public static final int TYPE_OFFLINE = 1;

    private int mType = TYPE_ONLINE;
    private long mContentLength = 0;
    private long mCurrentLength = 0;
    private boolean mDelayedOfflineRequest = false;
    private String mOfflineText = "";
    private String mOfflineSourceLang = "";
    private String mOfflineTargetLang = "";

    /**
     * The "source_language", "target_language" and "type" entries are unboxed from Integer, so a
     * missing key throws NullPointerException. Only TYPE_ONLINE sends a request; any other type
     * just records mType and mContext.
     */
    public void start(HashMap args) {
        String text = (String) args.get("text");
        int sourceLanguage = (Integer) args.get("source_language");
        int targetLanguage = (Integer) args.get("target_language");
        String candidate = (String) args.get("candidate");
        mType = (Integer) args.get("type");
        mContext = (Context) args.get("context");

        Log.e(TAG, "source_language = " + sourceLanguage + " target_language = " + targetLanguage);

        if (mType == TYPE_ONLINE) {
            TextTranslator.translateText(text, TranslationIDUtil.getCurrentSessionUUID(),
                    "", sourceLanguage, targetLanguage, candidate, mListener);
        }
    }

    public void setListener(ITextTranslatorCallback listener) {
        mCallback = listener;
    }

    /**
     * Returns true only when the archive already exists. Otherwise it clears the path, starts a
     * download that reports back to this object, and returns false, so the caller must wait for
     * update(..., true). Any exception also yields false.
     */
    private boolean checkModel() {
        try {
            File model = new File(mFileName);
            if (!model.exists()) {
                File file = new File(mFileName);
                FileUtil.clearFile(mFileName);
                mDownloader = new ProgressDownloader(mContext, mUrl, file, this);
                mDownloader.download();
                return false;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();

            return false;
        }

        return true;
    }

    /**
     * The error map carries its description under the single key "errDsc".
     */
    @Override
    public void downloadFail() {
        if (mCallback != null) {
            HashMap errMsg = new HashMap();
            errMsg.put("errDsc", "Download model file failed!");
            mCallback.onError(errMsg);
        }
    }

    @Override
    public void onPreExecute(long fileLen) {
        // Kept so later progress callbacks can report the total alongside the bytes read so far.
        mContentLength = fileLen;
    }

    @Override
    public void update(long readLen, boolean done) {
        mCurrentLength = readLen;

        // When done is false, the callback gets (total, read), e.g. (1000, 250) for a quarter of a
        // 1000-byte file. When done is true, onDownloadFinish fires before unzipping, so it is
        // reported even if the unzip throws.
        if (done) {
            try {
                if (mCallback != null) {
                    mCallback.onDownloadFinish();
                }

                ZipFileUtils.UnZipFolder(mFileName, mOfflineFolder);

                // The pending request is translated with the stored text and language codes. The
                // flag is cleared only after translate returns, so an exception leaves it set.
                // Exceptions are printed here and never reach onError.
                if (mDelayedOfflineRequest) {
                    String result = OfflineTranslatorImpl.getInstance().translate(mOfflineText, mOfflineSourceLang,
                            mOfflineTargetLang);

                    if (mCallback != null) {
                        mCallback.onTargetResult(result);
                    }
                    mDelayedOfflineRequest = false;

                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else {
            if (mCallback != null) {
                mCallback.onDownloadingProgress(mContentLength, mCurrentLength);
            }
        }
    }

    class TextTranslatorListener implements com.tencent.translator.text.TextTranslatorListener {
        @Override
        public void onTextTranslatorFailure(ErrorMsgEntity errorMsgEntity) {
            // The callback receives an empty map; nothing from errorMsgEntity is copied into it.
            if (mCallback != null) {
                HashMap errMsg = new HashMap();
                mCallback.onError(errMsg);
            }
        }

        @Override
        public void onTextTranslatorResponseMsg(MsgEntity msg) {
            String result = "";

            // A non-empty target string wins; otherwise a word entry supplies its display text. If
            // neither applies, the callback receives "".
            if (!TextUtils.isEmpty(msg.getTargetLanguage())) {
                result = msg.getTargetLanguage();
            }
            else if (msg instanceof WordTranslatorEntity) {

                WordTranslatorEntity wte = (WordTranslatorEntity) msg;
                result = wte.getAllTargetStringShowInfo();
            }

            if (mCallback != null) {
                HashMap ret = new HashMap();
                mCallback.onTargetResult(result);
            }
        }
    }


}
