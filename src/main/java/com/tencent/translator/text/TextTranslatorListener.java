/*
 * Callback pair through which translateText reports a parsed translation result or a failure,
 * whose error entity may be null.
 */
package com.tencent.translator.text;

import com.tencent.translator.entity.ErrorMsgEntity;
import com.tencent.translator.entity.MsgEntity;

public interface TextTranslatorListener {

    public void onTextTranslatorResponseMsg(MsgEntity msgEntity);

    public void onTextTranslatorFailure(ErrorMsgEntity errorMsgEntity);
}
