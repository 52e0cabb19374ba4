/*
 * Base fragment that inflates the layout named by getLayoutId() and then calls initView(), so
 * subclasses can look up their views there through findViewById.
 */
package com.evtevio.necc.view.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the map fragments: inflates getLayoutId(), then runs initView() once the view exists.
 */
public abstract class AbstractBaseFragment extends Fragment {

    protected Context context;

    protected abstract int getLayoutId();

    public void initView() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept from onAttach, so it stays null until the fragment is attached.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public <T extends View> T findViewById(int id) {
        // Returns null while the fragment has no view, that is, before onCreateView returns or
        // after the view is destroyed.
        return getView() == null ? null : getView().findViewById(id);
    }
}
