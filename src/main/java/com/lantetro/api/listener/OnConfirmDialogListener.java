/*
 * Two no-argument callbacks for a confirm choice or a refuse choice.
 */
package com.lantetro.api.listener;

public interface OnConfirmDialogListener {

    void onConfirm();

    void onRefuse();
}
