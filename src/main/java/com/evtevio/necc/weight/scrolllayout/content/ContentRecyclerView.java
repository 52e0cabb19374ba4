package com.evtevio.necc.weight.scrolllayout.content;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list inside a ScrollLayout; the layout takes a drag only while this list is at its top.
 */
public class ContentRecyclerView extends RecyclerView {

    public ContentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
