/*
 * View flipper that cycles through views supplied by the caller with fixed in and out animations,
 * switching every 3000 ms unless setInterval changes it. setViews replaces all children, wires
 * each view's click to report its index to one OnItemClickListener, and starts flipping only when
 * there is more than one view.
 */
package com.evtevio.necc.view.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.naviguy.necc.R;

import java.util.List;

public class UpRollView extends ViewFlipper {
    private Context content;
    private int Interval = 3000;
    private UpRollView.OnItemClickListener onItemClickListener;


    public UpRollView(Context context) {
        super(context);
        init(context);
    }

    public UpRollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.content = context;
        this.setFlipInterval(Interval);
        this.setInAnimation(context, R.anim.up_roll_view_in);
        this.setOutAnimation(context, R.anim.up_roll_view_out);

    }

    public void setInterval(int interval) {
        Interval = interval;
        this.setFlipInterval(interval);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setViews(final List<View> views) {
        // A null or empty list returns early and leaves the current children in place.
        if (views == null || views.size() == 0) {
            return;
        }
        this.removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            // Captured per iteration so each click reports its own index; e.g. the third view
            // reports position 2.
            final int finalposition = i;
            views.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it can be set after setViews.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(finalposition, views.get(finalposition));
                    }
                }
            });
            this.addView(views.get(i));
        }
        if (views.size() > 1) this.startFlipping();


    }


    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
