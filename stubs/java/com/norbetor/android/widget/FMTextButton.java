// Stand-in for the indoor map SDK's text button: a square text on a plain white shape.
package com.norbetor.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class FMTextButton extends TextView {
    public FMTextButton(Context context) {
        this(context, null);
    }

    public FMTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
    }

    public void setSize(int size) {
        setWidth(size);
        setHeight(size);
    }
}
