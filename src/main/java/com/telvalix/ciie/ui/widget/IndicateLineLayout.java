/*
 * A horizontal row of page indicator lines. initViews replaces all children with one plain View
 * per page and selects page 0; changePosition then colours the current line white and the rest
 * translucent white. changePosition only recolours the existing children, so initViews must run
 * first.
 */
package com.telvalix.ciie.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 启动图的页码指示：每页一条短线，当前页为白色。
 */
public class IndicateLineLayout extends LinearLayout {

    private static final int SELECTED = Color.WHITE;
    /**
     * White at alpha 0x66, which is about 40% opaque.
     */
    private static final int NORMAL = 0x66FFFFFF;

    public IndicateLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * @param width  the width of a line, in pixels
     * @param height the height of a line, in pixels
     */
    public void initViews(int count, int width, int height) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View line = new View(getContext());
            LayoutParams params = new LayoutParams(width, height);
            // Each side gets half the height as margin; for example, height 4 gives 2 px on each
            // side and 4 px between neighbouring lines.
            params.setMargins(height / 2, 0, height / 2, 0);
            addView(line, params);
        }
        changePosition(0);
    }

    /**
     * A position outside 0..count-1 leaves every line in the normal colour.
     */
    public void changePosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(i == position ? SELECTED : NORMAL);
        }
    }
}
