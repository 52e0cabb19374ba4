/*
 * Bottom dialog with three text buttons, built through LibBaseDialogCustom, which inflates
 * bottom_list_ios_dialog_layout into rootView before calling initView. Two buttons dismiss the
 * dialog and then call onSend or onShare; the third only dismisses.
 */
package com.evtevio.necc.view.common.dialog.bottom;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.naviguy.necc.R;

public class BottomListIOSDialog extends LibBaseDialogCustom {
    TextView idCancelFromDialog;
    TextView idCurrentFromDialog;
    TextView idShareFromDialog;
    OnDialogListener listener;

    public interface OnDialogListener {
        void onSend();

        void onShare();
    }

    public BottomListIOSDialog(Context context, OnDialogListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void initView() {
        // rootView is set by the base onCreate before this runs, so these lookups need setLayoutId
        // to return a nonzero layout.
        super.initView();
        this.idCurrentFromDialog = (TextView) this.rootView.findViewById(R.id.idCurrentFromDialog);
        this.idCurrentFromDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes before the callback, and a null listener still closes the dialog.
                BottomListIOSDialog.this.dismiss();
                if (BottomListIOSDialog.this.listener != null) {
                    BottomListIOSDialog.this.listener.onSend();
                }
            }
        });
        this.idShareFromDialog = (TextView) this.rootView.findViewById(R.id.idShareFromDialog);
        this.idShareFromDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomListIOSDialog.this.dismiss();
                if (BottomListIOSDialog.this.listener != null) {
                    BottomListIOSDialog.this.listener.onShare();
                }
            }
        });
        this.idCancelFromDialog = (TextView) this.rootView.findViewById(R.id.idCancelFromDialog);
        this.idCancelFromDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomListIOSDialog.this.dismiss();
            }
        });
    }

    /**
     * Read once in the base onCreate; a zero there would leave rootView unset.
     */
    @Override
    public int setLayoutId() {
        return R.layout.bottom_list_ios_dialog_layout;
    }
}
