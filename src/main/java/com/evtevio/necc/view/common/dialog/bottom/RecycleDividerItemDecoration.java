package com.evtevio.necc.view.common.dialog.bottom;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * A divider between the rows of a vertical list.
 */
public class RecycleDividerItemDecoration extends DividerItemDecoration {

    public RecycleDividerItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
