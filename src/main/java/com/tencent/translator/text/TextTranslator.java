/*
 * Sends a text translation request and turns the response into a message entity for a listener.
 * createTextTranslateReq fills an AppTextTranslateReq, and translateText hands it to
 * WupClient.send together with an AppTextTranslateRsp template and a callback. On a typed success,
 * the callback moves onto the UI thread of the Activity held by SDKContext and reports either an
 * error entity or a built MsgEntity. Other outcomes report a failure directly.
 */
package com.tencent.translator.text;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.translator.SDKContext;
import com.tencent.translator.entity.AppTextTranslateReq;
import com.tencent.translator.entity.AppTextTranslateRsp;
import com.tencent.translator.entity.ErrorMsgEntity;
import com.tencent.translator.entity.ExceptionType;
import com.tencent.translator.entity.MsgEntity;
import com.tencent.translator.entity.RequestData;
import com.tencent.translator.entity.WordTranslatorEntity;
import com.tencent.translator.utils.UtcTimeUtil;
import com.tencent.translator.http.ResponseCallback;
import com.tencent.translator.http.WupClient;

import z0.JceStruct;

public class TextTranslator {

    /**
     * Language ids are turned into their string names through RequestData.getLangStringName before
     * they are set on the request.
     */
    private static JceStruct createTextTranslateReq(String trContent, String sessionUuid,
                                              String inputType, int srcLangId, int targetLangId,
                                              boolean isTTSIntent, String candidateLangs) {
        JceStruct jceStruct = null;
        AppTextTranslateReq textTranslateReq = new AppTextTranslateReq();
        textTranslateReq.setSessionUuid(sessionUuid);
        textTranslateReq.setSource(RequestData.getLangStringName(srcLangId));
        textTranslateReq.setSourceText(trContent);
        textTranslateReq.setTarget(RequestData.getLangStringName(targetLangId));
        textTranslateReq.setInputType(inputType);

        // candidateLangs is set only when it is non-empty, so null or an empty string leaves that
        // request field as the request class initialises it.
        if (!TextUtils.isEmpty(candidateLangs)) {
            textTranslateReq.setCandidateLangs(candidateLangs);
        }

        jceStruct = textTranslateReq;

        return jceStruct;
    }

    public static void translateText(String text, String sessionUuid,
                                     String inputType, final int srcLangId, final int targetLangId, String filterId, final TextTranslatorListener listener) {
        // The filterId argument is passed through as candidateLangs, and isTTSIntent is always
        // false on this path.
        WupClient.send(RequestData.getWupUrl(), createTextTranslateReq(text, sessionUuid, inputType,
                srcLangId, targetLangId, false, filterId),
                "textTranslate", new AppTextTranslateRsp(), new ResponseCallback() {

                    @Override
                    public void onSuccess(final JceStruct response) {
                        // SDKContext.getContext() must be an Activity here, because it is cast to
                        // Activity to post onto its UI thread.
                        if (response instanceof AppTextTranslateRsp) {
                            ((Activity) SDKContext.getContext()).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    AppTextTranslateRsp rsp = (AppTextTranslateRsp) response;
                                    // A non-zero errCode is reported as an unpack error whose
                                    // message is the code as text; for example, errCode 5 gives
                                    // "5".
                                    if (rsp.getErrCode() != 0) {
                                        ErrorMsgEntity errorMsgEntity = new ErrorMsgEntity();
                                        errorMsgEntity.type = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_UNPACK_ERROR;
                                        errorMsgEntity.errorMessage = String.valueOf(rsp.getErrCode());
                                        listener.onTextTranslatorFailure(errorMsgEntity);
                                    } else {
                                        MsgEntity msgEntity = null;
                                        int typeBits = rsp.getTypeBits();
                                        // Bit 2 of typeBits marks a word (dictionary) result
                                        if ((typeBits & 2) != 0) {
                                            msgEntity = new WordTranslatorEntity();
                                        } else {
                                            msgEntity = new MsgEntity();
                                            msgEntity.setTargetLanguage(rsp.getTargetText());
                                        }
                                        msgEntity.setAppTextTranslateRsp(rsp);
                                        msgEntity.setSrcLanguage(rsp.getSourceText());
                                        // Language names in the response are mapped back to ids,
                                        // so the entity carries the same id scheme the caller
                                        // passed in.
                                        msgEntity.setSrcLanguageType(RequestData.getLangID(rsp.getSource()));
                                        msgEntity.setTargetLanguageType(RequestData.getLangID(rsp.getTarget()));
                                        msgEntity.setSessionUUID(rsp.getSessionUuid());
                                        msgEntity.setUTCTime(UtcTimeUtil.getCurrentUTCTimeStr());
                                        listener.onTextTranslatorResponseMsg(msgEntity);
                                    }
                                }
                            });

                        } else {
                            // A response of any other type is reported at once on the callback's
                            // own thread rather than posted to the UI thread; listener must be
                            // non-null here, as on the success path.
                            ErrorMsgEntity errorMsgEntity = new ErrorMsgEntity();
                            errorMsgEntity.type = ExceptionType.EXCEPTION_TYPE_UNABLE_TRANSLATOR;
                            listener.onTextTranslatorFailure(errorMsgEntity);
                        }
                    }

                    @Override
                    public void onFailure() {
                        // On transport failure the listener receives null instead of an error
                        // entity, so implementations must accept a null argument.
                        if (listener != null) {
                            listener.onTextTranslatorFailure(null);
                        }

                    }
                });
    }
}
