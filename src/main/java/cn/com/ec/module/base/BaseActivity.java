/*
 * Base activity that sets the status bar, inflates the subclass layout, binds views with
 * ButterKnife, then calls the subclass hooks createPresenter, initView and initData in that order.
 * It lazily creates one loading dialog and dismisses it whenever the activity pauses. A
 * global-layout listener on the content view detects the soft keyboard and calls onKeyboardShown,
 * or schedules onLayoutSettled when the keyboard is hidden. A static resumed flag follows onResume
 * and onPause, and getResources resets the configuration to defaults on every call.
 */
package cn.com.ec.module.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import butterknife.ButterKnife;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.telvalix.ciie.R;

import org.cchao.statusbarlib.StatusBarUtil;

import cn.com.ec.module.base.BasePresenter;

import cn.com.ec.module.dialog.LoadingDialog;

import util.ViewUtils;

/**
 * @Description: Activity的基类
 */
public abstract class BaseActivity<T extends BasePresenter> extends RxAppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * TAG
     */
    private final String tag = "BaseActivity";

    /**
     * Static, so it is shared by every subclass instance: it is true after the latest onResume and
     * false after the latest onPause of any BaseActivity.
     */
    public static boolean resumed;

    /**
     * Null until showLoadingMessage first runs, then reused for every later show and dismiss.
     */
    private LoadingDialog loadingDialog;
    /**
     * The android.R.id.content view captured in onCreate; it is used for keyboard detection and to
     * unregister the listener in onDestroy.
     */
    private View contentView;


    protected abstract int getLayoutId();

    protected abstract T createPresenter();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Returning true makes onGlobalLayout use ViewUtils.isKeyboardShown instead of the 300-pixel
     * height test.
     */
    protected boolean isKeyboardAware() {
        return false;
    }

    protected void onKeyboardShown() {
    }

    public final void showLoading() {
        showLoadingMessage(null);
    }

    /**
     * The first call creates and shows the dialog; later calls show it again when it is hidden.
     * A null or empty message falls back to the default loading
     * text.
     */
    public final void showLoadingMessage(String message) {
        if (null == loadingDialog) {
            loadingDialog = LoadingDialog.show(this);
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        if (!TextUtils.isEmpty(message)) {
            loadingDialog.setLoadingText(message);
        } else {
            loadingDialog.setLoadingText(getString(R.string.loading_default));
        }
    }

    /**
     * Does nothing when no dialog has been created yet or it is already hidden.
     */
    public final void dismissLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public Resources getResources() {
        // Each call overwrites the configuration with Configuration defaults, such as a font scale
        // of 1, so resource lookups here ignore the device's user settings.
        android.content.res.Resources resources = super.getResources();
        Configuration newConfig = new Configuration();
        newConfig.setToDefaults();
        resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A status bar colour of 0 selects a transparent bar. This is applied before
        // super.onCreate.
        if (getStatusBarColor() == 0) {
            StatusBarUtil.setTransparentStatusBar(this);
        } else {
            StatusBarUtil.setStatusBarColor(this, getStatusBarColor());
        }
        super.onCreate(savedInstanceState);

        // The layout must be inflated before the content view can be found and before ButterKnife
        // binds fields.
        setContentView(getLayoutId());

        Window window = getWindow();
        contentView = window.getDecorView().findViewById(android.R.id.content);
        // Registered once per activity and removed in onDestroy.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        ButterKnife.bind(this);

        // The fixed order means initData can rely on the views that initView set up.
        createPresenter();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (contentView != null) {
            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

	@Override
	public void onGlobalLayout() {
		if (contentView == null) {
			return;
		}
		// The raw pixel threshold is 300, not density-scaled. For example, a root height of 2000
		// and a visible frame bottom of 1400 gives a difference of 600, which counts as the
		// keyboard being shown.
		Rect visibleFrame = new Rect();
		contentView.getWindowVisibleDisplayFrame(visibleFrame);
		int heightDiff = contentView.getRootView().getHeight() - visibleFrame.bottom;
		boolean keyboardShown = ViewUtils.isKeyboardShown(contentView);

		// The else branch depends only on the helper's result, in both modes.
		if (isKeyboardAware() ? keyboardShown : heightDiff > (100 * 3)) {
			onKeyboardShown();
		} else if (!keyboardShown) {
			// Every layout pass with the keyboard hidden posts another 50 ms callback, so
			// onLayoutSettled can run many times.
			contentView.postDelayed(this::onLayoutSettled, 50);
		}
	}

    protected void onLayoutSettled() {
    }

    /**
     * Defaults to white; a subclass returning 0 gets a transparent status bar.
     */
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    protected void onPause() {
        // The dialog is dismissed before the activity leaves the foreground, so it never stays
        // over a paused screen.
        dismissLoading();
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();
    }
}
