/*
 * Checks that OfflineTranslatorImpl translates Chinese to English and English to Chinese with no
 * SdkTest server set up, and that empty input gives an empty string.
 */
package com.tencent.translator.module.offlinetranslation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfflineTranslatorImplTest {

    @Test
    public void translatesChineseAndEnglishOffline() {
        OfflineTranslatorImpl translator = OfflineTranslatorImpl.getInstance();
        assertEquals("hello world", translator.translate("你好世界", "zh", "en"));
        assertEquals("欢迎朋友!", translator.translate("Welcome friend!", "en", "zh"));
        assertEquals("", translator.translate("", "zh", "en"));
    }
}
