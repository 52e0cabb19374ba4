/*
 * Lists the failure kinds the translator reports, as plain enum constants with no fields or
 * methods. The first group covers whole-request conditions such as missing network or websocket,
 * short or blocked recording, empty results and negative return codes. Most of the rest pair a
 * feature (speech synthesis, text translation, picture dictionary images and chapters, smart
 * dictionary chapter abstracts, spelling correction) with a transport (HTTP or websocket) and a
 * kind (unpacking or network failure). Not every pairing exists, and the correction report and
 * picture category entries fall outside this pattern.
 */
package com.tencent.translator.entity;

/**
 * The constants carry no explicit codes, so ordinal() and values() follow declaration order.
 * Inserting or reordering an entry shifts the ordinal of every constant after it, which matters
 * wherever an ordinal is stored or compared.
 */
public enum ExceptionType {
    /**
     * 正常异常
     */
    EXCEPTION_TYPE_NORMAL,
    /**
     * 无网络（即用户提交时就知道没网络）
     */
    EXCEPTION_TYPE_NO_NET,
    /**
     * 网络无Websocket连接(语音上传数据前)
     */
    EXCEPTION_TYPE_NO_WEBSOCKET,
    /**
     * 录音时间太短
     */
    EXCEPTION_TYPE_RECODE_TIME_TOO_SHORT,
    /**
     * 网络无回包(语音结果接收不到结果)
     */
    EXCEPTION_TYPE_NO_NET_RESPONSE,
    /**
     * 服务器暂停服务
     */
    EXCEPTION_TYPE_UNABLE_TRANSLATOR,
    /**
     * 翻译结果为空
     */
    EXCEPTION_TYPE_TRANSLATOR_EMPTY,
    /**
     * 返回错误码是负数
     */
    EXCEPTION_TYPE_TRANSLATOR_RET_NEGATIVE_NUM,
    /**
     * 录音被第三方软件禁止
     */
    EXCEPTION_TYPE_RECORD_AUDIO_FORBID_BY_THIRD,
    /**
     * 录音被禁用
     */
    EXCEPTION_TYPE_RECORD_AUDIO_FORBID,
    /**
     * 录音初始化失败，暂时无法录音
     */
    EXCEPTION_TYPE_RECORD_INIT_FAIL,

    /**
     * 纠错时的异常
     */
    EXCEPTION_TYPE_CORRECT_REPORT_ERROR,
    /**
     * 获取TTS的http请求解包异常
     */
    EXCEPTION_TYPE_TTS_HTTP_UNPACK_ERROR,
    /**
     * 获取TTS的http请求网络异常
     */
    EXCEPTION_TYPE_TTS_HTTP_NET_ERROR,
    /**
     * 获取TTS的websocket请求解包异常
     */
    EXCEPTION_TYPE_TTS_WEBSOCKET_UNPACK_ERROR,
    /**
     * 获取TTS的websocket请求网络异常
     */
    EXCEPTION_TYPE_TTS_WEBSOCKET_NET_ERROR,

    /**
     * 文本翻译的http请求解包异常
     */
    EXCEPTION_TYPE_TEXT_TRANS_HTTP_UNPACK_ERROR,

    /**
     * 文本翻译的http请求网络异常
     */
    EXCEPTION_TYPE_TEXT_TRANS_HTTP_NET_ERROR,

    /**
     * 文本翻译的websocket请求解包异常
     */
    EXCEPTION_TYPE_TEXT_TRANS_WEBSOCKET_UNPACK_ERROR,

    /**
     * 文本翻译的websocket请求网络异常
     */
    EXCEPTION_TYPE_TEXT_TRANS_WEBSOCKET_NET_ERROR,

    /**
     * 图片字典图片http请求解包异常
     */
    EXCEPTION_TYPE_DICT_PICTURE_IMAGE_HTTP_UNPACK_ERROR,
    /**
     * 图片字典图片http请求网络异常
     */
    EXCEPTION_TYPE_DICT_PICTURE_IMAGE_HTTP_NET_ERROR,
    /**
     * 图片字典图片websocket请求解包异常
     */
    EXCEPTION_TYPE_DICT_PICTURE_IMAGE_WEBSOCKET_UNPACK_ERROR,
    /**
     * 图片字典图片websocket请求网络异常
     */
    EXCEPTION_TYPE_DICT_PICTURE_IMAGE_WEBSOCKET_NET_ERROR,

    /**
     * 图片字典章节http请求解包异常
     */
    EXCEPTION_TYPE_DICT_PICTURE_CHAPTER_HTTP_UNPACK_ERROR,
    /**
     * 图片字典章节http请求网络异常
     */
    EXCEPTION_TYPE_DICT_PICTURE_CHAPTER_HTTP_NET_ERROR,
    /**
     * 图片字典章节websocket请求解包异常
     */
    EXCEPTION_TYPE_DICT_PICTURE_CHAPTER_WEBSOCKET_UNPACK_ERROR,
    /**
     * 图片字典章节websocket请求网络异常
     */
    EXCEPTION_TYPE_DICT_PICTURE_CHAPTER_WEBSOCKET_NET_ERROR,

    /**
     * 智能词典章节概要 http请求解包异常
     */
    EXCEPTION_TYPE_DICT_ALL_CHAPTER_ABSTRACT_HTTP_UNPACK_ERROR,
    /**
     * 智能词典章节概要 http请求网络异常
     */
    EXCEPTION_TYPE_DICT_ALL_CHAPTER_ABSTRACT_HTTP_NET_ERROR,
    /**
     * 智能词典章节概要 websocket请求解包异常
     */
    EXCEPTION_TYPE_DICT_ALL_CHAPTER_ABSTRACT_WEBSOCKET_UNPACK_ERROR,
    /**
     * 智能词典章节概要 websocket请求网络异常
     */
    EXCEPTION_TYPE_DICT_ALL_CHAPTER_ABSTRACT_WEBSOCKET_NET_ERROR,

    /**
     * 图片字典种类错误
     */
    EXCEPTION_TYPE_GET_PIC_DICT_CATEGEORY_ERROR,

    /**
     * 获取纠错数据websocket网络异常
     */
    EXCEPTION_TYPE_CORRECT_SPELL_WEBSOCKET_NET_ERROR,
    /**
     * 获取纠错数据HTTPS网络异常
     */
    EXCEPTION_TYPE_CORRECT_SPELL_HTTPS_NET_ERROR
}
