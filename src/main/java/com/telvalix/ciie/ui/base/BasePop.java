/*
 * Base popup for the app: the constructor inflates bindLayout, binds views, runs bindEvent and
 * configures a focusable window that is full width and as tall as its content. showAtLocation dims
 * the host activity to half opacity and dismiss restores it. Both methods are final, so subclasses
 * cannot skip the dimming.
 */
package com.telvalix.ciie.ui.base;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.telvalix.ciie.util.ScreenUtil;

/**
 * @describe APP所有Pop的父类
 */
public abstract class BasePop extends PopupWindow {

    protected Activity activity;

    /**
     * 绑定布局
     */
    protected abstract int bindLayout();

    /**
     * 绑定事件
     */
    protected abstract void bindEvent();

    /**
     * bindLayout and bindEvent run inside this super constructor, before the subclass's own field
     * initializers and constructor body, so they must not depend on those fields.
     */
    protected BasePop(Activity activity) {
        super(activity);
        this.activity = activity;
        //加载布局并绑定视图
        View view = LayoutInflater.from(activity).inflate(bindLayout(), null);
        ButterKnife.bind(this, view);
        bindEvent();

        setTouchable(true);
        setFocusable(true);
        // A non-null background lets the focusable popup be dismissed by a touch outside it.
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public final void showAtLocation(View parent, int gravity, int x, int y) {
        ScreenUtil.setWindowAlpha(activity, 0.5f);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public final void dismiss() {
        ScreenUtil.setWindowAlpha(activity, 1);
        super.dismiss();
    }
}
