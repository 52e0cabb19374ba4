/*
 * Two-button prompt whose title, body and button labels are stored at construction and applied in
 * onCreate, which runs on the first show. The static show overloads pass null for omitted values,
 * so the layout's defaults stay for those and the body is hidden. The dialog cannot be cancelled
 * and nothing here dismisses it, so callers close it through the listeners they attach.
 */
package com.telvalix.ciie.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvalix.ciie.R;

/**
 * 提示Dialog
 */
public class PromptDialog extends Dialog {

    private Button btnCancel, btnOk;
    private TextView textTitle;
    private TextView textContent;
    private String title, content, okStr, cancelStr;

    private PromptDialog(Context context, String title, String content, String okStr, String cancelStr) {
        super(context, R.style.CustomDialog);
        this.title = title;
        this.content = content;
        this.okStr = okStr;
        this.cancelStr = cancelStr;
    }

    public static PromptDialog show(Context context, String title) {
        // Resolves to the four-argument overload with okStr and cancelStr null, and content stays
        // null too.
        return show(context, title, null, null);
    }

    public static PromptDialog show(Context context, String title, String content) {
        return show(context, title, content, null, null);
    }

    public static PromptDialog show(Context context, String title, String okStr, String cancelStr) {
        return show(context, title, null, okStr, cancelStr);
    }

    public static PromptDialog show(Context context, String title, String content, String okStr, String cancelStr) {
        PromptDialog promptDialog = new PromptDialog(context, title, content, okStr, cancelStr);
        promptDialog.setCancelable(false);
        promptDialog.show();
        return promptDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_prompt);
        textTitle = findViewById(R.id.dialog_prompt_title);
        textContent = findViewById(R.id.dialog_prompt_content);
        btnCancel = findViewById(R.id.dialog_prompt_cancel);
        btnOk = findViewById(R.id.dialog_prompt_ok);
        if (!TextUtils.isEmpty(title)) {
            textTitle.setText(title);
        }
        // An empty body hides its view entirely, while an empty title or label just leaves the
        // layout text unchanged.
        if (!TextUtils.isEmpty(content)) {
            textContent.setText(content);
            textContent.setVisibility(View.VISIBLE);
        } else {
            textContent.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(okStr)) {
            btnOk.setText(okStr);
        }
        if (!TextUtils.isEmpty(cancelStr)) {
            btnCancel.setText(cancelStr);
        }
    }


    /**
     * The setters need the views found in onCreate, which the show factories have already run;
     * empty strings are ignored so they cannot blank a label.
     */
    public void setTextTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
            textTitle.setText(title);
        }
    }

    public void setTextTitleColor(int color) {
        textTitle.setTextColor(color);
    }

    public void setTextOk(String okStr) {
        if (!TextUtils.isEmpty(okStr)) {
            this.okStr = okStr;
            btnOk.setText(okStr);
        }
    }

    public void setTextCancel(String cancelStr) {
        if (!TextUtils.isEmpty(cancelStr)) {
            this.cancelStr = cancelStr;
            btnCancel.setText(cancelStr);
        }
    }


    /**
     * Each call replaces the button's previous click listener; the dialog stays open unless the
     * listener dismisses it.
     */
    public void setCancelListener(View.OnClickListener listener) {
        btnCancel.setOnClickListener(listener);
    }

    public void setOkListener(View.OnClickListener listener) {
        btnOk.setOnClickListener(listener);
    }

}
