/*
 * Alert whose settings and cancel buttons forward to an OnConfirmDialogListener as onConfirm and
 * onRefuse; the dialog opens no settings itself.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lantetro.api.listener.OnConfirmDialogListener;

/**
 * 定位权限被拒绝后的提示：去应用设置开启，或取消
 */
public class LocationDialog extends AlertDialog {

    /**
     * Read only when a button is clicked, so it may be set any time before that. When it is null,
     * both buttons just close the dialog.
     */
    private OnConfirmDialogListener listener;

    public LocationDialog(Context context) {
        super(context);
        setMessage("定位权限未开启，请在设置-应用-权限中开启位置信息权限");
        setButton(BUTTON_POSITIVE, "去设置", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) listener.onConfirm();
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) listener.onRefuse();
            }
        });
    }

    public void setListener(OnConfirmDialogListener listener) {
        this.listener = listener;
    }
}
