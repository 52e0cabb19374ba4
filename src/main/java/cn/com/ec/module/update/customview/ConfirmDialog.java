/*
 * Builds an AlertDialog in which OK reports 1 and Cancel reports 0 to the callback, and cancelling
 * the dialog also reports 0.
 */
package cn.com.ec.module.update.customview;

import android.app.AlertDialog;
import android.content.Context;

import cn.com.ec.module.update.feature.Callback;

/**
 * 确认对话框：确定回调 1，取消回调 0。
 */
public class ConfirmDialog extends AlertDialog {

    public ConfirmDialog(Context context, Callback callback) {
        super(context);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> callback.callback(1));
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> callback.callback(0));
        // Without this, closing with back would give the caller no answer. A button click
        // dismisses without cancelling, so each answer is reported once.
        setOnCancelListener(dialog -> callback.callback(0));
    }

    public ConfirmDialog setContent(String content) {
        setMessage(content);
        return this;
    }
}
