/*
 * Holds one translated message: both texts with their integer language types, session id, time,
 * sequence number, entity type tag and a list of important-word entries. setAppTextTranslateRsp
 * copies text and languages from a response. When the response's text bit is set, it also decodes
 * each dictionary-group extension from Jce bytes and passes its JSON to readJasonDictGroupInfo.
 * That method parses per-word level data and keeps only the words found in whichever side has
 * language type 1.
 */
package com.tencent.translator.entity;

import com.tencent.translator.utils.BaseDataUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z0.JceInputStream;

public class MsgEntity extends ListEntity implements Serializable {

    public final static String ENTITY_TYPE_SENTENCE = "sentenceEntityType";
    public final static String ENTITY_TYPE_SENTENCE_CREATED_POSTER = "sentenceCreatedPosterEntityType";
    public final static String ENTITY_TYPE_DICT = "dictEntityType";
    public final static String ENTITY_TYPE_SI = "siEntityType";//智能速记相关的常量
    public final static String ENTITY_TYPE_WEAK_NET_TEXT = "weakNetTextEntityType";//纯文本方式发送
    public final static String ENTITY_TYPE_WEAK_NET_AUDIO = "weakNetAudioEntityType";//上传音频后返回识别结果
    public final static String ENTITY_TYPE_WEB_LAYOUT_CLOUD = "clEntityType";//云平台特供版
    public final static String ENTITY_TYPE_WEB_LAYOUT_TEST = "clEntityTypeTest";//云平台特供版测试版本
    public final static String JASON_KEY_SRC_LANG = "srcLang";
    public final static String JASON_KEY_SRC_TEXT = "srcText";
    public final static String JASON_KEY_TGT_LANG = "tgtLang";
    public final static String JASON_KEY_TGT_TEXT = "tgtText";
    public final static String JASON_KEY_TYPE = "type";
    public final static String JASON_KEY_ABSTRACTS = "abstracts";
    public final static String JASON_KEY_EXPLANATIONS = "explanations";
    public final static String JASON_KEY_ITEMS = "items";
    public final static String JASON_KEY_CATEGORY = "category";
    public final static String JASON_KEY_PH_AME = "ph_AmE";
    public final static String JASON_KEY_PH_BRE = "ph_BrE";
    public final static String JASON_KEY_PRONUNCIATION = "pronunciation";
    public final static String JASON_KEY_PROVIDER = "provider";
    public final static String JASON_KEY_PS = "ps";
    public final static String JASON_KEY_WORD = "word";
    private final static String TAG = "QTranslatorAndroid.MsgEntity";
    public static String JASON_KEY_DETAIL_ID = "detailId";
    public static String JASON_KEY_GROUP = "group";
    public static String JASON_KEY_LEVEL = "level";
    public static String JASON_KEY_LEVEL_NAME = "levelName";
    protected String mMessageSrc;
    protected String mMessageTrans;
    protected int mSrcLanguageType;    //0中，1英
    protected int mTargetLanguageType;  //0中，1英
    protected String mSessionUUID = "";
    protected String mUTCTime = "";
    //增加seq，用于区分是否同一次的
    private int mSeq = 0;
    /**
     * Starts empty. readJasonDictGroupInfo clears and refills it in place, while
     * setWordGroupInfoArrays replaces the reference.
     */
    private List<WordGroupInfo> mWordGroupInfoArrays = new ArrayList<>();
    /**
     * Stays null until setAppTextTranslateRsp receives a non-null response.
     */
    protected AppTextTranslateRsp mAppTextTranslateRsp = null;

    protected String mEntityType = "";

    public boolean mIsFristCreate = false;
    private boolean mImportantWordTagged = false;


    public AppTextTranslateRsp getAppTextTranslateRsp() {
        return mAppTextTranslateRsp;
    }

    /**
     * Produces, for example,
     * {"srcLang":1,"srcText":"Hello","tgtLang":0,"tgtText":"<translation>","type":0}, with type
     * always 0. With org.json, a null text removes that key instead of writing null.
     */
    public String getCommonJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(JASON_KEY_SRC_LANG, mSrcLanguageType);
            object.put(JASON_KEY_SRC_TEXT, mMessageSrc);
            object.put(JASON_KEY_TGT_LANG, mTargetLanguageType);
            object.put(JASON_KEY_TGT_TEXT, mMessageTrans);
            object.put(JASON_KEY_TYPE, 0);
        } catch (JSONException e) {

        }

        return object.toString();
    }

    public String getEntityType() {
        return mEntityType;
    }

    public boolean getImportantWordTagged() {
        return mImportantWordTagged;
    }

    /**
     * Hashes the source text followed by the names of both language types. The target text is left
     * out, so two messages with the same source and language pair share one hash, and a null
     * source is hashed as the letters "null".
     */
    public String getMD5Str() {
        String md5Str = BaseDataUtil.md5(mMessageSrc
                + RequestData.getLangStringName(mSrcLanguageType)
                + RequestData.getLangStringName(mTargetLanguageType));
        return md5Str;
    }

    public String getMaxString() {
        return getSrcLanguage() + '\n' + getTargetLanguage();
    }

    public int getSeq() {
        return mSeq;
    }

    public String getSessionUUID() {
        return mSessionUUID;
    }

    public String getSrcLanguage() {
        return mMessageSrc;
    }

    public int getSrcLanguageType() {
        return mSrcLanguageType;
    }

    public String getTargetLanguage() {
        return mMessageTrans;
    }

    public int getTargetLanguageType() {
        return mTargetLanguageType;
    }

    public String getUTCTime() {
        return mUTCTime;
    }

    public List<WordGroupInfo> getWordGroupInfoArrays() {
        return mWordGroupInfoArrays;
    }

    /**
     * The argument must be non-null; an empty string returns at once and keeps the current list.
     * The input is a JSON object keyed by word, each value holding detailId and a group array of
     * level and levelName objects.
     */
    public void readJasonDictGroupInfo(String jasonDictGroupInfo) {

        if (jasonDictGroupInfo.isEmpty()) return;

        List<WordGroupInfo> wordGroupInfoArrayList = new ArrayList<>();

        // Any parse failure silently ends parsing. Entries completed before it are kept, the one
        // being built is dropped, and the matching below still runs.
        try {
            JSONObject jsonObject = new JSONObject(jasonDictGroupInfo);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                WordGroupInfo wordGroupInfo = new WordGroupInfo();
                wordGroupInfo.mWord = iterator.next();

                JSONObject wordDetail = jsonObject.getJSONObject(wordGroupInfo.mWord);
                wordGroupInfo.mDetailId = wordDetail.getString(JASON_KEY_DETAIL_ID);
                JSONArray groupInfoArray = wordDetail.getJSONArray(JASON_KEY_GROUP);
                int groupCount = groupInfoArray.length();
                for (int index = 0; index < groupCount; index++) {
                    WordGroupInfo.GroupInfo groupInfo = wordGroupInfo.new GroupInfo();
                    int level = groupInfoArray.getJSONObject(index).getInt(JASON_KEY_LEVEL);
                    String levelName = groupInfoArray.getJSONObject(index).getString(JASON_KEY_LEVEL_NAME);
                    groupInfo.mLevel = level;
                    groupInfo.mLevelName = levelName;
                    wordGroupInfo.mGroupInfoArrays.add(groupInfo);
                }

                wordGroupInfoArrayList.add(wordGroupInfo);
            }
        } catch (Exception e) {
        }

        //筛选重点词汇
        String longStringNew = "";

        // Picks the side whose language type is 1: the source if it qualifies, else the target.
        // When both are 1 the source wins; when neither is, the text stays empty.
        if (mSrcLanguageType == 1) {//英文
            longStringNew = BaseDataUtil.removeHuanHang(mMessageSrc);
        } else if (mTargetLanguageType == 1) { //英文
            longStringNew = BaseDataUtil.removeHuanHang(mMessageTrans);
        }

        // Returning here skips the reset, so an earlier word list survives when there is no type-1
        // text. Otherwise the list is cleared in place, which also empties any list a caller got
        // earlier from getWordGroupInfoArrays.
        if (longStringNew.isEmpty()) return;

        //重置当前列表
        mWordGroupInfoArrays.clear();

        String[] words = longStringNew.split(" ");
        for (int index = 0; index < words.length; index++) {
            String curWord = words[index].toLowerCase();
            // Matching is a case-insensitive substring test, and the first remaining entry found
            // inside a token is moved to the result. With the entry "run" and the text "Running
            // runs", the token "running" takes "run" and "runs" finds nothing. Each entry is added
            // at most once, in order of first occurrence.
            for (int wordIndex = 0; wordIndex < wordGroupInfoArrayList.size(); wordIndex++) {
                WordGroupInfo nowWordGroup = wordGroupInfoArrayList.get(wordIndex);
                String dictWord = nowWordGroup.mWord.toLowerCase();
                if (curWord.contains(dictWord)) {
                    mWordGroupInfoArrays.add(wordGroupInfoArrayList.get(wordIndex));
                    // The break right after removal matters, because continuing the index loop
                    // would skip the element that shifted into this slot.
                    wordGroupInfoArrayList.remove(wordIndex);
                    break;
                }
            }
        }
    }

    //读取返回的词组信息
    public void setAppTextTranslateRsp(AppTextTranslateRsp appTextTranslateRsp) {
        // A null response leaves every field unchanged.
        if (appTextTranslateRsp == null) return;
        mAppTextTranslateRsp = appTextTranslateRsp;

        setSrcLanguageType(RequestData.getLangID(mAppTextTranslateRsp.getSource()));
        setTargetLanguageType(RequestData.getLangID(mAppTextTranslateRsp.getTarget()));

        setSrcLanguage(mAppTextTranslateRsp.getSourceText());
        setTargetLanguage(mAppTextTranslateRsp.getTargetText());

        // Without the text bit (1) in typeBits, the method stops after copying text and languages.
        // For example, typeBits 8 gives 8 & 1 = 0 and returns with the word list untouched, while
        // 9 gives 1 and goes on to the extensions.
        if ((mAppTextTranslateRsp.getTypeBits()
                & E_TEXT_TRANSLATE_RSP_TYPE._E_TEXT) == 0) {
            return;
        }

        for (int index = 0; index < mAppTextTranslateRsp.getExtResults().size(); index++) {
            // Every extension result is cast to AbstractType, so any other element type throws
            // ClassCastException. Each group-info extension is processed in turn, and each reset
            // clears the list, so the last one to reach the reset decides the result.
            AbstractType abstractType = (AbstractType) mAppTextTranslateRsp.getExtResults().get(index);
            if (abstractType.getTypeName().equals("QB.AppExtDictGroupInfo")) {
                //重点词汇读取
                JceInputStream byteStreamReader = new JceInputStream(abstractType.getData());
                // Set before readFrom so that string fields such as groupMapJson are decoded as
                // UTF-8.
                byteStreamReader.setEncoding("UTF-8");
                AppExtDictGroupInfo dictGroupInfo = new AppExtDictGroupInfo();
                dictGroupInfo.readFrom(byteStreamReader);
                readJasonDictGroupInfo(dictGroupInfo.groupMapJson);
            }
        }
    }

    public void setEntityType(String entityType) {
        mEntityType = entityType;
    }

    public void setImportantWordTagged(boolean importantWordTagged) {
        mImportantWordTagged = importantWordTagged;
    }

    public void setSeq(int seq) {
        mSeq = seq;
    }

    public void setSessionUUID(String sessionUUID) {
        mSessionUUID = sessionUUID;
    }

    public void setSrcLanguage(String messageSrc) {
        mMessageSrc = messageSrc;
    }

    public void setSrcLanguageType(int srcLanguageType) {
        mSrcLanguageType = srcLanguageType;
    }

    public void setTargetLanguage(String messageTrans) {
        mMessageTrans = messageTrans;
    }

    public void setTargetLanguageType(int targetLanguageType) {
        mTargetLanguageType = targetLanguageType;
    }

    public void setUTCTime(String UTCTime) {
        mUTCTime = UTCTime;
    }

    /**
     * Unless the same list is passed back, the old list is emptied in place, so a list obtained
     * earlier from getWordGroupInfoArrays becomes empty too.
     */
    public void setWordGroupInfoArrays(List<WordGroupInfo> wordGroupInfoArrays) {
        if (mWordGroupInfoArrays != wordGroupInfoArrays) mWordGroupInfoArrays.clear();
        // The given list is kept by reference, so later changes by either holder are visible to
        // the other. A null argument leaves no list, and the next clear here or in
        // readJasonDictGroupInfo then throws NullPointerException.
        mWordGroupInfoArrays = wordGroupInfoArrays;
    }

}
