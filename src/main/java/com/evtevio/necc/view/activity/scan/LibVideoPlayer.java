/*
 * Video player view that behaves like the stock JzvdStd player, except that it hides its
 * fullscreen button right after the parent's setup.
 */
package com.evtevio.necc.view.activity.scan;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

public class LibVideoPlayer extends JzvdStd {
    public LibVideoPlayer(Context context) {
        super(context);
    }

    public LibVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);

        // GONE also removes the button's space from the control bar.
        fullscreenButton.setVisibility(GONE);
    }
}
