/*
 * An EditText that stretches itself to fill its parent when the user chooses paste from the
 * context menu, then handles the menu item as usual.
 */
package com.telvalix.ciie.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

public class MyEditText extends AppCompatEditText {
    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            // -1 for both width and height means MATCH_PARENT.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
            setLayoutParams(lp);
        }
        // Every id, paste included, still goes to the parent, so the paste itself happens.
        return super.onTextContextMenuItem(id);
    }
}
