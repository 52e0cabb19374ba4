/*
 * Base for full-width, wrap-content popup windows that dim the host activity while shown.
 * Subclasses supply the layout and wire its views. The constructor inflates the layout and then
 * calls bindEvent, and the final show and dismiss pair moves the window alpha between 0.5 and 1.
 */
package cn.com.ec.module.base;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import utils.ScreenUtils;

public abstract class BasePop extends PopupWindow {

    public View view;
    protected Activity activity;

    protected BasePop(Activity activity) {
        super(activity);
        this.activity = activity;
        this.view = LayoutInflater.from(activity).inflate(bindLayout(), null);

        // bindEvent runs inside this constructor, before a subclass's constructor body and field
        // initializers, so subclass state set there is not ready yet.
        bindEvent();

        setTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected abstract int bindLayout();

    protected abstract void bindEvent();

    @Override
    public final void showAtLocation(View parent, int gravity, int x, int y) {
        // Alpha goes to 0.5 while shown and back to 1 in dismiss. Both methods are final so
        // subclasses keep the pair.
        ScreenUtils.setWindowAlpha(activity, 0.5f);
        super.showAtLocation(parent == null ? view : parent, gravity, x, y);
    }

    @Override
    public final void dismiss() {
        ScreenUtils.setWindowAlpha(activity, 1);
        super.dismiss();
    }
}
