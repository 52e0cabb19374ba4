package com.evtevio.necc.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The search history list of the bottom sheet.
 */
public class SlideRecyclerView extends RecyclerView {

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
