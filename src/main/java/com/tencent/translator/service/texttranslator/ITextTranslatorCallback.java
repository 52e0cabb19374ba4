/*
 * Callback contract through which the text translation service reports model download progress,
 * translation results and errors.
 */
package com.tencent.translator.service.texttranslator;

import java.util.HashMap;

public interface ITextTranslatorCallback {

    public void onStartDownload();
    public void onDownloadingProgress(long totalsize, long currentsize);
    public void onDownloadFinish();
    public void onTargetResult(String value);
    public void onError(HashMap error);
}
