/*
 * Shows a bottom dialog for a shared-location room, with the room id and a copy button, a member
 * count and a member list drawn by the room adapter. The caller passes in the room id and a
 * listener. initView wires the views and builds the adapter over this dialog's own entities list,
 * and later updateView calls replace the list contents and the count on the UI thread. Back
 * presses and outside touches are blocked, so the user leaves through the close and quit icons,
 * which dismiss first and then tell the listener the room id.
 */
package com.evtevio.necc.view.activity.room;

import necc.app.core.util.ToastUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.naviguy.necc.R;
import com.evtevio.necc.net.socket.res.WebSocketResUploadEntity;
import com.evtevio.necc.view.common.dialog.bottom.LibBaseDialogCustom;

import java.util.ArrayList;
import java.util.List;

public class DialogShowRoomDialog extends LibBaseDialogCustom {
    ImageView idQuitFromRoomDialog, idCloseFromRoomDialog;
    TextView idRoomNumberFromRoomDialog, idRoomIdFromRoomDialog, icCopyFromRoomDialog;
    RecyclerView idRoomPeopleFromRoomDialog;
    String roomId;
    OnCloseQuiteListener listener;
    List<WebSocketResUploadEntity> entities = new ArrayList<>();

    public DialogShowRoomDialog(Context context, String roomId, OnCloseQuiteListener listener) {
        super(context);
        this.roomId = roomId;
        this.listener = listener;
    }

    @Override
    public void initView() {
        super.initView();
        idRoomNumberFromRoomDialog = rootView.findViewById(R.id.idRoomNumberFromRoomDialog);
        idRoomIdFromRoomDialog = rootView.findViewById(R.id.idRoomIdFromRoomDialog);
        icCopyFromRoomDialog = rootView.findViewById(R.id.icCopyFromRoomDialog);

        icCopyFromRoomDialog.setOnClickListener(new View.OnClickListener() { //文本复制
            @Override
            public void onClick(View v) {
                ClipboardManager manager = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("ShareRoomNum", idRoomIdFromRoomDialog.getText());
                manager.setPrimaryClip(clipData);
                ToastUtils.showToast(getContext(), getContext().getString(R.string.strClipboardToastMsg));
            }
        });

        idRoomPeopleFromRoomDialog = rootView.findViewById(R.id.idRoomPeopleFromRoomDialog);
        idQuitFromRoomDialog = rootView.findViewById(R.id.idQuitFromRoomDialog);
        idRoomIdFromRoomDialog.setText(roomId);

        idQuitFromRoomDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the listener sees it
                // already closed; with a null listener the click only closes the dialog.
                dismiss();
                if (listener != null) {
                    listener.onQuite(roomId);
                }
            }
        });

        idCloseFromRoomDialog = rootView.findViewById(R.id.idCloseFromRoomDialog);
        idCloseFromRoomDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClose(roomId);
                }
            }
        });
        // The adapter is built over the entities field, which starts empty, so no members show
        // until updateView supplies them.
        adapterRoomAdapter = new AdapterRoomAdapter(context, entities);
        idRoomPeopleFromRoomDialog.setLayoutManager(new LinearLayoutManager(context));
        idRoomPeopleFromRoomDialog.setAdapter(adapterRoomAdapter);
        adapterRoomAdapter.notifyDataSetChanged();
    }

    /**
     * Assigned only in initView; updateView dereferences it, so it is null until initView has run.
     */
    AdapterRoomAdapter adapterRoomAdapter;

    @Override
    public int setLayoutId() {
        return R.layout.dialog_show_room_dialog_layout;
    }

    @Override
    public void setProper() {
        super.setProper();
        setCanceledOnTouchOutside(false);
        // Returns true for KEYCODE_BACK, both key down and key up, so back never dismisses the
        // dialog; every other key returns false and gets default handling.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public double setValueHeight() {
        return 0.2;
    }

    /**
     * Posts to the count view's queue so the adapter and the count change on the UI thread even
     * when a background thread calls this; initView must have run first, because both the view and
     * the adapter are assigned there. newData is read when the runnable runs, so later changes to
     * it by the caller show up; three entries make the count text "3".
     */
    public void updateView(List<WebSocketResUploadEntity> newData) {
        idRoomNumberFromRoomDialog.post(new Runnable() {
            @Override
            public void run() {
                adapterRoomAdapter.updateAll(newData);
                idRoomNumberFromRoomDialog.setText(String.format("%s", newData.size()));
            }
        });
    }


    /**
     * Both callbacks receive the dialog's roomId: onClose from the close icon, onQuite from the
     * quit icon.
     */
    public interface OnCloseQuiteListener {
        void onClose(String roomId);

        void onQuite(String roomId);
    }


}
