/*
 * Wraps each subclass layout in a shared frame with a bar that holds a back button and a
 * right-hand button. onCreateView inflates the frame, places the subclass layout into it, and
 * routes the two buttons to onBaseBarBack and onBaseBarRight, which subclasses may override. Once
 * the activity has been created, initView, initEvent and initData run in that order. The owning
 * activity is cached on attach when it is an SdkBaseActivity and cleared on detach. pushFragment
 * and onBack go through the host activity, either to open another fragment or to finish with a
 * result.
 */
package com.evtevio.necc.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.naviguy.necc.R;

import java.io.Serializable;

public abstract class SdkBaseFragment extends Fragment {

    public static String ARGUMENTS = "arguments";
    /**
     * Set only while attached, and only when the host is an SdkBaseActivity; it is null otherwise.
     */
    public SdkBaseActivity activity;
    public View rootView;

    ImageView idBaseBarBackFromBaseSdkF;

    TextView idBaseBarRightFromBaseSdkF;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so rootView and the bar views already exist when initView is
        // called.
        initView();
        initEvent();
        initData();
    }

    public void initView() {
    }

    public void initEvent() {
    }

    public void initData() {
    }

    @Override
    public void onAttach(Context context) {
        // A host of any other type leaves activity null, and onBaseBarBack would then have no
        // activity to call.
        if (getActivity() instanceof SdkBaseActivity)
            activity = (SdkBaseActivity) getActivity();
        super.onAttach(context);
    }

    /**
     * Subclasses may override this to supply a layout other than getMainLayout.
     */
    protected int getLayoutId() {
        return getMainLayout();
    }

    public abstract int getMainLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sdk_base_fragment_layout, container, false);
        // Inflated without a parent, so the layout parameters of its root are not applied before
        // it is added to the frame.
        View mainView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        FrameLayout baseLayout = rootView.findViewById(R.id.idBaseMainViewFromBaseFragment);
        idBaseBarBackFromBaseSdkF = rootView.findViewById(R.id.idBaseBarBackFromBaseSdkF);
        idBaseBarRightFromBaseSdkF = rootView.findViewById(R.id.idBaseBarRightFromBaseSdkF);
        idBaseBarRightFromBaseSdkF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBaseBarRight();
            }
        });
        // Index 0 places the subclass view beneath any siblings already in the frame.
        baseLayout.addView(mainView, 0);
        idBaseBarBackFromBaseSdkF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBaseBarBack();
            }
        });
        return rootView;
    }


    public void onBaseBarBack() {
        // Depends on activity, so it only works while the fragment is attached to an
        // SdkBaseActivity.
        activity.onBackPressed();
    }

    public void onBaseBarRight() {
    }

    /**
     * Only works when the host is a BaseFragmentManagerActivity; that host's own checks decide
     * whether the fragment is actually added.
     */
    public void pushFragment(SdkBaseFragment baseFragment) {
        ((BaseFragmentManagerActivity) getActivity()).pushFragment(baseFragment);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * Usable only after onCreateView has looked up the right-hand button.
     */
    public void setBaseBarRightVisibly() {
        idBaseBarRightFromBaseSdkF.setVisibility(View.VISIBLE);
    }

    /**
     * Hands data back to the caller of the host activity under the ARGUMENTS key with RESULT_OK,
     * then finishes the whole activity rather than popping this fragment.
     */
    public void onBack(Serializable data) {
        Intent intent = new Intent();
        intent.putExtra(ARGUMENTS, data);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
