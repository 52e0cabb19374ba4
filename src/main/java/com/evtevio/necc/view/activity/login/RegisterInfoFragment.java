/*
 * Collects sign-up details, sends a registration verification code and submits a new account. On
 * submit, the form is copied into a ReqRegisterEntity and four required fields are checked. Then
 * two existence checks, one for the nickname and one for the phone, run as Observables joined by
 * combineLatest. Registration is sent only when both checks report 0. initEvent uses fields that
 * initView assigns, so the base class must call initView first.
 */
package com.evtevio.necc.view.activity.login;

import necc.app.core.util.ToastUtils;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.evvalio.mvp.utils.LogUtils;
import com.naviguy.necc.R;
import com.evtevio.necc.net.AbsObserver;
import com.evtevio.necc.net.model.MainViewModel;
import com.evtevio.necc.net.req.ReqNickNameExistEntity;
import com.evtevio.necc.net.req.ReqPhoneExistEntity;
import com.evtevio.necc.net.req.ReqRegisterEntity;
import com.evtevio.necc.net.req.ReqVerifyCodeEntity;
import com.evtevio.necc.net.res.BaseResponse;
import com.evtevio.necc.net.res.ResCheckEntity;
import com.evtevio.necc.net.res.ResUserLoginEntity;
import com.evtevio.necc.view.base.SdkBaseFragment;
import com.evtevio.necc.view.common.AppViewUtils;
import com.evtevio.necc.view.common.dialog.bottom.CommSelectEntity;
import com.evtevio.necc.view.common.view.LibInputItemLayout;
import com.evtevio.necc.view.common.view.LibViewRoundView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.List;

/**
 * Fragment for registering a new user.
 * Use the {@link RegisterInfoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RegisterInfoFragment extends SdkBaseFragment {

    LibInputItemLayout idAccountFormRegister;//1、这个就是手机号
    LibInputItemLayout idCodeFormRegister;//2、验证码
    LibInputItemLayout idPwdFormRegister;//3、密码
    LibInputItemLayout idNickNamFormRegister;//4.用户昵称
    LibInputItemLayout idSexFormRegister;//5、用户性别
    LibInputItemLayout idZYFormRegister;//6:用户职业
    LibInputItemLayout idAddressFormRegister;//8、用户地区
    LibInputItemLayout idEmailFormRegister;//9、用户电子邮件

    LibViewRoundView idRegisterFormRegister;//10:点击按钮


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment RegisterInfoFragment.
     */
    public static RegisterInfoFragment newInstance(Serializable serializable) {
        RegisterInfoFragment fragment = new RegisterInfoFragment();
        Bundle args = new Bundle();
        // The key is qualified with SdkBaseFragment here; it is the same ARGUMENTS key the sibling
        // fragments use unqualified.
        args.putSerializable(SdkBaseFragment.ARGUMENTS, serializable);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getMainLayout() {
        return R.layout.fragment_register_info;
    }

    /**
     * Every listener here goes on a view found in initView; if this ran earlier, it would
     * dereference null fields.
     */
    @Override
    public void initEvent() {

        // Only the verification-code button callback is used; text changes and plain clicks do
        // nothing.
        idCodeFormRegister.setiOnClickListener(new LibInputItemLayout.IOnClickListener() {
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

        idRegisterFormRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitRegistration();
            }
        });
    }

    @Override
    public void initView() {
        idAccountFormRegister = rootView.findViewById(R.id.idAccountFormRegister);
        idCodeFormRegister = rootView.findViewById(R.id.idCodeFormRegister);
        idPwdFormRegister = rootView.findViewById(R.id.idPwdFormRegister);
        idNickNamFormRegister = rootView.findViewById(R.id.idNickNamFormRegister);
        idSexFormRegister = rootView.findViewById(R.id.idSexFormRegister);
        idZYFormRegister = rootView.findViewById(R.id.idZYFormRegister);
        idAddressFormRegister = rootView.findViewById(R.id.idAddressFormRegister);
        idEmailFormRegister = rootView.findViewById(R.id.idEmailFormRegister);

        idRegisterFormRegister = rootView.findViewById(R.id.idRegisterFormRegister);
    }

    /**
     * 提交注册信息
     */
    private void submitRegistration() {
        ReqRegisterEntity registerEntity = new ReqRegisterEntity();
        registerEntity.setMobilePhone(idAccountFormRegister.getRightText());//手机号
        registerEntity.setPassword(idPwdFormRegister.getRightText());
        registerEntity.setVerifyCode(idCodeFormRegister.getRightText());
        // Gender is 1 unless idSexFormRegister holds one of createDataSex's labels, which gives
        // that entry's code. Modeltype is sent as an empty string.
        registerEntity.setGender(1);//性别
        // The loop has no break, so if two labels matched, the later entry's value would win.
        // Integer.parseInt throws NumberFormatException if a matched value is not numeric.
        for (CommSelectEntity sex : AppViewUtils.createDataSex()) {
            if (sex.getLabel().equals(idSexFormRegister.getRightText())) {
                registerEntity.setGender(Integer.parseInt(sex.getValue()));
            }
        }
        registerEntity.setUserJob(idZYFormRegister.getRightText());
        registerEntity.setModeltype("");
        registerEntity.setEmail(idEmailFormRegister.getRightText());//注册用户邮箱
        registerEntity.setUserRegion(idAddressFormRegister.getRightText());//注册用户地址
        registerEntity.setNickname(idNickNamFormRegister.getRightText());//用户昵称
        // The checks run in the order phone, code, password, nickname. The first empty one stops
        // the submit with the shared missing-parameter toast and a log naming that field. Job,
        // email, region and gender are never checked.
        if (TextUtils.isEmpty(registerEntity.getMobilePhone())) {
            ToastUtils.showToast(getContext(), getString(R.string.strQueShaoParams));
            LogUtils.e("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(registerEntity.getVerifyCode())) {
            ToastUtils.showToast(getContext(), getString(R.string.strQueShaoParams));
            LogUtils.e("验证码不能为空");
            return;
        }
        if (TextUtils.isEmpty(registerEntity.getPassword())) {
            LogUtils.e("密码不能为空");
            ToastUtils.showToast(getContext(), getString(R.string.strQueShaoParams));
            return;
        }
        if (TextUtils.isEmpty(registerEntity.getNickname())) {
            LogUtils.e("昵称不能为空");
            ToastUtils.showToast(getContext(), getString(R.string.strQueShaoParams));
            return;
        }
        // combineLatest emits only after each source has emitted at least once. Because each
        // source emits once and completes, the combiner runs exactly once, after both responses
        // arrive. If either request never reaches onSuccess, nothing is emitted and no
        // registration is sent.
        Observable.combineLatest(Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                ReqNickNameExistEntity entity = new ReqNickNameExistEntity();
                entity.setNickname(registerEntity.getNickname());
                // This request observes with the fragment as lifecycle owner.
                MainViewModel.getInstence(getActivity()).postNickNameIsExits(entity).observe(RegisterInfoFragment.this, new AbsObserver<BaseResponse<List<ResCheckEntity>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<ResCheckEntity>> listBaseResponse) {
                        // Only the first ResCheckEntity in the list is read. A value of 1 shows
                        // the nickname-taken toast, but the value is emitted either way so the
                        // combiner still runs.
                        int exist = listBaseResponse.getData().get(0).getExist();
                        if (exist == 1) {
                            ToastUtils.showToast(getContext(), getString(R.string.strNicklExist));
                        }
                        emitter.onNext(exist);
                        emitter.onComplete();
                    }
                });
            }
        }), Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                ReqPhoneExistEntity entity = new ReqPhoneExistEntity();
                entity.setMobilePhone(registerEntity.getMobilePhone());
                MainViewModel.getInstence(getActivity()).postPhoneIsExits(entity).observe(RegisterInfoFragment.this, new AbsObserver<BaseResponse<List<ResCheckEntity>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<ResCheckEntity>> listBaseResponse) {
                        // This works the same way as the nickname check: the first entry's exist
                        // value is emitted, with a phone-taken toast when it is 1.
                        int exist = listBaseResponse.getData().get(0).getExist();
                        if (exist == 1) {
                            ToastUtils.showToast(getContext(), getString(R.string.strPhonelExist));
                        }
                        emitter.onNext(exist);
                        emitter.onComplete();
                    }
                });

            }
        }), new BiFunction<Integer, Integer, Boolean>() {
            // For example, nickname 0 and phone 0 gives true. Nickname 0 and phone 1 gives false,
            // and the only feedback is the phone toast shown by its source.
            @Override
            public Boolean apply(Integer exist, Integer exist1) throws Exception {
                //昵称 和手机号都不存在
                return exist == 0 && exist1 == 0;
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // A false result ends silently here; the existence toasts were already shown by
                // the sources.
                if (aBoolean) {
                    register(registerEntity);
                }
            }
        });


    }

    /**
     * 注册
     *
     * @param registerEntity
     */
    private void register(ReqRegisterEntity registerEntity) {
        // On success this only calls onBaseBarBack. The returned user entity is neither read nor
        // saved, unlike in LoginFragment.
        MainViewModel.getInstence(this).postRegister(registerEntity).observe(this, new AbsObserver<BaseResponse<ResUserLoginEntity>>() {
            @Override
            public void onSuccess(BaseResponse<ResUserLoginEntity> stringBaseResponse) {
                onBaseBarBack();
            }
        });

    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        String phone = idAccountFormRegister.getRightText();
        // Only an empty phone is rejected. As in ForgetPwdFragment, the countdown starts before
        // the request, so it runs even if the send fails.
        if (phone.isEmpty()) {

            ToastUtils.showToast(getActivity(), getString(R.string.strPhoneNumberCantEmpty));
            return;
        }
        idCodeFormRegister.startCountDownTimer();
        ReqVerifyCodeEntity reqVerifyCodeEntity = new ReqVerifyCodeEntity(phone, "1");/*类型： 1 为注册，3 为忘记密码*/
        MainViewModel.getInstence(this).postVerifyCode(reqVerifyCodeEntity).observe(this, new AbsObserver<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> stringBaseResponse) {
                ToastUtils.showToast(getContext(), getString(R.string.strSendSuccess));
            }
        });

    }


}
