/*
 * Lets a user reset a forgotten password in two steps. The code button on the verification input
 * sends a code to the entered phone. The commit button then sends the phone, the new password and
 * the code in one reset request. Both handlers are attached in initView, which also finds the
 * views they read. Each request is observed with the fragment as lifecycle owner, and a successful
 * reset shows a toast and calls onBaseBarBack.
 */
package com.evtevio.necc.view.activity.login;

import necc.app.core.util.ToastUtils;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.naviguy.necc.R;
import com.evtevio.necc.net.AbsObserver;
import com.evtevio.necc.net.model.MainViewModel;
import com.evtevio.necc.net.req.ReqForgetPwdEntity;
import com.evtevio.necc.net.req.ReqVerifyCodeEntity;
import com.evtevio.necc.net.res.BaseResponse;
import com.evtevio.necc.view.base.SdkBaseFragment;
import com.evtevio.necc.view.common.view.LibInputItemLayout;
import com.evtevio.necc.view.common.view.LibViewRoundView;

import java.io.Serializable;

/**
 * Fragment for resetting a forgotten password.
 * Use the {@link ForgetPwdFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ForgetPwdFragment extends SdkBaseFragment {

    LibInputItemLayout idPhoneFromRegister;
    LibInputItemLayout idCodeFromRegister;
    LibInputItemLayout idPwdFromRegister;
    TextView idCommitFromForgetPwdFragment;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ForgetPwdFragment.
     */
    public static ForgetPwdFragment newInstance(Serializable serializable) {
        // The caller's value goes into the argument bundle under the base-class key ARGUMENTS, so
        // setArguments keeps it across fragment recreation; this class does not read it.
        ForgetPwdFragment fragment = new ForgetPwdFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENTS, serializable);
        fragment.setArguments(args);
        return fragment;
    }




    @Override
    public int getMainLayout() {
        return R.layout.fragment_forget_pwd_;
    }

    @Override
    public void initView() {

        // The click listener only calls commit later, so the fields that commit reads are assigned
        // further down in this method before any click can reach them.
        idCommitFromForgetPwdFragment = rootView.findViewById(R.id.idCommitFromForgetPwdFragment);
        idCommitFromForgetPwdFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commit();
            }
        });
        idPhoneFromRegister = rootView.findViewById(R.id.idPhoneFromForgetPwd);
        idCodeFromRegister = rootView.findViewById(R.id.idCodeFromForgetPwd);
        // Of the three LibInputItemLayout callbacks, only the verification-code button one is
        // used; text changes and plain clicks do nothing.
        idCodeFromRegister.setiOnClickListener(new LibInputItemLayout.IOnClickListener() {
            @Override
            public void iAfterTextChanged(Editable editable) {

            }

            @Override
            public void iOnClick() {

            }

            @Override
            public void iOnClickYZM() {
                sendCode();
            }
        });
        idPwdFromRegister = rootView.findViewById(R.id.idPwdFromForgetPwd);

        LibViewRoundView idRegisterFromForgetPwd = rootView.findViewById(R.id.idRegisterFromForgetPwd);
    }

    /**
     * 忘记密码发送请求
     */
    private void commit() {
        ReqForgetPwdEntity reqForgetPwdEntity = new ReqForgetPwdEntity();
        reqForgetPwdEntity.setMobilePhone(idPhoneFromRegister.getRightText());
        reqForgetPwdEntity.setNewPwd(idPwdFromRegister.getRightText());
        reqForgetPwdEntity.setVerifyCode(idCodeFromRegister.getRightText());
        // The entity is filled first and its getters are then checked. TextUtils.isEmpty treats
        // null and zero-length alike, so any blank field of the three shows the toast and no
        // request is sent.
        if((TextUtils.isEmpty(reqForgetPwdEntity.getMobilePhone())||TextUtils.isEmpty(reqForgetPwdEntity.getNewPwd())||TextUtils.isEmpty(reqForgetPwdEntity.getVerifyCode()))){
            ToastUtils.showToast(getActivity(),getString(R.string.strForgetInputData));
            return;
        }
        // onSuccess shows the success toast through the base-class activity field, then calls
        // onBaseBarBack; nothing from the response body is read.
        MainViewModel.getInstence(this).postForgetPassword(reqForgetPwdEntity).observe(this, new AbsObserver<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> stringBaseResponse) {
                ToastUtils.showToast(activity,getString(R.string.strUpdateSuccess));
                onBaseBarBack();
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendCode(){
        // Only the phone field is checked here; an empty phone returns before the countdown
        // starts.
        if(idPhoneFromRegister.getRightText().isEmpty()){
            ToastUtils.showToast(getActivity(),getString(R.string.strTipPhoneEmpty));
            return;
        }
        // The countdown starts before the request is sent, so it runs whether or not the send
        // succeeds; only onSuccess gives a confirmation toast.
        idCodeFromRegister.startCountDownTimer();
        // The second argument is the code type: 3 here, against 1 in
        // RegisterInfoFragment.sendCode.
        ReqVerifyCodeEntity reqVerifyCodeEntity = new ReqVerifyCodeEntity(idPhoneFromRegister.getRightText().toString(),"3");
        MainViewModel.getInstence(this).postVerifyCode(reqVerifyCodeEntity).observe(this, new AbsObserver<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> stringBaseResponse) {
                ToastUtils.showToast(getContext(),getString(R.string.strSendSuccess));
            }
        });
    }
}
