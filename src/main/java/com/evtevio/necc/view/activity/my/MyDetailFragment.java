/*
 * Shows the stored user's profile for viewing and editing, uploads a new avatar and saves the
 * edited fields. initView finds the item views, initData fills them from the user kept by
 * DataManager, and initEvent attaches taps, so initView must come before the other two. Tapping
 * the avatar starts an image pick; its result arrives in onActivityResult and is uploaded. The
 * bar's right action posts the edits and, on success, stores the returned user and goes back.
 */
package com.evtevio.necc.view.activity.my;

import app.lib.common.util.ImageUtils;
import necc.app.core.util.ToastUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.naviguy.necc.R;
import com.evtevio.necc.net.AbsObserver;
import com.evtevio.necc.net.DataManager;
import com.evtevio.necc.net.model.MainViewModel;
import com.evtevio.necc.net.req.ReqUpdateUserEntity;
import com.evtevio.necc.net.res.BaseResponse;
import com.evtevio.necc.net.res.ResUserLoginEntity;
import com.evtevio.necc.view.base.SdkBaseFragment;
import com.evtevio.necc.view.common.AppViewUtils;
import com.evtevio.necc.view.common.dialog.bottom.CommSelectEntity;
import com.evtevio.necc.view.common.view.ICommItemLayout;
import com.zhihu.matisse.Matisse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件描述 ：我的详情
 */
public class MyDetailFragment extends SdkBaseFragment implements View.OnClickListener {

    /**
     * Request code for the image pick; onActivityResult handles only results that carry it.
     */
    public static final int REQUEST_CODE = 12;

    ICommItemLayout idUserHeadFromMy,idNameFromMy,idZhFromMy,idSexFromMy,idZyFromMy,
            idAddrFromMy,idPhoneFromMy,idEmailFromMy;

    public static MyDetailFragment newInstance() {
        MyDetailFragment fragment = new MyDetailFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Loaded in initData and read again by uploadImg and onBaseBarRight for the user id and
     * avatar.
     */
    ResUserLoginEntity user;

    @Override
    public int getMainLayout() {
        return R.layout.fragment_my_detail;
    }

    @Override
    public void initData() {
        user = DataManager.getInstance().getUser(getActivity());

        ImageUtils.loadImage(getActivity(),
                user.getAvatarUrl(),
                idUserHeadFromMy.getRightImg());
        idNameFromMy.setInputText(user.getNickname());
        idZhFromMy.setRightText(user.getMobilePhone());
        idSexFromMy.setRightText(user.getGenderDesc());
        // The sex item's tag carries the gender value sent on save; it starts as the stored gender
        // and is replaced by the picker's position.
        idSexFromMy.setTag(user.getGender());
        idZyFromMy.setInputText(user.getUserJob());
        idAddrFromMy.setInputText(user.getUserRegion());
        idPhoneFromMy.setRightText(user.getMobilePhone());
        idEmailFromMy.setInputText(user.getEmail());
    }

    @Override
    public void initEvent() {
        idUserHeadFromMy.setOnClickListener(this);
        idSexFromMy.setOnClickListener(this);
    }

    @Override
    public void initView() {

        setBaseBarRightVisibly();

        idUserHeadFromMy = (ICommItemLayout) rootView.findViewById(R.id.idUserHeadFromMy);
        idNameFromMy = (ICommItemLayout) rootView.findViewById(R.id.idNameFromMy);
        idZhFromMy = (ICommItemLayout) rootView.findViewById(R.id.idZhFromMy);
        idSexFromMy = (ICommItemLayout) rootView.findViewById(R.id.idSexFromMy);
        idZyFromMy = (ICommItemLayout) rootView.findViewById(R.id.idZyFromMy);
        idAddrFromMy = (ICommItemLayout) rootView.findViewById(R.id.idAddrFromMy);
        idPhoneFromMy = (ICommItemLayout) rootView.findViewById(R.id.idPhoneFromMy);
        idEmailFromMy = (ICommItemLayout) rootView.findViewById(R.id.idEmailFromMy);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            List<Uri> uris = Matisse.obtainResult(data);
            // Only the first picked Uri is used, converted to a path for upload.
            String path = ImageUtils.getRealPath(getActivity(),uris.get(0));
            uploadImg(path);
        }
    }

    /**
     * Uploads the file at path with the user's uuid under key unid; on success, the response data
     * becomes the avatar URL, which is shown and saved through DataManager.
     */
    private void uploadImg(String path){
        Map<String, String> map = new HashMap<>();
        map.put("unid", user.getUserUuid());

        MainViewModel
                .getInstence(this)
                .uploadImageFile(path,map)
                .observe(this, new AbsObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        user.setAvatarUrl(response.getData());
                        ImageUtils.loadImage(
                                getActivity(),
                                user.getAvatarUrl(),
                                idUserHeadFromMy.getRightImg());

                        DataManager.getInstance().saveHeadImage(getContext(),user.getAvatarUrl());
                    }
                });
    }

    private void selectImg() {

    }

    @Override
    public void onBaseBarRight() {
        ReqUpdateUserEntity req = new ReqUpdateUserEntity();

        req.setEmail(idEmailFromMy.getInputText());
        // The tag is read as an Integer; for example, picking the option at position 1 sends
        // gender 1.
        req.setGender((Integer) idSexFromMy.getTag());
        req.setNickname(idNameFromMy.getInputText());
        req.setUserJob(idZyFromMy.getInputText());
        req.setUserRegion(idAddrFromMy.getInputText());
        // Mobile phone and avatar are not part of this request; only the editable text items and
        // gender are sent.
        req.setUserUuid(user.getUserUuid());

        MainViewModel
                .getInstence(this)
                .postUpdateUser(req)
                .observe(this, new AbsObserver<BaseResponse<ResUserLoginEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResUserLoginEntity> response) {
                        // The returned user replaces the stored one, so screens that read
                        // DataManager afterwards see the edits.
                        DataManager.getInstance().saveCurrentUser(response.getData(),getActivity());

                        ToastUtils.showToast(getContext(),getString(R.string.tip_save_success));

                        // Leaves this screen only after the save succeeds.
                        onBaseBarBack();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.idUserHeadFromMy) {
            // Passes REQUEST_CODE so that onActivityResult can recognise the picked image.
            ImageUtils.pickImage(getActivity(), REQUEST_CODE);
        } else if (id == R.id.idSexFromMy) {
            AppViewUtils
                    .showSimpleSelect(
                            getContext(),
                            AppViewUtils.createDataSex(),
                            "选择性别", 5,
                            new AppViewUtils.AbsOnChangeListener<CommSelectEntity>() {
                                @Override
                                public void onChangeObj(CommSelectEntity changeObj, int selectPosition) {
                                    idSexFromMy.setRightText(changeObj.getLabel());
                                    idSexFromMy.setTag(selectPosition);
                                }
                            });
        }
    }
}
