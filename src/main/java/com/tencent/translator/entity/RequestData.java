/*
 * Holds the shared request vocabulary and static builders for outbound calls. That vocabulary is
 * language codes with their integer IDs, response type names, endpoints and send-mode switches.
 * There are two request paths. For the websocket path, createWSPackage wraps a payload in a
 * WSPackageReq and getBytesFromWSPackageReq turns it into Jce bytes. For the WUP path,
 * createWupUniPacket builds a JceEncoder carrying servant and function names, a user description
 * and the request body. getLangID and getLangStringName are inverse maps over fifteen languages,
 * and unknown input falls to the auto value. No instance state is kept, and every method is
 * static.
 */
package com.tencent.translator.entity;

import android.content.Context;

import com.tencent.translator.module.network.DeviceInfoFactory;
import com.tencent.translator.utils.PrefsUtil;

import wup.JceEncoder;

import z0.JceOutputStream;

public class RequestData {
    private static final String ACTIVITY_DEBUG = "http://activity-debug.example";
    private static final String ACTIVITY_RELEASE = "http://activity.example";
    public static final String ALL_CHAPTER_ABSTRACT_RSP_NAME = "QB.AppGetAllPicDictChapterAbstractRsp";
    public static final String APP_IMAGE_SCAN_TRANSLATE_RSP_NAME = "QB.AppImageScanTranslateRsp";
    /**
     * The AUDIO_* ints are 1, 2, 4, 8 and 16, so each one occupies its own bit and no two values
     * overlap.
     */
    public static final int AUDIO_EVALUATE = 2;
    public static final String AUDIO_EVALUATE_RSP_NAME = "QB.AppSpeechEvaluateRsp";
    public static final int AUDIO_RECOGNIZE = 4;
    public static final String AUDIO_RECOGNIZE_RSP_NAME = "QB.AppSpeechRecognizeRsp";
    public static final int AUDIO_TRANSLATION = 8;
    public static final int AUDIO_TRANSLATION_TEXT_TTS = 16;
    public static final int AUDIO_UPLOAD = 1;
    public static final String AUDIO_UPLOAD_EVALUATE_RSP_NAME = "QB.AppSpeechUploadEvaluateRsp";
    public static final String AUDIO_UPLOAD_RSP_NAME = "QB.AppAudioUploadRsp";
    public static final String AUTO_LANG = "auto";
    /**
     * Each candidate pair is written as source|target using the *_LANG codes below, with Chinese
     * always as the source.
     */
    public static final String CANDIDATE_ZH_DE = "zh|de";
    public static final String CANDIDATE_ZH_EN = "zh|en";
    public static final String CANDIDATE_ZH_ES = "zh|es";
    public static final String CANDIDATE_ZH_FR = "zh|fr";
    public static final String CANDIDATE_ZH_INDONESIA = "zh|id";
    public static final String CANDIDATE_ZH_IT = "zh|it";
    public static final String CANDIDATE_ZH_JP = "zh|jp";
    public static final String CANDIDATE_ZH_KR = "zh|kr";
    public static final String CANDIDATE_ZH_MALAY = "zh|ms";
    public static final String CANDIDATE_ZH_PT = "zh|pt";
    public static final String CANDIDATE_ZH_RU = "zh|ru";
    public static final String CANDIDATE_ZH_THAI = "zh|th";
    public static final String CANDIDATE_ZH_TR = "zh|tr";
    public static final String CANDIDATE_ZH_VIETNAMESE = "zh|vi";
    public static final String CHINESE_LANG = "zh";
    public static final String COMMON_OPERATION_RSP_NAME = "QB.AppOperationExecuteRsp";
    public static final String CORRECT_SPELL_RSP_NAME = "QB.AppCorrectSpellRsp";
    /**
     * The {id} placeholder in both detail URLs is the same text as DEFAULT_TEMPLATE_ID, so a
     * replace on that constant fills it in.
     */
    public static final String DEFAULT_DETAIL_URL = "http://dictweb.example/?id={id}&ver=3";
    public static final String DEFAULT_DETAIL_URL_TEST = "https://dict-test.example/?id={id}&ver=3";
    public static final String DEFAULT_TEMPLATE_ID = "{id}";
    public static final String DETAIL_WEB_ID_SUFFIX = "=_Translator_1998_=";
    public static final String DICT_CHAPTER_RSP_NAME = "QB.AppGetPicDictChapterRsp";
    public static final String DICT_PICT_RSP_NAME = "QB.AppGetDictPicItemImageRsp";
    public static final String ENGLISH_LANG = "en";
    public static final String FRENCH_LANG = "fr";
    public static final String GERMAN_LANG = "de";
    public static final String GET_URL_DEVELOP = "https://app-develop.example";
    public static final String GET_URL_NORMAL = "https://app.example";
    public static final String GET_URL_TEST = "https://app-test.example";
    public static final String GET_WORD_EXAMPLES_RSP_NAME = "QB.AppGetWordExamplesRsp";
    public static final String INDONESIA_LANG = "id";
    public static final String ITALIAN_LANG = "it";
    public static final String JAPANESE_LANG = "jp";
    public static final String KOREAN_LANG = "kr";
    public static final String LOGIN_RSP_NAME = "QB.AppUserLoginRsp";
    public static final String MALAY_LANG = "ms";
    public static final String OCR_RSP_NAME = "QB.AppBatchTextTranslateRsp";
    public static final String PORTUGUESE_LANG = "pt";
    public static final String RUSSIAN_LANG = "ru";
    public static final String SPANISH_LANG = "es";
    public static final String SPEECH_EVALUATE_RSP_NAME = "QB.AppSpeechEvaluateRsp";
    public static final String SPEECH_RECOGNIZE_REQ_MODE = "vad";
    public static final String STRATEGY_WORD_TRANSLATION = "textIfNoDict";
    public static final String STRATEGY_WORD_TRANSLATION_NO_OCD = "textIfNoOCD";
    public static final String STRATEGY_WORD_TRANSLATION_WITH_DICT_TAG = "textWithGroupIfNoDict";
    /**
     * These three values are the only results getWupWebsocketSendType can return; 0 is also its
     * fallback.
     */
    public static final int SWITCH_AUTO_WUP_WEBSOCKET = 0;
    public static final int SWITCH_ONLY_WEBSOCKET = 2;
    public static final int SWITCH_ONLY_WUP = 1;
    private static final String TAG = "QTranslatorAndroid.RequestData";
    public static final String TEXT_TRANSLATION_RSP_NAME = "QB.AppTextTranslateRsp";
    public static final String THAI_LANG = "th";
    public static final String TTS_DICT_RSP_NAME = "QB.AppDictTtsRsp";
    public static final String TTS_RSP_NAME = "QB.AppTtsRsp";
    public static final String TURKISH_LANG = "tr";
    private static final String TURL_DEBUG = "http://turl-debug.example";
    private static final String TURL_RELEASE = "http://turl.example";
    public static final String VIETNAMESE_LANG = "vi";
    public static final String WEBSOCKET_DEVELOP_URL = "wss://app-develop.example/";
    public static final String WEBSOCKET_DEVELOP_URL_WS = "ws://app-develop.example/";
    public static final String WEBSOCKET_NORMAL_URL = "wss://app.example/";
    public static final String WEBSOCKET_NORMAL_URL_WS = "ws://app.example/";
    public static final String WEBSOCKET_PROTOCOL = "appproxy";
    public static final String WEBSOCKET_TEST_URL = "wss://app-test.example/";
    public static final String WEBSOCKET_TEST_URL_WS = "ws://app-test.example/";
    private static final String WUP_DEVELOP_SERVANT_NAME = "translatorapp";
    private static final String WUP_DEVELOP_SERVANT_URL = "https://wup-test.example";
    private static final String WUP_NORMAL_SERVANT_NAME = "translatorsdk";
    private static final String WUP_NORMAL_SERVANT_URL = "https://wup.example";
    private static final String WUP_TEST_SERVANT_NAME = "translatorapptest";
    private static final String WUP_TEST_SERVANT_URL = "https://wup-test.example";
    /**
     * The _E_* ints are the same numbers getLangID returns and getLangStringName accepts.
     * _E_LANG_AUTO (-1) is getLangID's result for any unmatched code.
     */
    public static final int _E_CHINESE = 0;
    public static final int _E_ENGLISH = 1;
    public static final int _E_FRENCH = 4;
    public static final int _E_GERMAN = 5;
    public static final int _E_INDONESIA = 12;
    public static final int _E_ITALIAN = 7;
    public static final int _E_JAPANESE = 2;
    public static final int _E_KOREAN = 3;
    public static final int _E_LANG_AUTO = -1;
    public static final int _E_MALAY = 13;
    public static final int _E_PORTUGUESE = 8;
    public static final int _E_RUSSIAN = 6;
    public static final int _E_SPANISH = 14;
    public static final int _E_THAI = 10;
    public static final int _E_TURKISH = 9;
    public static final int _E_VIETNAMESE = 11;

    /**
     * Returns null when packageId is empty or data is null, and a null packageId throws
     * NullPointerException from isEmpty(). packageId becomes the AbstractType's type name, not
     * WSPackageReq.packageId, which keeps its default.
     */
    public static WSPackageReq createWSPackage(String packageId, byte[] data) {
        if (packageId.isEmpty() || data == null) {
            return null;
        }
        WSPackageReq wsPackageReq = new WSPackageReq();
        AbstractType abstractType = new AbstractType();
        abstractType.setTypeName(packageId);
        abstractType.setData(data);
        wsPackageReq.setData(abstractType);
        // Each package gets its own fresh AppUserDesc from getAppUserDesc.
        wsPackageReq.setAppUserDesc(getAppUserDesc());
        return wsPackageReq;
    }

    /**
     * Builds a UTF-8, version-3 packet whose request id is always 1. The user description goes
     * under key "appUserDesc" and the body under "req", and the receiving side looks fields up by
     * those key strings. The Context overload differs only in where the description comes from.
     */
    public static <T> JceEncoder createWupUniPacket(String servantName, String funcName, T reqBody) {
        JceEncoder wupUniPacket = new JceEncoder();
        wupUniPacket.setEncodeName("UTF-8");
        wupUniPacket.setRequestId(1);
        wupUniPacket.useVersion3();
        wupUniPacket.setServantName(servantName);
        wupUniPacket.setFuncName(funcName);
        wupUniPacket.put("appUserDesc", getAppUserDesc());
        wupUniPacket.put("req", reqBody);
        return wupUniPacket;
    }

    /**
     * Returns a new default AppUserDesc on every call, so callers never share or mutate one
     * instance.
     */
    public static AppUserDesc getAppUserDesc() {
        return new AppUserDesc();
    }

    /**
     * Null in, null out. Otherwise writeTo emits the request's non-null fields with their tags,
     * and the stream's bytes are returned.
     */
    public static byte[] getBytesFromWSPackageReq(WSPackageReq req) {
        if (req == null) {
            return null;
        }
        JceOutputStream jceOutputStream = new JceOutputStream();
        jceOutputStream.setServerEncoding("UTF-8");
        req.writeTo(jceOutputStream);
        return jceOutputStream.toByteArray();
    }

    public static String getDetailIdByWord(String word) {
        return "";
    }

    /**
     * Maps a two-letter code to its integer ID; for example "jp" gives 2, and getLangStringName(2)
     * gives "jp" back. Any other string, including "auto" or "ja", yields -1. A null lang throws
     * NullPointerException, as switch on a String does.
     */
    public static int getLangID(String lang) {
        switch (lang) {
            case "de":
                return 5;
            case "en":
                return 1;
            case "es":
                return 14;
            case "fr":
                return 4;
            case "id":
                return 12;
            case "it":
                return 7;
            case "jp":
                return 2;
            case "kr":
                return 3;
            case "ms":
                return 13;
            case "pt":
                return 8;
            case "ru":
                return 6;
            case "th":
                return 10;
            case "tr":
                return 9;
            case "vi":
                return 11;
            case "zh":
                return 0;
            default:
                return -1;
        }
    }

    /**
     * Inverse of getLangID: IDs 0 through 14 map back to their codes. Any other int, including -1,
     * gives "auto", so getLangID("auto") round-trips.
     */
    public static String getLangStringName(int mLangID) {
        switch (mLangID) {
            case 0:
                return "zh";
            case 1:
                return "en";
            case 2:
                return "jp";
            case 3:
                return "kr";
            case 4:
                return "fr";
            case 5:
                return "de";
            case 6:
                return "ru";
            case 7:
                return "it";
            case 8:
                return "pt";
            case 9:
                return "tr";
            case 10:
                return "th";
            case 11:
                return "vi";
            case 12:
                return "id";
            case 13:
                return "ms";
            case 14:
                return "es";
            default:
                return "auto";
        }
    }

    /**
     * This and getWupServiceName always return the release values.
     */
    public static String getWebsocketUrl() {
        return WEBSOCKET_NORMAL_URL;
    }

    public static String getWupServiceName() {
        return WUP_NORMAL_SERVANT_NAME;
    }

    public static String getWupUrl() {
        // One setting, the system property translator.wup.url, points it at another server.
        return System.getProperty("translator.wup.url", WUP_NORMAL_SERVANT_URL);
    }

    /**
     * Reads the stored switch and passes through 0, 1 or 2 unchanged. Any other stored value falls
     * back to 0; for example, 5 yields 0.
     */
    public static int getWupWebsocketSendType() {
        int wupWebsocketSendType = PrefsUtil.getInstance().readIntValue("KEY_SWITCH_SEND_TYPE");
        if (wupWebsocketSendType == 0) {
            return 0;
        }
        if (1 == wupWebsocketSendType) {
            return 1;
        }
        if (2 == wupWebsocketSendType) {
            return 2;
        }
        return 0;
    }

    // Always targets the public (release) environment.
    public static boolean isPublicType() {
        return true;
    }

    /**
     * Same packet as the three-argument overload, except that appUserDesc comes from
     * DeviceInfoFactory.buildDeviceInfo(context) instead of a default AppUserDesc.
     */
    public static <T> JceEncoder createWupUniPacket(String servantName, String funcName, T reqBody, Context context) {
        JceEncoder wupUniPacket = new JceEncoder();
        wupUniPacket.setEncodeName("UTF-8");
        wupUniPacket.setRequestId(1);
        wupUniPacket.useVersion3();
        wupUniPacket.setServantName(servantName);
        wupUniPacket.setFuncName(funcName);
        wupUniPacket.put("appUserDesc", DeviceInfoFactory.buildDeviceInfo(context));
        wupUniPacket.put("req", reqBody);
        return wupUniPacket;
    }
}
