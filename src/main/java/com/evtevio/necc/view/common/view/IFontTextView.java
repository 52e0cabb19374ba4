/*
 * Text view that replaces its typeface with a font loaded from the app's assets, whichever
 * constructor creates it.
 */
package com.evtevio.necc.view.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class IFontTextView extends AppCompatTextView {
    public IFontTextView(Context context) {
        super(context);
        initFont(context);
    }

    public IFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFont(context);
    }

    public IFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFont(context);
    }

    /**
     * Runs after the super constructor, so the asset font overrides any typeface set by an XML
     * style; it is loaded anew for every instance.
     */
    private void initFont(Context context) {
        //字体文件位于 assets/fonts/ 下
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
        setTypeface(font);
    }


}
