/*
 * Bottom-anchored dialog with a title, a close button and a scrolling list of CommSelectEntity
 * labels; a tap reports the row index to OnClick and then dismisses. The constructor only stores
 * its arguments. onCreate inflates dialog_bottom_list_layout, sizes the window in setCustom, wires
 * the views in initView and then applies the cancel flags. Height is set twice: setCustom caps it
 * at 60% of the screen only for more than eight items, and setHeight, run on each focus change,
 * caps it whenever the laid-out window reaches that size.
 */
package com.evtevio.necc.view.common.dialog.bottom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.naviguy.necc.R;

import java.util.ArrayList;
import java.util.List;

public class BottomListDialog extends Dialog implements View.OnClickListener {
    AdapterCommAdapter adapter;
    TextView close;
    Context context;
    /**
     * Both flags are set to true in the constructor, and onCreate applies them after setCustom has
     * called setCancelable(false).
     */
    private boolean iscancelable;
    private boolean isBackCancelable;
    private boolean isCenter;
    List<CommSelectEntity> list;
    OnClick onClick;
    RecyclerView recyclerView;
    private String target;
    private String titleString;
    TextView titleView;

    public interface OnClick {
        void onClickItem(int i);
    }

    public BottomListDialog(Context context, List<CommSelectEntity> list, String title, String target, OnClick onClick) {
        this(context, list, title, target, onClick, false);
    }

    public BottomListDialog(Context context, List<CommSelectEntity> list, String title, String target, OnClick onClick, boolean isCenter) {
        super(context, R.style.BaseDialog2);
        // The empty list is replaced two lines later, so the field ends up holding the caller's
        // own list object.
        this.list = new ArrayList<>();
        this.context = context;
        this.list = list;
        this.iscancelable = true;
        this.isBackCancelable = true;
        this.onClick = onClick;
        this.titleString = title;
        this.target = target;
        this.isCenter = isCenter;
    }

    /**
     * Full display width in pixels, used as the window width in setCustom.
     */
    public int getDialogFullWidth() {
        return getScreenSize(this.context)[0];
    }

    private static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        return new int[]{width, height};
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_list_layout);
        setCustom();
        initView();
        // Must come after setCustom, whose setCancelable(false) this call overrides with the
        // stored flag.
        setCancelable(this.isBackCancelable);
        setCanceledOnTouchOutside(this.iscancelable);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        setHeight();
    }

    private void setHeight() {
        Window dialogWindow = getWindow();
        DisplayMetrics d = this.context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setWindowAnimations(R.style.ActionSheetDialogAnimation2);
        lp.width = d.widthPixels;
        int maxHeight = (int) (d.heightPixels * 0.6d);
        // If the window is shorter than the cap, lp.height keeps what setCustom chose; for
        // example, a 2000 px screen gives a cap of 1200, so a 900 px window keeps its height and a
        // 1500 px one is cut to 1200.
        if (dialogWindow.getDecorView().getHeight() >= maxHeight) {
            lp.height = maxHeight;
        }
        dialogWindow.setAttributes(lp);
        // 80 is Gravity.BOTTOM.
        dialogWindow.setGravity(80);
    }

    private void initView() {
        this.titleView = (TextView) findViewById(R.id.idTitleFromDialogList);
        this.titleView.setText(this.titleString);
        this.close = (TextView) findViewById(R.id.idCloseFromDialogList);
        this.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomListDialog.this.dismiss();
            }
        });
        this.recyclerView = (RecyclerView) findViewById(R.id.idRecyclerFromDialogList);
        // A tap reports only the position, and the dialog dismisses even when onClick is null.
        this.adapter = new AdapterCommAdapter(this.context, this.list, new AdapterCommAdapter.OnClick() {
            @Override
            public void onClickItem(CommSelectEntity obj, int position) {
                if (BottomListDialog.this.onClick != null) {
                    BottomListDialog.this.onClick.onClickItem(position);
                }
                BottomListDialog.this.dismiss();
            }
        }, this.isCenter);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        this.recyclerView.addItemDecoration(new RecycleDividerItemDecoration(this.context));
    }

    private void setCustom() {
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        assert window != null;
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation2);
        window.setGravity(80);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = getDialogFullWidth();
        DisplayMetrics d = this.context.getResources().getDisplayMetrics();
        // More than eight items fixes the height at 60% of the screen height; otherwise
        // setDialogHeight returns -2, which is WRAP_CONTENT, so the list sets the height.
        if (this.list.size() > 8) {
            attributes.height = (int) (d.heightPixels * 0.6d);
        } else {
            attributes.height = setDialogHeight();
        }
        window.setAttributes(attributes);
    }

    /**
     * titleView is assigned only in initView during onCreate, so before the first show the null
     * check skips the update and the constructor's title is used.
     */
    public void show(String title, int def) {
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText(title);
        }
        show();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Returns isBackCancelable; nothing is changed.
     */
    public boolean setBackCancelable() {
        return this.isBackCancelable;
    }

    /**
     * 80% of the full display width; for example, 1080 px gives 864.
     */
    public int setDialogWidth() {
        return (int) (getDialogFullWidth() * 0.8d);
    }

    public int setDialogHeight() {
        return -2;
    }
}
