/*
 * Shows the signed-in user's name, phone and avatar, and routes taps to the profile detail, the
 * collection list or sign-out. initView finds the views, initEvent attaches this fragment as their
 * click handler, and initData fills the header from the user stored by DataManager. onResume calls
 * initData again, so edits stored elsewhere, such as by MyDetailFragment, appear when this screen
 * resumes.
 */
package com.evtevio.necc.view.activity.my;

import app.lib.common.util.ImageUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.naviguy.necc.R;
import com.evtevio.necc.net.DataManager;
import com.evtevio.necc.net.res.ResUserLoginEntity;
import com.evtevio.necc.view.activity.CommonManagerActivity;
import com.evtevio.necc.view.activity.collection.CollectionFragment;
import com.evtevio.necc.view.base.SdkBaseFragment;
import com.evtevio.necc.view.common.view.ICommItemLayout;

import java.io.Serializable;

public class MyFragment extends SdkBaseFragment implements View.OnClickListener {


    /**
     * Found in initView and given this fragment as click listener in initEvent; onClick tells them
     * apart by view id.
     */
    ICommItemLayout idUserInfoFromMy, idCollectionFromMy;
    LinearLayout idLoginOutFromMy;
    ImageView idHeadFromMy;
    TextView idNameFromMy, idPhoneFromMy;

    public static MyFragment newInstance(Serializable obj) {
        MyFragment fragment = new MyFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getMainLayout() {
        return R.layout.fragment_my;
    }

    @Override
    public void initData() {
        // Read fresh from DataManager on each call rather than cached in a field.
        ResUserLoginEntity resUserLoginEntity = DataManager.getInstance().getUser(getActivity());
        idNameFromMy.setText(resUserLoginEntity.getNickname());
        idPhoneFromMy.setText(resUserLoginEntity.getMobilePhone());
        ImageUtils.loadImage(getActivity(),resUserLoginEntity.getAvatarUrl(),idHeadFromMy);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        idUserInfoFromMy.setOnClickListener(this);
        idCollectionFromMy.setOnClickListener(this);
        idLoginOutFromMy.setOnClickListener(this);
    }

    @Override
    public void initView() {
       super.initView();

        idUserInfoFromMy = (ICommItemLayout) rootView.findViewById(R.id.idUserInfoFromMy);
        idCollectionFromMy = (ICommItemLayout) rootView.findViewById(R.id.idCollectionFromMy);
        idLoginOutFromMy = (LinearLayout) rootView.findViewById(R.id.idLoginOutFromMy);

        idHeadFromMy = (ImageView) rootView.findViewById(R.id.idHeadFromMy);
        idNameFromMy = (TextView) rootView.findViewById(R.id.idNameFromMy);
        idPhoneFromMy = (TextView) rootView.findViewById(R.id.idPhoneFromMy);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.idUserInfoFromMy) {
            // Navigation needs the host to be a CommonManagerActivity; when it is not, or when the
            // fragment is detached, the tap does nothing.
            if (getActivity() == null)
                return;
            if (!(getActivity() instanceof CommonManagerActivity))
                return;

            CommonManagerActivity activity = (CommonManagerActivity) getActivity();

            activity.pushFragment(MyDetailFragment.newInstance());

        } else if (id == R.id.idCollectionFromMy) {
            if (getActivity() == null)
                return;
            if (!(getActivity() instanceof CommonManagerActivity))
                return;

            CommonManagerActivity activity = (CommonManagerActivity) getActivity();

            activity.pushFragment(CollectionFragment.newInstance(""));

        } else if (id == R.id.idLoginOutFromMy) {
            // Clears the stored user first, then leaves this screen.
            DataManager.getInstance().clearUser(getActivity());
            onBaseBarBack();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored user on every resume, not only once.
        initData();
    }
}
