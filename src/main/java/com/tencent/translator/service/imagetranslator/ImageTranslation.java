/*
 * Sends an image to a remote translation service and hands back a copy with the translated text
 * drawn over it. Each public entry point turns a bitmap, file or content URI into a bitmap. It
 * stores the candidate language pair in a field that wupPack later reads, and calls
 * commonTranslateImage only when online. That method compresses the image to JPEG, encodes the
 * request and sends it. Its response callback converts the returned text blocks into records and
 * renders them with DrawOCRImageResultUtil. Results and errors reach the caller through
 * callback.translateResultImage; when offline, no request is made and no callback fires.
 */
package com.tencent.translator.service.imagetranslator;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.tencent.translator.protocol.ClientInfo;
import com.tencent.translator.protocol.ImageTranslateReq;
import com.tencent.translator.protocol.MaskedData;
import com.tencent.translator.protocol.PixelRect;
import com.tencent.translator.protocol.TextBlock;
import com.tencent.translator.protocol.TranslateResp;
import com.tencent.translator.http.RawRequestSender;
import com.tencent.translator.http.RequestCallback;
import com.tencent.translator.lang.TranslationLangType;
import com.tencent.translator.module.network.ChannelIds;
import com.tencent.translator.module.network.ServerUrls;
import com.tencent.translator.service.TRANSLATOR_ERROR;
import com.tencent.translator.utils.TranslationIDUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import wup.JceEncoder;

public class ImageTranslation {

    /**
     * When false, every translate call only logs and returns; only the three-argument constructor
     * can set it.
     */
    private boolean mOnline = true;

    private ImageTranslatorCallback callback;

    /**
     * The candidate pair is sent with the request. Each entry point overwrites it before
     * translating, so this default is replaced before any request is built.
     */
    private String candidateLangPair = "zh|en";

    // 上下文
    private Context mContext;

    private void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Online by default with no context, so results are rendered but never saved to disk.
     */
    public ImageTranslation(ImageTranslatorCallback callback){
        this.callback = callback;
    }

    public ImageTranslation(ImageTranslatorCallback callback, Context context, boolean isOnline){
        this.callback = callback;
        this.mContext = context;
        this.mOnline = isOnline;
    }

    /**
     * Sends auto as both source and target, together with the given candidate pair.
     */
    public void translateImage(Bitmap bitmap, String candidateLangPair) {
        Log.e("ImageTranslation","translateImage auto mOnline = "+mOnline);
        this.candidateLangPair = candidateLangPair;
        if(mOnline){
            commonTranslateImage(bitmap,"auto","auto");
        }
    }

    public void translateImage(Bitmap bitmap, String sourceType, String targetType) {
        Log.e("ImageTranslation","translateImage not auto mOnline = "+mOnline);
        // The candidate pair is derived from the explicit source and target through
        // TranslationLangType.
        this.candidateLangPair = TranslationLangType.getCandidateLangPairs(sourceType,targetType);
        if(mOnline){
            commonTranslateImage(bitmap,sourceType,targetType);
        }
    }

    /**
     * A missing file is reported as ERROR_FILE_NOT_FOUND. A file that exists but fails to decode
     * gives a null bitmap, which commonTranslateImage reports as ERROR_BITMAP_RECYCLED when
     * online.
     */
    public void translateImageFile(File file, String candidateLangPair) {
        this.candidateLangPair = candidateLangPair;
        if(file != null && file.exists()){
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath() );
            translateImage(bitmap,candidateLangPair);
        }else{
            if(callback != null){
                ImageTranslateResult mTranslateResult = new ImageTranslateResult();
                mTranslateResult.setErrMsg(TRANSLATOR_ERROR.ERROR_FILE_NOT_FOUND.value);
                callback.translateResultImage(mTranslateResult);
            }
        }
    }

    public void translateImageFile(File file, String sourceType, String targetType) {
        this.candidateLangPair = TranslationLangType.getCandidateLangPairs(sourceType,targetType);
        if(file != null && file.exists()){
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath() );
            translateImage(bitmap,sourceType,targetType);
        }else{
            if(callback != null){
                ImageTranslateResult mTranslateResult = new ImageTranslateResult();
                mTranslateResult.setErrMsg(TRANSLATOR_ERROR.ERROR_FILE_NOT_FOUND.value);
                callback.translateResultImage(mTranslateResult);
            }
        }
    }

    /**
     * A URI that cannot be read yields a null bitmap. Like an undecodable file, it ends in the
     * ERROR_BITMAP_RECYCLED callback when online.
     */
    public void translateImageUri(Uri uri, Context context, String candidateLangPair) {
        this.candidateLangPair = candidateLangPair;
        Bitmap bitmap = getBitmapFromUri(uri, context);
        translateImage(bitmap, candidateLangPair);
    }

    public void translateImageUri(Uri uri, Context context, String sourceType, String targetType) {
        this.candidateLangPair = TranslationLangType.getCandidateLangPairs(sourceType,targetType);
        Bitmap bitmap = getBitmapFromUri(uri, context);
        translateImage(bitmap, sourceType, targetType);
    }

    /**
     * Returns null for a null uri or context, or when loading throws or runs out of memory.
     * OutOfMemoryError is an Error, so the Exception clause alone would not catch it.
     */
    private Bitmap getBitmapFromUri(Uri uri, Context context) {
        if (uri == null || context == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        } catch (OutOfMemoryError error) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Builds the encoded request for service function imageScanTranslate, with the request object
     * under "req" and client info under "appUserDesc". It returns null for an empty session id or
     * a missing image, which the caller reports as "pack error".
     */
    private byte[] wupPack(String sessionUUID, MaskedData img, String sourceLangType, String targetLangType) {

        if (sessionUUID.isEmpty() || img == null) {
            return null;
        }

        ImageTranslateReq imageTransReq = new ImageTranslateReq();
        imageTransReq.setSessionUuid(sessionUUID);
        imageTransReq.setImage(img);
        imageTransReq.setSource(sourceLangType);
        imageTransReq.setTarget(targetLangType);
        imageTransReq.setMode("paragraph");
        // Reads the field set by the entry point that started this translation.
        imageTransReq.setCandidateLangs(candidateLangPair);

        JceEncoder encoder = new JceEncoder();
        encoder.setEncodeName("UTF-8");
        encoder.setVersion(1);
        encoder.reset();
        encoder.setServantName("translatorsdk");
        encoder.setFuncName("imageScanTranslate");

        ClientInfo clientInfo = new ClientInfo();
        clientInfo.setGuid("");
        clientInfo.setNetType(4);
        clientInfo.setPlatform("Android_APP");
        clientInfo.setClientVersion("");

        // tag the request with the channel the SDK runs in; unknown channels send no tag
        switch (ChannelIds.getChannelId()) {
            case 2:
                clientInfo.setMoreInfo("google");
                break;
            case 3:
                clientInfo.setMoreInfo("bing");
                break;
            case 5:
                clientInfo.setMoreInfo("nmt");
                break;
            case 7:
                clientInfo.setMoreInfo("nmt_cpp");
                break;
            case 1:
                clientInfo.setMoreInfo("xiaoniu");
                break;
            case 6:
                clientInfo.setMoreInfo("xiaoniu_nmt");
                break;
            case 4:
                clientInfo.setMoreInfo("baidu");
                break;
            case 8:
                clientInfo.setMoreInfo("youdao");
                break;
            case 100:
                clientInfo.setMoreInfo("sdk_internal");
                break;
            case 101:
                clientInfo.setMoreInfo("sdk_oppo");
                break;
            case 102:
                clientInfo.setMoreInfo("sdk_nubia");
                break;
            case 103:
                clientInfo.setMoreInfo("sdk_vivo");
                break;
            case 104:
                clientInfo.setMoreInfo("sdk_ar_glasses");
                break;
        }

        encoder.put("appUserDesc", clientInfo);
        encoder.put("req", imageTransReq);
        return encoder.encode();
    }


    /**
     * Validates, compresses and packs the image, then sends it. The response is handled in the
     * RequestCallback below, which captures bitmap so the same image is used for rendering.
     */
    private void commonTranslateImage(final Bitmap bitmap, final String sourceLangType, final String targetLangType) {
        Log.e("ImageTranslation","commonTranslateImage");

        // A null or recycled input is reported before any encoding, since compress cannot work on
        // a recycled bitmap.
        if(bitmap == null || bitmap.isRecycled()){
            if(callback != null){
                ImageTranslateResult mTranslateResult = new ImageTranslateResult();
                mTranslateResult.setErrMsg(TRANSLATOR_ERROR.ERROR_BITMAP_RECYCLED.value);
                callback.translateResultImage(mTranslateResult);
            }
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 40 keeps the upload small. Only the upload is lossy; rendering later
        // uses the full bitmap.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] bytes = baos.toByteArray();

        MaskedData maskedData = new MaskedData();
        maskedData.setData(bytes);

        // The session id comes from TranslationIDUtil; an empty id makes wupPack return null.
        String sessionUUID = TranslationIDUtil.getCurrentSessionUUID();
        byte[] pack = wupPack(sessionUUID, maskedData, sourceLangType, targetLangType);
        if (pack == null || pack.length == 0) {
            //回调结果
            if(callback != null){
                ImageTranslateResult mTranslateResult = new ImageTranslateResult();
                mTranslateResult.setErrMsg("pack error");
                callback.translateResultImage(mTranslateResult);
            }
            return;
        }
        RawRequestSender requestSender = new RawRequestSender(new RequestCallback() {

            @Override
            public void reqSuccess(Object response) {
                // The response body arrives as raw bytes; a decode failure is reported with the
                // exception's message.
                byte[] bytes = (byte[]) response;
                JceEncoder decoder = new JceEncoder();
                decoder.setEncodeName("UTF-8");
                try {
                    decoder.decode(bytes);
                } catch (Exception e) {
                    //回调结果
                    if(callback != null){
                        ImageTranslateResult mTranslateResult = new ImageTranslateResult();
                        mTranslateResult.setErrMsg(e.getMessage());
                        callback.translateResultImage(mTranslateResult);
                    }
                    return;
                }

                //业务开始
                ArrayList<TextBlock> textBlockList = decoder.get("rsp", new TranslateResp()).getRecords();
                if (textBlockList == null || textBlockList.size() == 0) {
                    //回调结果
                    if(callback != null){
                        ImageTranslateResult mTranslateResult = new ImageTranslateResult();
                        callback.translateResultImage(mTranslateResult);
                    }
                    return;
                }

                //实例化imageRecord
                ArrayList<ImageScanTranslateRecord> resultArray = new ArrayList<ImageScanTranslateRecord>();
                // Each non-null text block becomes one record that copies its texts, layout fields
                // and angle. A block without a rect gets no rect from it.
                for (TextBlock textBlock : textBlockList) {
                    if (textBlock == null) {
                        continue;
                    }

                    ImageScanTranslateRecord imageRecord = new ImageScanTranslateRecord();
                    imageRecord.sourceText = textBlock.sourceText;
                    imageRecord.targetText = textBlock.targetText;
                    // 给imageRecord赋值坐标，最好用函数
                    PixelRect rect = textBlock.rect;
                    if (rect != null) {
                        // Block start maps to x1/y1 and end to x2/y2; the drawing code treats
                        // x2/y2 as the far edges.
                        imageRecord.rect = new TranslateRecordRect(rect.startX, rect.startY, rect.endX,
                                rect.endY);
                    }
                    imageRecord.rowCount = textBlock.rowCount;

                    imageRecord.fontSize = textBlock.fontSize;
                    imageRecord.lineSpace = textBlock.lineSpace;
                    imageRecord.textAlignment = textBlock.textAlignment;
                    imageRecord.firstLineHeadIndent = textBlock.firstLineHeadIndent;

                    // The angle arrives as a double and is narrowed to float; the drawing code
                    // treats it as radians.
                    imageRecord.angle = (float) textBlock.angle;


                    resultArray.add(imageRecord);
                }
                try {
                    Bitmap fusionBitmap = null;
                    // The same bitmap is both the background the patches are cut from and the base
                    // drawn underneath.
                    fusionBitmap = DrawOCRImageResultUtil.drawTextToBitmap(bitmap, resultArray, bitmap);
                    //保存图片本地
                    String photoName = "" + System.currentTimeMillis();
                    // Images are saved only when a context was supplied, under the app's files
                    // directory in imagetest/original/ and imagetest/translate/.
                    if (mContext != null) {
                        String imageDir = mContext.getFilesDir().getAbsolutePath() + "/imagetest/";
                        Log.e("ImageTranslation","保存原图");
                        saveBitmap(imageDir + "original/", photoName, bitmap);

                        Log.e("ImageTranslation","保存翻译图");
                        saveBitmap(imageDir + "translate/", photoName, fusionBitmap);
                    }


                    //回调结果
                    if(callback != null){
                        // The success result carries the rendered bitmap, the records and
                        // ERROR_OK's value as errMsg.
                        ImageTranslateResult mTranslateResult2 = new ImageTranslateResult();
                        mTranslateResult2.setFusionBitmap(fusionBitmap);
                        mTranslateResult2.setResultArray(resultArray);
                        mTranslateResult2.setErrMsg(TRANSLATOR_ERROR.ERROR_OK.value);
                        callback.translateResultImage(mTranslateResult2);
                    }
                } catch (Exception e) {
                    //回调结果
                    if(callback != null){
                        // An exception from rendering or saving replaces the success callback with
                        // one carrying the exception's message.
                        ImageTranslateResult mTranslateResult = new ImageTranslateResult();
                        mTranslateResult.setErrMsg(e.getMessage());
                        callback.translateResultImage(mTranslateResult);
                    }
                }
            }

            @Override
            public void reqFail(Exception e) {
                //回调结果
                if(callback != null){
                    ImageTranslateResult mTranslateResult = new ImageTranslateResult();
                    // A null exception is reported with an empty message instead of throwing here.
                    mTranslateResult.setErrMsg(e != null ? e.getMessage() : "");
                    callback.translateResultImage(mTranslateResult);
                }
            }

        });
        // The encoded body built above goes to the image-translation URL from ServerUrls.
        requestSender.send(ServerUrls.getImageTranslateUrl(), pack);
    }

    /**
     * save handeled bitmap to local
     */
    public void saveBitmap(String path, String photoName, Bitmap bitmap) {
        // Creates the directory chain if needed. If the directory or file cannot be created,
        // opening the stream fails and the method returns without writing.
        File file = new File(path);
        if (!file.exists())
            file.mkdirs();

        // photoName gets a .png suffix and is appended directly, so path must end with a
        // separator, as both callers' paths do.
        File photo = new File(path + photoName + ".png");
        try {
            photo.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(photo);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fileOutputStream == null) {
            return;
        }
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        try {
            // Flush and close failures are only printed, so saveBitmap never throws IOException to
            // its caller.
            fileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
