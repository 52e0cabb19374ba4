/*
 * Wraps every screen in a shared layout that holds a loading overlay and an error overlay, and
 * inflates the subclass layout into a frame inside it. onCreate sets the shared layout, stores the
 * fragment manager and inserts the subclass view, then calls initView, initEvent and initData in
 * that order. Overrides of those three can therefore rely on the views and fragmentManager being
 * ready. The show and hide methods may be called from any thread, because each posts its change to
 * the UI thread. Loading is counted, so overlapping loads keep the overlay visible until every one
 * has been hidden.
 */
package com.evtevio.necc.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.naviguy.necc.R;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class SdkBaseActivity extends FragmentActivity {

    public FragmentManager fragmentManager = null;

    protected SdkBaseActivity context = null;

    LinearLayout idLibBaseLoading;
    LinearLayout idErrorLayout;
    View idMainView;
    FrameLayout baseLayout;

    /**
     * Counts outstanding libShowLoading calls. It is changed only inside runnables posted to the
     * UI thread.
     */
    AtomicInteger atomicInteger = new AtomicInteger(0);


    public void libShowError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (idErrorLayout != null)
                    idErrorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    public void libHideError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (idErrorLayout != null)
                    idErrorLayout.setVisibility(View.GONE);
            }
        });
    }

    public void libShowLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (idLibBaseLoading != null) {
                    // The counter moves only when the overlay exists, which keeps shows and hides
                    // paired.
                    atomicInteger.incrementAndGet();
                    idLibBaseLoading.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void libHideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (idLibBaseLoading != null) {
                    atomicInteger.decrementAndGet();
                    // For example, two shows followed by one hide leave 1, so the overlay stays
                    // visible. A hide with no matching show would give -1, so the counter is reset
                    // to 0 and later shows count from zero.
                    if (atomicInteger.get() <= 0) {
                        idLibBaseLoading.setVisibility(View.GONE);
                        atomicInteger.set(0);
                    }
                }
            }
        });
    }

    public abstract int getMainLayout();

    public void initData() {
    }

    public void initEvent() {
    }

    public void initView() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_lib_base_activity);
        context = this;
        fragmentManager = getSupportFragmentManager();
        idLibBaseLoading = findViewById(R.id.idLibBaseLoading);
        idErrorLayout = findViewById(R.id.idErrorLayout);
        // A getMainLayout of 0 skips inflation, leaving only the shared layout.
        int layoutId = getMainLayout();

        if (layoutId != 0) {
            // Inflated without a parent and added at index 0, so it is drawn beneath any siblings
            // already in that frame.
            idMainView = LayoutInflater.from(this).inflate(layoutId, null);
            baseLayout = findViewById(R.id.idBaseLayoutFromLibBaseActivityActivity);
            baseLayout.addView(idMainView, 0);
        }

        initView();
        initEvent();
        initData();
    }

    protected FragmentTransaction getTransactionAnimations() {
        // Only the enter and pop-exit steps are animated; 0 for exit and pop-enter means no
        // animation.
        if (fragmentManager != null)
            return fragmentManager.beginTransaction().setCustomAnimations(R.anim.right_push_in, 0, 0, R.anim.right_push_out);
        // Null until onCreate has set fragmentManager.
        return null;
    }

}
